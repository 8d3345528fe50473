/*
 * Acts as the face module's home screen: a VideoListFragment is hosted in R.id.frame under tag
 * "0", and a tab swaps in a FavoriteFragment instead. Other buttons open the WhatsApp module
 * activity, or go back. The menu button toggles a drawer panel that TT_BMTDrawerActivity exposes
 * as a static view. The activity stores itself in a static field, and that field is used as the
 * animation context.
 */
package com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsappMainActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.video.list.VideoListFragment;
import app.favorite.ui.FavoriteFragment;

public class TT_FaceMainActivity extends AppCompatActivity {

    public FragmentManager fragmentManager;
    /**
     * Set in onCreate, so it always points at the most recently created instance of this activity.
     */
    public static Activity currentActivity;
    /**
     * Reused on every all-videos tab click. After recreation it is replaced by the restored
     * fragment found under tag "0", if that fragment is a VideoListFragment.
     */
    public VideoListFragment mainFragment;
    public Fragment currentFragment;
    public ImageView menuButton, backButton, whatsapp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_face_main);

        currentActivity = this;

        whatsapp = findViewById(R.id.whatsapp_module);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TT_FaceMainActivity.this, TT_WM_WhatsappMainActivity.class));
            }
        });


        fragmentManager = getSupportFragmentManager();

        mainFragment = new VideoListFragment();

        LinearLayout ll_all_video = findViewById(R.id.ll_all_video);
        LinearLayout ll_favourite = findViewById(R.id.ll_favourite);
        View vw_left_blue = findViewById(R.id.vw_left_blue);
        View vw_right_blue = findViewById(R.id.vw_right_blue);
        View vw_left_white = findViewById(R.id.vw_left_white);
        View vw_right_white = findViewById(R.id.vw_right_white);
        TextView txt_allVideo = findViewById(R.id.txt_allvideo);
        TextView txt_fav = findViewById(R.id.txt_fav);
        // Replace removes whatever the frame holds and puts mainFragment back. The favorites tab
        // builds a new FavoriteFragment on each click.
        ll_all_video.setOnClickListener(v -> fragmentManager.beginTransaction().replace(R.id.frame, mainFragment).commit());
        ll_favourite.setOnClickListener(v -> fragmentManager.beginTransaction().replace(R.id.frame, new FavoriteFragment()).commit());

        // On a fresh start the list fragment is added with tag "0", and currentFragment records it
        // as the visible one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame, mainFragment, "0");
            transaction.commit();
        } else if (fragmentManager.findFragmentByTag("0") instanceof VideoListFragment) {
            mainFragment = (VideoListFragment) fragmentManager.findFragmentByTag("0");
        }
        // currentFragment and mainFragment now refer to the same fragment, so the hide then show
        // below leaves it shown.
        currentFragment = mainFragment;

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(currentFragment);
            ft.show(mainFragment);
            ft.commit();
            // Runs the committed transactions immediately instead of at a later point on the main
            // thread.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
        }

        menuButton = findViewById(R.id.img_OpenMenu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(currentActivity, android.R.anim.fade_in));
                // Toggle the drawer panel after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the click. GONE becomes VISIBLE, and any other state,
                        // including INVISIBLE, becomes GONE.
                        TT_BMTDrawerActivity.drawerOptions.setVisibility(TT_BMTDrawerActivity.drawerOptions.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }, 500);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplied on each resume so the navigation bar is hidden again whenever this screen
            // returns to the foreground.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
