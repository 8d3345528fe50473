/*
 * Shows a two-column staggered grid of videos fetched page by page from a remote search API, with
 * category tabs and a search box that each restart the list from page 1. loadImages enqueues an
 * asynchronous request, and a successful response is appended through addImagesToList, while the
 * endless scroll listener asks for later pages as the user nears the end. The list, its adapter
 * and listGeneration are shared by all these paths: resetImageList bumps the generation so
 * onResponse ignores replies to requests started before the reset. onCreate finds the views and
 * builds the tabs and grid before the first load, because loading and its listeners use them.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services.TT_InternetCheck;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.listeners.TT_EndlessRecyclerViewScrollListener;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.widget.TT_CustomTabLayoutMain;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.adapter.TT_VideoGridAdapter;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_PixabayVideoList;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_VideoDetail;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.service.TT_ApiClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TT_VideoMainActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public TT_VideoGridAdapter TTVideoGridAdapter;
    public List<TT_VideoDetail> pixabayImageList;
    public TT_EndlessRecyclerViewScrollListener scrollListener;
    public SearchView searchView;
    /**
     * An empty string means no search term, which is what the first tab and a cleared search box
     * send.
     */
    public String currentQuery ="";
    /**
     * Sent with every request and never changed in this class.
     */
    public String currentOrientation = "";
    public ProgressBar progressBar;
    public TextView noResults;
    public TT_CustomTabLayoutMain tabCategory;
    /**
     * Counts list resets. Each request records it when it starts, and its response is applied only
     * if no reset has happened since.
     */
    private int listGeneration;
    public String[] permissions = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_pixaactivity_findmain);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission dialog is asynchronous, so the setup and first load below run without
        // waiting for the user's answer.
        checkPermissions();

        recyclerView = findViewById(R.id.recyclerMain);
        searchView = findViewById(R.id.searchView);
        // The inner text field is found through its appcompat id so its text can be made white.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);

        progressBar = findViewById(R.id.activity_main_progress);
        noResults = findViewById(R.id.activity_main_no_results_text);
        tabCategory = findViewById(R.id.tabCate);
        // Tabs are added before initRecyclerView attaches the selection listener, so building them
        // starts no load; the first page comes from the explicit call below.
        getCategory();
        initRecyclerView();

        // Without a connection the first load is skipped, and the snackbar's retry performs it
        // later.
        if (!TT_InternetCheck.isInternetAvailable(this)) {
            initSnackbar(R.string.no_internet);
        } else {
            loadImages(1, currentQuery, currentOrientation);
        }


    }
    private void getCategory()
    {
        tabCategory.addTab(tabCategory.newTab().setText("Popular"));
        tabCategory.addTab(tabCategory.newTab().setText("Education"));
        tabCategory.addTab(tabCategory.newTab().setText("Technology"));
        tabCategory.addTab(tabCategory.newTab().setText("Adventure"));
        tabCategory.addTab(tabCategory.newTab().setText("Horror"));
        tabCategory.addTab(tabCategory.newTab().setText("Music"));
        tabCategory.addTab(tabCategory.newTab().setText("City"));
        tabCategory.addTab(tabCategory.newTab().setText("Animals"));
        tabCategory.addTab(tabCategory.newTab().setText("Sports"));
        tabCategory.addTab(tabCategory.newTab().setText("Travel"));
        tabCategory.addTab(tabCategory.newTab().setText("Dance"));
        tabCategory.addTab(tabCategory.newTab().setText("People "));
        tabCategory.addTab(tabCategory.newTab().setText("PhotoGraphy"));
        tabCategory.addTab(tabCategory.newTab().setText("Fashion"));
        tabCategory.addTab(tabCategory.newTab().setText("Food"));
    }
    /**
     * Collects every permission not yet granted and requests them together under code 10. Returns
     * true only when all are already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 10, used by checkPermissions, is handled; any other code does nothing.
        switch (requestCode) {
            case 10: {

                // An interrupted request delivers empty result arrays, so index 0 is read only
                // when a result exists.
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            permissionsDenied += "\n" + per;

                        }
                    }
                }
                return;
            }
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Two columns that scroll vertically; the adapter sizes each tile to half the screen width
        // to match.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this same list object, so the clear and addAll calls below change what
        // it shows once they are followed by notify calls.
        pixabayImageList = new ArrayList<>();
        TTVideoGridAdapter = new TT_VideoGridAdapter(this, pixabayImageList);
        recyclerView.setAdapter(TTVideoGridAdapter);
        scrollListener = new TT_EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                progressBar.setVisibility(View.VISIBLE);
                // The listener supplies the page number, and the request keeps whatever query is
                // current at that moment.
                loadImages(page, currentQuery, currentOrientation);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        tabCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restarts the listener's page counting so the next load-more after this first
                // page asks for page 2 again.
                scrollListener.resetState();
                // the first tab ("Popular") searches without a query
                if(tab.getPosition() == 0){
                    currentQuery = "";
                }else {
                    String text = tab.getText().toString();
                    currentQuery = text;
                }
                // This must run before loadImages. The new request then records the bumped
                // generation; in the reverse order, its own response would be discarded as stale.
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
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView's default handling, since
                // the search already ran as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke clears the list and starts a new page-1 request. Earlier requests
                // are not cancelled, but their responses are dropped once the list has been reset.
                currentQuery = newText;
                scrollListener.resetState();
                resetImageList();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                loadImages(1, currentQuery, currentOrientation);
                return true;
            }
        });
    }

    private void loadImages(int page, String query, String orientation) {
        // Example: a request for "ca" starts at generation 4. Typing "t" resets the list to
        // generation 5 and starts a new request. When the late "ca" reply arrives, 4 != 5, so it
        // returns without touching the list.
        final int generation = listGeneration;
        // Asks for the given page at 20 results per page, with the key read from a string
        // resource.
        TT_ApiClient.createPixabayService().getRandomQuestions(getString(R.string.PIXABAY_API_KEY), query, orientation, page, 20, true)
                .enqueue(new Callback<TT_PixabayVideoList>() {
                    @Override
                    public void onResponse(Call<TT_PixabayVideoList> call, Response<TT_PixabayVideoList> response) {
                        if (generation != listGeneration) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            addImagesToList(response.body());
                        } else {
                            // An error status only hides the spinner, and the list and no-results
                            // text stay as they were.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<TT_PixabayVideoList> call, Throwable t) {
                        // Network or parsing failures show an error snackbar whose retry reloads
                        // page 1.
                        initSnackbar(R.string.error);
                    }
                });
    }

    /**
     * Bumps the generation, empties the shared list and redraws the whole grid.
     */
    private void resetImageList() {
        listGeneration++;
        pixabayImageList.clear();
        TTVideoGridAdapter.notifyDataSetChanged();
    }

    private void addImagesToList(TT_PixabayVideoList pixabayImageResults) {
        progressBar.setVisibility(View.GONE);
        int prevTotalCount = pixabayImageList.size();
        int newlyLoadedItemCount = pixabayImageResults.getHits().size();
        pixabayImageList.addAll(pixabayImageResults.getHits());

        // Example: with 20 items shown and 20 new hits, positions 20 to 39 are announced as
        // inserted.
        TTVideoGridAdapter.notifyItemRangeInserted(prevTotalCount, newlyLoadedItemCount);
        // The no-results text appears only when the list is still empty after the append, for
        // example when page 1 returns zero hits.
        if (pixabayImageList.isEmpty()) {
            noResults.setVisibility(View.VISIBLE);
        } else noResults.setVisibility(View.GONE);
    }

    private void initSnackbar(int stringId) {
        progressBar.setVisibility(View.GONE);
        // An indefinite snackbar stays until the user acts, so every failure leaves a visible
        // retry.
        Snackbar snackbar = Snackbar.make(recyclerView, stringId, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry checks connectivity again. If online, it restarts from page 1 with the
                // current query; otherwise it shows a new no-internet snackbar.
                if (TT_InternetCheck.isInternetAvailable(view.getContext())) {
                    scrollListener.resetState();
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


}
