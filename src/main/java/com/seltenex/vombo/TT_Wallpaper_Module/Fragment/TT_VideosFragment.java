/*
 * Shows video search results in a two-column staggered grid, one page of 20 at a time, filled by a
 * Retrofit request through TT_ApiClient. onCreateView inflates the views, adds the category tabs,
 * wires the listeners in initRecyclerView, then loads page 1 or shows an offline snackbar. Tab
 * changes, search-box changes, scrolling near the end and the snackbar's retry all end in
 * loadImages. They share currentQuery, currentOrientation, the item list the adapter reads from,
 * and listGeneration. Each reply is appended by addImagesToList, but only if no reset happened
 * after its request was sent.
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
import com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services.TT_InternetCheck;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.listeners.TT_EndlessRecyclerViewScrollListener;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.widget.TT_CustomTabLayoutMain;
import com.seltenex.vombo.TT_Wallpaper_Module.TT_PixaMyworkActivityTT;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.adapter.TT_VideoGridAdapter;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_PixabayVideoList;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_VideoDetail;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.service.TT_ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TT_VideosFragment extends Fragment {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView noResults;
    /**
     * The adapter holds this same list object, so it is only cleared and appended in place; each
     * change is followed by a notify call on the adapter.
     */
    public List<TT_VideoDetail> pixabayImageList;
    public TT_VideoGridAdapter TTVideoGridAdapter;
    public TT_EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Both are passed with every request. An empty query is what the first tab and an empty search
     * box send.
     */
    public String currentQuery = "", currentOrientation = "";
    public TT_CustomTabLayoutMain tabCategory;
    public ImageView ivWork;
    public SearchView searchView;
    public CoordinatorLayout llFrag;
    public View view;
    /**
     * Raised by every resetImageList. Each request remembers the value it started with. Example:
     * typing "ca" sends a request holding 1, typing "cat" raises it to 2, and the late "ca" reply
     * (1 ≠ 2) is dropped.
     */
    private int listGeneration;

    public TT_VideosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.tt_pixaactivity_findmain, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerMain);
        llFrag = view.findViewById(R.id.llFrag);
        searchView = view.findViewById(R.id.searchView);
        // Keeps the search view from taking focus by itself when the screen is built.
        searchView.setFocusable(false);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().onBackPressed());
        // search_src_text is the id of the EditText inside the appcompat SearchView; it is fetched
        // only to recolour its text and hint.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(getResources().getColor(R.color.hint_color));

        progressBar = (ProgressBar) view.findViewById(R.id.activity_main_progress);
        noResults = (TextView) view.findViewById(R.id.activity_main_no_results_text);
        ivWork = view.findViewById(R.id.ivWork);
        tabCategory=view.findViewById(R.id.tabCate);
        // Tabs are added before initRecyclerView attaches the tab listener, so adding them cannot
        // start a search.
        getCategory();
        initRecyclerView();

        // When offline at start, the first load waits for the snackbar's retry; otherwise page 1
        // is requested right away with the empty query.
        if (!TT_InternetCheck.isInternetAvailable(getActivity())) {
            initSnackbar(R.string.no_internet);
        } else {
            loadImages(1, currentQuery, currentOrientation);
        }

        return view;
    }

    /**
     * Adds 15 tabs, positions 0 to 14, in the order the switch in onTabSelected expects. Adding or
     * reordering a tab here means changing that switch too.
     */
    private void getCategory() {
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.popular)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.education)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.technology)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.adventure)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.horror)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.music)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.city)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.animals)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.sports)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.travels)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.dance)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.people)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.photography)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.fashion)));
        tabCategory.addTab(tabCategory.newTab().setText(getResources().getString(R.string.food)));

    }


    /**
     * Appends the page's hits and announces only the new range. Example: with 20 items already
     * shown and a page of 20 hits, startIndex is 20, itemCount 20, and rows 20–39 are inserted.
     */
    private void addImagesToList(TT_PixabayVideoList TTVideo) {
        try {

            // Hidden first so the spinner also disappears when a later line throws and the catch
            // only logs.
            progressBar.setVisibility(View.GONE);
            int startIndex = pixabayImageList.size();

            pixabayImageList.addAll(TTVideo.getHits());
            int itemCount = pixabayImageList.size() - startIndex;

            TTVideoGridAdapter.notifyItemRangeInserted(startIndex, itemCount);

            // Checked after appending, so "no results" shows only when nothing is listed at all,
            // e.g. page 1 came back with zero hits.
            if (pixabayImageList.isEmpty()) {
                noResults.setVisibility(View.VISIBLE);
            } else {
                noResults.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("Pixabay-Video",e.getMessage());
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Two vertical columns; the endless scroll listener reads positions from this same
        // manager.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        pixabayImageList = new ArrayList<>();
        TTVideoGridAdapter = new TT_VideoGridAdapter(getActivity(), pixabayImageList);
        recyclerView.setAdapter(TTVideoGridAdapter);

        scrollListener = new TT_EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener supplies its page count and the next page (page + 1) is requested
                // with the current query and orientation, then appended below the existing items.
                TT_VideosFragment.this.progressBar.setVisibility(View.VISIBLE);
                TT_VideosFragment.this.loadImages(page + 1, TT_VideosFragment.this.currentQuery, TT_VideosFragment.this.currentOrientation);

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        tabCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Paging state starts over because search() clears the list and loads page 1 for
                // the new category.
                scrollListener.resetState();
                // Tab position selects the category query; the first tab searches without a query
                switch (tab.getPosition()) {
                    // Covers position 0 (the first tab) and any position not listed.
                    default:
                        currentQuery = "";
                        break;
                    case 1:
                        currentQuery = "Education";
                        break;
                    case 2:
                        currentQuery = "Technology";
                        break;
                    case 3:
                        currentQuery = "Adventure";
                        break;
                    case 4:
                        currentQuery = "Horror";
                        break;
                    case 5:
                        currentQuery = "Music";
                        break;
                    case 6:
                        currentQuery = "City";
                        break;
                    case 7:
                        currentQuery = "Animals";
                        break;
                    case 8:
                        currentQuery = "Sport";
                        break;
                    case 9:
                        currentQuery = "Travel";
                        break;
                    case 10:
                        currentQuery = "Dance";
                        break;
                    case 11:
                        currentQuery = "people";
                        break;
                    case 12:
                        currentQuery = "photography";
                        break;
                    case 13:
                        currentQuery = "fashion";
                        break;
                    case 14:
                        currentQuery = "food";
                        break;

                }
                search();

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
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; the search
                // already ran on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke clears the list and starts a fresh page-1 request. Replies can
                // come back in any order, so replies to requests made before the last reset are
                // ignored.
                currentQuery = newText;
                search();
                return true;
            }
        });
        ivWork.setOnClickListener(v -> {
            // Tints the icon white, then opens TT_PixaMyworkActivityTT.
            ivWork.setColorFilter(getResources().getColor(R.color.white));

            startActivity(new Intent(getActivity(), TT_PixaMyworkActivityTT.class));

        });

    }

    /**
     * Clears the list, which also invalidates pending replies, shows the grid and spinner, hides
     * "no results", and requests page 1 of currentQuery.
     */
    private void search() {
        resetImageList();
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        noResults.setVisibility(View.GONE);
        loadImages(1, currentQuery, currentOrientation);

    }

    /**
     * Shows a snackbar that stays until its action is tapped. Retry checks connectivity again: if
     * online it clears the list, resets paging and reloads page 1; if still offline it shows a
     * fresh snackbar the same way.
     */
    private void initSnackbar(int networkMessage) {
        progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar
                .make(llFrag, networkMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TT_InternetCheck.isInternetAvailable(view.getContext())) {
                            resetImageList();
                            scrollListener.resetState();
                            progressBar.setVisibility(View.VISIBLE);
                            loadImages(1, currentQuery, currentOrientation);
                        } else {
                            initSnackbar(R.string.no_internet);
                        }
                    }
                });
        snackbar.show();
    }


    private void resetImageList() {
        // Incremented before clearing, so any request already in flight is treated as stale when
        // it answers.
        listGeneration++;
        pixabayImageList.clear();
        // A full refresh is used because every row was removed at once.
        TTVideoGridAdapter.notifyDataSetChanged();

    }

    /**
     * Requests one page of 20 items with the API key string resource, the query, the orientation
     * filter and the page number. The reply is handled on the callback that enqueue delivers.
     */
    private void loadImages(int pageNumber, String queryKey, String orientationFilter) {
        final boolean MAX_ITEM = true;
        final int generation = listGeneration;

        TT_ApiClient.createPixabayService().getRandomQuestions(TT_VideosFragment.this.getString(R.string.PIXABAY_API_KEY), queryKey, orientationFilter, pageNumber, 20, MAX_ITEM
        ).enqueue(new Callback<TT_PixabayVideoList>() {
            @Override
            public void onResponse(Call<TT_PixabayVideoList> call, Response<TT_PixabayVideoList> response) {
                // Drops a reply to a request made before the latest reset, so it cannot add items
                // to the new list.
                if (generation != listGeneration) {
                    return;
                }
                if (response.isSuccessful()) {
                    TT_PixabayVideoList TTresult = response.body();
                    TT_VideosFragment.this.addImagesToList(TTresult);
                } else {
                    // An unsuccessful HTTP reply only hides the spinner; no message or retry is
                    // offered.
                    TT_VideosFragment.this.progressBar.setVisibility(View.GONE);
                }
            }

            // Network failures hide the progress bar and offer a retry that reloads page 1.
            @Override
            public void onFailure(Call<TT_PixabayVideoList> call, Throwable t) {
                // Stale failures are ignored too, so an old request cannot raise a snackbar over a
                // newer search.
                if (generation != listGeneration) {
                    return;
                }
                TT_VideosFragment.this.initSnackbar(R.string.no_internet);
            }
        });
    }


}
