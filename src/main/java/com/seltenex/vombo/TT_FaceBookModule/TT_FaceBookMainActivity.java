/*
 * Shows a screen with two tabs that share one frame container: the photos tab puts a
 * PhotosFragment in R.id.frame, and the download tab puts a FacebookStatusFragment there. Each tab
 * click replaces the fragment in the frame and swaps which of the two indicator views is visible.
 * The photos fragment is placed when the activity is created, so that tab is the starting content.
 * A banner ad is loaded into llBanner, and the back image closes the activity.
 */
package com.seltenex.vombo.TT_FaceBookModule;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.magic.AdHelper;
import status.facebook.FacebookStatusFragment;
import app.shared.core.facebook.PhotosFragment;

public class TT_FaceBookMainActivity extends AppCompatActivity {
    public ImageView img_back;
    public LinearLayout ll_photos;
    public LinearLayout ll_download;
    /**
     * Shared by the transaction in onCreate and by both tab listeners; it is assigned before any
     * listener is attached, so a click never sees it unset.
     */
    public FragmentManager fm;
    public View vw_photo;
    public View vw_creation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tt_lk_fb_main);

        LinearLayout mainLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, mainLayout);

        Log.e("fdrgyhfhn", " oncreat ");
        ll_photos = findViewById(R.id.ll_Photos);
        ll_download = findViewById(R.id.ll_Download);
        vw_photo = findViewById(R.id.vw_photo);
        vw_creation = findViewById(R.id.vw_creation);

        fm = getSupportFragmentManager();
        try {
            // Runs on every onCreate, including after recreation, and puts a new PhotosFragment in
            // the frame. The indicator views are not touched here, so their starting visibility
            // comes from the layout.
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frame, new PhotosFragment());
            ft.commit();
        } catch (Exception e) {
        }

        img_back = findViewById(R.id.img_OpenMenu);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the activity directly; none of the fragment transactions here are added to
                // a back stack, so there is nothing to pop first.
                finish();
            }
        });
        ll_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.frame, new PhotosFragment());
                    ft.commit();

                    // view.VISIBLE and view.GONE are the static View constants reached through an
                    // instance. Only the photos indicator stays visible, marking the active tab.
                    vw_photo.setVisibility(view.VISIBLE);
                    vw_creation.setVisibility(view.GONE);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

            }
        });
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.frame, new FacebookStatusFragment());
                    ft.commit();

                    // This is the mirror of the photos tab: only the creation indicator is left
                    // visible.
                    vw_photo.setVisibility(view.GONE);
                    vw_creation.setVisibility(view.VISIBLE);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home item is routed to onBackPressed, and the superclass still handles
        // the item and supplies the return value.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
