/*
 * Fetches a list of song categories as JSON from a remote endpoint and turns each entry into one
 * tab, backed by one LyricsSongFragment, in a ViewPager paired with a TabLayout. onCreate checks
 * connectivity and calls loadCategories, which sends an asynchronous GET request. On success the
 * response fills the static categories list, and then setupViewPager, tabs.setupWithViewPager and
 * setupTabs run in that order, so the custom tab views can find tabs that already exist. The
 * header text follows the selected page, taking its title from categories at the same index.
 * Helpers toggle a search view and decide whether a network is usable.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

import e.b.b.a.a;
import app.magic.AdHelper;
import app.magic.core.effect.BaseActivity;
import app.editor.fragment.LyricsSongFragment;
import app.model2.ImageInfo;

import androidx.fragment.app.FragmentPagerAdapter;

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
 * Implements SearchView.OnCloseListener so that closing the search view restores the header
 * through toggleSearch.
 */
public class TT_New_LyricalSelectSongsActivityTT extends BaseActivity implements SearchView.OnCloseListener {

    public ImageView backButton, menuButton;
    public TextView titleText, languageText, categoryText;
    public SearchView searchView;

    /**
     * Static, so one list is shared by every instance of this activity and replaced by each
     * successful response. Page titles, tab labels and the header text all read it by position.
     */
    public static ArrayList<ImageInfo> categories = new ArrayList<>();
    /**
     * Static and set in onCreate, so onResume can reach it, and it stays null until the layout is
     * inflated.
     */
    public static LinearLayout bannerLayout;

