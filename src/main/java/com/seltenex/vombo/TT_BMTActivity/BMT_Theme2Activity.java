/*
 * Shows one category of downloadable themes in a two-column grid and marks recently published ones
 * with a "new" badge. onCreate builds the screen, makes the working folders and, when the network
 * is up, calls fetchThemes with the category URL held by TT_MbitMainActivity. The JSON reply fills
 * TrendingStore.themes and adds to AppUtils.magicIds the ids whose date lies within three days of
 * the last saved date. ThemeAdapter reads those ids to show badges. A tap removes the item's id,
 * saves the new id list and date, copies the item's fields into the application object, then opens
 * the preview screen.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.magic.PrefsStore;
import app.models.FilterItem;
import app.models.FilterListResponse;
import app.data.TrendingStore;
import widget.SpacingItemDecoration;
import app.trending.ui.TrendingFragment;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Fullscreen theme-list screen; its state lives in public fields and in static stores shared with
 * other screens.
 */
public class BMT_Theme2Activity extends Activity{

    /**
     * Set to this in onCreate, so anonymous listeners and the inner adapter can pass the activity
     * as a Context.
     */
    public Activity activity;

    public ImageView backButton;
    public TextView categoryNameText;

    /**
     * Replaced with a fresh adapter on each successful fetch.
     */
    public ThemeAdapter themeAdapter;

    /**
     * Static, so the current temp zip folder path stays readable after onCreate has set it.
     */
    public static String themeDirPath;

