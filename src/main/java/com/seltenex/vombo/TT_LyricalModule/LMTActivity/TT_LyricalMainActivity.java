/*
 * Fetches the language list from Get_Main_Category.php into a two-column grid and picks the start
 * language: the saved preference if the list has it, else the current categoryId if listed, else
 * the first entry. It then fetches that language's categories from Get_Category_Magical.php and
 * builds one MagicLyricsFragment tab per category. The chain loadLanguages, selectLanguageRow and
 * loadCategories, setupViewPager runs in the network callbacks. The static fields carry the choice
 * to the other lyrical screens, and onResume restarts the category part whenever categoryId no
 * longer matches loadedCategoryId. The search bar takes the title bar's place and filters only the
 * tab on screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

import app.editor.fragment.MagicLyricsFragment;
import app.magic.AdHelper;
import app.ui.listener.LyricalCategoryClickListener;
import e.l.a.d.g.a.ox1;
import widget.SpacingItemDecoration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen of the lyrical video maker: the grid of song languages and, below it, the song
 * categories of the chosen language as tabs with a search box. A language tap opens the song
 * screen of that language; a song tapped in a tab goes on with that song.
 * The statics hold the choice that every later lyrical screen reads.
 */
public class TT_LyricalMainActivity extends AppCompatActivity {
    /**
     * Reassigned in onCreate and onResume, so it points to the latest instance; the language
     * button and the error toasts use it as their context.
     */
    public static Activity activity;
    /**
     * Id of the chosen language; the first id segment of Get_Data.php and the language of the
     * category request of this screen and of the add-music screen.
     */
    public static int categoryId;
    /**
     * Language id of the category request of the song screens (set together with categoryId).
     */
    public static int savedCount;
    /**
     * Row of the chosen language in the grid.
     */
    public static int savedIndex;
    /**
     * Categories of the chosen language; tab i of the pager shows categories.get(i).
     */
    public static ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * Download url of the chosen song.
     */
    public static String lastLanguageName = "";
    /**
     * Local path of the chosen song (ox1.s): the song that is played and encoded.
     */
    public static String lastCategoryName = "";
    /**
     * Name of the chosen song.
     */
    public static String searchText = "";

    /**
     * Grid row that shows the select mark; set by selectLanguageRow and read by LanguageAdapter
     * when binding.
     */
    public int tabIndex = 0;
    /**
     * Language whose categories were last requested, or -1 when none was or the last request
     * failed; onResume reloads whenever it differs from categoryId, and each new
     * CategoryPagerAdapter copies it as its key.
     */
    public int loadedCategoryId = -1;
    /**
     * Index of the tab on screen, kept by the page listener and reset to 0 whenever the tabs are
     * rebuilt; search filters fragments.get(currentPage).
     */
    public int currentPage = 0;

