/*
 * Shows three tabs (status images, status videos and saved media) by swapping a fresh fragment
 * into R.id.frame through the support FragmentManager, with one indicator view per tab marking the
 * active one. onCreate builds the full-screen window and shows the images fragment first. It also
 * fills the static SavedMediaFragment.mediaList from a download folder on external storage, sorted
 * newest first, before any tab is chosen. The static instance field exposes the latest created
 * activity. The menu button toggles the drawer panel held statically by TT_BMTDrawerActivity.
 */
package com.seltenex.vombo.TT_Whps_Module;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

import app.magic.AdHelper;
import app.status.SavedMediaFragment;
import app.status.StatusImagesFragment;
import app.status.StatusVideosFragment;
import app.status.MediaFile;
import e.b.b.a.a;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class TT_WM_WhatsappMainActivity extends AppCompatActivity {
    /**
     * Cached in onCreate; the first fragment and every tab click begin their own transaction on
     * it.
     */
    public FragmentManager savedIdStore;
    /**
     * Indicator views for the three tabs: each tab click makes its own indicator VISIBLE and sets
     * the other two GONE.
     */
    public View photoTab;
    public View videoTab;
    public View creationTab;

    public LinearLayout photosLayout;
    public LinearLayout videosLayout;
    public LinearLayout downloadLayout;
    public ImageView openMenuButton;

    /**
     * Set in onCreate to the newest instance and used as the context for the menu-button click;
     * nothing here clears it.
     */
    public static Activity instance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 핸드폰 화면 여백 제거
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 28 and above the window may draw past the system bar limits and into the
        // short-edge display cutout, so content fills the whole screen.
        if (Build.VERSION.SDK_INT >= 28)  getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= 28) getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        setContentView(R.layout.tt_mbitt_activity_whatsapp_main);
        // Assigned before the listeners below are installed, because the menu click handler reads
        // it.
        TT_WM_WhatsappMainActivity.instance = this;

        AdHelper.loadAdaptiveBanner(TT_WM_WhatsappMainActivity.this, (LinearLayout) findViewById(R.id.llBanner));

        photosLayout = (LinearLayout) findViewById(R.id.ll_Photos);
        videosLayout = (LinearLayout) findViewById(R.id.ll_Videos);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_Download);


        photoTab = findViewById(R.id.vw_photo);
        videoTab = findViewById(R.id.vw_video);
        creationTab = findViewById(R.id.vw_creation);



        savedIdStore = getSupportFragmentManager();

        // Any exception from this first transaction is swallowed, which would leave the frame
        // empty until a tab is tapped.
        try {
            FragmentTransaction fragmentTransaction = savedIdStore.beginTransaction();
            fragmentTransaction.replace(R.id.frame, new StatusImagesFragment());
            fragmentTransaction.commit();
        } catch (Exception e) {

        }

        // Runs once per creation; tapping the download tab later does not rebuild the list.
        loadDownloads();

        openMenuButton = (ImageView) findViewById(R.id.img_OpenMenu);
        openMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer visibility flip does not happen at click time but in the Runnable
                // posted with a 500 ms delay.
                a.animateClick(TT_WM_WhatsappMainActivity.instance, v).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only GONE counts as closed, so an INVISIBLE panel is treated as open and
                        // set to GONE.
                        if (TT_BMTDrawerActivity.drawerOptions.getVisibility() == View.GONE) {
                            TT_BMTDrawerActivity.drawerOptions.setVisibility(View.VISIBLE);
                        } else {
                            TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        });

        // Each tab click replaces the current fragment with a new instance, so no fragment state
        // carries over between switches; failures only print the exception message.
        photosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction fragmentTransaction = savedIdStore.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, new StatusImagesFragment());
                    fragmentTransaction.commit();
                    photoTab.setVisibility(View.VISIBLE);
                    videoTab.setVisibility(View.GONE);
                    creationTab.setVisibility(View.GONE);

                } catch(Exception e){
                    System.out.println(e.getMessage());
                }
            }
        });


        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction fragmentTransaction = savedIdStore.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, new StatusVideosFragment());
                    fragmentTransaction.commit();
                    photoTab.setVisibility(View.GONE);
                    videoTab.setVisibility(View.VISIBLE);
                    creationTab.setVisibility(View.GONE);

                } catch(Exception e){
                    System.out.println(e.getMessage());
                }
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction fragmentTransaction = savedIdStore.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, new SavedMediaFragment());
                    fragmentTransaction.commit();
                    photoTab.setVisibility(View.GONE);
                    videoTab.setVisibility(View.GONE);
                    creationTab.setVisibility(View.VISIBLE);

                } catch(Exception e){
                    System.out.println(e.getMessage());
                }
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Clears the shared list first, then fills it and sorts it only when external storage is
     * mounted; if storage is not mounted the list stays empty.
     */
    public void loadDownloads(){
        SavedMediaFragment.mediaList.clear();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // For an external root R and an app_name string N, this is R/N/WDownload/.
            String image_call_root = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/";

            File dir = new File(image_call_root);
            // When the folder is missing or is a plain file, nothing is added and the sort below
            // runs on an empty list.
            if (dir.isDirectory()) {


                File[] listFile = dir.listFiles();
                try {
                    // Every entry is added, subfolders included, with no extension filter. If
                    // listFiles returns null, the loop throws and the catch leaves the list empty.
                    // A failure partway keeps the entries already added.
                    for (File aListFile : listFile) {
                        SavedMediaFragment.mediaList.add(new MediaFile(aListFile.getAbsolutePath(), true));
                    }
                } catch (Exception e){
                    System.out.println(e.getMessage());
                }

            }
            // Newest files first
            Collections.sort(SavedMediaFragment.mediaList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MediaFile pojoA = (MediaFile)lhs;
                    MediaFile pojoB = (MediaFile)rhs;
                    File a = new File(pojoA.path);
                    File b = new File(pojoB.path);
                    // Descending by modification time: 2000 against 1000 returns -1, so the 2000
                    // file comes first. Equal times return 0 and keep listing order, since
                    // Collections.sort is stable. Files that no longer exist report 0 and sort
                    // last.
                    return a.lastModified() > b.lastModified() ? -1 :
                            a.lastModified() < b.lastModified() ? 1 : 0;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item acts like back, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reapplied on each resume so the navigation bar is hidden again after returning to
            // the screen; sticky immersive mode lets a swipe show the bars for a moment.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
