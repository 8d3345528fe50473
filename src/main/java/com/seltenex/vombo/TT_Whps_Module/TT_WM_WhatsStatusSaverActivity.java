/*
 * Hosts a three-tab pager for status images, status videos and saved media, and refills the
 * saved-media list from the app's download folder. onCreate builds the full-screen layout, the
 * banner, the pager and its tabs, then calls loadSavedFiles. loadSavedFiles clears
 * SavedMediaFragment.mediaList, adds every file found in that folder and sorts the list newest
 * first. Because that list is static, this activity shares it with any other code that reads or
 * refills it, including the viewer activity's delete and download actions.
 */
package com.seltenex.vombo.TT_Whps_Module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;

import androidx.fragment.app.FragmentPagerAdapter;
import e.l.a.d.g.a.ox1;
import app.status.StatusImagesFragment;
import app.status.StatusVideosFragment;
import app.status.SavedMediaFragment;
import app.status.MediaFile;
import app.magic.AdHelper;
import app.magic.core.effect.BaseActivity;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class TT_WM_WhatsStatusSaverActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public StatusPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_whatsappsaver);
        // Only the status bar is hidden here; onResume also hides the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdHelper.loadAdaptiveBanner(this,findViewById(R.id.llBanner));

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
        // FragmentPagerAdapter asks getItem for each tab's fragment when that page is first
        // needed.
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per adapter page and takes each title from
        // getPageTitle, so the adapter is attached before this call.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ox1.c(TT_WM_WhatsStatusSaverActivity.this);
            }
        });

        // Runs once per onCreate, after the pager is set up. Returning through onResume does not
        // refill the list.
        loadSavedFiles();
    }

    public void loadSavedFiles() {
        // Cleared first so repeated calls don't add duplicates. If external storage is not
        // mounted, the list is left empty and unsorted.
        SavedMediaFragment.mediaList.clear();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The folder is <external storage>/<app_name>/WDownload/, the same folder the viewer
            // activity copies files into.
            final File downloadDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
            if (downloadDirectory.isDirectory()) {
                // listFiles() returns null if the directory cannot be read, even when the
                // isDirectory check passes.
                File[] files = downloadDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Every entry is added with the second MediaFile argument set to true.
                        // Subfolders are not filtered out.
                        SavedMediaFragment.mediaList.add(new MediaFile(file.getAbsolutePath(), true));
                    }
                }
            }

            // newest files first
            Collections.sort(SavedMediaFragment.mediaList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MediaFile f1 = (MediaFile) o1;
                    MediaFile f2 = (MediaFile) o2;

                    File fi1 = new File(f1.path);
                    File fi2 = new File(f2.path);

                    // Descending by modification time. For example, a file stamped 200 ms sorts
                    // before one stamped 100 ms because compare returns -1. Equal times return 0,
                    // and since Collections.sort is stable, those files keep their listing order.
                    if (fi1.lastModified() > fi2.lastModified()) {
                        return -1;
                    } else if (fi1.lastModified() < fi2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home item behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fixed three pages. getItem and getPageTitle both switch on the same positions, 0, 1 and 2,
     * which must stay in step with getCount.
     */
    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new StatusImagesFragment();
            } else if (position == 1) {
                return new StatusVideosFragment();
            } else if (position == 2) {
                return new SavedMediaFragment();
            }
            // Not reached while getCount returns 3, because the pager only asks for positions
            // below the count.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.photos);
            } else if (position == 1) {
                return getResources().getString(R.string.videos);
            } else if (position == 2) {
                return getResources().getString(R.string.creation);
            }

            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-applied on each resume. With immersive sticky, a swipe shows the navigation bar
            // only briefly before it hides again. Any failure is printed and ignored.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
