/*
 * Shows a two-column staggered grid of effects fetched from a server and starts a preview activity
 * for a tapped entry. onCreate sets up the full-screen window, banner and grid, then either shows
 * a retry dialog when offline or starts AssetCopyTask and loadEffects. LoadEffectsTask posts to a
 * data URL in the background and parses the JSON array into string maps. Back on the UI thread it
 * turns those maps into EffectInfo objects in loadedEffects, and showEffects copies them into
 * effects, the list the adapter binds. The two lists are the shared state: the task writes only
 * loadedEffects, and the grid reads only effects.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.magic.music.EffectInfo;
import app.magic.music.HttpJsonClient;
import app.effect.CursorHelper;
import app.effect.EffectClickListener;
import app.effect.SpacingDecoration;
import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TT_MMT_EffectMainActivity extends AppCompatActivity {
    public EffectAdapter adapter;
    public ImageView backButton;

    /**
     * effects backs the adapter and loadedEffects receives the parsed results; showEffects copies
     * one into the other with clear and addAll, so effects stays the same list object.
     */
    public ArrayList<EffectInfo> effects = new ArrayList<>();
    public ArrayList<EffectInfo> loadedEffects = new ArrayList<>();
    public RelativeLayout progressSpinner;
    public FrameLayout placeholderLayout = null;
    public TT_BMLFWT_MyApplication application;
    public RecyclerView recyclerView;
    public View networkView;
    /**
     * Static fields, so every instance shares them and each onCreate overwrites them with the
     * latest display size.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists only from API 28, so the cutout setting is guarded by
        // this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_activity_magic_effect_main);
        backButton = findViewById(R.id.back);

        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        application = TT_BMLFWT_MyApplication.instance;
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display size, including areas taken by system
        // bars.
        display.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        progressSpinner = findViewById(R.id.progressSpinKit);
        recyclerView = findViewById(R.id.recyclerViewTrending);
        RelativeLayout layout = findViewById(R.id.main_effectlayout);


        // getDimension returns pixels as a float and the cast truncates, so 8.75 becomes 8.
        int spacingInPixels = (int) getResources().getDimension(R.dimen.item_margin);
        recyclerView.addItemDecoration(new SpacingDecoration(spacingInPixels));

        // Two vertical columns whose items can differ in height; onBindViewHolder supplies random
        // heights for them.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Returning here skips both AssetCopyTask and loadEffects. The dialog's retry path later
        // calls only loadEffects.
        if (!TT_BMLFWT_MyApplication.isNetworkAvailable(this)) {
            showNetworkDialog();
            return;
        }
        // Both tasks use execute(), which runs AsyncTasks one after another on the default serial
        // executor. The asset copy's background work therefore finishes before the loader's
        // doInBackground starts.
        new AssetCopyTask().execute();

        loadEffects();

    }

    /**
     * Does nothing when refresh is false. When true it installs a fresh adapter, so the grid
     * rebuilds from the top with the new contents.
     */
    public void showEffects(boolean refresh) {
        if (refresh) {
            effects.clear();
            effects.addAll(loadedEffects);
            adapter = new EffectAdapter( this, effects);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Positions at or beyond effects.size() are ignored. Entries whose title equals "color" show a
     * toast instead of opening a preview.
     */
    public void openEffect(int position) {
        if (position < effects.size()) {

            if (!effects.get(position).title.equals("color")) {

                String contentValue = effects.get(position).title;
                if (!effects.get(position).thumbUrl.equals("1")) {

                    // Builds "<video dir for title>/video.mp4" and logs it.
                    StringBuilder localTemplatePath = new StringBuilder();
                    localTemplatePath.append(MediaPaths.getVideoExDir(effects.get(position).title));
                    localTemplatePath.append("/video.mp4");
                    Log.e("VideoPath",localTemplatePath.toString());

                    if (MediaUtils.fileExists(localTemplatePath.toString())) {
                        StringBuilder exDir = new StringBuilder();
                        exDir.append(MediaPaths.getVideoExDir(effects.get(position).title));
                        exDir.append("/infor.txt");
                    }

                }

                // Extra keys are paired with EffectInfo fields exactly as written here; for
                // example, the title is sent under "source_link" and iconUrl under "music". A
                // reader must use these key names.
                Intent intent = new Intent(TT_MMT_EffectMainActivity.this, TT_MMT_PreviewVideoActivityTT.class);
                intent.putExtra("download", effects.get(position).category);
                intent.putExtra("like", effects.get(position).id);
                intent.putExtra("source_link", effects.get(position).title);
                intent.putExtra("icon_link", effects.get(position).link);
                intent.putExtra("name", effects.get(position).artist);
                intent.putExtra("music", effects.get(position).iconUrl);
                startActivity(intent);


                return;
            } else {
                Toast.makeText(TT_MMT_EffectMainActivity.this,"Can't connect! Please check you connect internet",Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Binds each EffectInfo to a thumbnail and a caption. It holds the list it was given, not a
     * copy, so later changes to that list show up in getItemCount.
     */
    public class EffectAdapter extends RecyclerView.Adapter {
        public Activity activity;
        public List<EffectInfo> effects;

        public EffectAdapter( Activity activity, List<EffectInfo> effects) {
            this.effects = effects;
            this.activity = activity;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View header = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tt_mbitt_actmagiitem_home, parent, false);
            return new ItemViewHolder(header);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Each bind installs a new listener that captures the position as it was at bind time.
            itemViewHolder.itemView.setOnClickListener(new EffectClickListener(this, position));
            // random item height gives the staggered grid its uneven look
            int n = new Random().nextInt(620 - 300) + 300;
            // nextInt(620 - 300) is nextInt(320), giving 0..319, so heights fall between 300 and
            // 619 pixels. Height is rolled again on every bind, so an item can change size when it
            // scrolls back into view.
            int height = n;
            itemViewHolder.thumbnail.getLayoutParams().height = height;
            // The caption comes from artist, not title.
            itemViewHolder.title.setText(effects.get(position).artist);

            // The image URL is built from title and link. The placeholder drawable shows until
            // Glide finishes loading into the resized thumbnail.
            Glide.with(activity).load(MediaPaths.buildServerUrl(effects.get(position).title, effects.get(position).link))
                    .placeholder(R.drawable.bg_rect_blackwhite)
                    .into(itemViewHolder.thumbnail);
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        /**
         * Returning the position gives every item its own view type. RecyclerView pools holders by
         * type, so holders are not reused across positions. onCreateViewHolder ignores the type
         * and inflates the same layout every time.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView title;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imgMagic);
                title = itemView.findViewById(R.id.txtName);

            }
        }
    }
    /**
     * Always requests a refresh into loadedEffects, so the task uses the magi data URL and ends by
     * calling showEffects(true).
     */
    public void loadEffects() {

        new LoadEffectsTask(this, loadedEffects, placeholderLayout, true).execute();

    }

    /**
     * Fetches and parses the effect list. Results go from doInBackground to onPostExecute through
     * the items field, not through the return value.
     */
    public class LoadEffectsTask extends AsyncTask<String, String, String> {
        public HttpJsonClient jsonParser = new HttpJsonClient();
        public String url;
        public boolean refresh;
        public ArrayList<HashMap<String, String>> items;
        public JSONArray slideshowArray = null;
        public ArrayList<EffectInfo> targetList;
        public Activity activity;

        public LoadEffectsTask(Activity activity, ArrayList<EffectInfo> targetList, FrameLayout placeholderLayout, boolean refresh) {
            this.activity = activity;
            this.refresh = refresh;
            this.targetList = targetList;
            // refresh selects the data URL: the magi URL when true, otherwise the like URL.
            this.url = (this.refresh) ? MediaPaths.getMagiDataUrl() : MediaPaths.getLikeDataUrl();
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (progressSpinner != null)
                progressSpinner.setVisibility(View.VISIBLE);

        }


        @Override
        public String doInBackground(String... args) {
            // items is recreated on every run, so onPostExecute sees only this run's entries.
            items = new ArrayList<HashMap<String, String>>();
            List<NameValuePair> params;
            String stylevl;
            try {

                params = new ArrayList<NameValuePair>();
                // Builds the string "1" and sends it as the "style" form field of the POST.
                stylevl = "" + 1;
                params.add(new BasicNameValuePair("style", stylevl));

                JSONObject json = jsonParser.request(url, "POST", params);

                // A null response returns with items empty, so onPostExecute keeps the current
                // list.
                if (json == null)
                    return "";

                // Any "success" value other than 1 also leaves items empty.
                if (json.getInt("success") == 1) {

                    slideshowArray = json.getJSONArray("table_magic_slideshow");

                    String appPath = activity.getPackageName();
                    String sdCard = Environment.getExternalStorageDirectory().getPath();

                    for (int i = 0; i < slideshowArray.length(); i++) {
                        JSONObject c = slideshowArray.getJSONObject(i);

                        // getString throws JSONException when a key is missing. The catch below
                        // then ends the whole loop, keeping only the entries parsed before the
                        // failing one.
                        String id = c.getString("id");
                        String icon = c.getString("icon");
                        String link = c.getString("link");
                        String lock = c.getString("lock");
                        String text_name = c.getString("text_name");
                        String download_count = c.getString("download_count");
                        String size_mb = c.getString("size_mb");
                        String like_photo = c.getString("like_photo");
                        String music = c.getString("music");

                        // Runs once per array element.
                        MediaPaths.createAppFolders();

                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("id", id);
                        map.put("icon", icon);
                        map.put("link", link);
                        map.put("lock", lock);
                        map.put("text_name", text_name);
                        map.put("download_count", download_count);
                        map.put("size_mb", size_mb);
                        map.put("like_photo", like_photo);
                        map.put("music", music);

                        items.add(map);
                    }
                }
            } catch (JSONException e) {
            }
            return null;
        }


        @Override
        public void onPostExecute(String file_url) {
            // The spinner is hidden whatever the outcome, including an empty or failed fetch.
            if (progressSpinner != null)
                progressSpinner.setVisibility(View.GONE);
            try {
                // release the infos
                CursorHelper.release();

                // An empty result leaves targetList and the grid unchanged. Only a non-empty
                // result clears and rebuilds them.
                if (items.size() != 0) {
                    // clear the current list with all infos
                    targetList.clear();
                    // Setup new list
                    for (int i = 0; i < items.size(); i++) {
                        // JSON keys are remapped here: "link" feeds the title argument and "icon"
                        // the path argument. doInBackground never stores a "youtube" key, so
                        // youtube is null.
                        String title = items.get(i).get("link");
                        String path = items.get(i).get("icon");
                        String pathlock = items.get(i).get("lock");
                        String youtube = items.get(i).get("youtube");
                        String textName = items.get(i).get("text_name");
                        String downloadCount = items.get(i).get("download_count");
                        String size = items.get(i).get("size_mb");
                        String likeCount = items.get(i).get("like_photo");
                        String iconUrl = items.get(i).get("music");

                        EffectInfo effectInfo = new EffectInfo(title, path, pathlock, youtube, textName, downloadCount, size, likeCount,iconUrl);


                        targetList.add(effectInfo);
                    }

                    // update effects list
                    showEffects(refresh);

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the bundled "video_ex" and "image_ex" asset folders to external storage, skipping
     * each copy when its marker file already exists. Any Exception or NoSuchMethodError is caught,
     * and the task just returns.
     */
    public class AssetCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                AssetManager asstMgr=getAssets();
                MediaPaths.createAppFolders();

                // The video folder is copied only when the file at getVideoTemplatePath() is
                // absent.
                if (!MediaUtils.fileExists(MediaPaths.getVideoTemplatePath())) {
                    MediaUtils.copyAssetsToExternal(
                            TT_MMT_EffectMainActivity.this
                            , asstMgr,
                            "video_ex",
                            MediaPaths.basePath + "/video_ex");
                }

                // copy images if not existed
                if (!MediaUtils.fileExists(MediaPaths.getImageExDir() + "/d1.jpg")) {
                    // Images are copied only when d1.jpg is absent from the image directory, so a
                    // partial earlier copy that already holds d1.jpg is not repeated.
                    MediaUtils.copyAssetsToExternal(
                            TT_MMT_EffectMainActivity.this
                            , asstMgr,
                            "image_ex"
                            , MediaPaths.getImageExDir());
                }


            }
            catch (Exception ex) {
            }
            catch (NoSuchMethodError exx) {


             }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Full-screen retry dialog. A tap on retry always plays the bounce animation but dismisses and
     * reloads only if the network is available; otherwise the dialog stays open.
     */
    public void showNetworkDialog() {
        Dialog networkDialog = new Dialog(this);
        networkView = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_network, null);

        networkDialog.setContentView(networkView);

        TextView txtRetry = networkView.findViewById(R.id.txtRetry);
        txtRetry.setOnClickListener(v -> {
            AppUtils.startBounceAnimation(this, v);

            if (TT_BMLFWT_MyApplication.isNetworkAvailable(this)) {
                networkDialog.dismiss();
                loadEffects();

            }
        });

        // The window settings below are applied after show() on the dialog's own window.
        networkDialog.show();

        Window window = networkDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Fills the screen over a transparent background, and clearing FLAG_DIM_BEHIND keeps the
        // activity behind it undimmed.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        try {
            // Sticky immersive mode hides the navigation bar; a swipe shows it for a moment before
            // it hides again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the activity: it schedules an ad retry and reapplies immersive mode
     * to the activity's own window.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("kikuslog", "magiceffect on resume");
        AdHelper.scheduleAdRetry(this);

        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
