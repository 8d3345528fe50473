/*
 * Runs a two-tab screen for saved Insta media. onCreate loads a banner ad and puts
 * TT_IM_PhotosFragment into R.id.frame. It then fills the shared static
 * SavedMediaFragment.mediaList from the Download/StatusSaver/Insta folder on external storage.
 * Each tab click swaps the fragment and shows one indicator view, photoView or creationView, while
 * hiding the other. The menu button finishes the activity.
 */
package com.seltenex.vombo.TT_InstaModule;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.magic.AdHelper;
import app.magic.base.insta.TT_IM_DownloadFragment;
import app.magic.base.insta.TT_IM_PhotosFragment;
import app.status.MediaFile;
import app.status.SavedMediaFragment;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class TT_InstaMainActivity extends AppCompatActivity {
    public View photoView, creationView;
    public LinearLayout photosTab, downloadTab;
    public FragmentManager fragmentManager;
    public ImageView openMenuButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_lk_insta_main);

        // The banner goes into the llBanner container before the tabs are wired, so it loads even
        // if a later step throws.
        AdHelper.loadAdaptiveBanner(TT_InstaMainActivity.this, findViewById(R.id.llBanner));

        photosTab = findViewById(R.id.ll_Photos);
        downloadTab = findViewById(R.id.ll_Download);
        photoView = findViewById(R.id.vw_photo);
        creationView = findViewById(R.id.vw_creation);
        fragmentManager = getSupportFragmentManager();

        // Any failure of the first fragment commit is swallowed silently, leaving the frame empty;
        // the tab handlers below at least print the message.
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame, new TT_IM_PhotosFragment());
            fragmentTransaction.commit();
        } catch (Exception e) {
        }

        // Runs on every onCreate, so the shared list is rebuilt each time the screen is recreated.
        loadInstaFiles();

        openMenuButton = findViewById(R.id.img_OpenMenu);

        openMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        photosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, new TT_IM_PhotosFragment());
                    fragmentTransaction.commit();
                    // Only the indicator of the selected tab is visible: Photos shows photoView,
                    // and Download shows creationView.
                    photoView.setVisibility(View.VISIBLE);
                    creationView.setVisibility(View.GONE);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });
        downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, new TT_IM_DownloadFragment());
                    fragmentTransaction.commit();
                    photoView.setVisibility(View.GONE);
                    creationView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });


    }


    public void loadInstaFiles() {
        // Cleared before the storage check, so if storage is not mounted the shared list ends up
        // empty, not stale.
        SavedMediaFragment.mediaList.clear();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File instaFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Download/StatusSaver/Insta");
            if (instaFolder.isDirectory()) {
                // If listFiles returns null, the for-each throws a NullPointerException, and the
                // catch below leaves the list empty.
                File[] listFile = instaFolder.listFiles();
                try {
                    for (File file : listFile) {
                        // Every entry in the folder is added as a MediaFile with the flag true,
                        // including any subfolders.
                        SavedMediaFragment.mediaList.add(new MediaFile(file.getAbsolutePath(), true));
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            // newest files first
            Collections.sort(SavedMediaFragment.mediaList, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    // Files with equal timestamps compare as 0. For example, 2000 against 1000
                    // returns -1, so the file modified at 2000 sorts first.
                    File f1 = new File(((MediaFile) o1).path);
                    File f2 = new File(((MediaFile) o2).path);

                    if (f1.lastModified() > f2.lastModified()) {
                        return -1;
                    } else {
                        return f1.lastModified() < f2.lastModified() ? 1 : 0;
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
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