    public ViewPager include;
    public TabLayout tabs;
    public RelativeLayout loading;
    /**
     * Written only by the page change listener, holding the index of the last page shown.
     */
    public int selectedPosition=0;
    /**
     * Replaced in setupViewPager by the fragments in tab order, so index i matches categories
     * index i.
     */
    public ArrayList<LyricsSongFragment> arrayList=new ArrayList<>();
    public int categoryId;
    public TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_new_lyrical_select_songs);

        //Media Setup
        AdHelper.showInterstitial();
        int itemviewid = getIntent().getIntExtra("itemview", 0);
         // Read from the "catid" extra, or 0 if absent. In the code shown it is only logged.
         categoryId = getIntent().getIntExtra("catid", 0);

        //Atach Banner
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this,bannerLayout);

        Log.d("fnffnfkk","sLanguageSelectionID "+categoryId);


        ///UI Initialization
        titleText = findViewById(R.id.title);
        languageText = findViewById(R.id.imglang);
        categoryText = findViewById(R.id.tv_category);
        loading = findViewById(R.id.loading);
        arrayList = a.freshList(arrayList);


        //All tabs initilization
        include = findViewById(R.id.viewPager);
        tabs = findViewById(R.id.tabs);





        //Load categories after checking internet connection
        try {
            // If the check throws, the empty catch means no request and no message appear.
            if (TT_BMLFWT_MyApplication.isNetworkConnected(getApplicationContext())) {
                loadCategories();
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }


        // Tapping the language label acts as the back action.
        languageText.setOnClickListener(view -> {
           onBackPressed();

        });

    }




    /**
     * Builds a new adapter on every call and adds the fragment and the title for each category in
     * the same step. This keeps mFragments and mFragmentTitleList the same length. For example,
     * three categories give fragments 0, 1 and 2, and getPageTitle(1) returns
     * categories.get(1).title.
     */
    public void setupViewPager(ViewPager viewPager) {

        arrayList=new ArrayList<>();

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < categories.size(); i++) {

            LyricsSongFragment mtaTt_bmlfwt_magic_category_fragmentTT = new LyricsSongFragment(i);
            arrayList.add(mtaTt_bmlfwt_magic_category_fragmentTT);

            Log.e("setupViewPagermagic","----->>>>"+categories.get(i).title);
            pagerAdapter.mFragments.add(mtaTt_bmlfwt_magic_category_fragmentTT);
            pagerAdapter.mFragmentTitleList.add(categories.get(i).title);
        }

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The request runs asynchronously, so the page change listener below is registered before any
     * tab exists. The listener only acts once pages are created from the response.
     */
    public void loadCategories() {


        categories = a.freshList(categories);
        List<String> arrayList2 = new ArrayList();



        try {
            // The URL joins the base address, a fixed path and TT_LyricalMainActivity.savedCount.
            // For example, a savedCount of 5 ends the URL with "/Get_Category_Magical.php/5".
            final ANRequest.GetRequestBuilder apiRequest = new ANRequest.GetRequestBuilder(TT_BMTDrawerActivity.lyricalUrl + "/Get_Category_Magical.php/" + TT_LyricalMainActivity.savedCount);
            apiRequest.setTag("test");
            apiRequest.setPriority(Priority.LOW);
            new ANRequest(apiRequest)

                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onError(final ANError networkError) {

                            Log.e("AndroidNetworking", networkError.getErrorDetail());
                            try {
                                if (isNetworkAvailable()) {
                                    // With the network up, a failure hides the loading view and
                                    // is not retried.
                                    loading.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onResponse(final JSONObject jsonObject) {
                            try {
                                // Hidden before parsing, so the loading view goes away even when
                                // the response has no usable data.
                                loading.setVisibility(View.GONE);
                                // With no "data" key nothing is rebuilt, and any tabs already
                                // present stay as they were.
                                if (jsonObject.has("data")) {
                                    JSONArray j = null;
                                    try {
                                        j = jsonObject.getJSONArray("data");
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    // j is still null only if getJSONArray threw. Returning keeps
                                    // the current categories and tabs.
                                    if (j == null) {
                                        return;
                                    }
                                    categories.clear();
                                    categories = new ArrayList();
                                    for (int i = 0; i < j.length(); i++) {

                                        // Each element needs "id", "name", "icon" and
                                        // "color_code". If one is missing, a JSONException ends
                                        // the loop and is caught below, so the tabs are not
                                        // rebuilt from a partial list.
                                        categories.add(new ImageInfo(j.getJSONObject(i).getInt("id"), j.getJSONObject(i).getString("name"), j.getJSONObject(i).getString("icon"), j.getJSONObject(i).getString("color_code")));
                                    }

                                    // The order matters: setupWithViewPager creates tabs from the
                                    // adapter's titles, and setupTabs then needs those tabs from
                                    // getTabAt(i).
                                    setupViewPager(include);
                                    tabs.setupWithViewPager(include);

                                    setupTabs();

                                    if(categories.size()!=0)
                                    {
                                        categoryText.setText(categories.get(0).title);
                                    }
                                    else
                                    {
                                        // An empty "data" array leaves no tabs and shows this
                                        // placeholder in the header.
                                        categoryText.setText("Empty UpdateModel !");
                                    }
                                }




                            } catch (JSONException e) {
                            }


                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


        include.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                try {
                selectedPosition=i;

                    Log.e("fadfafafs",""+selectedPosition);


                // Page i was created from categories.get(i), so the header shows that page's
                // title. An out-of-range index is caught and logged.
                categoryText.setText(categories.get(i).title);

                } catch (Exception e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Replaces each tab's view with a custom layout that shows the category title. A failure on
     * one tab is logged and the loop goes on to the next.
     */
    public void setupTabs() {
        for (int i = 0; i < categories.size(); i++) {
            try {
                String label = categories.get(i).title;



                    tabs.getTabAt(i).setCustomView(R.layout.tt_mbitt_magic_custom_tab);

                    TextView textView = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tabtitle);

                textView.setText("" + label);
            } catch (Exception e2) {
                try {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            }
        }
        // A colour value of 0 is fully transparent, so the tab underline is hidden and only the
        // text styling marks the selection.
        tabs.setSelectedTabIndicatorColor(0);
        // There is no first tab to highlight when the category list is empty
        if (tabs.getTabAt(0) != null) {
            // The first tab is styled by hand because the listener set below only reacts to later
            // selection changes.
            TextView textView2 = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tabtitle);

            textView2.setTextColor(getResources().getColor(R.color.white));
            textView2.setTypeface(Typeface.DEFAULT_BOLD);
            // Style 1 is Typeface.BOLD, applied on top of the bold default.
            textView2.setTypeface(textView2.getTypeface(), 1);
        }
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab gVar) {
                TextView textView = gVar.getCustomView().findViewById(R.id.tv_tabtitle);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTypeface(textView.getTypeface(), 1);

            }

            @Override
            public void onTabSelected(TabLayout.Tab gVar) {
                TextView textView = gVar.getCustomView().findViewById(R.id.tv_tabtitle);

                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTypeface(textView.getTypeface(), 1);

            }

            // Only the colour changes when a tab is unselected. Its typeface keeps the bold set on
            // selection.
            @Override
            public void onTabUnselected(TabLayout.Tab gVar) {
                TextView textView = gVar.getCustomView().findViewById(R.id.tv_tabtitle);
                textView.setTextColor(getResources().getColor(R.color.selected_blue));

            }
        });
    }
    /**
     * Serves fragments and titles from two parallel lists that setupViewPager fills together.
     * getCount reads only mFragments, so the title list must be at least as long.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<String> mFragmentTitleList = new ArrayList();
        public final List<Fragment> mFragments = new ArrayList();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return mFragmentTitleList.get(i);
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        try {
            // Exceptions from the ad retry are logged so that resuming the activity carries on.
            AdHelper.scheduleAdRetry(TT_New_LyricalSelectSongsActivityTT.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true hides the title, menu and back buttons and expands the search view. false collapses and
     * hides the search view and shows those three again. Any exception is logged.
     */
    public void toggleSearch(Boolean isOpen) {
        try {
            try {
                if (isOpen.booleanValue()) {
                    titleText.setVisibility(View.GONE);
                    menuButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.onActionViewExpanded();
                    return;
                }
                searchView.setVisibility(View.GONE);
                searchView.onActionViewCollapsed();
                titleText.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    public Boolean isNetworkAvailable() {
        NetworkInfo info;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network that is connected or connecting skips every other check and ends at
        // the final return true.
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected() || !cm.getActiveNetworkInfo().isAvailable()) {
                boolean haveConnectedMobile = false;
                boolean haveConnectedWifi = false;
                // With no active network, or one that is not connected, every known network is
                // scanned, and the result is true at the first connected and available WIFI or
                // MOBILE entry, otherwise false.
                if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
                    // Stop at the first connected WIFI or MOBILE network
                    for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                        System.out.println(a.newBuilder("get network type :::").append(ni.getTypeName()).toString());
                        if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected() && ni.isAvailable()) {
                            haveConnectedWifi = true;
                        }
                        if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected() && ni.isAvailable()) {
                            haveConnectedMobile = true;
                        }
                        if (haveConnectedWifi || haveConnectedMobile) {
                            return true;
                        }
                    }
                    return false;
                }
                // Reached when the active network reports connected but not available. The result
                // then depends on an HTTP request to a public site, which counts only a 200
                // response as online. The 3000 ms limit covers only the connect step.
                try {
                    HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        return true;
                    }
                    return false;
                } catch (MalformedURLException e2) {
                    e2.printStackTrace();
                    return false;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return false;
                }
            }
            info = cm.getActiveNetworkInfo();
            if (info.isConnected() && cm.getActiveNetworkInfo().isAvailable()) {
                return true;
            }
        }

        return true;
    }

    /**
     * Returning true tells SearchView that this listener handled the close, so its own default
     * close handling is skipped.
     */
    @Override
    public boolean onClose() {
        try {
            toggleSearch(Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


}
