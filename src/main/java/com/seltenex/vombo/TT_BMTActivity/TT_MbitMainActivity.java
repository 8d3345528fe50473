/*
 * Shows a home screen with two horizontal category strips and a two-column grid of trending items
 * that is loaded from the network. Tapping a category records the choice in static fields and in
 * AppUtils, builds a per-category folder path under external storage, and opens
 * BMT_Theme2Activity. FetchTrendingTask downloads JSON in the background and fills
 * TrendingStore.filterItems. It also merges the stored "new" ids with ids dated inside a three-day
 * window, then installs a fresh TrendingAdapter on the main thread. Tapping a grid item clears its
 * badge, persists that change, copies the item's fields into the application object and opens the
 * preview.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import e.b.b.a.a;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is static, so it outlives a single instance and is shared with the nested
 * adapters and the background task through the static activity reference.
 */
public class TT_MbitMainActivity extends AppCompatActivity {

    /**
     * Order matters: CategoryAdapter builds the theme URL from position + 1, so "Trending" at
     * index 0 maps to 1 and "Love" at index 5 maps to 6. Each name, lowercased, must also match a
     * drawable name for its icon to resolve.
     */
    public static String[] categoryNames = {
            "Trending",
            "Mahadev",
            "Partically",
            "TikTik",
            "Birthday",
            "Love",
            "English",
            "Sad",
            "Attitude",
            "Festival",
            "Funny",
            "God",
            "Greetings",
            "Kannada",
            "Cool",
            "Lyrical",
            "Magical",
            "Punjabi",
            "Remix",
            "Rock",
            "Dialogue",
            "Tamil",
            "Unplugged",
            "Bengali",
            "Bhojpuri",
            "Marathi",
            "Rajasthani"
    };
    // Trending ids of the holding categories, in the order of holdingCategoryNames
    public static Integer[] categoryIds = {6, 5, 10, 11, 13, 21};
    /**
     * categoryName and themeUrl are written by the tap handlers just before BMT_Theme2Activity
     * starts. downloadPath is set in onCreate from AppUtils.tempZipDir.
     */
    public static String categoryName, themeUrl, downloadPath;
    /**
     * Shared by both category adapters, so a tap in either strip overwrites the position recorded
     * by the other.
     */
    public int selectedIndex = 0;
    /**
     * Assigned in onCreate before any adapter or task is created, because their inflaters,
     * resource lookups, toasts and dialogs all go through it.
     */
    public static Activity activity;

    /**
     * Parallel to holdingCategoryNames. Binding indexes it by position modulo its length, so with
     * six entries a seventh row at position 6 would reuse index 0.
     */
    public int[] holdingImageRes = {
            R.drawable.img_love,
            R.drawable.img_birthday,
            R.drawable.img_festival,
            R.drawable.img_funny,
            R.drawable.img_greeting,
            R.drawable.img_dialog
    };

    public ImageView openMenuButton, backButton;

    public RecyclerView categoryRecycler, holdingRecycler, trendingRecycler;

    /**
     * Index i pairs with holdingImageRes[i] and categoryIds[i]. For example, tapping position 1,
     * "Birthday", builds themeUrl as the trending URL followed by "5".
     */
    public static String[] holdingCategoryNames = {
            "Love",
            "Birthday",
            "Festival",
            "Funny",
            "Greetings",
            "Dialogue"
    };

    /**
     * Replaced by a new instance each time a fetch completes, in onPostExecute.
     */
    public static TrendingAdapter trendingAdapter;

    /**
     * Evaluated once, when the class is initialized. It equals the URL that CategoryAdapter would
     * build for position 0, "Trending".
     */
    public static String initialUrl = TT_BMTDrawerActivity.GetTrendingUrl() + "1";


    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView, so the first layout pass is already
        // fullscreen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // On API 28 and above, the layout may also extend past the screen limits and into
        // short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }

        setContentView(R.layout.tt_mbitt_activity_mbit_main);

        // Must come before the adapters are created below, since their onCreateViewHolder reads
        // the static activity.
        activity = TT_MbitMainActivity.this;

        final ImageView gifView = (ImageView)findViewById(R.id.gifViews);
        ImageView btngallery = (ImageView)findViewById(R.id.imgBack);

        backButton = (ImageView) findViewById(R.id.back);


