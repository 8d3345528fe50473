/*
 * Shows a full-screen picker with two tabs, myhome and myalbum, whose content fragments take turns
 * in the single container R.id.fram. onCreate sets the window flags, inflates the shared layout
 * and starts the ads. It then commits a MediaStoreVideoFragment so the screen has content before
 * any tap. Each tab listener recolors both icons and both labels, then replaces whatever fragment
 * fram holds, so one list fragment is attached at a time. The title is picked once from
 * AppConfig.toolType, and onResume resets the system UI flags each time the screen returns.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.magic.AdHelper;
import app.config.AppConfig;
import app.model.FolderVideoFragment;
import app.model.MediaStoreVideoFragment;

/**
 * Shared video picking screen for several editing tools. The title depends on AppConfig.toolType and
 * the two tabs switch between a MediaStore list and a folder list.
 */
public class TT_VM_ActivityVideoList extends AppCompatActivity {


    public ImageView imgBack;
    /**
     * View references filled by findViewById in onCreate; they are null until setContentView has
     * run, and the click listeners below read them.
     */
    public TextView txt_title, txthome, txtmyalbum;
    public RelativeLayout myhome, myalbum;
    public ImageView img1, img2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the first layout of the content already uses the
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // layoutInDisplayCutoutMode exists from API 28 (P); older devices skip this block and keep
        // the default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.tt_mbitt_activity_status_list);
        AdHelper.showInterstitial();
        // Looked up after setContentView because llBanner belongs to this layout; the banner is
        // then loaded into it.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, adLayout);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txtmyalbum = (TextView) findViewById(R.id.txtmyalbum);
        txthome = (TextView) findViewById(R.id.txthome);
        FrameLayout fram = (FrameLayout) findViewById(R.id.fram);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);

        myhome = (RelativeLayout) findViewById(R.id.myhome);
        myalbum = (RelativeLayout) findViewById(R.id.myalbum);


        // The first tab's fragment is committed on entry, but no tint or text color is applied
        // here; the tab colors change only when a tab is tapped.
        MediaStoreVideoFragment fragment = new MediaStoreVideoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in fram before adding this one; without
        // addToBackStack the back key never steps back through tab switches.
        transaction.replace(R.id.fram, fragment);
        transaction.commit();

        myhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped tab's icon gets selected_blue and the other gets white, both with
                // MULTIPLY, so only one tab is shown as selected.
                img1.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                img2.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txthome.setTextColor(getResources().getColor(R.color.selected_blue));
                txtmyalbum.setTextColor(getResources().getColor(R.color.white));

                // A new instance is created on every tap, even when this tab is already the active
                // one.
                MediaStoreVideoFragment fragment = new MediaStoreVideoFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, fragment);
                transaction.commit();
            }
        });


        myalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the myhome listener, with the roles of the two icons and labels
                // swapped.
                img2.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                img1.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txtmyalbum.setTextColor(getResources().getColor(R.color.selected_blue));
                txthome.setTextColor(getResources().getColor(R.color.white));

                // FolderVideoFragment replaces the current fragment in fram; switching back to
                // myhome builds a fresh MediaStoreVideoFragment rather than restoring the earlier
                // one.
                FolderVideoFragment fragment = new FolderVideoFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, fragment);
                transaction.commit();
            }
        });

        // Title follows the editing tool that opened this screen
        switch (AppConfig.toolType) {
            // Only the listed toolType values set a title; any other value, for example 3, 6 or
            // 12, leaves txt_title's text as it was.
            case 1:
                txt_title.setText("Video Cutter");
                break;

            case 2:
                txt_title.setText("Video Compressor");
                break;


            case 4:
                txt_title.setText("Audio Video Mixer");
                break;

            case 5:
                txt_title.setText("Video Mute");
                break;

            case 8:
                txt_title.setText("Video Converter");
                break;

            case 9:
                txt_title.setText("Fast Motion Video");
                break;

            case 10:
                txt_title.setText("Slow Motion Video");
                break;

            case 11:
                txt_title.setText("Video Croper");
                break;

            case 13:
                txt_title.setText("Video Rotate");
                break;

            case 14:
                txt_title.setText("Video Mirror");
                break;

            case 15:
                txt_title.setText("Video Splitter");
                break;

            case 16:
                txt_title.setText("Video Reverse");
                break;

        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed so the back icon and the system back
                // key close the screen the same way.
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // finish ends the activity before the superclass back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the flags are set again whenever
        // the screen comes back to the front; an exception is only printed.
        try {
            // Hide the navigation bar in sticky immersive mode
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
