/*
 * Shows a picker for background music. It downloads a list of genres, turns each into a tab, and
 * when a tab is chosen it fetches that genre's sounds into a horizontal list. Tapping a sound
 * either plays a copy already saved in the mp3 folder under TT_BMTDrawerActivity.coverGridPath, or
 * starts MusicDownloadTask to save the sound there and play it when done. The view, its adapter
 * and the task share state through the outer instance: downloadState (0 idle, 1 downloading),
 * selectedPosition and audioReady. Playback goes through the AudioPlayer singleton, and the chosen
 * file's path is handed on through TT_BMTDrawerActivity.cacheDirPath before
 * TT_CreateVideoStoryActivityTT.reloadTemplate is called.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view.Music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;

import app.magic.media.AudioPlayer;
import model.response.Genre;
import model.response.GenreResponse;
import model.response.Sound;
import model.response.SoundResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Compound LinearLayout that inflates its own children. Each constructor ends in initLayout, so
 * the genre request is sent as soon as the view is built, whether from code or from XML.
 */
public class TT_CustomeMusicView extends LinearLayout {

    /**
     * Position of the chosen tab plus one, which is the value appended to the sound-list URL; tab
     * 0 maps to 1.
     */
    public int selectedTab = 0;
    public Context context;

    public LinearLayout selectMusicLayout;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public SeekBar seekBar;
    public TextView percentageText;
    public TextView audioNameText;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView createButton;
    public RelativeLayout loadingLayout;
    public RelativeLayout mainLoader;
    public TabLayout tabLayout;
    public List<Genre> categories;
    /**
     * 0 while no download runs. It is 1 from the moment MusicDownloadTask is started until
     * onPostExecute resets it, and row taps are refused while it is 1.
     */
    public int downloadState = 0;
    public String audioName;
    public int audioSize;
    public String audioUrl;
    /**
     * Adapter row drawn as selected; each tap sets it before the rows are rebound.
     */
    public int selectedPosition = 0;
    /**
     * Static, so the player last started here is shared by every instance of this view;
     * showMusicDialog pauses or releases it before the next sound.
     */
    public static AudioPlayer audioPlayer;
    /**
     * Set false when a download starts and true once the file is on disk; the create button acts
     * only when it is true.
     */
    public Boolean audioReady;

    public TT_CustomeMusicView(Context context) {
        super(context);
        initLayout();
    }