    /**
     * Two-column grid of theme tiles; it only gets an adapter once fetchThemes gets a reply.
     */
    public RecyclerView categoryRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar; onResume also hides the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From Android P on, content is laid out under display cutouts on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode= WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.tt_mbitt_theme_activity);
        activity = this;

        LinearLayout llBanner = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, llBanner);

        backButton = (ImageView) findViewById(R.id.imgBack);
        categoryRecycler = (RecyclerView) findViewById(R.id.rvCatWise);
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Grid tiles are given a fixed size, so a change in content does not make the RecyclerView
        // measure itself again.
        categoryRecycler.setHasFixedSize(true);

        int spacingInPixels = (int) getResources().getDimension(R.dimen.item_margin_list);
        categoryRecycler.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

        categoryNameText = (TextView) findViewById(R.id.txtCatName);
        // The title and the request URL both come from static fields on TT_MbitMainActivity, which
        // must be set before this screen starts.
        categoryNameText.setText(TT_MbitMainActivity.categoryName);

        // The video folder and the temp zip folder are created here when missing, before any theme
        // can be opened.
        File video_FileCheck = new File(AppUtils.magicVideoDir.getAbsolutePath().toString());
        if (!video_FileCheck.exists()) {
            video_FileCheck.mkdirs();
        }

        themeDirPath = AppUtils.tempZipDir.getAbsolutePath().toString();
        File mFolder = new File(themeDirPath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        // Loading starts only from onCreate; coming back to the screen does not refresh the list.
        loadThemesIfOnline(TT_MbitMainActivity.themeUrl);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Checks connectivity first; offline, it shows a toast and leaves the grid empty. Any
     * exception is caught here and ignored.
     */
    public void loadThemesIfOnline(String url) {
        try {
            //check whether we are connected to the network
            boolean isConnected = TT_BMLFWT_MyApplication.isNetworkAvailable(getApplicationContext());
            if (isConnected) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                //Make API calls
                fetchThemes(url);
            }
            else
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
        }
    }

    /**
     * Back closes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The immersive flags are set again on every resume, because leaving the screen can bring the
     * bars back.
     */
    @Override
    public void onResume() {
        super.onResume();
        /* For full screen*/
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            // Runs on every resume; any exception is logged so it cannot stop the screen from
            // resuming.
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an asynchronous GET and fills the grid from the JSON reply. The loading dialog shown
     * first is dismissed in the error callback and in every catch path.
     */
    public void fetchThemes(String url) {
        try {
            AppUtils.showLoadingDialog(this);
            Log.e("URLDATA", url);
            // Low priority, with a fixed tag, through the Android Networking request builder.
            ANRequest.GetRequestBuilder apiRequest = new ANRequest.GetRequestBuilder(url);
            apiRequest.setTag("test");
            apiRequest.setPriority(Priority.LOW);
            ANRequest request = new ANRequest(apiRequest);
            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError error) {
                    // On a network or HTTP error, the existing list and adapter are left as they
                    // were.
                    Log.e("AndroidNetworking", error.getErrorDetail());
                    AppUtils.dismissLoadingDialog();
                }
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The trending, popular, latest, featured and category lists are all reset
                        // to new empty lists; only themes is filled again below.
                        TrendingStore.trendingList = new ArrayList<>();
                        TrendingStore.popularList = new ArrayList<>();
                        TrendingStore.latestList = new ArrayList<>();
                        TrendingStore.featuredList = new ArrayList<>();
                        TrendingStore.categoryList = new ArrayList<>();
                        TrendingStore.trendingList.clear();
                        TrendingStore.popularList.clear();
                        TrendingStore.latestList.clear();
                        TrendingStore.featuredList.clear();
                        TrendingStore.categoryList.clear();
                        if(response!=null){
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto FilterListResponse; getData supplies
                            // the theme items.
                            FilterListResponse responseModel = gson.fromJson(response.toString(), FilterListResponse.class);
                            TrendingStore.themes.clear();
                            TrendingStore.themes = new ArrayList<>();
                            TrendingStore.themes.addAll(responseModel.getData());
                            Log.e("AndroidNetworking", TrendingStore.themes.size()+"");
                            Date currentDate;
                            // The saved last date is formatted and parsed again, so it is cut down
                            // to whatever precision AppUtils.dateFormat keeps. If that parse
                            // fails, currentDate is null and setTime throws; the outer catch then
                            // dismisses the dialog.
                            String firstDate = AppUtils.dateFormat.format(PrefsStore.loadLastDate(activity));
                            ParsePosition pos = new ParsePosition(0);
                            currentDate = AppUtils.dateFormat.parse(firstDate, pos);

                            Calendar newMonthCheckDateCalendar= Calendar.getInstance();
                            newMonthCheckDateCalendar.setTime(currentDate);

                            // The badge window ends three days after the saved date. Example: a
                            // saved date of day D gives the inclusive range D to D+3.
                            newMonthCheckDateCalendar.add(Calendar.DATE, 3);

                            Date checkEndDate = new Date(newMonthCheckDateCalendar.getTimeInMillis());
                            String finalevent = AppUtils.dateFormat.format(checkEndDate);
                            // Round-tripping through the format cuts the end date the same way as
                            // the start, so the two bounds compare alike.
                            Date evenDate= AppUtils.dateFormat.parse(finalevent);

                            AppUtils.magicIds.clear();
                            // The persisted id list replaces the in-memory one; new ids are then
                            // added to it.
                            AppUtils.magicIds = PrefsStore.getSavedIds(activity);
                            Log.e("CheckMoment:Save", AppUtils.magicIds.size()+"");

                            // Adds each item whose date falls in the window and whose id is not
                            // already listed, so ids are not duplicated. Ids saved earlier are
                            // kept even when their item is now outside the window.
                            for (int i=0; i<TrendingStore.themes.size(); i++) {
                                final FilterItem item = TrendingStore.themes.get(i);
                                // Items with an empty or unreadable date are never badged.
                                if(!item.getDate().equals("")){
                                    SimpleDateFormat format = AppUtils.dateFormat;
                                    String brodcastDate=item.getDate();
                                    Date brodcastDate2;
                                    try {
                                        brodcastDate2=format.parse(brodcastDate);
                                    } catch (ParseException e) {
                                        continue;
                                    }
                                    // Both bounds are inclusive. Example: with window D to D+3, an
                                    // item dated D+3 gets a badge and one dated D+4 does not.
                                    if(brodcastDate2.compareTo(currentDate)>=0 && brodcastDate2.compareTo(evenDate)<=0 && !AppUtils.magicIds.contains(item.getId())){
                                        AppUtils.magicIds.add(item.getId());
                                    }
                                }
                            }

                            try {
                                // The old adapter is detached before the new one is attached with
                                // the refreshed TrendingStore.themes.
                                categoryRecycler.setAdapter(null);
                                themeAdapter = new ThemeAdapter(TrendingStore.themes);
                                categoryRecycler.setAdapter(themeAdapter);
                                AppUtils.dismissLoadingDialog();
                            }catch (Exception e){
                                AppUtils.dismissLoadingDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.dismissLoadingDialog();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissLoadingDialog();
        }
    }

    /**
     * Binds FilterItem tiles and handles taps. It shares AppUtils.magicIds with TrendingFragment's
     * adapter, which gets the updated list after each removal.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the same list object as TrendingStore.themes, so replacing that field later does
         * not change this adapter.
         */
        public List<FilterItem> items;
        public TT_BMLFWT_MyApplication app;
        public int position;
        /**
         * Set again on every bind; the click handler copies it into
         * TT_BMLFWT_MyApplication.baseDirectory.
         */
        public String imageDir;

        public ThemeAdapter(List<FilterItem> items) {
            super();
            this.items = items;
            // Takes the application singleton, which carries the tapped theme's details to the
            // preview screen.
            app = TT_BMLFWT_MyApplication.instance;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tt_mbitt_magic_item_list, viewGroup, false);

            RecyclerView.ViewHolder vh = new ItemViewHolder(view);
            return vh ;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

            // Shows the badge only when the item's id is in AppUtils.magicIds.
            if (vh instanceof ItemViewHolder) {
                final FilterItem item = this.items.get(position);
                int filterId= item.getId();
                boolean containID;
                containID = false;
                // The Integer is unboxed for ==, so ids are compared by value, not by object.
                for (Integer i : AppUtils.magicIds) {
                    if (i==filterId) {
                        containID = true;
                        break;
                    }
                }
                if(containID){
                    ((ItemViewHolder) vh).newBadge.setVisibility(View.VISIBLE);
                }else{
                    ((ItemViewHolder) vh).newBadge.setVisibility(View.GONE);
                }

                //Fill textview
                ((ItemViewHolder) vh).nameView.setText(item.getFilterName());
                // The placeholder drawable shows until Glide has loaded the thumbnail from the
                // item's image URL.
                int colorId = R.drawable.bg_rect_blackwhite;
                Glide.with(BMT_Theme2Activity.this)
                        .load(item.getImage())
                        .placeholder(colorId)
                        .into(((ItemViewHolder) vh).thumbView);


                // Makes sure the new-category folder exists before a tap can hand its path to the
                // application.
                imageDir = AppUtils.newCategoryDir.getAbsolutePath().toString();
                File mFolder = new File(imageDir);
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }

                ((ItemViewHolder) vh).thumbView.setOnClickListener(new ThemeAdapter.ItemClickListener(this, item, position));
            }
        }

        /**
         * Counts the list given at construction.
         */
        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Uses the position as the id; this returns an id but does not turn on stable ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the thumbnail, the name and the "new" badge views of one tile.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public TextView nameView;
            public TextView newBadge;

            public ItemViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.imgThumb);
                // This view is looked up but never stored or used.
                ImageView bottomView = (ImageView) itemView.findViewById(R.id.imgBtm);
                nameView = (TextView) itemView.findViewById(R.id.txtName);
                newBadge = (TextView) itemView.findViewById(R.id.txtNew);
            }
        }

        /**
         * Takes an item id, not a position. It does nothing when the id is not listed; otherwise
         * it removes the first match and saves the state.
         */
        public void removeSelectedItem(int itemId) { //ID of item and not Position.
            try {
                // get(i) == itemId unboxes, and remove(i) with an int removes by index, so the
                // entry at the matching position is the one taken out.
                for (int i = 0; i < AppUtils.magicIds.size(); i++) {
                    if (AppUtils.magicIds.get(i) == itemId) {
                        AppUtils.magicIds.remove(i);

                        SimpleDateFormat dateFormat = AppUtils.dateFormat;
                        // Today's date is cut to the format's precision through a format-and-parse
                        // round trip. A ParseException here ends the method after the id has
                        // already left the in-memory list.
                        Date mDate = AppUtils.dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
                        // Saving today as the last date moves the start of the badge window used
                        // by the next fetch.
                        PrefsStore.saveLastDate(activity, mDate);
                        PrefsStore.saveIdList(activity, AppUtils.magicIds);
                        AppUtils.magicIds = AppUtils.magicIds;

                        // Rebinds every tile, because badge visibility depends on the shared id
                        // list, not on one row.
                        notifyItemRangeChanged(0, items.size());
                        // Keeps the trending screen's badges in line when its adapter exists.
                        if (TrendingFragment.adapter != null) TrendingFragment.adapter.updateList(AppUtils.magicIds);
                        break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the item, its position and its adapter for one tap.
         */
        private class ItemClickListener implements View.OnClickListener {
            private final FilterItem item;
            int index;
            private final ThemeAdapter a_;

            ItemClickListener(ThemeAdapter a_, final FilterItem item, int pos) {
                this.a_ = a_;
                this.item = item;
                index = pos;
            }

            @Override
            public void onClick(View v) {
                // The view returned by this call is used only to post the delayed action below.
                View v_Code = e.b.b.a.a.a(activity, v);
                // Order matters: the badge is cleared and saved first, then the application fields
                // are filled, then the preview opens.
                Runnable codeToExecute = new Runnable() {
                    @Override
                    public void run() {
                        // Opening a theme takes it out of the "new" set for good.
                        a_.removeSelectedItem(item.getId());

                        a_.position = index;
                        // The preview starts with selectedPosition reset to zero and with the
                        // new-filter category.
                        AppUtils.selectedPosition = 0;
                        TT_BMLFWT_MyApplication.baseDirectory = a_.imageDir;
                        a_.app.setCategory(AppUtils.newFilterCategory);
                        a_.app.setVideoLink(item.getVideoLink());
                        a_.app.setFilterZip(item.getFilterZip());
                        // Integer.valueOf turns each numeric field into an int. If a value cannot
                        // be parsed, it throws here and the preview does not open.
                        a_.app.setPhotoNumber(Integer.valueOf(item.getPhotoNumber()));
                        a_.app.setVideoSize(Integer.valueOf(item.getVideoSize()));
                        a_.app.setZipSize(Integer.valueOf(item.getZipSize()));
                        a_.app.setFilterName(item.getFilterName());
                        // The preview screen reads everything it needs from the application object
                        // filled in above.
                        startActivity(new Intent(activity, TT_BMT_PreviewActivity.class));

                        // Called right after the preview has been asked to start.
                        AdHelper.showInterstitial();
                    }
                };
                // Runs the tap action 500 ms later on the view's thread.
                v_Code.postDelayed(codeToExecute, 500);
            }


        }
    }
}
