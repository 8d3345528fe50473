/*
 * Lets the user browse and search Pixabay images in a two-column staggered grid, loading 20
 * results per page from the Retrofit service and adding pages as the user scrolls. Choosing a
 * category tab, submitting a query or editing the search text each empties the list and asks for
 * page 1 of the new query, while the scroll listener asks for later pages of the current one.
 * resetImageList bumps listGeneration, and each request remembers the generation it was sent
 * under, so replies that come back after a reset are dropped. Storage permissions are requested at
 * start, and without a connection a retry snackbar takes the place of the first load.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images;

import android.Manifest;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TT_ImageMainActivity extends AppCompatActivity  {

    public RecyclerView recyclerView;
    public List<TT_PixabayImage> TTPixabayImageList;
    public TT_PixabayImageListAdapter TTPixabayImageListAdapter;
    public ProgressBar progressBar;
    public TextView noResults;
    public TT_EndlessRecyclerViewScrollListener scrollListener;
    /**
     * An empty string is the query of the first tab and of the initial load.
     */
    public String currentQuery = "";
    public TT_CustomTabLayoutMain tabCategory;
    /**
     * Never changed in this class, so every request passes an empty orientation.
     */
    public String currentOrientation = "";
    public SearchView searchView;
    /**
     * Changed only by resetImageList and compared with the value captured in loadImages: a request
     * for 'ca' sent at generation 1 is ignored if the next keystroke has already moved the counter
     * to 2.
     */
    private int listGeneration;

    /**
     * Request code that checkPermissions passes as the literal 10 and onRequestPermissionsResult
     * matches.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_pixaactivity_findmain);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission prompt is asynchronous; setup and the first load continue while it is
        // shown, whatever the user answers.
        checkPermissions();
        bindViews();
        initRecyclerView();
        initListView();
        // Only the initial load checks connectivity here; otherwise the snackbar's Retry starts
        // it.
        if (TT_InternetCheck.isInternetAvailable(this)) {
            resetImageList();
            loadImages(1, currentQuery, currentOrientation);
        } else {
            initSnackbar(R.string.no_internet);
        }
    }

    /**
     * Asks only for the permissions not yet granted and returns true when all were already
     * granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            result = androidx.core.content.ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),10);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            permissionsDenied += "\n" + per;

                        }
                    }
                }
                return;
            }
        }
    }

    private void bindViews(){
        recyclerView = findViewById(R.id.recyclerMain);
        progressBar = findViewById(R.id.activity_main_progress);
        noResults = findViewById(R.id.activity_main_no_results_text);
        tabCategory = findViewById(R.id.tabCate);
        searchView = findViewById(R.id.searchView);
        // search_src_text is the text field inside the AppCompat SearchView; its typed text is set
        // to white.
        EditText searchView1 = (EditText)searchView.findViewById(R.id.search_src_text);
        searchView1.setTextColor(Color.WHITE);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter holds this same list instance, which is only changed in place, so the
        // adapter learns of changes through the notify calls.
        TTPixabayImageList = new ArrayList<>();
        TTPixabayImageListAdapter = new TT_PixabayImageListAdapter(this, TTPixabayImageList);
        recyclerView.setAdapter(TTPixabayImageListAdapter);
        // Later pages come from the listener's page number, always for the current query and
        // orientation.
        scrollListener = new TT_EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                progressBar.setVisibility(View.VISIBLE);
                loadImages(page, currentQuery, currentOrientation);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        tabCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reset together with the list, since the next request starts again at page 1.
                scrollListener.resetState();

                // Position 0, Popular, sends an empty query; any other tab sends its label, such
                // as 'Star Wars'.
                if(tab.getPosition() ==0){
                    currentQuery = "";
                }
                else {
                    currentQuery = tab.getText().toString();
                }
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
            public boolean onQueryTextSubmit(String query)
            {
                // Same steps as a tab change, except that the scroll listener's state is not
                // reset.
                currentQuery = query;
                resetImageList();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                loadImages(1, currentQuery, currentOrientation);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Every keystroke clears the list and starts a new request; replies to earlier
                // requests are ignored.
                currentQuery = newText;
                resetImageList();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                loadImages(1, currentQuery, currentOrientation);
                return true;
            }
        });
    }

    private void initListView() {
        getAnimalNames();
    }

    /**
     * Adds 17 tabs in a fixed order; position 0 is the one the tab listener treats specially, and
     * the two Space tabs both query 'Space'.
     */
    private void getAnimalNames(){
        tabCategory.addTab(tabCategory.newTab().setText("Popular"));
        tabCategory.addTab(tabCategory.newTab().setText("Nature"));
        tabCategory.addTab(tabCategory.newTab().setText("Bollywood"));
        tabCategory.addTab(tabCategory.newTab().setText("Wallpaper"));
        tabCategory.addTab(tabCategory.newTab().setText("Fish"));
        tabCategory.addTab(tabCategory.newTab().setText("Space"));
        tabCategory.addTab(tabCategory.newTab().setText("Girls"));
        tabCategory.addTab(tabCategory.newTab().setText("Star Wars"));
        tabCategory.addTab(tabCategory.newTab().setText("Backgrounds"));
        tabCategory.addTab(tabCategory.newTab().setText("Food"));
        tabCategory.addTab(tabCategory.newTab().setText("Sports"));
        tabCategory.addTab(tabCategory.newTab().setText("Music"));
        tabCategory.addTab(tabCategory.newTab().setText("Computer"));
        tabCategory.addTab(tabCategory.newTab().setText("Fruits"));
        tabCategory.addTab(tabCategory.newTab().setText("Space"));
        tabCategory.addTab(tabCategory.newTab().setText("White"));
        tabCategory.addTab(tabCategory.newTab().setText("Black"));

    }

    /**
     * Hides the spinner and shows a snackbar that stays until acted on; Retry checks the
     * connection again and either restarts page 1 of the current query or shows a fresh snackbar.
     */
    private void initSnackbar(int stringId) {
        progressBar.setVisibility(View.GONE);
        Snackbar.make(recyclerView, stringId, Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry,
                new View.OnClickListener() {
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
                }).show();
    }

    /**
     * Retrofit calls back on the main thread on Android, so the callbacks can touch views
     * directly; each request asks for 20 results of the given page.
     */
    private void loadImages(int page, String query, String orientation) {
        final int generation = listGeneration;
        TT_PixabayService.createPixabayService()
                .getImageResults(getString(R.string.PIXABAY_API_KEY), query, orientation, page, 20, true).enqueue(new Callback<TT_PixabayImageList>() {
            @Override
            public void onResponse(Call<TT_PixabayImageList> call,
                                   Response<TT_PixabayImageList> response) {
                // A reset happened after this request was sent, so its results belong to an older
                // query.
                if (generation != listGeneration) {
                    return;
                }
                if (response.isSuccessful()) {
                    addImagesToList(response.body());
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<TT_PixabayImageList> call, Throwable throwable) {
                // Failures are not filtered by generation, so a failed older request also shows
                // the error snackbar.
                initSnackbar(R.string.error);
            }
        });
    }

    private void addImagesToList(TT_PixabayImageList images) {
        progressBar.setVisibility(View.GONE);
        // Only the new range is announced: with 20 items already shown, a second page of 20 gives
        // notifyItemRangeInserted(20, 20).
        int oldSize = TTPixabayImageList.size();
        TTPixabayImageList.addAll(images.getHits());
        TTPixabayImageListAdapter.notifyItemRangeInserted(oldSize, TTPixabayImageList.size() - oldSize);
        // The no-results text appears only when the list is still empty after appending.
        if (TTPixabayImageList.isEmpty())
            noResults.setVisibility(View.VISIBLE);
        else noResults.setVisibility(View.GONE);
    }

    private void resetImageList() {
        // Bumped before clearing so any reply still in flight is ignored.
        listGeneration++;
        TTPixabayImageList.clear();
        // A full change notice, since every item was removed at once.
        TTPixabayImageListAdapter.notifyDataSetChanged();
    }

}