        holdingRecycler = (RecyclerView)findViewById(R.id.rvHoldingCat);
        holdingRecycler.setLayoutManager(new LinearLayoutManager(TT_MbitMainActivity.this,
                LinearLayoutManager.HORIZONTAL,
                false));
        // The strip's own size does not depend on adapter changes, so RecyclerView can skip
        // re-measuring when rows are rebound.
        holdingRecycler.setHasFixedSize(true);
        holdingRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));

        HoldingCatAdapter holdingCatAdapter = new HoldingCatAdapter(holdingCategoryNames);
        holdingRecycler.setAdapter(holdingCatAdapter);

        categoryRecycler = (RecyclerView)findViewById(R.id.rvCategory);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(TT_MbitMainActivity.this,
                LinearLayoutManager.HORIZONTAL,
                false));
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));

        CategoryAdapter categoryAdapter = new CategoryAdapter(categoryNames);
        categoryRecycler.setAdapter(categoryAdapter);

        trendingRecycler = (RecyclerView)findViewById(R.id.rvTrending);
        // The grid gets no adapter here. It stays empty until FetchTrendingTask.onPostExecute sets
        // one.
        trendingRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        trendingRecycler.setHasFixedSize(true);
        trendingRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // mkdirs also creates any missing parent folders, so the whole video directory chain
        // exists before other screens write to it.
        File file = new File(AppUtils.magicVideoDir.getAbsolutePath().toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        downloadPath = AppUtils.tempZipDir.getAbsolutePath().toString();

        File filePath = new File(downloadPath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // Starts the first load right away. The loading dialog appears when the task is
        // constructed, not when it starts running.
        fetchTrending(initialUrl);

        openMenuButton = (ImageView) findViewById(R.id.img_OpenMenu);

        openMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The toggle runs 500 ms later through postDelayed. It flips a view held
                // statically by TT_BMTDrawerActivity between GONE and VISIBLE, so that view must
                // already exist.
                a.handleClick(activity, v).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.drawerOptions.setVisibility(TT_BMTDrawerActivity.drawerOptions.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }, 500);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Immersive flags are reapplied on every resume. Any exception is printed and ignored
            // so that resuming goes on.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Binds the six fixed "holding" categories. Each row's image comes from holdingImageRes, and
     * each tap maps to a server id through categoryIds.
     */
    public class HoldingCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public String[] holdingCategories;

        public HoldingCatAdapter(String[] holdingCategoryNames) {
            this.holdingCategories = holdingCategoryNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.tt_mbitt_holding_cat_item_layout, parent, false);
            return new HoldingCatViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HoldingCatViewHolder) {
                final HoldingCatViewHolder catViewHolder = (HoldingCatViewHolder) holder;

                // Example: position 2 gets holdingImageRes[2], the festival image. The modulo
                // keeps the index inside the array.
                catViewHolder.icon.setImageResource(holdingImageRes[position % holdingImageRes.length]);

                String catName = holdingCategories[position].toLowerCase();

                catViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        a.handleClick(activity, view).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The work runs 500 ms after the tap. It records the selection and
                                // rebinds every row, then sets the shared category state before
                                // starting the next screen.
                                selectedIndex = position;
                                Log.e("POSS","HoldingCat: "+ selectedIndex);
                                HoldingCatAdapter.this.notifyDataSetChanged();
                                AppUtils.newFilterCategory =  holdingCategories[position];


                                // Builds MagiclyParticleVideo/.tempZIP under the external storage
                                // root, creating each level if it is missing.
                                File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                                File appDir = new File(rootDir,"MagiclyParticleVideo");
                                if (!appDir.exists()){
                                    appDir.mkdir();
                                    appDir.mkdirs();
                                }

                                File zipDir = new File(appDir,".tempZIP");
                                if (!zipDir.exists()){
                                    zipDir.mkdir();
                                    zipDir.mkdirs();
                                }

                                String name =  holdingCategories[position];
                                // For "Love" this gives .tempZIP/Love. The folder is not created
                                // here; TrendingAdapter creates it when it binds rows.
                                AppUtils.newCategoryDir = new File(zipDir, name);

                                categoryName = holdingCategories[position];
                                // Unlike CategoryAdapter, no connectivity check is made before the
                                // next screen starts.
                                themeUrl = TT_BMTDrawerActivity.GetTrendingUrl() + categoryIds[position];
                                startActivity(new Intent(activity, BMT_Theme2Activity.class));
                            }
                        }, 500);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return holdingCategories.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the category image is kept as a field. The other views are looked up inside the
         * constructor.
         */
        public class HoldingCatViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;

            public HoldingCatViewHolder(final View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.imgCategory);
                ImageView imgBg = (ImageView) itemView.findViewById(R.id.imgCatBg);
                TextView label = (TextView) itemView.findViewById(R.id.txtCategory);
                ImageView imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
                TextView text = (TextView) itemView.findViewById(R.id.txtNew);
            }
        }
    }


    /**
     * Binds all 27 category names with icons looked up by name. A tap goes to the theme screen
     * only when a network connection is present.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public String[] categories;

        public CategoryAdapter(String[] categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.tt_mbitt_magical_cat_item_layout, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoryViewHolder) {
                final CategoryViewHolder catViewHolder = (CategoryViewHolder) holder;
                catViewHolder.label.setText(categories[position]);
                String catName = categories[position].toLowerCase();
                // getIdentifier returns 0 when no drawable matches the lowercased name, so every
                // entry in categoryNames needs a drawable with that exact name.
                int id = activity.getResources().getIdentifier(catName, "drawable",
                        activity.getPackageName());
                catViewHolder.icon.setImageResource(id);

                catViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        a.handleClick(activity, view).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedIndex = position;
                                Log.e("POSS","Cat: "+ selectedIndex);
                                CategoryAdapter.this.notifyDataSetChanged();
                                // The selection is already recorded and rebound before this check,
                                // so going offline still changes selectedIndex but returns without
                                // navigating.
                                if (!AdHelper.isNetworkConnected(activity)) {
                                    Toast.makeText(activity, "Please Connect to internet", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AppUtils.newFilterCategory =  categories[position];


                                File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                                File appDir = new File(rootDir,"MagiclyParticleVideo");
                                if (!appDir.exists()){
                                    appDir.mkdir();
                                    appDir.mkdirs();
                                }

                                File zipDir = new File(appDir,".tempZIP");
                                if (!zipDir.exists()){
                                    zipDir.mkdir();
                                    zipDir.mkdirs();
                                }

                                String name =  categories[position];
                                AppUtils.newCategoryDir = new File(zipDir, name);

                                categoryName = categories[position];
                                Log.e("NAME",categoryName.toString());
                                // The id comes from the position, e.g. position 5, "Love", appends
                                // "6". Reordering categoryNames therefore changes which server
                                // category each name opens.
                                themeUrl = TT_BMTDrawerActivity.GetTrendingUrl() + (position+1) ;
                                startActivity(new Intent(activity, BMT_Theme2Activity.class));
                            }
                        }, 500);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return categories.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView label;

            public CategoryViewHolder(final View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.imgCategory);
                ImageView imgBg = (ImageView) itemView.findViewById(R.id.imgCatBg);
                label = (TextView) itemView.findViewById(R.id.txtCategory);
                ImageView imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
                TextView text = (TextView) itemView.findViewById(R.id.txtNew);
            }
        }
    }

    /**
     * Lifts StrictMode thread restrictions on the calling thread before starting the task. When
     * offline it only shows a toast, and the grid keeps its previous adapter or none. Any
     * exception thrown while starting is swallowed.
     */
    public void fetchTrending(final String url) {
        try {
            if (TT_BMLFWT_MyApplication.isNetworkAvailable(activity)) {
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new FetchTrendingTask(activity, url).execute();
            } else {
                Toast.makeText(activity, "Please check your internet connection !!!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the raw AsyncTask type. Results are not passed through doInBackground's return value;
     * they go through the static TrendingStore and AppUtils fields, which onPostExecute then
     * reads.
     */
    public class FetchTrendingTask extends AsyncTask {

        public String url;

        public FetchTrendingTask(Context context, String url) {
            this.url = url;
            // The dialog is shown on construction, so fetchTrending displays it on the calling
            // thread before execute(). Both onPostExecute paths dismiss it.
            AppUtils.showLoadingDialog(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // If fetch throws JSONException, the resets below are skipped and the earlier list
                // contents remain.
                JSONObject jsonObj = new TrendingFetcher().fetch(url);
                // After a fetch returns, all five lists start empty. filterItems is replaced only
                // when a JSON object came back.
                TrendingStore.featuredList = new ArrayList<>();
                TrendingStore.recentList = new ArrayList<>();
                TrendingStore.popularList = new ArrayList<>();
                TrendingStore.favoriteList = new ArrayList<>();
                TrendingStore.archiveList = new ArrayList<>();
                TrendingStore.featuredList.clear();
                TrendingStore.recentList.clear();
                TrendingStore.popularList.clear();;
                TrendingStore.favoriteList.clear();
                TrendingStore.archiveList.clear();
                if (jsonObj != null) {

                    // Getting JSON Array nodes
                    JSONArray data = jsonObj.getJSONArray("data");
                    Gson gson = new Gson();
                    // Gson maps the whole response onto FilterListResponse. Its data list becomes
                    // the grid's item source.
                    FilterListResponse filterResponse = gson.fromJson(jsonObj.toString(),
                            FilterListResponse.class);
                    TrendingStore.filterItems = filterResponse.getData();

                    // Items dated within three days after the last saved date are marked as new
                    String lastSavedDate = AppUtils.dateFormat.format(PrefsStore.loadLastDate(activity));
                    ParsePosition position = new ParsePosition(0);
                    // This parse overload returns null on failure instead of throwing, unlike the
                    // ones on the window end and on item dates, which throw ParseException.
                    Date savedDate = AppUtils.dateFormat.parse(lastSavedDate, position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(savedDate);
                    // Example: if the saved date is day N, the window end is day N+3. Items dated
                    // N through N+3 inclusive are marked as new.
                    calendar.add(Calendar.DATE, 3);
                    long afterThreeDaysFromSaved = calendar.getTimeInMillis();
                    Date dateAfterThreeDaysFromSavedDate = new Date(afterThreeDaysFromSaved);
                    String threeDaysAfterSavedDate = AppUtils.dateFormat.format(dateAfterThreeDaysFromSavedDate);
                    Date afterThreeDaysDate = AppUtils.dateFormat.parse(threeDaysAfterSavedDate);

                    AppUtils.magicIds.clear();
                    // The stored id list replaces the in-memory one. Ids inside the window that are
                    // not stored yet are appended afterwards.
                    AppUtils.magicIds = PrefsStore.getSavedIds(activity);
                    Log.e("CheckMoment:Save",""+AppUtils.magicIds.size());

                    // Items with an empty date string are skipped. The contains check keeps each
                    // id at most once, so removeFromFavorites needs to remove only the first
                    // match.
                    for (int i = 0; i < TrendingStore.filterItems.size(); i++) {
                        FilterItem filterItem = TrendingStore.filterItems.get(i);
                        if (!filterItem.getDate().equals("")) {
                            String date = filterItem.getDate();
                            // An unparseable item date throws ParseException and stops the loop.
                            // Ids added before it stay in magicIds.
                            Date saveMagicDate = AppUtils.dateFormat.parse(date);
                            if (saveMagicDate.compareTo(savedDate) >= 0 && saveMagicDate.compareTo(afterThreeDaysDate) <= 0 && !AppUtils.magicIds.contains(filterItem.getId())) {
                                AppUtils.magicIds.add(filterItem.getId());
                            }
                        }
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                AppUtils.dismissLoadingDialog();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. It rebuilds the adapter from whatever filterItems holds and
         * swaps it into the grid. Any exception still dismisses the dialog so it cannot stay on
         * screen.
         */
        @Override
        public void onPostExecute(Object o) {
            try {
                trendingAdapter = new TrendingAdapter(TrendingStore.filterItems);
                trendingRecycler.setAdapter(trendingAdapter);
                AppUtils.dismissLoadingDialog();
            } catch (final Exception e) {
                AppUtils.dismissLoadingDialog();
            }
        }
    }

    /**
     * Grid of trending items. It shows a "new" badge for ids in AppUtils.magicIds and opens the
     * preview screen on tap.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Set to the tapped row's position when a thumbnail is tapped.
         */
        public int position;
        public List<FilterItem> items;
        /**
         * Taken from the static application instance when the adapter is created. The tap handler
         * writes the chosen item's fields into it.
         */
        public TT_BMLFWT_MyApplication app;
        public String cacheDir;


        public TrendingAdapter(List<FilterItem> items) {
            this.items = items;
            app = TT_BMLFWT_MyApplication.instance;
        }

        /**
         * Removes the given id from AppUtils.magicIds, which is the list driving the "new" badge.
         * It then saves today's date as the new window start and persists the list. If the id is
         * absent, nothing is saved.
         */
        public void removeFromFavorites(int id) {
            try {
                for (int i = 0; i < AppUtils.magicIds.size(); i++) {
                    // The == compares the unboxed list value with the int id. remove(i) then
                    // removes by index, because i is an int.
                    if (AppUtils.magicIds.get(i) == id) {

                        AppUtils.magicIds.remove(i);

                        // Moving the saved date to today shifts the next fetch's window to today
                        // through today + 3, so older items stop being added back as new.
                        PrefsStore.saveLastDate(activity,
                                AppUtils.dateFormat.parse(AppUtils.dateFormat.format(Calendar.getInstance().getTime())));
                        PrefsStore.saveIdList(activity, AppUtils.magicIds);

                        AppUtils.magicIds = AppUtils.magicIds;
                        // Rebinds every row so that the removed id's badge disappears on the next
                        // bind.
                        notifyItemRangeChanged(0, items.size());
                        break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof TrendingViewHolder) {
                final FilterItem filterItem = items.get(position);

                int id = filterItem.getId();

                boolean isNew = false;
                // A linear scan of magicIds runs for each bound row, so bind cost grows with the
                // number of stored ids.
                for (int ids : AppUtils.magicIds) {
                    if (ids == id) {
                        isNew = true;
                        break;
                    }
                }

                if (isNew) {
                    ((TrendingViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
                } else {
                    ((TrendingViewHolder) holder).newBadge.setVisibility(View.GONE);
                }

                ((TrendingViewHolder) holder).nameText.setText(filterItem.getFilterName());

                // Glide shows the placeholder drawable until the image loads.
                Glide.with(activity).load(filterItem.getImage()).placeholder(R.drawable.bg_rect_blackwhite).into(((TrendingViewHolder) holder).thumb);

                // cacheDir is one field shared by all rows and overwritten on each bind. It always
                // comes from AppUtils.newCategoryDir, so it throws if no category has been chosen
                // yet.
                cacheDir = AppUtils.newCategoryDir.getAbsolutePath().toString();
                File dir = new File(cacheDir);

                if (!dir.exists()){
                    dir.mkdirs();
                }


                ((TrendingViewHolder)holder).thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        a.handleClick(activity, view).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The click handler runs 500 ms after the tap. The item's fields
                                // and the last bound cacheDir are copied into shared state before
                                // the preview starts.
                                AppUtils.selectedPosition = 0;
                                // Clears the "new" badge for this item and persists the change
                                // before the preview opens.
                                removeFromFavorites(filterItem.getId());
                                TrendingAdapter.this.position = position;
                                // Holds cacheDir as set by the most recent bind, which matches
                                // this row while AppUtils.newCategoryDir has not changed since.
                                TT_BMLFWT_MyApplication.baseDirectory = cacheDir;
                                app.setCategory(AppUtils.newFilterCategory);
                                app.setVideoLink(filterItem.getVideoLink());
                                app.setFilterZip(filterItem.getFilterZip());
                                app.setPhotoNumber(Integer.valueOf(filterItem.getPhotoNumber()));
                                app.setVideoSize(filterItem.getVideoSize());
                                app.setZipSize(filterItem.getZipSize());
                                app.setFilterName(filterItem.getFilterName());
                                // Every field is pushed into the application object before the
                                // intent starts.
                                Intent intent = new Intent(activity, TT_BMT_PreviewActivity.class);
                                startActivity(intent);
                            }
                        }, 500);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.tt_mbitt_magic_item_list, parent, false);
            return new TrendingViewHolder(itemView);
        }

        /**
         * newBadge is a TextView whose visibility alone marks an item as new. Binding sets it to
         * VISIBLE or GONE, so recycled rows never keep a stale badge.
         */
        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public TextView nameText, newBadge;

            public TrendingViewHolder(View itemView) {
                super(itemView);
                thumb = (ImageView) itemView.findViewById(R.id.imgThumb);
                ImageView imgBtm = (ImageView) itemView.findViewById(R.id.imgBtm);
                nameText = (TextView) itemView.findViewById(R.id.txtName);
                newBadge = (TextView) itemView.findViewById(R.id.txtNew);
            }
        }
    }

}