    public TT_CustomeMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TT_CustomeMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Order matters: the views must be looked up before getCategory runs, because its callbacks
     * touch mainLoader and, through setupTabs, tabLayout.
     */
    public final void initLayout() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_edit_music2, this, true);
        initViews();
        getCategory();
    }

    public void initViews() {
        tabLayout = findViewById(R.id.tabs);
        loadingLayout = findViewById(R.id.loading);
        selectMusicLayout = findViewById(R.id.layoutSelectMusic);

        recyclerView = findViewById(R.id.rcvCategoryMusic);
        // Sounds scroll in a single horizontal row; setHasFixedSize tells RecyclerView that its
        // own size does not depend on the adapter's contents.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        percentageText = findViewById(R.id.tv_percentage);
        seekBar = findViewById(R.id.seekBar2);
        createButton = findViewById(R.id.btn_create);
        playButton = findViewById(R.id.iv_play);
        pauseButton = findViewById(R.id.iv_pause);
        audioNameText = findViewById(R.id.tv_audioname);
        mainLoader = findViewById(R.id.rl_mainloader);
        // Starts idle so the first row tap is allowed.
        downloadState = 0;
    }

    /**
     * Fetches the genre list as JSON, at low priority, from the URL given by
     * TT_BMTDrawerActivity.GetCoverGrid. It parses the list with Gson into GenreResponse, stores
     * the data in categories and builds one tab per genre. On error mainLoader is set visible; it
     * is hidden only once a response arrives.
     */
    public void getCategory() {
        String encodePath = TT_BMTDrawerActivity.GetCoverGrid();
        Log.e("catUrl", "----------" + encodePath);
        try {
            ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(encodePath);

            request.setTag("test");
            request.setPriority(Priority.LOW);

            ANRequest httpRequest = new ANRequest(request);

            httpRequest.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError networkError) {
                    Log.e("AndroidNetworking", networkError.getErrorDetail());
                    mainLoader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(JSONObject result) {
                    mainLoader.setVisibility(View.GONE);
                    Log.e("AndroidNetworking", "onResponse");
                    try {

                        GenreResponse response = new Gson().fromJson(
                                result.toString(), GenreResponse.class);
                        // If the response has no data, categories is null and setupTabs throws;
                        // the catch below only prints the error, so no tabs appear.
                        categories = response.getData();
                        setupTabs();
                        Log.e("arrayListCategory", "----------" + categories.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Loads the sounds for one genre from GetCoverGridData with the number appended; position 3
     * gives that base followed by "3". On success a new CategoryAdapter replaces the old one and
     * the loading overlay is hidden. On error the overlay is hidden too, and the previous list
     * stays in place.
     */
    public void loadMusicList(int position) {
        String encodepath = TT_BMTDrawerActivity.GetCoverGridData() + position;
        Log.e("catUrl", "----------" + encodepath);
        try {
            ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(encodepath);
            request.setTag("test");
            request.setPriority(Priority.LOW);
            ANRequest httpRequest = new ANRequest(request);


            httpRequest.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError networkError) {
                    loadingLayout.setVisibility(GONE);
                    Log.e("AndroidNetworking", networkError.getErrorDetail());
                }

                @Override
                public void onResponse(JSONObject result) {
                    Log.e("AndroidNetworking", "onResponse");
                    List<Sound> arrayListCategory;
                    try {

                        SoundResponse response = new Gson().fromJson(
                                result.toString(), SoundResponse.class);
                        arrayListCategory = response.getData();

                        // selectedPosition is not reset here, so the row at the same index in the
                        // new list is drawn as selected.
                        adapter = new CategoryAdapter(getContext(), arrayListCategory);
                        Log.e("arrayListCategory", "----------" + arrayListCategory.size());
                        recyclerView.setAdapter(adapter);
                        loadingLayout.setVisibility(GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the tab listener and adds one tab per genre, in list order, labelled with the
     * genre name. The listener is set again on each pass and each call replaces the one before, so
     * a single listener is active. It maps the tab at position p to sound list p + 1, so the first
     * tab requests list 1, and it shows loadingLayout until loadMusicList hides it.
     */
    public void setupTabs() {
        Log.d("AAAA", "setupTabIconsmagic" + categories.size());
        for (int i = 0; i < categories.size(); i++) {
            try {
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        Log.e("juikjui", "  " + tab.getPosition() + "");
                        selectedTab = tab.getPosition() + 1;
                        loadingLayout.setVisibility(VISIBLE);
                        loadMusicList(selectedTab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(categories.get(i).getName());
                Log.e("kkkkk123", "---" + stringBuilder.toString());
                TabLayout tabLayout2 = tabLayout;
                TabLayout.Tab newTab = tabLayout.newTab();
                newTab.setText(stringBuilder.toString());

                // The first tab added to an empty TabLayout becomes selected, which fires the
                // listener registered above, so the first genre's sounds load without a tap.
                tabLayout2.addTab(newTab);
            } catch (Exception e) {
                // A failure for one genre is printed and the loop moves on to the next; the return
                // is reached only if printing the trace itself throws.
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }

    }



    /**
     * Adapter over one genre's sounds. It reads and writes the outer view's selectedPosition and
     * downloadState, so the selection and the busy flag outlive each adapter that loadMusicList
     * replaces.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<Sound> items;

        /**
         * Gives bound rows and click handlers the enclosing view, whose fields they share.
         */
        final TT_CustomeMusicView getOuterView() {
            return TT_CustomeMusicView.this;
        }

        public CategoryAdapter(Context context, List<Sound> arrayListCategory) {
            this.items = arrayListCategory;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates each row with the adapter's own context; attachToRoot is false because
            // RecyclerView attaches the row itself.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tt_item_music_sub_cat, parent, false);
            return new CategoryViewHolder(view);

        }

        /**
         * Rows are drawn from shared state rather than per-item data. Only the row at
         * selectedPosition gets the spinning artwork. Every other row is reset to a black dot, a
         * hidden tick and no animation, which matters because recycled holders keep the look of
         * their last binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof CategoryViewHolder) {
                final Sound sound = items.get(position);
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                viewHolder.nameText.setText(sound.getName());
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise);
                if (getOuterView().selectedPosition == position) {
                    // While a download runs, the selected row's tick and dot are left as they
                    // were. When idle, the tick shows unless the row's progress bar is still
                    // visible.
                    if (getOuterView().downloadState == 0) {
                        if (viewHolder.progressBar.getVisibility() == View.VISIBLE) {
                            viewHolder.selectImage.setVisibility(View.GONE);
                        } else {
                            viewHolder.selectImage.setVisibility(View.VISIBLE);
                        }
                        viewHolder.dotImage.setBackground(context.getResources().getDrawable(R.drawable.white_dot));
                    }
                    viewHolder.displayImage.startAnimation(animation);
                } else {
                    viewHolder.selectImage.setVisibility(View.GONE);
                    viewHolder.dotImage.setBackground(context.getResources().getDrawable(R.drawable.blackdot));
                    viewHolder.displayImage.clearAnimation();
                }

                viewHolder.mainLayout.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        // The tap first moves the selection and rebinds every row, even when it is
                        // then refused. While downloadState is 1 it only shows a toast, so a
                        // second download is not started from a row tap while one runs.
                        getOuterView().selectedPosition = position;
                        notifyDataSetChanged();

                        if (getOuterView().downloadState == 0) {
                            percentageText.setText("0%");
                            // The holder passed on is the one bound now; its progress bar and tick
                            // are what the download task later updates.
                            showMusicDialog(sound.getName(), sound.getAudioSize(), sound.getAudio(), (CategoryViewHolder) holder);
                        } else {
                            Toast.makeText(context, "Please Wait...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Ids are row indexes, so they refer to different sounds once the list is replaced.
         */
        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView dotImage;
            public ImageView displayImage;
            public TextView nameText;
            public LinearLayout mainLayout;
            public ProgressBar progressBar;
            public ImageView selectImage;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.catname);
                mainLayout = (LinearLayout) itemView.findViewById(R.id.liniarmain);
                TextView size = (TextView) itemView.findViewById(R.id.size);
                displayImage = (ImageView) itemView.findViewById(R.id.imgDisplay);
                selectImage = (ImageView) itemView.findViewById(R.id.imgSelect);
                dotImage = (ImageView) itemView.findViewById(R.id.imgDot);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            }
        }
    }

    /**
     * Downloads one sound to filePath in the background, reporting whole-number percentages
     * against totalSize. On success it marks the audio ready and starts playback through
     * AudioPlayer. Its UI-thread callbacks update the outer view's widgets and flags, and a
     * cancelled task removes its file.
     */
    @SuppressLint("StaticFieldLeak")
    public class MusicDownloadTask extends AsyncTask<String, String, String> {


        public int totalSize;
        public String filePath;
        public String url;
        public ProgressBar progressBar;
        public ImageView imgSelect;
        /**
         * Starts true and is cleared by any exception in doInBackground; onPostExecute reads it to
         * choose between cleanup and playback.
         */
        public Boolean downloadSuccess;

        public MusicDownloadTask(Context context, String url, int total_size, String file_path, ProgressBar progressBar, ImageView imageView) {
            this.downloadSuccess = true;
            this.url = url;
            this.totalSize = total_size;
            this.filePath = file_path;
            this.progressBar = progressBar;
            this.imgSelect = imageView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            int count;
            try {
                URL url = new URL(this.url);
                url.openConnection().connect();
                // Percentages use the size reported with the sound, not the server's content
                // length. A size of 0 makes the division throw, and the catch turns that into a
                // failed download.
                int lengthOfFile = this.totalSize;
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(this.filePath);
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    count = input.read(data);
                    if (count == -1) {
                        break;

                    }
                    total += (long) count;

                    // Worked example: with totalSize 2,000,000 and 500,000 bytes read, 100 ×
                    // 500,000 / 2,000,000 gives 25. The product is taken in long because total is
                    // long, so it does not overflow for large files.
                    publishProgress("" + ((int) ((100 * total) / ((long) lengthOfFile))));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                try {
                    // Any exception while connecting, reading or writing marks the download
                    // failed.
                    this.downloadSuccess = false;
                } catch (Exception e2) {
                    e.printStackTrace();
                }
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        /**
         * Runs on the UI thread for each published value. The text is parsed back to an int and
         * shown with a percent sign, and the play button is kept hidden while bytes arrive.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            percentageText.setText("" + Integer.parseInt(progress[0]) + "%");


            playButton.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            try {
                // On failure downloadState is reset to 0 so row clicks work again, and the partly
                // written file is deleted so the next click does not treat it as complete.
                if (!this.downloadSuccess) {
                    new StringBuilder().append("Can't Play Audio").append(url);
                    downloadState = 0;
                    new File(filePath).delete();
                    return;
                }

                // From here the download succeeded. The busy flag is cleared, the row's spinner
                // gives way to the tick, and the pause button is shown because playback starts
                // below.
                File audioFile = new File(filePath);
                try {

                    audioReady = true;
                    downloadState = 0;
                    progressBar.setVisibility(View.GONE);
                    imgSelect.setVisibility(View.VISIBLE);
                    percentageText.setVisibility(View.GONE);

                    pauseButton.setVisibility(View.VISIBLE);
                    // The downloaded file's absolute path is published to the rest of the app at
                    // once, before the create button is pressed.
                    TT_BMTDrawerActivity.cacheDirPath = audioFile.getAbsolutePath();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    if (!audioFile.exists()) {
                        return;
                    }
                    try {
                        // The shared player is pointed at the new file and bound to this view's
                        // seek bar and play and pause buttons before play. It is then kept in the
                        // static field so the next selection can pause or release it.
                        AudioPlayer player = AudioPlayer.getInstance();
                        player.init(TT_CustomeMusicView.this.getContext(), Uri.fromFile(audioFile));
                        player.setSeekBar(TT_CustomeMusicView.this.seekBar);
                        player.setPlayView(TT_CustomeMusicView.this.playButton);
                        player.setPauseView(TT_CustomeMusicView.this.pauseButton);
                        TT_CustomeMusicView.audioPlayer = player;

                        player.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;

                }
            } catch (Exception e3) {

                e3.printStackTrace();
                return;
            }


        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Removing a cancelled task's file keeps the existence check in showMusicDialog from
            // taking a partial file for a cached one.
            File file = new File(this.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Handles a row tap: opens the music panel, records the sound, and derives the cache path from
     * the last segment of the URL. A URL ending in "/tracks/song one.mp3" is stored as "song
     * one.mp3" in the mp3 folder. If that file exists it is played at once; otherwise the current
     * player is released, the spinner is shown and a MusicDownloadTask is started. Either way the
     * create button is bound again.
     */
    public final void showMusicDialog(String name, int size, String audioUrl, CategoryAdapter.CategoryViewHolder holder) {

        Log.e("showDialog", "showDialog");
        seekBar.setProgress(0);
        selectMusicLayout.setVisibility(View.VISIBLE);
        holder.selectImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);

        audioName = name;
        audioSize = size;
        this.audioUrl = audioUrl;
        // Creates the mp3 cache folder on first use so the download has a directory to write into.
        File root = new File(TT_BMTDrawerActivity.coverGridPath + "/mp3/");
        if (!root.exists()) {
            root.mkdirs();
        }
        File soundFile = new File(this.audioUrl);
        File audioFile = new File(TT_BMTDrawerActivity.coverGridPath + "/mp3/" + soundFile.getName());
        // A file's presence is taken as a finished download; no size or content check is made.
        if (audioFile.exists()) {
            try {
                if (audioPlayer != null) {
                    try {
                        // Pausing first stops the previous sound before the singleton is
                        // initialised again with the cached file.
                        audioPlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                downloadState = 0;
                holder.progressBar.setVisibility(View.GONE);
                percentageText.setVisibility(View.GONE);
                holder.selectImage.setVisibility(View.VISIBLE);

                try {
                    // Playback starts only when all three widgets exist, since the player is bound
                    // to each of them.
                    if (seekBar != null && playButton != null && pauseButton != null) {
                        try {
                            AudioPlayer player = AudioPlayer.getInstance();
                            player.init(TT_CustomeMusicView.this.getContext(), Uri.fromFile(audioFile));
                            player.setSeekBar(TT_CustomeMusicView.this.seekBar);
                            player.setPlayView(TT_CustomeMusicView.this.playButton);
                            player.setPauseView(TT_CustomeMusicView.this.pauseButton);
                            TT_CustomeMusicView.audioPlayer = player;

                            player.play();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                holder.progressBar.setVisibility(View.GONE);
                holder.selectImage.setVisibility(View.VISIBLE);
                audioReady = true;
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } else {
            // Not cached: the row shows its spinner and the percentage, and audioReady goes false
            // so the create button does nothing until the task finishes.
            seekBar.setProgress(0);
            holder.progressBar.setVisibility(View.VISIBLE);
            percentageText.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            holder.selectImage.setVisibility(View.GONE);
            audioReady = false;
            try {
                // Releases rather than pauses the previous player; if none was started yet, the
                // null reference throws and the message is only printed.
                audioPlayer.release();
            } catch (Exception e3) {
                System.out.println(e3.getMessage());
            }

            try {
                // Only spaces are escaped, as %20, for the request. The file name was taken
                // earlier from the unescaped URL, so the saved file keeps its spaces and matches
                // the cache check above.
                this.audioUrl = this.audioUrl.replace(" ", "%20");
                String musicUrl = this.audioUrl;

                MusicDownloadTask downloadTask = new MusicDownloadTask(
                        context,
                        musicUrl,
                        size,
                        TT_BMTDrawerActivity.coverGridPath + "/mp3/" + soundFile.getName(),
                        holder.progressBar,
                        holder.selectImage
                );

                // Set before execute so any later row tap is refused even before the task's first
                // callback.
                downloadState = 1;
                downloadTask.execute();

            } catch (Exception e32) {
                e32.printStackTrace();
            }
        }

        File musicFile = new File(audioFile.getAbsolutePath());
        audioNameText.setText(this.audioName);
        // mutate gives this seek bar its own drawable state, so the colour filter does not spread
        // to other views that share the drawable.
        Drawable progressdrawable = seekBar.getProgressDrawable().mutate();
        progressdrawable.setColorFilter(getContext().getResources().getColor(R.color.theme3text), PorterDuff.Mode.SRC_IN);
        seekBar.setProgressDrawable(progressdrawable);

        // A new listener replaces the old one on each tap. Pressing create pauses playback and,
        // once audioReady is true, hides the panel and asks the story screen to reload its
        // template.
        createButton.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                try {
                    createButton.clearAnimation();
                    if (audioPlayer != null) {
                        try {
                            audioPlayer.pause();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                } catch (Exception e42) {
                    e42.printStackTrace();
                }
                try {
                    if (audioReady) {
                        try {
                            Log.e("aBooleanmagic", "innnn");
                            // The path is fixed when the dialog opens, so create always uses the
                            // sound chosen last; audioReady stays false until its download ends.
                            TT_BMTDrawerActivity.cacheDirPath = musicFile.getAbsolutePath();
                            selectMusicLayout.setVisibility(View.GONE);

                            TT_CreateVideoStoryActivityTT.reloadTemplate();

                        } catch (Exception e422) {
                            e422.printStackTrace();
                        }
                    }
                } catch (Exception e4222) {
                    e4222.printStackTrace();
                }
            }
        });
    }

}
