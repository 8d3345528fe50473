/*
 * Full-screen screen of the user's saved work, with a banner ad and two swipeable pages, photos
 * then videos, in a ViewPager tied to a TabLayout. A separate indicator view is sized to one tab's
 * width after layout. It then slides with the pager's scroll position, so it follows the swipe
 * between tabs.
 */
package com.seltenex.vombo.TT_Wallpaper_Module;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_WorkImageFrag;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_WorkVideoFrag;

import app.magic.AdHelper;

import ui.fullscreen.FullscreenActivity;

import java.util.ArrayList;
import java.util.List;

public class TT_PixaMyworkActivityTT extends FullscreenActivity {

    public TabLayout mTabs;
    public ViewPager mViewPager;

    public View mIndicator;
    public int indicatorWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_pixaactivity_mywork);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdHelper.loadAdaptiveBanner(this,findViewById(R.id.llAdview));
        mTabs = findViewById(R.id.tab);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);

        
        // Pages are added before setAdapter, and their order fixes the tab order: photos at 0,
        // videos at 1.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new TT_WorkImageFrag(), getResources().getString(R.string.photos));
        adapter.addFragment(new TT_WorkVideoFrag(), getResources().getString(R.string.videos));
        mViewPager.setAdapter(adapter);

        // Builds the tabs from the adapter's page titles and keeps the selected tab and the shown
        // page in step.
        mTabs.setupWithViewPager(mViewPager);


        // Size the indicator to one tab once the tab layout has been measured
        mTabs.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 1080 px wide tab layout with 2 tabs gives a 540 px indicator.
                // Until this runs, indicatorWidth is 0, so scrolling before then leaves the
                // indicator's left margin at 0.
                indicatorWidth = mTabs.getWidth() / mTabs.getTabCount();
                FrameLayout.LayoutParams indicatorParam = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParam.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParam);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams indicatorParam = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // The left margin is the page index plus the fraction scrolled toward the next
                // page, times one tab width. For example, with a width of 540, position 0 and
                // offset 0.5 give a margin of 270, and resting on page 1 gives 540.
                indicatorParam.leftMargin = (int) (indicatorWidth * (positionOffset + position));
                mIndicator.setLayoutParams(indicatorParam);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Takes a View to match the click-handler signature and only forwards to onBackPressed.
     */
    public void onBack(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter over a fixed list of fragments added up front. fragmentList and
     * fragmentTitleList are parallel: index i in each belongs to the same page, and addFragment
     * appends to both together to keep them aligned. getItem returns the stored instance rather
     * than building a new one.
     */
    public class TabFragmentAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> fragmentTitleList = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
}
