/*
 * Shows a horizontal snapping carousel of items fetched as JSON from
 * TT_BMT_MainActivity.categoryUrl. onCreate prepares the window, banner, storage folders and
 * recycler listeners, then loadItems checks connectivity and fetchItems sends an asynchronous GET.
 * The response is parsed with Gson into TrendingStore.filterItems. Using the last date stored in
 * PrefsStore, ids of items released within a three-day window are merged into the shared
 * AppUtils.magicIds list, which ThumbAdapter reads to show a "new" badge. Tapping a card removes
 * its id from that list, persists the list and today's date, copies the item's fields onto the
 * application object and opens TT_BMT_PreviewActivity.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMT_other.TT_BMT_SnappingRecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.magic.AdHelper;
import app.magic.PrefsStore;
import app.magic.AppUtils;
import app.data.TrendingStore;
import app.models.FilterItem;
import app.models.FilterListResponse;
import widget.SpacingItemDecoration;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BMT_ViewPagerActivity extends Activity {

    public TT_BMT_SnappingRecyclerView pagerRecycler;
    public ThumbAdapter adapter;

    public ImageView backImage;
    public TextView titleText;

    /**
     * Absolute path of AppUtils.tempZipDir, created in onCreate if absent; being static, it is
     * shared by every instance of this activity.
     */
    public static String storagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Display cutout modes exist from API 28, so only those devices let the full-screen window
        // extend into the cutout along the short edges.
        if (Build.VERSION.SDK_INT >= 28)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.tt_mbitt_viewpager_activity);

        LinearLayout linearLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(BMT_ViewPagerActivity.this, linearLayout);


        backImage = findViewById(R.id.imgBack);

        pagerRecycler = (TT_BMT_SnappingRecyclerView) findViewById(R.id.rvCatWise);
        // Horizontal, non-reversed layout, so cards page left to right.
        pagerRecycler.setLayoutManager(new LinearLayoutManager(BMT_ViewPagerActivity.this, LinearLayoutManager.HORIZONTAL, false));
        pagerRecycler.setLayoutManager(new LinearLayoutManager(BMT_ViewPagerActivity.this, LinearLayoutManager.HORIZONTAL, false));

        // With no item animator, the rebinds caused by notifyItemRangeChanged in removeSelected
        // update in place, without the default change animation.
        pagerRecycler.setItemAnimator(null);
        pagerRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        titleText = findViewById(R.id.txtCatNamePager);
        // The title comes from static state on TT_BMT_MainActivity, as does the URL passed to
        // loadItems below.
        titleText.setText(TT_BMT_MainActivity.selectedCategory);

        // mkdirs creates any missing parent folders; its boolean result is ignored here.
        File magicVideoDir = new File(AppUtils.magicVideoDir.getAbsolutePath().toString());
        if (!magicVideoDir.exists())
            magicVideoDir.mkdirs();

        storagePath = AppUtils.tempZipDir.getAbsolutePath().toString();
        File file1;
        file1 = new File(storagePath);
        if (!file1.exists())
            file1.mkdirs();

        // The request is asynchronous, so the adapter is attached later, in the response callback,
        // after the listeners below are registered.
        loadItems(TT_BMT_MainActivity.categoryUrl);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pagerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    int childCount = pagerRecycler.getChildCount();

                    // Gap between the recycler's left edge and the left edge of a centred card,
                    // based on the first child's width: a 1080 px recycler with 800 px cards gives
                    // 140. With no children, getChildAt(0) is null, and the resulting exception is
                    // swallowed by the catch below.
                    int offset = (pagerRecycler.getWidth() - pagerRecycler.getChildAt(0).getWidth()) / 2;

                    // scale each child down to 90% the further it moves away from the centre
                    for (int i = 0; i < childCount; i++) {
                        View view = recyclerView.getChildAt(i);
                        // Card at or left of the centred spot: ratio is how far it has moved left,
                        // as a fraction of its width, capped at 1. With offset 140 and width 800,
                        // left = -260 gives ratio 0.5 and scale 0.95, and left <= -660 gives scale
                        // 0.9.
                        if (view.getLeft() <= offset) {
                            float ratio = 1.0F;
                            if (view.getLeft() >= offset - view.getWidth()) {
                                ratio = (offset - view.getLeft()) * 1.0F / view.getWidth();
                            }

                            float scaleRatio = 1 - ratio * 0.1F;
                            view.setScaleY(scaleRatio);
                            view.setScaleX(scaleRatio);
                        } else {
                            // Card right of the centred spot: ratio is the share of one card width
                            // between its left edge and the mirrored right offset. With recycler
                            // 1080, offset 140 and width 800, left = 540 gives (1080-140-540)/800
                            // = 0.5 and scale 0.95. Past 940 the ratio stays 0 and the scale 0.9.
                            // Both branches give 1.0 at left = offset, so the scale changes
                            // without a jump.
                            float ratio = 0.0F;
                            if (view.getLeft() <= recyclerView.getWidth() - offset) {
                                ratio = (recyclerView.getWidth() - offset - view.getLeft()) * 1.0F / view.getWidth();
                            }
                            float scaleRatio = 0.9f + ratio * 0.1F;
                            view.setScaleY(scaleRatio);
                            view.setScaleX(scaleRatio);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        pagerRecycler.setSnapListener(new TT_BMT_SnappingRecyclerView.SnapListener() {
        });

        // Applies the side-card scale after each layout, before any scroll has happened. With
        // three or more children, indices 0 and 2 are set to 0.9 and index 1 is not touched. With
        // fewer children, index 1 must exist; at current position 0, indices 1 and 0 are set to
        // 0.9, and otherwise only index 0.
        pagerRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                View childView;
                int activeChildPosition;
                if (pagerRecycler.getChildCount() >= 3) {
                    if (pagerRecycler.getChildAt(0) != null) {
                        childView = pagerRecycler.getChildAt(0);
                        childView.setScaleY(0.9f);
                        childView.setScaleX(0.9f);
                    }
                    if (pagerRecycler.getChildAt(2) != null) {
                        activeChildPosition = 2;
                    } else {
                        return;
                    }
                } else {
                    if (pagerRecycler.getChildAt(1) == null) {
                        return;
                    }

                    if (pagerRecycler.getCurrentPosition() == 0) {
                        childView = pagerRecycler.getChildAt(1);
                        childView.setScaleY(0.9f);
                        childView.setScaleX(0.9f);
                    }

                    activeChildPosition = 0;
                }

                childView = pagerRecycler.getChildAt(activeChildPosition);
                childView.setScaleY(0.9f);
                childView.setScaleX(0.9f);
            }
        });
    }

    public void loadItems(String url) {
        try {
            // When offline, only a toast is shown and nothing is fetched; any exception in this
            // method is swallowed with no message.
            if (TT_BMLFWT_MyApplication.isNetworkAvailable(getApplicationContext())) {
                //...............for network access on main thread......................//
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                //...............for network access on main thread......................//
                fetchItems(url);

            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the loading dialog, then builds a low-priority GET tagged "test". The dialog is
     * dismissed in onError, after the adapter is set, and in each catch block.
     */
    public void fetchItems(String url) {

        try {
                AppUtils.showLoadingDialog(BMT_ViewPagerActivity.this);

                ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
                requestBuilder.setTag("test");
                requestBuilder.setPriority(com.androidnetworking.common.Priority.LOW);
                new ANRequest<>(requestBuilder)

                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {

                                try {

                                    // On every response, each of the five lists is replaced by a
                                    // new empty list; none of them is filled in this method.
                                    TrendingStore.trendingItems = new ArrayList<>();
                                    TrendingStore.newItems = new ArrayList<>();
                                    TrendingStore.popularItems = new ArrayList<>();
                                    TrendingStore.featuredItems = new ArrayList<>();
                                    TrendingStore.upcomingItems = new ArrayList<>();

                                    TrendingStore.trendingItems.clear();
                                    TrendingStore.newItems.clear();
                                    TrendingStore.popularItems.clear();
                                    TrendingStore.featuredItems.clear();
                                    TrendingStore.upcomingItems.clear();

                                    if (jsonObject != null) {
                                        Gson gson = new Gson();
                                        FilterListResponse filterListResponse = gson.fromJson(jsonObject.toString(), FilterListResponse.class);
                                        // clear empties the old list object in place, so any
                                        // earlier ThumbAdapter that still holds it now sees no
                                        // items; a null filterItems would throw here and land in
                                        // the outer catch.
                                        TrendingStore.filterItems.clear();
                                        TrendingStore.filterItems = new ArrayList<>();
                                        // addAll throws if getData returns null, which ends up in
                                        // the outer catch before the adapter is set.
                                        TrendingStore.filterItems.addAll(filterListResponse.getData());

                                        Log.e("AndroidNetworking", "" + TrendingStore.filterItems.size());


                                        try {
                                            // Window start: the stored date is formatted and
                                            // re-parsed with AppUtils.dateFormat, so it keeps only
                                            // the fields that format prints. The window end is
                                            // that start plus three calendar days, normalised the
                                            // same way, giving day D through day D+3.
                                            String format = AppUtils.dateFormat.format(PrefsStore.loadLastDate(BMT_ViewPagerActivity.this));

                                            ParsePosition parsePosition = new ParsePosition(0);
                                            Date date1 = AppUtils.dateFormat.parse(format, parsePosition);

                                            Calendar calender = Calendar.getInstance();
                                            calender.setTime(date1);
                                            calender.add(Calendar.DATE, 3);
                                            Date date = new Date(calender.getTimeInMillis());


                                            Date date2 = AppUtils.dateFormat.parse(AppUtils.dateFormat.format(date));

                                            // The clear acts on the list object held until now;
                                            // the saved list returned by PrefsStore then becomes
                                            // the shared list.
                                            AppUtils.magicIds.clear();
                                            // The previously saved ids come first, then items
                                            // released inside the window that are not saved yet
                                            // are appended.
                                            AppUtils.magicIds = PrefsStore.getSavedIds(BMT_ViewPagerActivity.this);

                                            Log.e("CheckMoment:Save", AppUtils.magicIds.size() + "");

                                            // With a window of D to D+3, an item dated D+1 is
                                            // appended, while items dated D-1 or D+4 are not;
                                            // contains stops an id from being appended twice in
                                            // one pass.
                                            for (int i = 0; i < TrendingStore.filterItems.size(); i++) {
                                                FilterItem getSet = TrendingStore.filterItems.get(i);
                                                // Items with an empty, missing or unreadable date are never flagged as new.
                                                if (getSet.getDate() != null && !getSet.getDate().equals("")) {
                                                    String relaseDate = getSet.getDate();
                                                    Date releaseDate2;
                                                    try {
                                                        // A parse failure skips only this item; the rest of
                                                        // the list is still checked.
                                                        releaseDate2 = AppUtils.dateFormat.parse(relaseDate);
                                                    } catch (ParseException e) {
                                                        Log.e("AndroidNetworking", "Unreadable date: " + relaseDate, e);
                                                        continue;
                                                    }
                                                    // Both bounds are inclusive: items dated exactly on
                                                    // the start or the end day qualify.
                                                    if (releaseDate2.compareTo(date1) >= 0) {
                                                        if (releaseDate2.compareTo(date2) <= 0 && !AppUtils.magicIds.contains(getSet.getId())) {
                                                            AppUtils.magicIds.add(getSet.getId());
                                                        }
                                                    }
                                                }
                                            }

                                            // Clearing the adapter first makes the recycler drop
                                            // views bound to the previous adapter before the new
                                            // one, built over the fresh filterItems, is attached.
                                            pagerRecycler.setAdapter(null);
                                            adapter = new ThumbAdapter(TrendingStore.filterItems);
                                            pagerRecycler.setAdapter(adapter);

                                            AppUtils.dismissLoadingDialog();

                                        } catch (Exception e) {
                                            // If the date or id handling fails, the adapter is not
                                            // replaced, but the dialog still closes.
                                            Log.e("AndroidNetworking", "Item list setup failed", e);
                                            AppUtils.dismissLoadingDialog();
                                        }

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {

                                // Network or parse errors reported by the library leave every
                                // shared list untouched.
                                Log.e("AndroidNetworking", error.getErrorDetail());
                                AppUtils.dismissLoadingDialog();
                            }
                        });

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds FilterItem entries to carousel cards and keeps the shared AppUtils.magicIds list in
     * step with taps, both in memory and in PrefsStore.
     */
    public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<FilterItem> items;
        /**
         * Adapter position of the most recently tapped card, set in the click handler.
         */
        public int position;
        public TT_BMLFWT_MyApplication app;
        /**
         * Recomputed from AppUtils.newCategoryDir on every bind and read by the click handler,
         * which stores it as the application's base directory.
         */
        public String folderPath;

        public ThumbAdapter(List<FilterItem> items) {
            this.items = items;
            app = TT_BMLFWT_MyApplication.instance;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater mInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false, so the parent supplies layout params while the RecyclerView
            // attaches the view itself.
            View view = mInflater.inflate(R.layout.tt_mbitt_magic_item_list_pager, parent, false);
            return new BMT_ViewPagerActivity.ThumbAdapter.ThumbHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ThumbHolder) {
                FilterItem item = items.get(position);
                int el = item.getId();
                boolean result = false;

                // Each Integer in magicIds is unboxed for the comparison, so the badge check is a
                // linear scan done on every bind.
                for (int i : AppUtils.magicIds) {
                    if (i == el) {
                        result = true;
                        break;
                    }
                }

                if (result) {
                    ((ThumbHolder) holder).newBadge.setVisibility(View.VISIBLE);
                } else {
                    ((ThumbHolder) holder).newBadge.setVisibility(View.GONE);
                }

                ((ThumbHolder) holder).nameText.setText(item.getFilterName());

                // Glide ties the load to this activity's lifecycle and shows defaultbg until the
                // image arrives.
                com.bumptech.glide.Glide.with(BMT_ViewPagerActivity.this).load(item.getImage())
                        .placeholder(R.drawable.defaultbg)
                        .into(((ThumbHolder) holder).thumbView);


                folderPath = AppUtils.newCategoryDir.getAbsolutePath().toString();
                File folderfilePath = new File(folderPath);

                if (!folderfilePath.exists())
                    folderfilePath.mkdirs();


                ((ThumbHolder) holder).thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears this item's new badge, if it has one, before the preview opens.
                        removeSelected(item.getId());
                        ThumbAdapter.this.position = position;
                        AppUtils.selectedPosition = 0;
                        TT_BMLFWT_MyApplication.baseDirectory = folderPath;
                        app.setCategory(AppUtils.newFilterCategory);
                        app.setVideoLink(item.getVideoLink());
                        app.setFilterZip(item.getFilterZip());
                        app.setPhotoNumber(Integer.valueOf(item.getPhotoNumber()));
                        app.setVideoSize(item.getVideoSize());
                        app.setZipSize(item.getZipSize());
                        app.setFilterName(item.getFilterName());

                        startActivity(new Intent(BMT_ViewPagerActivity.this, TT_BMT_PreviewActivity.class));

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

        /**
         * Finds the first matching id; get(i) is unboxed before ==, so values are compared, not
         * references. Because i is an int, remove(i) removes by index, not by value. Nothing is
         * saved when the id is absent.
         */
        public void removeSelected(int id) {
            try {
                for (int i = 0; i < AppUtils.magicIds.size(); i++) {
                    if (AppUtils.magicIds.get(i) == id) {
                        AppUtils.magicIds.remove(i);

                        // Today's date, trimmed to what AppUtils.dateFormat keeps, becomes the
                        // start of the window that fetchItems uses next time.
                        Date date = AppUtils.dateFormat.parse(AppUtils.dateFormat.format(Calendar.getInstance().getTime()));
                        PrefsStore.saveLastDate(BMT_ViewPagerActivity.this, date);

                        PrefsStore.saveIdList(BMT_ViewPagerActivity.this, AppUtils.magicIds);
                        AppUtils.magicIds = AppUtils.magicIds;

                        // Every card is rebound, so the removed id's badge disappears wherever
                        // that item is shown.
                        notifyItemRangeChanged(0, items.size());
                        break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        public class ThumbHolder extends RecyclerView.ViewHolder {

            public ImageView thumbView;
            public TextView nameText;
            public TextView newBadge;

            public ThumbHolder(View itemView) {
                super(itemView);

                thumbView = itemView.findViewById(R.id.imgThumb);
                ImageView bottomImage = itemView.findViewById(R.id.imgBtm);
                nameText = itemView.findViewById(R.id.txtName);
                newBadge = itemView.findViewById(R.id.txtNew);

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Immersive sticky mode is applied on every resume, so the navigation bar is hidden
            // again after the activity returns to the foreground.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try block, so a failure in the window flags above does not stop the ad
        // retry.
        try {
            AdHelper.scheduleAdRetry(BMT_ViewPagerActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
