/*
 * Shows a horizontal strip of fixed category names above a two-column grid of trending items
 * loaded from a URL. onCreate sets up both lists and makes the working folders, then calls
 * loadTrending, which runs LoadTrendingTask. That task fetches JSON off the main thread, fills
 * TrendingStore, and rebuilds AppUtils.magicIds, the ids that get a "new" badge; onPostExecute
 * then attaches a fresh TrendingAdapter. Tapping a grid item removes its badge id, saves the list
 * and the date through PrefsStore, copies the item onto the application object and opens the
 * preview screen. Tapping a category sets shared static fields, including AppUtils.newCategoryDir,
 * which the grid reads on every bind.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.magic.PrefsStore;
import widget.SpacingItemDecoration;
import app.data.TrendingFetcher;
import app.data.TrendingStore;
import app.models.FilterItem;
import app.models.FilterListResponse;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TT_BMT_MainActivity extends AppCompatActivity {
    public RecyclerView categoryRecycler;
    /**
     * Built once when the class loads: the drawer's base URL with "1" added. The category click
     * builds base + (position + 1), so this matches the URL for "Trending" at index 0.
     */
    public static String trendingUrl = TT_BMTDrawerActivity.GetTrendingUrl() + "1";
    /**
     * Written by the category click handler along with TT_MbitMainActivity.categoryName; stays
     * null until a category is tapped.
     */
    public static String selectedCategory;
    public static String categoryUrl;
    public RecyclerView trendingRecycler;
    public Activity activity;

    /**
     * Static and replaced with a new instance each time LoadTrendingTask finishes.
     */
    public static TrendingAdapter trendingAdapter;

    public ImageView backImage;

    /**
     * Set in onCreate to the path of AppUtils.tempZipDir; that folder is created there if missing.
     */
    public static String cacheDir;

    /**
     * Order matters: index i maps to the URL suffix i + 1 (for example "Love" at index 5 gives
     * base + "6"). Each name, lowercased, is also looked up as a drawable name, so "Birthday"
     * needs a drawable called "birthday".
     */
    public static String[] categories = {"Trending", "Mahadev", "Partically", "TikTik", "Birthday", "Love", "English", "Sad", "Attitude", "Festival", "Funny", "God",
            "Greetings", "Kannada", "Cool", "Lyrical", "Magical", "Punjabi", "Remix", "Rock", "Dialogue", "Tamil", "Unplugged", "Bengali", "Bhojpuri", "Marathi", "Rajasthani"};

    /**
     * Index of the category that shows the selection mark; it starts at 0, so "Trending" is marked
     * at first.
     */
    public int selectedIndex = 0;

    /**
     * Raw AsyncTask whose constructor runs on the caller's thread, so the loading dialog shows
     * before execute is called. The dialog is dismissed in onPostExecute, and also in the
     * JSONException handler.
     */
    public class LoadTrendingTask extends AsyncTask {

        public String trendingUrl;

        public LoadTrendingTask(TT_BMT_MainActivity activity, String trendingUrl) {
            this.trendingUrl = trendingUrl;
            AppUtils.showLoadingDialog(activity);

        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {

                // Runs on the background thread, so the network fetch stays off the main thread.
                JSONObject response = new TrendingFetcher().fetch(trendingUrl);

                // The five section lists are only reset to empty here; nothing in this method
                // fills them.
                TrendingStore.sectionOne = new ArrayList<FilterItem>();
                TrendingStore.sectionTwo = new ArrayList<FilterItem>();
                TrendingStore.sectionThree = new ArrayList<FilterItem>();
                TrendingStore.sectionFour = new ArrayList<FilterItem>();
                TrendingStore.sectionFive = new ArrayList<FilterItem>();

                TrendingStore.sectionOne.clear();
                TrendingStore.sectionTwo.clear();
                TrendingStore.sectionThree.clear();
                TrendingStore.sectionFour.clear();
                TrendingStore.sectionFive.clear();

                // On a null response, TrendingStore.trendingItems keeps whatever list it held
                // before, and onPostExecute shows that list again.
                if (response != null) {

                    // throws if the response carries no data array
                    response.getJSONArray("data");

                    Gson gson = new Gson();
                    // Gson maps the whole JSON text onto FilterListResponse; getData gives the
                    // item list that the grid shows.
                    FilterListResponse movieResponse = gson.fromJson(response.toString(), FilterListResponse.class);

                    TrendingStore.trendingItems = movieResponse.getData();

                    // The saved date is formatted and parsed again, so startDate keeps only the
                    // fields dateFormat keeps. This matches how item dates are parsed below. The
                    // ParsePosition form of parse returns null instead of throwing when it fails.
                    String trendingDate = AppUtils.dateFormat.format(PrefsStore.loadLastDate(activity));
                    ParsePosition position = new ParsePosition(0);
                    Date startDate = AppUtils.dateFormat.parse(trendingDate, position);

                    Calendar c = Calendar.getInstance();
                    c.setTime(startDate);
                    // Worked example: a start of the 10th gives an end of the 13th. An item dated
                    // the 13th gets a badge; one dated the 14th does not.
                    c.add(Calendar.DAY_OF_MONTH, 3);

                    Date endDate = new Date(c.getTimeInMillis());
                    String endDateString = AppUtils.dateFormat.format(endDate);
                    // The end date is round-tripped the same way, so both bounds have the same
                    // precision as the item dates.
                    endDate = AppUtils.dateFormat.parse(endDateString);

                    // Clearing first and then reassigning means any id not saved by PrefsStore
                    // is lost. Only the saved ids plus this run's in-window items stay marked.
                    AppUtils.magicIds.clear();

                    // The list object comes from PrefsStore. markViewed later searches and saves
                    // this same static list.
                    AppUtils.magicIds = PrefsStore.getSavedIds(activity);

                    // Logs how many ids were restored, before this run adds in-window items.
                    Log.e("CheckMoment:Save", "" + AppUtils.magicIds.size());

                    // items dated within three days after the last saved date are marked as new
                    for (int k = 0; k < TrendingStore.trendingItems.size(); k++) {

                        FilterItem item = TrendingStore.trendingItems.get(k);
                        // An item with an empty date is never marked new. Any other string must
                        // parse with AppUtils.dateFormat, or the whole loop stops at that item.
                        if (!item.getDate().equals("")) {

                            String dString = item.getDate();
                            // A ParseException here reaches the handler below. Items before the
                            // bad one are already marked, later ones are not.
                            Date s = AppUtils.dateFormat.parse(dString);

                            // Both ends are inclusive, and dates are compared at the precision
                            // that dateFormat keeps.
                            // An id that is already saved is not added a second time.
                            if (s.compareTo(startDate) >= 0 && s.compareTo(endDate) <= 0 && !AppUtils.magicIds.contains(item.getId())) {
                                // This run's additions are kept only in memory until markViewed
                                // saves the list through PrefsStore.saveIdList.
                                AppUtils.magicIds.add(item.getId());
                            }

                        }
                    }

                }

            } catch (JSONException e) {
                // A missing "data" array lands here. onPostExecute still runs afterwards and
                // dismisses the dialog again.
                e.printStackTrace();
                AppUtils.dismissLoadingDialog();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads TrendingStore.trendingItems directly.
            return null;
        }

        @Override
        public void onPostExecute(Object s) {
            try {
                // Runs on the main thread. A new adapter is built over the shared list on each
                // load, and any exception still closes the dialog.
                trendingAdapter = new TrendingAdapter(TrendingStore.trendingItems);
                trendingRecycler.setAdapter(trendingAdapter);
                AppUtils.dismissLoadingDialog();
            } catch (Exception e) {
                AppUtils.dismissLoadingDialog();
            }
        }
    }

    /**
     * Binds FilterItem rows into the grid. Badge visibility depends on whether each item's id is
     * present in AppUtils.magicIds.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<FilterItem> items;
        public TT_BMLFWT_MyApplication app;
        public String cachePath;
        public int selectedPosition;


        public TrendingAdapter(List<FilterItem> items) {
            this.items = items;
            this.app = TT_BMLFWT_MyApplication.instance;
        }

        /**
         * Does a linear search for the first matching id. On a match it removes the id, saves
         * today's date as the last date and saves the remaining ids. An id not in the list changes
         * nothing and saves nothing. Because the date is saved, the next load's window starts
         * today; tapping on the 20th gives a window from the 20th to the 23rd.
         */
        public void markViewed(int id) {
            try{
                for (int k = 0; k < AppUtils.magicIds.size(); k++) {
                    if (AppUtils.magicIds.get(k) == id) {
                        AppUtils.magicIds.remove(k);
                        // The date is formatted and parsed so the saved value has the same
                        // precision the next load uses for startDate.
                        PrefsStore.saveLastDate(activity, AppUtils.dateFormat.parse(AppUtils.dateFormat.format(Calendar.getInstance().getTime())));
                        PrefsStore.saveIdList(activity, AppUtils.magicIds);
                        AppUtils.magicIds = AppUtils.magicIds;
                        // Every row is redrawn because the badge state is read from
                        // AppUtils.magicIds during each bind.
                        notifyItemRangeChanged(0, items.size());
                        break;
                    }
                }
            }catch (ParseException e) {
                e.printStackTrace();
            }


        }

        /**
         * Ids equal positions.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolderVal = null;
            // The layout is inflated once per view holder; onBindViewHolder reuses these views.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tt_mbitt_magic_item_list, viewGroup, false);
            viewHolderVal = new TrendingViewHolder(view);
            return viewHolderVal;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof TrendingViewHolder) {

                final FilterItem item = items.get(position);

                int id = item.getId();

                boolean isvalid = false;
                // Linear scan on every bind, so the cost grows with the number of saved ids times
                // the number of rows bound.
                for (int i : AppUtils.magicIds) {
                    if (i == id) {
                        isvalid = true;
                        break;
                    }
                }

                if (isvalid) {
                    ((TrendingViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
                } else {
                    ((TrendingViewHolder) holder).newBadge.setVisibility(View.GONE);
                }

                TrendingViewHolder trendingViewHolder = (TrendingViewHolder) holder;
                trendingViewHolder.title.setText(item.getFilterName());
                ((RequestBuilder) Glide.with(activity).load(item.getImage()).placeholder(R.drawable.bg_rect_blackwhite)).into(trendingViewHolder.thumb);

                // The path comes from AppUtils.newCategoryDir. The category click handler sets
                // that field, so it refers to whichever category was tapped most recently in this
                // process.
                this.cachePath = AppUtils.newCategoryDir.getAbsolutePath().toString();
                // The folder for the current category is created here when missing; the category
                // click only creates its parent folders.
                final File imageDir = new File(this.cachePath);
                if (!imageDir.exists())
                    imageDir.mkdirs();

                trendingViewHolder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The badge id is removed and saved first. The preview screen is started
                        // only after every item field is copied onto the shared application
                        // object.
                        markViewed(item.getId());
                        selectedPosition = position;
                        // Resets the shared selected position to 0 before each preview launch.
                        AppUtils.selectedPosition = 0;
                        // Sends the category cache path to the next screen through a static field
                        // on the application class.
                        TT_BMLFWT_MyApplication.baseDirectory = cachePath;
                        app.setCategory(AppUtils.newFilterCategory);
                        app.setVideoLink(item.getVideoLink());
                        app.setFilterZip(item.getFilterZip());
                        app.setPhotoNumber(Integer.valueOf(item.getPhotoNumber()));
                        app.setVideoSize(item.getVideoSize());
                        app.setZipSize(item.getZipSize());
                        app.setFilterName(item.getFilterName());
                        startActivity(new Intent(activity, TT_BMT_PreviewActivity.class));
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public TextView title, newBadge;


            /**
             * Looks up the thumbnail, title and "new" badge views once, so binding does not search
             * the view tree again.
             */
            public TrendingViewHolder(@NonNull View itemView) {
                super(itemView);

                thumb = itemView.findViewById(R.id.imgThumb);

                ImageView imgBtm = itemView.findViewById(R.id.imgBtm);
                title = itemView.findViewById(R.id.txtName);
                newBadge = itemView.findViewById(R.id.txtNew);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 28, the layout may extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_magic_activity_main);
        // Must be set before the adapters or loadTrending run, since onCreateViewHolder, Glide and
        // the network check all use activity.
        activity = this;

        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));

        ImageView gifImage = findViewById(R.id.gifViews);

        backImage = findViewById(R.id.imgBack);
        categoryRecycler = findViewById(R.id.rvCategory);
        // The category strip scrolls horizontally, one row.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));

        CategoryAdapter categoryAdapter = new CategoryAdapter(categories);
        categoryRecycler.setAdapter(categoryAdapter);

        trendingRecycler = findViewById(R.id.rvTrending);
        // Trending items are shown in a two-column grid.
        trendingRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        trendingRecycler.setHasFixedSize(true);
        trendingRecycler.addItemDecoration(new SpacingItemDecoration( (int) getResources().getDimension(R.dimen.item_margin_list)));

        // Makes sure the video output folder exists before any screen opened from here writes to
        // it.
        File photoDir = new File(AppUtils.magicVideoDir.getAbsolutePath().toString());
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        cacheDir = AppUtils.tempZipDir.getAbsolutePath().toString();
        File imageDir = new File(cacheDir);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        // Runs after trendingRecycler is set up, because onPostExecute sets its adapter.
        loadTrending(trendingUrl);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Only when a network is available does this install a thread policy that permits everything
     * on the calling thread, then start the task. Offline, only a toast is shown, so no dialog
     * appears and the grid is left as it was.
     */
    public void loadTrending(String trnding) {
        try {

            if (TT_BMLFWT_MyApplication.isNetworkConnected(activity)) {
                StrictMode.ThreadPolicy policyThread = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policyThread);
                LoadTrendingTask loadProductTask = new LoadTrendingTask(this, trnding);
                loadProductTask.execute();

            } else {
                Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds the fixed category names to the horizontal strip and handles the category tap that
     * opens the pager screen.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public String[] categoryNames;

        public CategoryAdapter(String[] categoryNames) {
            this.categoryNames = categoryNames;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return categoryNames.length;

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof CategoryViewHolder) {

                CategoryViewHolder viewHolder = ((CategoryViewHolder) holder);
                viewHolder.label.setText(categoryNames[position]);

                String name = categoryNames[position];

                name = name.toLowerCase();
                // getIdentifier returns 0 when no drawable has that name, so such a category shows
                // no icon.
                int id = activity.getResources().getIdentifier(name,
                        "drawable", activity.getPackageName());
                viewHolder.icon.setImageResource(id);

                // INVISIBLE rather than GONE keeps the mark's space, so cells keep the same size
                // when the selection moves.
                viewHolder.selectMark.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding every row moves the selection mark from the old cell to the
                        // new one.
                        selectedIndex = position;
                        notifyDataSetChanged();

                        // Read later by the trending click as the category passed to the
                        // application object.
                        AppUtils.newFilterCategory = categoryNames[position];

                        // Builds external storage / fixed folder / ".tempZIP" / category name.
                        // Only the two parent folders are created here.
                        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        directory = new File(directory, "MagiclyParticleVideo");
                        if (!directory.exists()) {
                            directory.mkdir();
                            directory.mkdirs();
                        }

                        directory = new File(directory, ".tempZIP");
                        if (!directory.exists()) {
                            directory.mkdir();
                            directory.mkdirs();
                        }
                        directory = new File(directory, categoryNames[position]);
                        // The trending adapter reads this on every bind, so the grid's cache path
                        // follows the most recent category tap.
                        AppUtils.newCategoryDir = directory;


                        selectedCategory = TT_MbitMainActivity.categoryName = categoryNames[position];
                        // Example: "Mahadev" at index 1 gives the base URL + "2". The value is
                        // also copied into TT_MbitMainActivity.themeUrl.
                        categoryUrl = TT_MbitMainActivity.themeUrl = TT_BMTDrawerActivity.GetTrendingUrl() + (position+1);
                        startActivity(new Intent(activity, BMT_ViewPagerActivity.class));

                    }
                });

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder viewHolderVal = null;

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tt_mbitt_magic_item_cateogry_main, viewGroup, false);

            viewHolderVal = new CategoryViewHolder(view);


            return viewHolderVal;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon, selectMark;
            public TextView label;


            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.imgCategory);
                ImageView imgBg = itemView.findViewById(R.id.imgCatBg);
                label = itemView.findViewById(R.id.txtCategory);
                selectMark = itemView.findViewById(R.id.imgSelect);
                TextView newLabel = itemView.findViewById(R.id.txtNew);

            }
        }

    }


    /**
     * Reapplies the immersive flags each time the activity resumes, then schedules an ad retry.
     * Each step has its own catch, so a failure in the first does not skip the second.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
