/*
 * Full-screen host activity that shows a banner ad, asks for storage permissions at startup, and
 * shows the images and videos fragments inside frame_container. On first creation it adds the
 * images fragment. Each of the two bottom buttons recolors its icon and label to mark the active
 * choice and adds a new fragment instance on top, recording each addition on the back stack. A
 * back press runs the default handling and then finishes the activity.
 */
package com.seltenex.vombo.TT_Wallpaper_Module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_ImagesFragment;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_VideosFragment;

import app.magic.AdHelper;

import ui.fullscreen.FullscreenActivity;

import java.util.ArrayList;
import java.util.List;

public class TT_PixaMainActivityTT extends FullscreenActivity {
    public Context context;
    public LinearLayout photos,video;
    public ImageView img,ic_video;
    public TextView img_txt,video_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout into the cutout applies only on Android P and later, where
        // layoutInDisplayCutoutMode exists. The short-edges mode lets content extend into a notch
        // on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Draw into the display cutout area
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }        setContentView(R.layout.tt_pixaactivity_main);

        // The permission request is asynchronous, so setup continues either way and any answer
        // arrives later in onRequestPermissionsResult.
        checkPermissions();


        AdHelper.loadAdaptiveBanner(this, findViewById(R.id.llBanner));


        photos = findViewById(R.id.photo);
        video = findViewById(R.id.video);
        img = findViewById(R.id.album);
        ic_video = findViewById(R.id.video_icon);
        img_txt = findViewById(R.id.img_text);
        video_txt = findViewById(R.id.video_txt);
        // Only on a fresh start: after recreation the fragment manager restores the fragments it
        // already had, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction xfragmentTransaction = getSupportFragmentManager().beginTransaction();
            xfragmentTransaction.add(R.id.frame_container, new TT_ImagesFragment());
            xfragmentTransaction.addToBackStack(null);
            xfragmentTransaction.commit();
        }

        // White marks the chosen button and colorPrimaryDark marks the other. Each tap adds a
        // fresh fragment over the current one instead of replacing it, and each addition becomes a
        // back stack entry.
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img.setColorFilter(getResources().getColor(R.color.white));
                img_txt.setTextColor(getResources().getColor(R.color.white));

                ic_video.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                video_txt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                FragmentTransaction xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                xfragmentTransaction.add(R.id.frame_container, new TT_ImagesFragment());
                xfragmentTransaction.addToBackStack(null);
                xfragmentTransaction.commit();
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ic_video.setColorFilter(getResources().getColor(R.color.white));
                video_txt.setTextColor(getResources().getColor(R.color.white));

                img.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                img_txt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                FragmentTransaction xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                xfragmentTransaction.add(R.id.frame_container, new TT_VideosFragment());
                xfragmentTransaction.addToBackStack(null);
                xfragmentTransaction.commit();

            }
        });

    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public final int MULTIPLE_PERMISSIONS = 10;

    public String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Collects the entries of permissions that are not yet granted and requests only those, in one
     * request under MULTIPLE_PERMISSIONS. For example, if read is granted but write is not, only
     * write is requested. Returns true when nothing is missing and false when a request was made.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // An empty grantResults array means the request ended without an answer, so
                // nothing is examined.
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                            permissionsDenied += "\n" + per;
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs after the default handling, so a back press closes this activity even when
        // fragment transactions remain on the back stack.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public boolean isKeyboardShowing = false;
    public void onKeyboardVisibilityChanged(boolean opened) {
    }
}
