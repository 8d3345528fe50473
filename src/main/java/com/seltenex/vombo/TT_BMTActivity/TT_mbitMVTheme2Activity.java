/*
 * Shows one category's templates in a two-column staggered grid. onCreate reads the name and
 * cat_id extras, makes the window fullscreen, loads a banner, creates the video and temp zip
 * directories and calls loadItems. LoadItemsTask fetches the category JSON, parses it with Gson
 * into the static TrendingStore.themeItems and sorts it so new items come first. onPostExecute
 * then builds a ThemeAdapter from that list. Each cell's click goes through ItemClickListener and
 * DelayedOpenTask, which read the adapter's app, imagePath and getActivity().
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import com.bumptech.glide.Glide;
import app.magic.AdHelper;
import app.magic.AppUtils;
import widget.SpacingItemDecoration;
import app.data.TrendingFetcher;
import app.data.TrendingStore;
import app.models.TemplateItem;
import app.models.TemplateListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class TT_mbitMVTheme2Activity extends Activity {

    public RecyclerView recyclerView;
    public RelativeLayout loaderLayout;
    /**
     * Set to this in onCreate. DelayedOpenTask reaches it through getActivity().activity to start
     * the preview.
     */
    public Activity activity;
    public ThemeAdapter adapter;
    public String categoryName;
    public TextView titleText;
    public ImageView backButton;
    public String categoryId;
    /**
     * Static, so every instance shares it. It holds the last path written in onCreate.
     */
    public static String cachePath;

    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish so that the closing uses these slide animations. The back button
        // listener calls only finish, so it keeps the default transition.
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode field exists only from API 28, which is why this block is version-gated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_mbitstheme_activity);

        activity = this;

        Display display = getWindowManager().getDefaultDisplay();
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

        }

         RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
         loaderLayout = (RelativeLayout) findViewById(R.id.mainloader);

        titleText = (TextView) findViewById(R.id.txtCatName);
        backButton = (ImageView) findViewById(R.id.imgBack);
        recyclerView = (RecyclerView) findViewById(R.id.rvCatWise);

        categoryName = getIntent().getStringExtra("name");
        String sortBy = getIntent().getStringExtra("sort_by");
        // If the cat_id extra is absent, categoryId stays null and the fetch URL ends in the text
        // "null".
        categoryId = getIntent().getStringExtra("cat_id");
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerContainer);
        titleText.setText(categoryName);

        // mkdirs also creates any missing parent directories, and the exists check skips it on
        // later launches.
        File dir = new File(AppUtils.magicVideoDir.getAbsolutePath().toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        cachePath = AppUtils.tempZipDir.getAbsolutePath().toString();
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        loadItems(TT_BMTDrawerActivity.MVSubGetCategoryUrl());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Without a connection only a toast appears. The loader is never shown, because it is the
     * task's constructor that makes it visible. Any exception here is swallowed.
     */
    public void loadItems(String url) {
        try {
            if (TT_BMLFWT_MyApplication.isNetworkAvailable(getApplicationContext())) {
                // Lifts every StrictMode restriction on the calling thread, the main thread here,
                // before the task starts.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new LoadItemsTask(TT_mbitMVTheme2Activity.this, url).execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be constructed on the main thread, because the constructor changes a view. loadItems,
     * called from onCreate, does this.
     */
    public class LoadItemsTask extends AsyncTask<Object, Object, Object> {

        public String url;

        public LoadItemsTask(TT_mbitMVTheme2Activity context, String url) {
            this.url = url;
            loaderLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // The category id is appended straight onto the base URL with no separator.
                JSONObject json = new TrendingFetcher().fetchJson(url + categoryId);

                // Each load replaces the five shared lists with new empty ones. No code in this
                // file fills them.
                TrendingStore.firstList = new ArrayList<>();
                TrendingStore.secondList = new ArrayList<>();
                TrendingStore.thirdList = new ArrayList<>();
                TrendingStore.fourthList = new ArrayList<>();
                TrendingStore.fifthList = new ArrayList<>();

                TrendingStore.firstList.clear();
                TrendingStore.secondList.clear();
                TrendingStore.thirdList.clear();
                TrendingStore.fourthList.clear();
                TrendingStore.fifthList.clear();

                // When the fetch returns null, themeItems keeps whatever value it held before, so
                // the grid shows the previous list.
                if (json != null) {
                    TrendingStore.themeItems = new Gson().fromJson(json.toString(), TemplateListResponse.class).getData();
                    // Sorts in descending order by the isNew text, ignoring case. For example, m1
                    // "0" and m2 "1" give "1".compareTo("0") > 0, so the "1" item comes first.
                    // Collections.sort is stable, so items with equal flags keep the server's
                    // order.
                    Collections.sort(TrendingStore.themeItems, new Comparator() {
                                @Override
                                public int compare(Object m1, Object m2) {
                                    return ((TemplateItem) m2).getIsNew().toString().compareToIgnoreCase(((TemplateItem) m1).getIsNew().toString());
                                }
                            });
                }
            } catch (Exception ex) {
                // The loader is hidden here as well, but onPostExecute still runs afterwards and
                // hides it again.
                ex.printStackTrace();
                // The loader is a view, so it is hidden on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loaderLayout.setVisibility(View.GONE);
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                // Detaches the old adapter before the new one is attached.
                recyclerView.setAdapter(null);
                adapter = new ThemeAdapter(TrendingStore.themeItems);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(adapter);
                // getDimension returns pixels as a float, and the cast drops the fraction.
                recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
                recyclerView.setHasFixedSize(true);
                loaderLayout.setVisibility(View.GONE);
            } catch (Exception ex) {
                // Any failure while setting up the grid still removes the loader, so the screen
                // never stays blocked.
                loaderLayout.setVisibility(View.GONE);
            }
        }
    }

    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<TemplateItem> items;
        /**
         * The application singleton that DelayedOpenTask fills with the selected item's data.
         */
        public TT_BMLFWT_MyApplication app;
        public int position;
        public String imagePath;
        /**
         * Starts at -1 so that the first bind produces 0.
         */
        public int cycleIndex = -1;

        public ThemeAdapter(List<TemplateItem> items) {
            this.items = items;
            app = TT_BMLFWT_MyApplication.instance;
        }

        // The activity that owns this adapter
        public TT_mbitMVTheme2Activity getActivity() {
            return TT_mbitMVTheme2Activity.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tt_mbitt_magic_item_list, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Binds the title, thumbnail and badges, then attaches a new ItemClickListener that holds
         * this bind's position and item.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {

                TemplateItem item = items.get(position);

                // The badge shows only when isNew equals "1". Both branches set visibility because
                // recycled holders would otherwise keep the previous item's badge.
                if (item.getIsNew() != "" && item.getIsNew().equals("1")) {
                    ((ItemViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).newBadge.setVisibility(View.GONE);
                }

                if (item.getIsHot() != "" && item.getIsHot().equals("1")) {
                    ((ItemViewHolder) holder).hotBadge.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).hotBadge.setVisibility(View.GONE);
                }

                ((ItemViewHolder) holder).nameText.setText(item.getTitle());
                // The placeholder drawable is shown until Glide finishes loading the thumbnail.
                Glide.with(TT_mbitMVTheme2Activity.this).load(item.getThumbUrl()).placeholder(R.drawable.bg_rect_blackwhite).into(((ItemViewHolder) holder).thumbImage);

                // Counts 0 through 8 and wraps, so the bind after the one that reaches 8 resets it
                // to 0.
                if (cycleIndex >= 8) {
                    cycleIndex = 0;
                } else {
                    cycleIndex++;
                }

                // This is rewritten on every bind with the same directory path. The directory is
                // created here so it exists before a click copies the path into baseDirectory.
                imagePath = AppUtils.newCategoryDir.getAbsolutePath().toString();
                File newImage = new File(imagePath);
                if (!newImage.exists()) {
                    newImage.mkdirs();
                }

                ((ItemViewHolder) holder).thumbImage.setOnClickListener(new ItemClickListener(ThemeAdapter.this, position, item));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        /**
         * Looks up the thumbnail, the title and both badge views once per inflated row so that
         * binding can reuse them.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbImage;
            public TextView nameText, newBadge, hotBadge;

            public ItemViewHolder(View itemView) {
                super(itemView);
                thumbImage = (ImageView) itemView.findViewById(R.id.imgThumb);
                nameText = (TextView) itemView.findViewById(R.id.txtName);
                newBadge = (TextView) itemView.findViewById(R.id.txtNew);
                hotBadge = (TextView) itemView.findViewById(R.id.txtHot);
            }
        }
    }
}