    public RecyclerView languageList;
    public LanguageAdapter languageAdapter;
    public ArrayList<LanguageItem> languages = new ArrayList<>();
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public CategoryPagerAdapter pagerAdapter;
    /**
     * Rebuilt with the tabs; fragments.get(i) is the tab of categories.get(i).
     */
    public ArrayList<MagicLyricsFragment> fragments = new ArrayList<>();
    public SearchView searchView;
    public ImageView searchButton, backButton, languageButton, menuButton;
    public TextView titleView, categoryView;
    public RelativeLayout loaderLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_activity_lyrical_main);
        activity = this;
        ox1.a();

        // The language chosen last time (TT_LMT_LanguageActivity saves it) is the start language.
        int savedLanguage = getSharedPreferences("LanguageL", 0).getInt(getString(R.string.setlanguage), -1);
        // -1 is the default for nothing saved; categoryId then keeps its static value until
        // loadLanguages checks it against the list. A saved 3 makes both categoryId and savedCount
        // 3 before any request.
        if (savedLanguage != -1) {
            categoryId = savedLanguage;
            savedCount = savedLanguage;
        }

        loaderLayout = (RelativeLayout) findViewById(R.id.mainloader);
        titleView = (TextView) findViewById(R.id.title);
        languageButton = (ImageView) findViewById(R.id.iv_language);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
        menuButton = (ImageView) findViewById(R.id.img_OpenMenu);
        searchView = (SearchView) findViewById(R.id.searchView);
        categoryView = (TextView) findViewById(R.id.tv_category);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        languageList = (RecyclerView) findViewById(R.id.rvLanguages);

        languageList.setNestedScrollingEnabled(false);
        languageList.setHasFixedSize(false);
        // Two languages per row, spaced by a dimension resource.
        languageList.setLayoutManager(new GridLayoutManager(this, 2));
        languageList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.gnt_no_margin)));

        try {
            // The SearchView's inner text field is found by its id; should the lookup or the cast
            // fail, only this styling is skipped and the screen still opens.
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(Color.BLACK);
            searchEditText.setHint("search song ");
            searchEditText.setHintTextColor(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only the tab on screen is filtered.
                if (fragments.size() > currentPage) {
                    fragments.get(currentPage).filterLyrics(s);
                }
                return false;
            }
        });
        // Returning true consumes the close; toggleSearch does the collapsing and brings the title
        // bar back.
        searchView.setOnCloseListener(() -> {
            toggleSearch(false);
            return true;
        });
        searchButton.setOnClickListener(view -> toggleSearch(true));
        backButton.setOnClickListener(view -> finish());
        // The language screen opens with the extra Changed set; whatever it chooses is picked up
        // on return, when onResume compares categoryId with loadedCategoryId.
        languageButton.setOnClickListener(view -> {
            Intent intent = new Intent(activity, TT_LMT_LanguageActivity.class);
            intent.putExtra("Changed", true);
            startActivity(intent);
            ox1.a(activity);
        });
        menuButton.setOnClickListener(v -> {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The toggle runs 500 ms after the keyboard is asked to hide; drawerOptions is a
            // static view of TT_BMTDrawerActivity, and nothing happens while it is null.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (TT_BMTDrawerActivity.drawerOptions == null) {
                        return;
                    }
                    if (TT_BMTDrawerActivity.drawerOptions.getVisibility() == View.GONE) {
                        TT_BMTDrawerActivity.drawerOptions.setVisibility(View.VISIBLE);
                    } else {
                        TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                    }
                }
            }, 500);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept so the search box filters the page now shown; the bounds check guards the
                // label lookup.
                currentPage = position;
                if (position < categories.size()) {
                    categoryView.setText(categories.get(position).name);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starts the chain: languages, then the start language's categories, then the tabs.
        loadLanguages();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = this;
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The language may have been changed meanwhile (language screen, song screen, editor).
        if (languageAdapter != null && loadedCategoryId != categoryId) {
            // languageAdapter is null until the language list arrives, and that first response
            // loads the categories itself, so this only reacts to later changes. Example:
            // categories of 5 loaded, language 7 picked elsewhere; back here 7 differs from 5, so
            // the row of 7 gets the mark and the categories of 7 are requested.
            selectLanguageRow();
            loadCategories();
        }
        try {
            // Wrapped so a failure there never interrupts onResume.
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar; only a second back leaves the screen.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            toggleSearch(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Swaps the title bar for the expanded search view, or the search view back for the title bar.
     */
    public void toggleSearch(Boolean isSearch) {
        if (isSearch) {
            titleView.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.onActionViewExpanded();
        } else {
            searchView.setVisibility(View.GONE);
            searchView.onActionViewCollapsed();
            titleView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the grid row of categoryId as the selected one.
     */
    public void selectLanguageRow() {
        // Scans the whole list without stopping, so with duplicate ids the last match wins, and
        // with no match tabIndex and savedIndex keep their old values. For ids [2, 5, 9] and
        // categoryId 5, both become 1.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).id == categoryId) {
                tabIndex = i;
                savedIndex = i;
            }
        }
        if (languageAdapter != null) {
            // Rebinding every row moves the select mark to the new tabIndex.
            languageAdapter.notifyDataSetChanged();
        }
    }

    public void loadLanguages() {
        // Offline, the request is never sent and nothing retries it later: languageAdapter stays
        // null, so onResume loads no categories either.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            loaderLayout.setVisibility(View.GONE);
            return;
        }
        loaderLayout.setVisibility(View.VISIBLE);
        String url = TT_BMTDrawerActivity.lyricalUrl + "/Get_Main_Category.php";
        com.androidnetworking.common.ANRequest.GetRequestBuilder request = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
        request.setTag("test");
        request.setPriority(com.androidnetworking.common.Priority.LOW);
        new com.androidnetworking.common.ANRequest<>(request).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A fresh list for each response; the new adapter below keeps this instance.
                languages = new ArrayList<>();
                // A malformed entry ends parsing there, keeping the entries read before it.
                try {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        languages.add(new LanguageItem(data.getJSONObject(i).getInt("id"), data.getJSONObject(i).getString("name")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                languageAdapter = new LanguageAdapter(TT_LyricalMainActivity.this, languages);
                languageList.setAdapter(languageAdapter);
                loaderLayout.setVisibility(View.GONE);
                // Without a saved language the first one of the list is the start language.
                boolean known = false;
                for (LanguageItem item : languages) {
                    if (item.id == categoryId) {
                        known = true;
                    }
                }
                // Example: categoryId 4 with ids [1, 2, 3] gives categoryId and savedCount 1; with
                // an empty list categoryId stays as it was and the category request still goes out
                // for it.
                if (!known && languages.size() != 0) {
                    categoryId = languages.get(0).id;
                    savedCount = categoryId;
                }
                selectLanguageRow();
                loadCategories();
            }

            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                // The loader is hidden and languageAdapter stays null, so no categories load until
                // the screen is created again.
                Log.e("AndroidNetworking", "" + anError.getErrorDetail());
                loaderLayout.setVisibility(View.GONE);
                Toast.makeText(activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the categories of categoryId and builds one MagicLyricsFragment tab per category.
     */
    public void loadCategories() {
        // Captured for the callback, which compares it with categoryId to drop outdated answers.
        final int languageId = categoryId;
        // Set before the answer comes, so an onResume during the request sees nothing to reload
        // and sends no duplicate.
        loadedCategoryId = languageId;
        // the song screens and the editor ask for the categories of savedCount
        savedCount = languageId;
        String url = TT_BMTDrawerActivity.lyricalUrl + "/Get_Category_Magical.php/" + languageId;
        com.androidnetworking.common.ANRequest.GetRequestBuilder request = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
        request.setTag("test");
        request.setPriority(com.androidnetworking.common.Priority.LOW);
        new com.androidnetworking.common.ANRequest<>(request).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (languageId != categoryId) {
                    // a newer language was chosen while this request ran
                    return;
                }
                ArrayList<CategoryItem> list = new ArrayList<>();
                try {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        list.add(new CategoryItem(data.getJSONObject(i).getInt("id"), data.getJSONObject(i).getString("name")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is replaced whole and the tabs are rebuilt from it; an empty or
                // unparsable answer gives no tabs.
                categories = list;
                setupViewPager();
            }

            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                Log.e("AndroidNetworking", "" + anError.getErrorDetail());
                // With -1 the next onResume sees a mismatch with categoryId, for any id other than
                // -1, and requests the categories again.
                loadedCategoryId = -1;
                Toast.makeText(activity, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setupViewPager() {
        // A new fragment list and a new adapter every time: the adapter copies loadedCategoryId
        // when it is built, so the tabs of a new language get new item ids.
        fragments = new ArrayList<>();
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < categories.size(); i++) {
            // Each fragment gets its tab index, which is also its position in categories.
            MagicLyricsFragment fragment = new MagicLyricsFragment(i);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, categories.get(i).name);
        }
        currentPage = 0;
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager recreates the tabs from the adapter's titles, so the custom views can
        // only be set after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tt_mbitt_magic_custom_tab);
                TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_tabtitle);
                tabTitle.setText(categories.get(i).name);
            }
        }
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_color));
        // The heading shows the first category, matching currentPage 0; the fallback text appears
        // when the language has no categories.
        if (categories.size() != 0) {
            categoryView.setText(categories.get(0).name);
        } else {
            categoryView.setText("Empty UpdateModel !");
        }
    }

    /**
     * Returns true when the active network is connected or connecting; otherwise true when any
     * network of type WIFI or MOBILE is both connected and available, and false when none is.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            for (NetworkInfo ni : connectivityManager.getAllNetworkInfo()) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        && ni.isConnected() && ni.isAvailable()) {
                    return true;
                }
            }
            return false;
        }
        try {
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
            urlc.setConnectTimeout(3000);
            urlc.connect();
            return urlc.getResponseCode() == 200;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tab pages of one language, built once per category load; fragments and titles are parallel
     * lists that addFragment fills in step.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();
        /**
         * Copied from loadedCategoryId when setupViewPager creates the adapter, and fixed for the
         * adapter's lifetime.
         */
        private final int languageKey = loadedCategoryId;

        public CategoryPagerAdapter(FragmentManager fm) {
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
         * Tabs of another language get other ids, so the pager makes new fragments for them
         * instead of re-attaching the ones of the language shown before.
         */
        @Override
        public long getItemId(int position) {
            // The position sits in the low 16 bits with the language above it: languageKey 3 and
            // position 2 give (3 << 16) + 2 = 196610, while language 4 gives 262146 for the same
            // tab.
            return ((long) languageKey << 16) + position;
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * The language grid; a row tap is handled by LyricalCategoryClickListener.
     */
    public class LanguageAdapter extends RecyclerView.Adapter {
        /**
         * The activity whose tabIndex decides which row shows the select mark.
         */
        public TT_LyricalMainActivity activity;
        public ArrayList<LanguageItem> languages;

        public LanguageAdapter(TT_LyricalMainActivity activity, ArrayList<LanguageItem> languages) {
            this.activity = activity;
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

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
            // The flag is the drawable named lan_ plus the lower-cased language name, so Tamil
            // gives lan_tamil; getIdentifier returns 0 when no such drawable exists, and the row
            // then shows no flag.
            languageHolder.flagImage.setImageResource(getResources().getIdentifier("lan_" + languages.get(position).name.toLowerCase(), "drawable", getPackageName()));
            languageHolder.nameText.setText(languages.get(position).name);
            // Only row tabIndex shows the mark; selectLanguageRow moves it and refreshes the rows.
            languageHolder.selectImage.setVisibility(position == activity.tabIndex ? View.VISIBLE : View.INVISIBLE);
            // The listener gets this adapter and the position at bind time.
            holder.itemView.setOnClickListener(new LyricalCategoryClickListener(this, position));
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            public ImageView flagImage;
            public ImageView selectImage;
            public TextView nameText;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                flagImage = (ImageView) itemView.findViewById(R.id.iv_lan);
                selectImage = (ImageView) itemView.findViewById(R.id.imgSelect);
                nameText = (TextView) itemView.findViewById(R.id.txtCategory);
            }
        }
    }

    /**
     * One entry of Get_Main_Category.php.
     */
    public static class LanguageItem {
        public int id;
        public String name;

        public LanguageItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * One entry of Get_Category_Magical.php; MagicLyricsFragment reads its id.
     */
    public static class CategoryItem {
        public int id;
        public String name;

        public CategoryItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
