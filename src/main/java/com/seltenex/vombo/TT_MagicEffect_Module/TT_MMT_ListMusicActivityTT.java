/*
 * Lets the user choose a song for the editor, either from the device's audio in MediaStore or from
 * a featured list fetched as JSON. Both loaders fill the static songList, which MusicListAdapter
 * shows in the RecyclerView. Only one loader runs at a time through loadTask, and a tab switch
 * clears the list first. Tapping the browse area opens the system audio picker, and the picked
 * file goes to TT_MMT_TrimMusicActicity under request code 16. That activity's result is cut with
 * ffmpeg into a temporary aac file, whose path and name are returned to the caller before this
 * activity finishes.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import e.k.a.a.a.d_2;
import app.magic.AdHelper;
import app.magic.core.effect.BaseActivity;
import app.effect.CursorHelper;
import app.effect.EditorState;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import app.magic.music.HttpJsonClient;
import app.magic.music.MusicListAdapter;
import app.magic.music.MusicTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TT_MMT_ListMusicActivityTT extends BaseActivity {
    /**
     * Static and set to the screen width in onCreate; the layout methods below size their views
     * from it, so it must be set before they run.
     */
    public static int contentWidth;
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Static, so every instance of this activity shares it, and it is the same list object the
     * adapter was built with; it may only change on the main thread, followed by a notify call.
     */
    public static ArrayList<MusicTrack> songList = new ArrayList<>();
    public RecyclerView recyclerView;
    public MusicListAdapter musicAdapter;
    public TextView featuredTextView;
    public TextView localTextView;
    public FrameLayout loadingOverlay;
    public FrameLayout rootFrame;
    /**
     * Request code for the system audio picker; onActivityResult matches on it to start the trim
     * step.
     */
    public int pickMusicRequestCode = 3;
    public FrameLayout headerFrame;
    public CardView tabCard;
    public FrameLayout listFrame;
    public FrameLayout tabsFrame;
    public FrameLayout footerFrame;
    public static int screenWidth, screenHeight;
    public CardView featuredCard;
    public CardView localCard;
    private List<String> uriData = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Filled from the trim activity's result and sent back as "name_music"; it stays "" until such
     * a result arrives.
     */
    public String selectedMusicName = "";
    public LinearLayout contentLayout;
    /** The tab's list loader that runs now; a new tab's load cancels it. */
    public AsyncTask loadTask;

    /**
     * Formats a millisecond count as "h:m:ss", or "m:ss" when under an hour; only the seconds are
     * zero-padded. For example, 3725000 gives 1 hour, 125000 ms left, 2 minutes and 5 seconds, so
     * "1:2:05"; 65000 gives "1:05".
     */
    public static String formatDuration(long j) {
        int i = (int) (j / 3600000);
        long j2 = j % 3600000;
        int i2 = (int) (j2 / 60000);
        // Seconds come from the remainder after whole minutes and are truncated, so 65999 ms still
        // shows 5 seconds.
        int i3 = (int) ((j2 % 60000) / 1000);
        StringBuilder sb = new StringBuilder();
        if (i > 0) {
            sb.append(i + ":");
        }
        sb.append(i2 + ":");
        if (i3 < 10) {
            sb.append("0" + i3);
        } else {
            sb.append("" + i3);
        }
        return sb.toString();
    }

    /**
     * Reads every audio entry from MediaStore on a background thread; each one is added to
     * songList on the main thread, where the adapter reads it.
     */
    public class LoadLocalMusicTask extends AsyncTask<Void, MusicTrack, Void> {
        LoadLocalMusicTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            new ArrayList();
            // No selection or sort is passed, so every audio row comes back in the provider's
            // order, with only the display name and file path columns.
            Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name", "_data"}, null, null, null);
            int count = query.getCount();
            System.out.println("total no of songs are=" + count);
            while (query.moveToNext()) {
                try {
                    // The duration is read from the file itself. Any failure, such as an
                    // unreadable file or missing duration metadata, throws and skips only that
                    // row.
                    MusicTrack musicTrack = new MusicTrack(query.getString(query.getColumnIndexOrThrow("_display_name")), query.getString(query.getColumnIndexOrThrow("_data")), getFormattedFileDuration(new File(query.getString(query.getColumnIndexOrThrow("_data")))), "", null);
                    // Sends the track to onProgressUpdate on the main thread, because songList
                    // must not be changed from this background thread.
                    publishProgress(musicTrack);
                } catch (Exception unused) {
                }
            }
            query.close();
            return null;
        }

        @Override
        public void onProgressUpdate(MusicTrack... tracks) {
            super.onProgressUpdate(tracks);
            // A cancelled load's queued tracks belong to the other tab.
            if (isCancelled()) {
                return;
            }
            // Inserting at index 0 shows the rows in reverse cursor order.
            songList.add(0, tracks[0]);
            musicAdapter.notifyDataSetChanged();
        }

        /**
         * With cancel(false), a cancelled task gets onCancelled instead of this method, so hiding
         * the spinner and overlay then falls to the task that replaced it.
         */
        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Any exception while hiding the views or notifying is swallowed.
            try {
                progressBar.setVisibility(View.GONE);
                loadingOverlay.setVisibility(View.INVISIBLE);
                musicAdapter.notifyDataSetChanged();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Fetches the featured list with an HTTP GET and parses its "data_music_online" array into
     * tracks. Each track is passed to the main thread as it is parsed, and is added in server
     * order.
     */
    public class LoadFeaturedMusicTask extends AsyncTask<String, MusicTrack, String> {
        public HttpJsonClient httpJsonClient = new HttpJsonClient();
        public Activity activity;
        public JSONArray musicArray = null;
        public String urlMusicList;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        public LoadFeaturedMusicTask(Activity activity2) {
            this.activity = activity2;
            // The URL is fixed when the task is built, not when it runs.
            this.urlMusicList = MediaPaths.getMusicListUrl();
        }

        @Override
        public String doInBackground(String... strArr) {
            new ArrayList();
            // The request is sent with an empty parameter list.
            JSONObject response = httpJsonClient.request(this.urlMusicList, "GET", new ArrayList());
            // A null response, for example on a network failure, returns early with no tracks;
            // onPostExecute then hides the overlay.
            if (response == null) {
                return "";
            }
            try {
                // Tracks are read only when "success" is 1; any other value returns with an empty
                // list.
                if (response.getInt("success") == 1) {
                    this.musicArray = response.getJSONArray("data_music_online");
                    String packageName = this.activity.getPackageName();
                    String str = Environment.getExternalStorageDirectory().getPath() + "/" + this.activity.getPackageName();
                    for (int i = 0; i < this.musicArray.length(); i++) {
                        // Every entry must hold all six keys, because getString throws on a
                        // missing one. That ends the loop at that entry, and tracks published
                        // before it stay in the list.
                        JSONObject jSONObject = this.musicArray.getJSONObject(i);
                        jSONObject.getString("id");
                        String string = jSONObject.getString("name");
                        String string2 = jSONObject.getString("link");
                        String string3 = jSONObject.getString("author");
                        String string4 = jSONObject.getString("duration");
                        String string5 = jSONObject.getString("icon");
                        MediaPaths.createAppFolders();
                        // Each track is published and added on the main thread, so the list
                        // fills in while parsing goes on. The first update also hides the loading
                        // overlay.
                        publishProgress(new MusicTrack(string, string2, string4, string3, string5));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(MusicTrack... tracks) {
            super.onProgressUpdate(tracks);
            // A cancelled load's queued tracks belong to the other tab.
            if (isCancelled()) {
                return;
            }
            // Appending keeps the server's order, while the local task inserts at the front.
            songList.add(tracks[0]);
            loadingOverlay.setVisibility(View.INVISIBLE);
            musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            progressBar.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the loader's background thread once per file. The duration metadata is parsed as a
     * millisecond count, so a file without it throws, and the local loader's catch skips that row.
     */
    public static String getFormattedFileDuration(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        return formatDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(9)));
    }

    public TT_MMT_ListMusicActivityTT() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The window styling is applied before super.onCreate and inside a try, so a failure there
        // is only printed and the screen still opens.
        try {
            int i = Build.VERSION.SDK_INT;
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        setContentView((int) R.layout.tt_mbitt_actmagilayout_list_music);
        // The orientation is fixed on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The screen sizes go into static fields that setupHeader, setupTabs and the overlay
        // sizing below depend on.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        screenWidth = width;
        contentWidth = width;
        screenHeight = defaultDisplay.getHeight();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_songLayout);
        TextView textView = (TextView) findViewById(R.id.titleText);
        this.progressBar = (ProgressBar) findViewById(R.id.progressSpinKit);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMusic);
        this.localTextView = (TextView) findViewById(R.id.txtLocal);
        this.localCard = (CardView) findViewById(R.id.cvLocal);
        this.featuredCard = (CardView) findViewById(R.id.cvFeatured);
        this.featuredTextView = (TextView) findViewById(R.id.txtFeatured);
        // Starts with the local tab marked, matching the local load that setupListView starts.
        updateTabColors(true);
        // musicAdapter is created later in this method by setupListView, which finishes before any
        // click can be delivered. Clearing the recycled view pool drops pooled row views, so rows
        // for the new list are created fresh rather than reused.
        this.localCard.setOnClickListener(view -> {
            if (TT_MMT_ListMusicActivityTT.this.musicAdapter != null) {
                musicAdapter.selectedUseView = null;
            }
            updateTabColors(true);
            recyclerView.getRecycledViewPool().clear();
            musicAdapter.notifyDataSetChanged();
            loadLocalMusic();
            musicAdapter.stopPlayer();
        });
        this.featuredCard.setOnClickListener(view -> {
            if (TT_MMT_ListMusicActivityTT.this.musicAdapter != null) {
                musicAdapter.selectedUseView = null;
            }
            updateTabColors(false);
            recyclerView.getRecycledViewPool().clear();
            musicAdapter.notifyDataSetChanged();
            loadFeaturedMusic();
            musicAdapter.stopPlayer();
        });
        // The rest of the screen is built in code inside layoutRoot: a vertical column holding, in
        // this order, the header, the tab card, the list frame and the footer.
        this.rootFrame = (FrameLayout) findViewById(R.id.layoutRoot);
        this.rootFrame.setBackgroundColor(-1);
        this.contentLayout = new LinearLayout(this);

        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootFrame.addView(contentLayout);

        this.headerFrame = new FrameLayout(this);
        this.headerFrame.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, -1, 0.9f));
        contentLayout.addView(this.headerFrame);

        this.tabCard = new CardView(this);
        this.tabCard.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 0.92f));
        contentLayout.addView(this.tabCard);
        this.tabCard.setElevation(0);

        this.listFrame = new FrameLayout(this);
        this.listFrame.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, -1, 0.94f));
        contentLayout.addView(this.listFrame);
        // A grey panel 92% of the content width; on a 1080 px wide screen that is (int)993.6 = 993
        // px.
        FrameLayout createCenteredLayout = MediaUtils.createCenteredLayout(this, 0, 0, (int) (((double) contentWidth) * 0.92d), -1);
        this.listFrame.addView(createCenteredLayout);
        createCenteredLayout.setBackgroundColor(Color.parseColor("#bdbdbd"));

        this.footerFrame = new FrameLayout(this);
        this.footerFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 0.24f));
        contentLayout.addView(this.footerFrame);

        // These need headerFrame, tabCard and listFrame, which are built above. setupListView also
        // creates musicAdapter and starts the first local load, so it must run before anything
        // uses the adapter.
        setupHeader();
        setupTabs();
        setupListView();
        // The loading overlay is a square 20% of the width, for example 216 px on a 1080 px
        // screen. It is added to rootFrame last, so it draws above the content column.
        int i = (int) (((double) contentWidth) * 0.2d);
        this.loadingOverlay = MediaUtils.createCenteredLayout(this, 0, 0, i, i);
        this.loadingOverlay.setBackgroundColor(Color.parseColor("#41c8c0"));
        this.rootFrame.addView(this.loadingOverlay);

        // This local variable shadows the progressBar field, which keeps the spinner from the
        // layout that the loaders show and hide.
        d_2 progressBar = new d_2(this);
        // Sized from TT_MMT_EffectMainActivity's static screenWidth, not this class's, at 15% of
        // it per side.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams((int)(TT_MMT_EffectMainActivity.screenWidth*0.15),(int)(TT_MMT_EffectMainActivity.screenWidth*0.15)));
        ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.CENTER;
        progressBar.setIndeterminateDrawable(new e.k.a.a.a.h.d_2());
        loadingOverlay.addView(progressBar);
    }

    /**
     * Colours the two tab cards from the layout: the selected one gets selected_blue and the other
     * black, while both labels stay white in either case.
     */
    public final void updateTabColors(boolean isLocalSelected) {
        if (isLocalSelected) {
            // When "local" is selected
            localTextView.setTextColor(getResources().getColor(R.color.white));
            featuredTextView.setTextColor(getResources().getColor(R.color.white));
            featuredCard.setCardBackgroundColor(getResources().getColor(R.color.black));
            localCard.setCardBackgroundColor(getResources().getColor(R.color.selected_blue));
        } else {
            // When "featured" is selected
            localTextView.setTextColor(getResources().getColor(R.color.white));
            localCard.setCardBackgroundColor(getResources().getColor(R.color.black));
            featuredCard.setCardBackgroundColor(getResources().getColor(R.color.selected_blue));
            featuredTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Builds a second pair of tabs in code inside tabCard, separate from the cvLocal and
     * cvFeatured cards. Each sits in a half-width frame and is 45% of the content width by 6% of
     * the screen height; on a 1080x2160 screen that is 486 x 129 px.
     */
    public void setupTabs() {
        this.tabsFrame = MediaUtils.createCenteredLayout(this, 0, (int) (((double) screenHeight) * 0.0d), contentWidth, -1);
        this.tabCard.addView(tabsFrame);

        final FrameLayout tabFrame1 = new FrameLayout(this);
        FrameLayout.LayoutParams tabFrame1Params = new FrameLayout.LayoutParams(this.contentWidth / 2, -1);
        tabFrame1Params.gravity = Gravity.LEFT;
        tabFrame1.setLayoutParams(tabFrame1Params);
        this.tabsFrame.addView(tabFrame1);

        final FrameLayout tabFrame2 = new FrameLayout(this);
        FrameLayout.LayoutParams tabFrame2Params = new FrameLayout.LayoutParams(this.contentWidth / 2, -1);
        tabFrame2Params.gravity = Gravity.RIGHT;
        tabFrame2.setLayoutParams(tabFrame2Params);
        this.tabsFrame.addView(tabFrame2);

        final CardView localTab = new CardView(this);
        FrameLayout.LayoutParams localTabParams = new FrameLayout.LayoutParams((int) (this.contentWidth * 0.45), (int) (this.screenHeight * 0.06));
        localTabParams.setMargins(5, 5, 5, 5);
        localTabParams.gravity = Gravity.RIGHT;
        localTab.setLayoutParams(localTabParams);
        tabFrame1.addView(localTab);
        // The corner radius comes from TT_MMT_EffectMainActivity's static screenWidth.
        localTab.setRadius((int) (TT_MMT_EffectMainActivity.screenWidth * 0.05));
        // The local tab starts dark with white text, which is the selected look, matching the
        // initial local load.
        localTab.setCardBackgroundColor(Color.parseColor("#282828"));
        localTab.setElevation(10);
        final TextView localLabel = new TextView(this);
        FrameLayout.LayoutParams localLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        localLabelParams.gravity = Gravity.CENTER;
        localLabel.setLayoutParams(localLabelParams);
        localLabel.setTextSize(2, 14);
        localLabel.setTextColor(Color.parseColor("#ffffff"));
        localTab.addView(localLabel);
        localLabel.setText("Local");

        final CardView featuredTab = new CardView(this);
        FrameLayout.LayoutParams featuredTabParams = new FrameLayout.LayoutParams((int) (this.contentWidth * 0.45), (int) (this.screenHeight * 0.06));
        featuredTabParams.setMargins(5, 5, 5, 5);
        featuredTabParams.gravity = Gravity.LEFT;
        featuredTab.setLayoutParams(featuredTabParams);
        tabFrame2.addView(featuredTab);
        featuredTab.setRadius((int) (TT_MMT_EffectMainActivity.screenWidth * 0.05));
        featuredTab.setElevation(10);

        final TextView featuredLabel = new TextView(this);
        // Both labels share one LayoutParams object, so a change to it moves both.
        featuredLabel.setLayoutParams(localLabelParams);
        featuredLabel.setTextSize(2, 14);
        featuredLabel.setTextColor(Color.parseColor("#282828"));
        featuredTab.addView(featuredLabel);
        featuredLabel.setText("Featured");
        localTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the layout cards' listeners, these show the loading overlay first; it is
                // hidden again when the new load publishes or finishes. The tapped tab turns dark
                // and the other white.
                loadingOverlay.setVisibility(View.VISIBLE);
                localTab.setCardBackgroundColor(Color.parseColor("#282828"));
                localLabel.setTextColor(Color.parseColor("#ffffff"));
                featuredTab.setCardBackgroundColor(Color.parseColor("#ffffff"));
                featuredLabel.setTextColor(Color.parseColor("#282828"));
                recyclerView.getRecycledViewPool().clear();
                musicAdapter.notifyDataSetChanged();
                loadLocalMusic();
                musicAdapter.stopPlayer();
            }
        });
        featuredTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingOverlay.setVisibility(View.VISIBLE);
                featuredTab.setCardBackgroundColor(Color.parseColor("#282828"));
                featuredLabel.setTextColor(Color.parseColor("#ffffff"));
                localTab.setCardBackgroundColor(Color.parseColor("#ffffff"));
                localLabel.setTextColor(Color.parseColor("#282828"));
                recyclerView.getRecycledViewPool().clear();
                musicAdapter.notifyDataSetChanged();
                loadFeaturedMusic();
                musicAdapter.stopPlayer();
            }
        });
    }

    /**
     * Fills the list frame with a hint text and creates the adapter over the shared songList.
     */
    public void setupListView() {
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(2, 14);
        textView.setTextColor(Color.parseColor("#818181"));
        this.listFrame.addView(textView);
        textView.setText("Browers..");
        // Tapping the list frame stops any preview before the picker opens, so playback does not
        // go on behind it.
        this.listFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                musicAdapter.stopPlayer();
                pickMusicFile();
            }
        });
        // The adapter holds songList itself rather than a copy of it, so the loaders' adds and
        // clears show after each notifyDataSetChanged.
        this.musicAdapter = new MusicListAdapter(this, songList);
        // A vertical list that is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.recyclerView.setAdapter(this.musicAdapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setNestedScrollingEnabled(false);
        // The first load on opening is the local library.
        loadLocalMusic();
    }

    public void setupHeader() {
        // The back icon is a square 4.5% of the width with a 7% left margin; on a 1080 px screen
        // that is 48 px and 75 px after truncation.
        int i = (int) (((double) screenWidth) * 0.045d);
        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, i);
        layoutParams.leftMargin = (int) (((double) screenWidth) * 0.07d);
        layoutParams.topMargin = (int) (((double) screenWidth) * 0.0d);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        imageView.setLayoutParams(layoutParams);
        Glide.with((Activity) this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.headerFrame.addView(imageView);
        // The title view is created with the application context rather than the activity.
        Context applicationContext = getApplicationContext();
        int i2 = (int) (((double) screenWidth) * 0.0d);
        int i3 = (int) (((double) screenWidth) * 0.0d);
        TextView textView = new TextView(applicationContext);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.leftMargin = i2;
        layoutParams2.topMargin = i3;
        layoutParams2.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams2);
        textView.setTextColor(Color.parseColor("#333333"));

        textView.setText("Select Music");
        this.headerFrame.addView(textView);
    }


    /**
     * Returns the media's duration in milliseconds from a URI string. Any Throwable, such as a bad
     * path, missing metadata or a value beyond int range, gives 0, which trimMusic treats as a
     * file it cannot use.
     */
    public long getMediaDurationMs(String str) {
        long j;
        long j2 = 0;
        try {
            Uri parse = Uri.parse(str);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, parse);
            j2 = (long) Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
            return j2;
        } catch (Throwable unused) {
            j = j2;
            return j;
        }
    }

    /**
     * Cuts i2 milliseconds of audio starting at i milliseconds from the file at str into a new aac
     * file, then returns that file's path as the activity result.
     */
    public void trimMusic(String str, int i, int i2) {

        // The dialog is shown before any check. Every path closes it, either at the end of this
        // method or from runFfmpegCommands' callbacks.
        CursorHelper.showProgress(this, "Trim Audio");
        MediaPaths.createAppFolders();
        String str2 = "";

        final String dirName = MediaPaths.basePath + "/music_trim_temp";
        // The temp folder is deleted and then recreated, so outputs from earlier trims are removed
        // each time.
        MediaUtils.deleteRecursive(new File(dirName));
        MediaPaths.createAppFolders();
        // An empty path skips straight to closing the dialog.
        if (!str.equals(str2)) {
            if (getMediaDurationMs(str) != 0) {
                // The check below is made on the file name and is case-sensitive, so a file named
                // song.AAC is re-encoded rather than copied.
                String lowerCase = new File(str).getName();
                String str3 = MediaPaths.basePath + "/music_trim_temp";
                MediaUtils.ensureDirectory(str3);
                StringBuilder sb = new StringBuilder();
                sb.append(str3);
                sb.append("/");
                // Output is named with a timestamp prefix and always ends in .aac, whatever the
                // source format.
                sb.append(MediaUtils.currentTimestamp());
                boolean z = false;
                sb.append("new_trim_audio.aac");
                final String sb2 = sb.toString();
                ArrayList arrayList = new ArrayList();
                if (lowerCase.contains(".aac")) {
                    z = true;
                }
                if (z) {
                    // The start is passed as formatDuration text, for example 65000 ms becomes
                    // "1:05". The length is whole seconds, truncated, so 15900 ms becomes "15". An
                    // aac source's stream is copied as it is.
                    arrayList.add(new String[]{"-ss", formatDuration((long) i) + str2, "-i", str, "-t", ((int) (((double) i2) / 1000.0d)) + str2, "-c", "copy", sb2});
                    runFfmpegCommands(0, arrayList, sb2);
                } else {
                    // Other formats are re-encoded to aac so that the contents match the .aac
                    // output name.
                    arrayList.add(new String[]{"-ss", formatDuration((long) i) + str2, "-i", str, "-t", ((int) (((double) i2) / 1000.0d)) + str2, "-c:a", "aac", sb2});
                    runFfmpegCommands(0, arrayList, sb2);
                }
                return;
            }
            // A duration of 0 means the file could not be read.
            Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
        }
        // No ffmpeg command runs, so nothing else closes the dialog.
        CursorHelper.dismissProgress();
    }

    /**
     * Runs the ffmpeg commands in the list one after another, starting at index i. Each command
     * begins only from the success callback of the one before it, so the order is kept even though
     * every run is asynchronous. After the last command succeeds, the progress dialog is dismissed
     * and the output path str is returned as the result. A non-zero return code stops the chain,
     * is logged and closes the dialog with a toast.
     */
    public void runFfmpegCommands(final int i, final ArrayList<String[]> arrayList, final String str) {
        // index of the command that follows the one run now
        final int nextIndex = i + 1;
        try {
            // Throws for an index outside the list; the catch below turns that into trimFailed.
            Log.d("BackGround", "commands  =" + Arrays.toString((String[]) arrayList.get(i)));
            FFmpeg.executeAsync((String[]) arrayList.get(i), new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode == 0) {
                        Log.d("BackGround", "Async command execution completed successfully.");
                        // trimMusic passes a single command, so its first success ends the chain
                        // here.
                        if (nextIndex == arrayList.size()) {
                            try {
                                CursorHelper.dismissProgress();
                            } catch (Exception unused) {
                            } catch (Throwable th) {
                                // Only the progressDialog field is cleared here; the dialog that
                                // is shown belongs to CursorHelper and is closed by
                                // dismissProgress.
                                progressDialog = null;
                                throw th;
                            }
                            progressDialog = null;
                            returnSelectedMusic(str);
                            return;
                        }
                        runFfmpegCommands(nextIndex, arrayList, str);
                        Log.d("mobile-ffmpeg", "Async command execution completed successfully.");
                    } else if (returnCode == 255) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Fail with output ");
                        sb.append(str);
                        Log.d("ffmpge", sb.toString());
                        trimFailed();
                    } else {
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with returnCode=%d.", returnCode));
                        trimFailed();
                    }
                }
            });
        } catch (Exception unused) {
            trimFailed();
        }
    }

    /** Closes the trim's progress and tells the user that no clip came of the song. */
    public void trimFailed() {
        CursorHelper.dismissProgress();
        Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the trimmed file's path and the chosen name back to the caller with an OK result, then
     * closes this screen.
     */
    public void returnSelectedMusic(String str) {
        Intent intent = new Intent();
        intent.putExtra("new_music", str);
        intent.putExtra("name_music", this.selectedMusicName);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Second step of the chain: the trim activity returns a link, a name and a start point in
        // milliseconds. EditorState.frameCount is passed as the length argument, which trimMusic
        // reads as milliseconds. A failure, such as a null intent, is only logged.
        if (i == 16 && i2 == -1) {
            try {
                String stringExtra = intent.getStringExtra("link_music");
                this.selectedMusicName = intent.getStringExtra("name_music");
                trimMusic(stringExtra, intent.getIntExtra("start_trim", 0), EditorState.frameCount);
            } catch (Exception e) {
                Log.d("erreor", e.getMessage());
            }
        }
        // First step: the picked URI is turned into a file path and passed to the trim activity
        // under request code 16. Any failure here is dropped with no message.
        if (i == this.pickMusicRequestCode && i2 == -1 && intent != null) {
            try {
                String pathFromUri = MediaUtils.getPathFromUri(this, intent.getData());
                Intent intent2 = new Intent(this, TT_MMT_TrimMusicActicity.class);
                intent2.putExtra("link_music", pathFromUri);
                // The name sent on is the last segment of the path.
                intent2.putExtra("name_music", new File(pathFromUri).getName());
                startActivityForResult(intent2, 16);
            } catch (Exception unused) {
            }
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops the adapter's preview so that playback does not outlive the screen.
        this.musicAdapter.stopPlayer();
        super.onDestroy();
    }

    /**
     * songList is cleared, the adapter told and the old tab's load cancelled before the task
     * starts, so items from the old tab are never shown mixed with the new ones.
     */
    public void loadFeaturedMusic() {
        songList.clear();
        this.musicAdapter.notifyDataSetChanged();
        if (loadTask != null) {
            // cancel(false) does not interrupt a running doInBackground; it only makes isCancelled
            // true, so the old task's queued tracks are dropped in onProgressUpdate. With execute,
            // AsyncTasks run one at a time, so the new load starts only after the old one's
            // background work ends.
            loadTask.cancel(false);
        }
        loadTask = new LoadFeaturedMusicTask(this).execute(new String[0]);
    }

    /**
     * Follows the same clear, notify and cancel order as loadFeaturedMusic, so local rows never
     * mix with featured ones.
     */
    public void loadLocalMusic() {
        songList.clear();
        this.musicAdapter.notifyDataSetChanged();
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new LoadLocalMusicTask().execute(new Void[0]);
    }

    /**
     * Opens a chooser for any audio type through GET_CONTENT; the result returns to
     * onActivityResult under pickMusicRequestCode.
     */
    public void pickMusicFile() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Open Audio (mp3) file"), this.pickMusicRequestCode);
    }
}
