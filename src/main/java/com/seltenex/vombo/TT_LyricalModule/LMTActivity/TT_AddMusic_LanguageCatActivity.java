/*
 * Hosts a screen with a two-column grid of languages and a swipeable, tabbed set of song
 * categories. Language entries and category entries come from two JSON endpoints built on
 * TT_BMTDrawerActivity.lyricalUrl. onCreate fills the grid through loadLanguages. It then calls
 * loadCategories, whose async response rebuilds the ViewPager through setupViewPager and labels
 * its tabs through setupTabs. The static categories list and the activity's fragments list stay
 * index-aligned with the pager pages, so currentPage selects the fragment that receives search
 * text and the category title shown above the tabs.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import widget.SpacingItemDecoration;
import app.ui.listener.LanguageCatClickListener;
import app.dialogs.LoadingDialog;
import app.editor.fragment.LyricsSongFragment;
import app.model2.ImageInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TT_AddMusic_LanguageCatActivity extends AppCompatActivity {
    /**
     * Static handle to the running instance; it is set in onCreate before any request starts, and
     * the network callbacks and adapters use it as their Context.
     */
    public static Activity activity;
    /**
     * Static flag checked in onResume: when true it is reset and the categories and pages are
     * fetched and rebuilt from scratch.
     */
    public static Boolean refreshNeeded=false;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Static list of categories from the last successful category response; index i here is page i
     * of the pager and tab i of the tab layout.
     */
    public static ArrayList<ImageInfo> categories = new ArrayList<>();
    public FragmentListPagerAdapter pagerAdapter;

    ArrayList<String> filearray = new ArrayList<>();

    public SearchView searchView;
    public ImageView searchButton, backButton;
    public TextView titleView, categoryView;
    public RelativeLayout loaderLayout;
    public LoadingDialog loadingDialog;
    /**
     * Index of the selected pager page, kept current by the page-change listener and used to pick
     * which fragment filters its songs on search input.
     */
    public int currentPage = 0;
    public int tabIndex = 0;
    /**
     * Holds one LyricsSongFragment per category in pager order; setupViewPager replaces it, so it
     * matches the adapter's own list after each rebuild.
     */
    public ArrayList<LyricsSongFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; on Android P and later the window may also draw under a notch on
        // the short screen edges.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_activity_lyrical_main);

        // Must be assigned before loadLanguages and loadCategories run, because both pass activity
        // to isNetworkAvailable and Toast.
        activity = this;
        loaderLayout=(RelativeLayout)findViewById(R.id.mainloader);
        titleView = (TextView) findViewById(R.id.title);
        languageButton = (ImageView) findViewById(R.id.iv_language);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchView = (SearchView) findViewById(R.id.searchView);
        categoryView = (TextView) findViewById(R.id.tv_category);

        languageList = (RecyclerView) findViewById(R.id.rvLanguages);

        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);

        fragments.clear();
        fragments = new ArrayList<>();

        // The language grid lays items out two per row with spacing taken from a dimension
        // resource.
        languageList.setNestedScrollingEnabled(false);
        languageList.setHasFixedSize(false);
        gridLayoutManager =
                new GridLayoutManager(activity, 2);
        languageList.setLayoutManager(gridLayoutManager);

        languageList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.gnt_no_margin)));

        // Starts the language request, which fills the grid once its async response arrives.
        loadLanguages();

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            // Screens taller than 1800 and wider than 1000 pixels take this branch. Both branches
            // style the search text black, load categories and attach the same listeners; the
            // other branch wraps each step in its own try so one failure does not skip the rest.
            if (height > 1800 && width > 1000) {
                EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
                // set color here
                searchEditText.setTextColor(Color.BLACK);
                searchEditText.setHint("search song ");
                searchEditText.setHintTextColor(Color.BLACK);
                loadCategories();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Forwards every keystroke to the fragment of the visible page; the size
                        // check skips filtering while the pager is still empty, e.g. before the
                        // category response arrives.
                        try {
                            if (fragments.size() > currentPage) {


                                try {
                                    fragments.get(currentPage).filterSongs(s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        // Returning false leaves the SearchView to run its default handling as
                        // well.
                        return false;
                    }
                });
                // Closing the search field restores the title bar through toggleSearch(false);
                // returning true tells the SearchView the close was handled here.
                searchView.setOnCloseListener(() -> {
                    try {
                        toggleSearch(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                });
                // Opens the language screen with the extra "Changed" set to true.
                languageButton.setOnClickListener(view -> {
                    try {
                        Intent intent = new Intent(activity, TT_LMT_LanguageActivity.class);
                        intent.putExtra("Changed", true);
                        startActivity(intent);
                        ox1.a(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                searchButton.setOnClickListener(view -> {
                    try {
                        toggleSearch(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                backButton.setOnClickListener(view -> {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            } else {
                try {
                    EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
                    // set color here
                    searchEditText.setTextColor(Color.BLACK);
                    searchEditText.setHint("search song ");
                    searchEditText.setHintTextColor(Color.BLACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    loadCategories();
                    try {
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                try {
                                    if (fragments.size() > currentPage) {
                                        try {
                                            fragments.get(currentPage).filterSongs(s);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        searchView.setOnCloseListener(() -> {
                            try {
                                toggleSearch(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        languageButton.setOnClickListener(view -> {
                            try {
                                Intent intent = new Intent(activity, TT_LMT_LanguageActivity.class);
                                intent.putExtra("Changed", true);
                                startActivity(intent);
                                ox1.a(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        searchButton.setOnClickListener(view -> {
                            try {
                                toggleSearch(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        backButton.setOnClickListener(view -> {
                            try {
                                activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        menuButton = (ImageView) findViewById(R.id.img_OpenMenu);

        // Hides the soft keyboard first, then waits 500 ms before flipping the drawer options view
        // between GONE and VISIBLE, so the toggle happens after the keyboard starts to close.
        menuButton.setOnClickListener(v -> {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            new Handler().postDelayed(new Runnable() {


                public void run() {
                    // drawerOptions is a static view owned by TT_BMTDrawerActivity; this toggle
                    // reads and writes it directly.
                    if(TT_BMTDrawerActivity.drawerOptions.getVisibility()==View.GONE) {
                        TT_BMTDrawerActivity.drawerOptions.setVisibility(View.VISIBLE);
                    }else {
                        TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                    }
                }
            }, 500);
        });
    }

    /**
     * Swaps the title bar for the search field. true hides title, search and back buttons and
     * shows the expanded SearchView; false reverses this. onBackPressed and the close listener use
     * the false path.
     */
    public void toggleSearch(Boolean isSearch) {
        try {
            if (isSearch) {
                try {
                    titleView.setVisibility(View.GONE);
                    searchButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.onActionViewExpanded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    searchView.setVisibility(View.GONE);

                    // Collapsing also clears the query text in the SearchView.
                    searchView.onActionViewCollapsed();
                    titleView.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible search field is closed first, so back only leaves the screen when search is
        // already hidden.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            try {
                toggleSearch(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-applies sticky immersive mode with the navigation bar hidden each time the screen
            // returns, since leaving the activity can bring the system bars back.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (refreshNeeded) {
                // The flag is cleared before reloading, so one request sets off exactly one
                // rebuild.
                refreshNeeded = false;
                try {
                    fragments.clear();
                    fragments = new ArrayList<>();
                    loadCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AdHelper.scheduleAdRetry(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter from the current categories. For each index i it adds a
     * LyricsSongFragment(i) titled with that category's title to both the adapter and the
     * activity's fragments list. With three categories the pager gets pages 0, 1 and 2 and
     * fragments.get(1) is page 1.
     */
    public void setupViewPager(ViewPager viewPager) {
        try {
            // A fresh list is made before filling so the old fragments never mix with the new
            // ones.
            fragments = new ArrayList<>();

            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

            for (int i = 0; i < categories.size(); i++) {

                try {
                    Log.d("iiiiiiiiiiiiiiii",String.valueOf(i));
                    LyricsSongFragment lyricsSongFragment = new LyricsSongFragment(i);
                    fragments.add(lyricsSongFragment);
                    pagerAdapter.addFragment(lyricsSongFragment, categories.get(i).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            viewPager.setAdapter(pagerAdapter);
            // Makes the pager re-read the item count and ids of the adapter it was just given.
            viewPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the categories for TT_LyricalMainActivity.categoryId and rebuilds pager and tabs
     * when the response arrives. The page-change listener is attached synchronously after the
     * request is queued, while the pager is filled later from the callback.
     */
    public void loadCategories()
    {

        // If lyricalUrl ends in /api and categoryId is 7, the request goes to
        // /api/Get_Category_Magical.php/7.
        String url = TT_BMTDrawerActivity.lyricalUrl +"/Get_Category_Magical.php"+ "/"+TT_LyricalMainActivity.categoryId;
        Log.e("POS", ""+url);
        viewPager=null;
        tabLayout=null;
        // Views are looked up again on every call so the fields point at the current layout views
        // before the callbacks use them.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Clears the shared list at once, so until the response arrives the page listener and
        // setupTabs see no categories.
        categories.clear();
        categories = new ArrayList<>();

        filearray = new ArrayList<>();



        try {
            com.androidnetworking.common.ANRequest.GetRequestBuilder networkRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
            networkRequest.setTag("test");
            networkRequest.setPriority(com.androidnetworking.common.Priority.LOW);

            new com.androidnetworking.common.ANRequest<>(networkRequest).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {

                    Log.e("AndroidNetworking", anError.getErrorDetail());
                    try {
                        // When the request fails while a network is reported, the whole method
                        // runs again and issues a fresh request. With no network only a toast is
                        // shown.
                        if (isNetworkAvailable(activity)) {
                            loadCategories();
                        } else {
                            Toast.makeText(activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The loader is hidden as soon as any response arrives, before the body is
                        // checked.
                        loaderLayout.setVisibility(View.GONE);
                        JSONObject jsonObject = response;

                        if (jsonObject.has("data")) {
                            JSONArray data_array = null;
                            try {
                                data_array = jsonObject.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A response whose "data" is missing or not an array leaves categories
                            // empty and the pager untouched.
                            if (data_array == null) {
                                return;
                            }
                            categories.clear();
                            categories = new ArrayList<>();

                            for (int i = 0; i < data_array.length(); i++) {
                                // Each element must carry id, name, icon and color_code. A missing
                                // key throws JSONException, which ends the loop with no rebuild
                                // and is silently ignored below.
                                categories.add(new ImageInfo(data_array.getJSONObject(i).getInt("id"), data_array.getJSONObject(i).getString("name"), data_array.getJSONObject(i).getString("icon"), data_array.getJSONObject(i).getString("color_code")));
                            }

                            // Order matters: the adapter must be on the pager before
                            // setupWithViewPager creates the tabs, and setupTabs needs those tabs
                            // to exist.
                            setupViewPager(viewPager);
                            tabLayout.setupWithViewPager(viewPager);
                            setupTabs();

                            // The label starts on the first category, matching page 0. An empty
                            // data array shows a placeholder text instead.
                            if (categories.size() != 0) {
                                categoryView.setText(categories.get(0).title);
                                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_color));
                            } else {
                                categoryView.setText("Empty UpdateModel !");
                            }

                        }
                    } catch (JSONException e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new  ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    Log.d("kokokoko1122",String.valueOf(currentPage));
                    // currentPage is updated before the title is set, so search input typed after
                    // the swipe goes to the new page.
                    currentPage = position;
                    Log.e("POS", "onPageSelected: >>" + currentPage);
                    try {
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reads categories by page position; an index outside the list is caught and
                    // logged, leaving the old title.
                    categoryView.setText(categories.get(position).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public ImageView menuButton;

    public RecyclerView languageList;

    public GridLayoutManager gridLayoutManager;

    public ArrayList<LanguageItem> languages = new ArrayList<>();

    /**
     * Requests the language list and shows it in the grid. With no network it shows a toast,
     * dismisses the loading dialog if added, hides the loader and returns without a request.
     */
    public void loadLanguages()
    {
        // A new list per call means a repeated load never appends to earlier entries.
        languages = new ArrayList<>();

        StringBuilder getSongFile = new StringBuilder();
        getSongFile.append(TT_BMTDrawerActivity.lyricalUrl)
                .append("/Get_Main_Category.php");
        try {
            if (!isNetworkAvailable(activity)) {
                Toast.makeText(activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                loaderLayout.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String url = getSongFile.toString();
            com.androidnetworking.common.ANRequest.GetRequestBuilder networkRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
            networkRequest.setTag("test");
            networkRequest.setPriority(com.androidnetworking.common.Priority.LOW);
            new com.androidnetworking.common.ANRequest<>(networkRequest).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {

                    Log.e("AndroidNetworking", anError.getErrorDetail());
                    try {
                        // On failure the dialog and loader are closed first, then the toast
                        // appears only if no network is found.
                        if (loadingDialog != null && loadingDialog.isAdded()) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        loaderLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!isNetworkAvailable(activity)) {
                            Toast.makeText(activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Each element of "data" becomes a LanguageItem from its id and name; a
                        // missing key stops the loop and no new adapter is set.
                        JSONArray found_songs_list = response.getJSONArray("data");
                        for (int i = 0; i < found_songs_list.length(); i++) {
                            languages.add(new LanguageItem(found_songs_list.getJSONObject(i).getInt("id"), found_songs_list.getJSONObject(i).getString("name")));
                        }
                        // A new adapter is attached on every successful load rather than updating
                        // the old one.
                        languageAdapter = new LanguageAdapter(languages);

                        languageList.setAdapter(languageAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the catch, so the dialog and loader close whether or not parsing
                    // worked.
                    if (loadingDialog != null && loadingDialog.isAdded()) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    loaderLayout.setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView languageButton;


    /**
     * Decides connectivity in three stages. First, an active network that is connected or
     * connecting, or is connected and available, counts. Next, when there is no active network or
     * it is not connected, any WIFI or MOBILE network that is connected and available counts,
     * otherwise false. Only if neither stage returned does it try a HTTP request.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if ((activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())||(activeNetworkInfo != null && activeNetworkInfo.isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable())) {
            return true;
        }

        // Reached only when the first test failed; it scans every network the ConnectivityManager
        // lists, by type name.
        if (activeNetworkInfo == null||!activeNetworkInfo.isConnected()) {

            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                System.out.println("get network type :::"+ni.getTypeName());
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        && ni.isConnected() && ni.isAvailable())
                    return true;
            }

            return false;

        }

        // The probe counts as online only for HTTP 200, with a 3000 ms connect timeout. Any other
        // code, or an exception, gives false.
        try {
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
            urlc.setConnectTimeout(3000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Pager adapter backed by two parallel lists: fragments[i] is page i and titles[i] is its tab
     * label, and addFragment keeps them the same length.
     */
    public class FragmentListPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FragmentListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The id comes from the fragment object, not its position. After a rebuild, a new fragment
         * at position 0 gets a different id than the old one, so the pager does not reuse the old
         * page under the same position.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Gives each tab the custom layout and writes the category title into it. It needs tabs
     * already created by setupWithViewPager, one per category. A missing tab or view throws, is
     * logged, and the loop goes on with the next index.
     */
    public void setupTabs()
    {
        for (int i = 0; i < categories.size(); i++) {

            try {
                StringBuilder tabName = new StringBuilder();
                tabName.append(categories.get(i).title);
                // setCustomView inflates the layout into the tab, so getCustomView below returns
                // that inflated view.
                tabLayout.getTabAt(i).setCustomView(R.layout.tt_mbitt_magic_custom_tab);

                View t = tabLayout.getTabAt(i).getCustomView();
                ImageView imgTab = (ImageView) t.findViewById(R.id.imgTab);

                TextView tv_tabName = (TextView) t.findViewById(R.id.tv_tabtitle);
                tv_tabName.setText(tabName.toString());

                Log.e("TABNAME", tabName.toString());


            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }

            }

        }

    }

    public LanguageAdapter languageAdapter;

    /**
     * Binds the fetched languages to the grid. Each cell shows a flag image and the language name,
     * and a click passes this adapter and the cell position to LanguageCatClickListener.
     */
    public class LanguageAdapter extends RecyclerView.Adapter {

        public ArrayList<LanguageItem> languages;
        /**
         * Holds the outer activity so the binding code can reach its package name when looking up
         * drawables.
         */
        public TT_AddMusic_LanguageCatActivity activity = TT_AddMusic_LanguageCatActivity.this;

        public LanguageAdapter(ArrayList<LanguageItem> languages) {
            this.languages = languages;

        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_item_language, parent, false);
            return new LanguageViewHolder(itemView);
        }

        /**
         * The flag drawable is looked up by name: "lan_" plus the lowercased language name, so
         * "Tamil" looks for lan_tamil. getIdentifier gives 0 when no such drawable exists.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ((LanguageViewHolder) holder).flagImage.setImageResource(getResources().getIdentifier("lan_" + languages.get(position).name.toLowerCase(), "drawable", activity.getPackageName()));
            ((LanguageViewHolder) holder).nameText.setText(languages.get(position).name);

            holder.itemView.setOnClickListener(new LanguageCatClickListener(this,position));

        }

        /**
         * Keeps only the flag image and name text; the other two views in the item layout are
         * looked up but not stored.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            public ImageView flagImage;
            public TextView nameText;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                flagImage = (ImageView) itemView.findViewById(R.id.iv_lan);
                ImageView bg = (ImageView) itemView.findViewById(R.id.imgCatBg);
                ImageView select = (ImageView) itemView.findViewById(R.id.imgSelect);
                nameText = (TextView) itemView.findViewById(R.id.txtCategory);
            }
        }

    }

    /**
     * One language from the main-category response: its numeric id and display name, which also
     * decides the flag drawable name.
     */
    public class LanguageItem {
        public int id;
        public String name;

        public LanguageItem(int langId, String name) {
            this.id = langId;
            this.name = name;
        }
    }


}
