/*
 * Wraps the storage permission around gallery loading: subclasses implement loadMedia and call
 * requestLoad, which loads at once or asks the system for the permission. The system's answer
 * arrives in onRequestPermissionsResult, which loads on a grant and otherwise shows a notice. That
 * notice has a button that asks again, so the ask-and-answer cycle can repeat until the user
 * grants the permission.
 */
package com.seltenex.vombo.TT_MagicEffect_Module.MMT_selectphoto.MMT_helpers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the gallery screens: it asks for the storage permission and calls loadMedia once it is
 * granted. setView names the view a refusal notice is shown on.
 */
public abstract class TT_MMT_HelperActivityTT extends AppCompatActivity {
    /**
     * Lets onRequestPermissionsResult tell this request apart from any other request the activity
     * makes.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public FrameLayout view;

    /**
     * Reads the gallery; called once the storage permission is granted.
     */
    public abstract void loadMedia();

    public void setView(FrameLayout view) {
        this.view = view;
    }

    /**
     * Loads at once when the permission is already granted, else asks for it first.
     */
    public void requestLoad() {
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Only one permission is asked for, so the first result decides; an empty array counts as
        // a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            showPermissionNotice();
        }
    }

    /**
     * Tells that the photos can't be shown without the permission, with a button to ask again.
     */
    public void showPermissionNotice() {
        String message = "Allow access to your photos to pick them";
        // Without a view from setView there is nothing to hold a Snackbar, so a Toast is shown
        // instead, with no retry button.
        if (view == null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }
        // The notice stays until its button is pressed or it is dismissed; the button's request
        // comes back through onRequestPermissionsResult.
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Allow", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(TT_MMT_HelperActivityTT.this, permissions, PERMISSION_REQUEST_CODE);
                    }
                })
                .show();
    }
}
