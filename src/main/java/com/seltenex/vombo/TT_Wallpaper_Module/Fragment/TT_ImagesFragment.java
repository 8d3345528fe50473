/*
 * Shows a searchable, paged grid of Pixabay images in two staggered columns, fed by Retrofit calls
 * made through TT_PixabayService. The query comes from a category tab or the search box, or stays
 * empty for the first load. Each new query clears the list, cancels in-flight calls and fetches
 * page 1, while the endless scroll listener fetches later pages for the same query. Every call is
 * held in pendingCalls until its callback runs, and callbacks of canceled calls are dropped, so
 * results for an old query never reach the list. The first request is enqueued before
 * initRecyclerView builds the list and adapter, but its callback can only run after onCreateView
 * returns on the main thread, so the list exists by then.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.adapters.TT_PixabayImageListAdapter;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services.TT_InternetCheck;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services.TT_PixabayService;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.listeners.TT_EndlessRecyclerViewScrollListener;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImage;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImageList;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.widget.TT_CustomTabLayoutMain;
import com.seltenex.vombo.TT_Wallpaper_Module.TT_PixaMyworkActivityTT;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TT_ImagesFragment extends Fragment {

    /**
     * Backing list handed to the adapter. It only grows in addImagesToList and only empties in
     * resetImageList, and each of those changes is followed by an adapter notification.
     */
    public List<TT_PixabayImage> TTPixabayImageList;
    public TT_PixabayImageListAdapter TTPixabayImageListAdapter;
    public RecyclerView recyclerView;
    public TT_EndlessRecyclerViewScrollListener scrollListener;
    public ProgressBar progressBar;
    public TextView noResults;
    public SearchView searchView;
    public TT_CustomTabLayoutMain tabCategory;
    /**
     * Query and orientation of the list now shown. Every page request reads them, so loading more
     * pages keeps the same search. Orientation is only read here and so stays empty.
     */
    public String currentQuery = "", currentOrientation = "";
    public View view;
    /**
     * Calls that have been enqueued but not yet answered. resetImageList cancels them all, and
     * each callback removes its own call.
     */
    private final List<Call<TT_PixabayImageList>> pendingCalls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CoordinatorLayout llFrag;

    public ImageView ivWork;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tt_pixaactivity_findmain, container, false);
        llFrag = view.findViewById(R.id.llFrag);
        recyclerView = view.findViewById(R.id.recyclerMain);
        progressBar = view.findViewById(R.id.activity_main_progress);
        noResults = view.findViewById(R.id.activity_main_no_results_text);

        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the back press to the host activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        searchView = view.findViewById(R.id.searchView);
        searchView.setFocusable(false);

        ivWork = view.findViewById(R.id.ivWork);

        // The SearchView's inner text field is reached through its AppCompat id so that its text
        // and hint colors can be set.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(getResources().getColor(R.color.hint_color));

        tabCategory = view.findViewById(R.id.tabCate);
        // Tabs are added in a fixed order, and onTabSelected maps positions 0 to 15 to queries by
        // that same order. Adding, removing or reordering a tab here therefore also needs the
        // switch changed.
        getImgCategory();

        // With no connection no request is made, and the snackbar's retry loads page 1 later. The
        // snackbar is built before initRecyclerView, but its retry only runs on a later click,
        // after the list exists.
        if (!TT_InternetCheck.isInternetAvailable(getActivity())) {
            initSnackbar(R.string.no_internet);
        } else {
            loadImages(1, currentQuery, currentOrientation);
        }

        initRecyclerView();

        return view;
    }

    private void getImgCategory() {

        TabLayout.Tab tab1 = tabCategory.newTab();
        tab1.setText(getResources().getString(R.string.popular));
        tabCategory.addTab(tab1);

        TabLayout.Tab tab2 = tabCategory.newTab();
        tab2.setText(getResources().getString(R.string.nature));
        tabCategory.addTab(tab2);

        TabLayout.Tab tab3 = tabCategory.newTab();
        tab3.setText(getResources().getString(R.string.bollywood));
        tabCategory.addTab(tab3);

        TabLayout.Tab tab4 = tabCategory.newTab();
        tab4.setText(getResources().getString(R.string.wallpaper));
        tabCategory.addTab(tab4);

        TabLayout.Tab tab5 = tabCategory.newTab();
        tab5.setText(getResources().getString(R.string.fish));
        tabCategory.addTab(tab5);

        TabLayout.Tab tab15 = tabCategory.newTab();
        tab15.setText(getResources().getString(R.string.space));
        tabCategory.addTab(tab15);

        TabLayout.Tab tab6 = tabCategory.newTab();
        tab6.setText(getResources().getString(R.string.girl));
        tabCategory.addTab(tab6);

        TabLayout.Tab tab7 = tabCategory.newTab();
        tab7.setText(getResources().getString(R.string.starwar));
        tabCategory.addTab(tab7);

        TabLayout.Tab tab8 = tabCategory.newTab();
        tab8.setText(getResources().getString(R.string.background));
        tabCategory.addTab(tab8);

        TabLayout.Tab tab11 = tabCategory.newTab();
        tab11.setText(getResources().getString(R.string.food));
        tabCategory.addTab(tab11);

        TabLayout.Tab tab9 = tabCategory.newTab();
        tab9.setText(getResources().getString(R.string.sports));
        tabCategory.addTab(tab9);

        TabLayout.Tab tab14 = tabCategory.newTab();
        tab14.setText(getResources().getString(R.string.music));
        tabCategory.addTab(tab14);

        TabLayout.Tab tab12 = tabCategory.newTab();
        tab12.setText(getResources().getString(R.string.computer));
        tabCategory.addTab(tab12);

        TabLayout.Tab tab10 = tabCategory.newTab();
        tab10.setText(getResources().getString(R.string.fruits));
        tabCategory.addTab(tab10);

        TabLayout.Tab tab13 = tabCategory.newTab();
        tab13.setText(getResources().getString(R.string.white));
        tabCategory.addTab(tab13);

        TabLayout.Tab tab18 = tabCategory.newTab();
        tab18.setText(getResources().getString(R.string.black));
        tabCategory.addTab(tab18);
    }

    private void initRecyclerView() {

        recyclerView.setHasFixedSize(true);
        // Two columns in a vertical staggered grid, so images of different heights pack into both
        // columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        TTPixabayImageList = new ArrayList<>();
        TTPixabayImageListAdapter = new TT_PixabayImageListAdapter(getActivity(), TTPixabayImageList);
        recyclerView.setAdapter(TTPixabayImageListAdapter);

        // Fires as scrolling nears the end of the loaded items. It shows the spinner and asks for
        // the page after the one the listener reports, using the current query and orientation.
        scrollListener = new TT_EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                progressBar.setVisibility(View.VISIBLE);
                loadImages(page + 1, currentQuery, currentOrientation);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        tabCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Position 0 is the popular tab and uses an empty query, the same as the first
                // load. For example, selecting position 7 sets the query to "star wars". A
                // position above 15 leaves the previous query in place.
                switch (tab.getPosition()) {

                    case 0:
                        currentQuery = "";
                        break;

                    case 1:
                        currentQuery = "Nature";
                        break;

                    case 2:
                        currentQuery = "bollywood";
                        break;

                    case 3:
                        currentQuery = "wallpaper";
                        break;

                    case 4:
                        currentQuery = "fish";
                        break;

                    case 5:
                        currentQuery = "space";
                        break;

                    case 6:
                        currentQuery = "girl";
                        break;

                    case 7:
                        currentQuery = "star wars";
                        break;

                    case 8:
                        currentQuery = "background";
                        break;

                    case 9:
                        currentQuery = "food";
                        break;

                    case 10:
                        currentQuery = "sports";
                        break;

                    case 11:
                        currentQuery = "music";
                        break;

                    case 12:
                        currentQuery = "computer";
                        break;

                    case 13:
                        currentQuery = "fruit";
                        break;

                    case 14:
                        currentQuery = "white";
                        break;

                    case 15:
                        currentQuery = "black";
                        break;

                }

                // The reset runs before the load, so the old items and any in-flight calls for the
                // old query are gone before page 1 of the new query is requested.
                resetImageList();
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                loadImages(1, currentQuery, currentOrientation);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting repeats the same reset and page-1 load as a text change. A submit
                // right after typing therefore cancels the request for that text and sends it
                // again.
                currentQuery = s;
                resetImageList();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                loadImages(1, currentQuery, currentOrientation);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke clears the list, cancels earlier requests and starts a new
                // request.
                currentQuery = s;
                resetImageList();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                loadImages(1, currentQuery, currentOrientation);
                return true;
            }
        });

        ivWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved-work screen on top of the current activity.
                startActivity(new Intent(getActivity(), TT_PixaMyworkActivityTT.class));
            }
        });
    }

    /**
     * Hides the spinner and shows a snackbar that stays until dismissed, with a retry action.
     * Retry rechecks connectivity using the clicked view's context. If online, it clears the list
     * and reloads page 1 for the current query; if not, it calls this method again for a fresh
     * snackbar, so retrying can repeat until a connection is found.
     */
    private void initSnackbar(int messageId) {

        progressBar.setVisibility(View.GONE);

        Snackbar snackbar = Snackbar.make(llFrag, messageId, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TT_InternetCheck.isInternetAvailable(v.getContext())) {
                    resetImageList();
                    progressBar.setVisibility(View.VISIBLE);
                    loadImages(1, currentQuery, currentOrientation);
                } else {
                    initSnackbar(R.string.no_internet);
                }
            }
        });
        snackbar.show();
    }

    private void loadImages(int page, String query, String orientation) {
        // Builds one call for a single page of the given query and orientation, with the API key
        // read from string resources.
        final Call<TT_PixabayImageList> request = TT_PixabayService.createPixabayService().getImageResults(getString(R.string.PIXABAY_API_KEY), query, orientation, page, 20, true);
        // Recorded before enqueue, so a reset that happens before the reply arrives can still
        // cancel it.
        pendingCalls.add(request);
        request.enqueue(new Callback<TT_PixabayImageList>() {
                    @Override
                    public void onResponse(Call<TT_PixabayImageList> call, Response<TT_PixabayImageList> response) {
                        // Removed before the cancel check, so both canceled and finished calls
                        // leave pendingCalls. A canceled call returns early in whichever callback
                        // runs. For example, typing "ca" then "cat" cancels the "ca" call, so only
                        // "cat" results reach the list.
                        pendingCalls.remove(request);
                        if (request.isCanceled())
                            return;
                        // A reply that is not successful only hides the spinner and leaves the
                        // list as it was.
                        if (response.isSuccessful()) {
                            addImagesToList(response.body());
                            Log.d("Pixabay-Image", response.toString());
                        } else
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<TT_PixabayImageList> call, Throwable t) {
                        pendingCalls.remove(request);
                        if (request.isCanceled())
                            return;
                        // A failure of a call that was not canceled shows the error snackbar,
                        // whose retry clears the list and reloads from page 1.
                        initSnackbar(R.string.error);
                    }
                });
    }

    /**
     * Appends one page of hits and tells the adapter about only the new range. For example, with
     * 20 items shown and a page of 20 hits, initialSize is 20 and positions 20 to 39 are inserted.
     * Any exception, such as a null body failing before the list is touched, is caught and logged.
     */
    private void addImagesToList(TT_PixabayImageList pixabayImageList) {

        try {
            // An empty page also hides the spinner, so a search with no hits ends in the
            // no-results text.
            if (pixabayImageList.getHits() != null) {
                Log.d("Pixabay-ImageHits", String.valueOf(pixabayImageList.getHits().size()));
                progressBar.setVisibility(View.GONE);
                int initialSize = TTPixabayImageList.size();
                TTPixabayImageList.addAll(pixabayImageList.getHits());
                TTPixabayImageListAdapter.notifyItemRangeInserted(initialSize, pixabayImageList.getHits().size());

                // Shown only while the whole list is empty, not when a later page adds nothing.
                if (TTPixabayImageList.isEmpty())
                    noResults.setVisibility(View.VISIBLE);
                else
                    noResults.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d("Pixabay-Image", e.getMessage());
        }
    }

    /**
     * Cancels every pending call first, so no late reply for the old query can append to the
     * freshly cleared list. It then empties the list in place and redraws the adapter.
     */
    private void resetImageList() {
        for (Call<TT_PixabayImageList> pending : pendingCalls) {
            pending.cancel();
        }
        pendingCalls.clear();
        TTPixabayImageList.clear();
        TTPixabayImageListAdapter.notifyDataSetChanged();
    }
}
