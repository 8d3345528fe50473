/*
 * Shows a full-screen Video To MP3 screen whose two tabs place either a VideoPickerFragment or a
 * MusicFragment into the shared container R.id.fram. onCreate sets the window flags, inflates the
 * shared layout, starts the ads and commits the video picker first. The tab listeners recolor
 * icons and labels and swap the fragment. An options menu inflated from R.menu.main handles up
 * navigation, sharing a text message and opening store pages, with a toast when no app can open
 * those pages. onResume reapplies the system UI flags each time the screen returns.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMusicList;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.magic.AdHelper;
import app.media.picker.MusicFragment;
import app.magic.editor.feature.videomusic.VideoPickerFragment;

public class TT_VM_ActivityVideoMusicList extends AppCompatActivity {

    public ImageView imgBack, img1, img2;
    public RelativeLayout myhome, myalbum;
    /**
     * Filled in onCreate after setContentView; the tab listeners and the back icon listener read
     * these fields.
     */
    public TextView txthome, txtmyalbum, txt_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The cutout mode is only set on API 28 (P) and above, where layoutInDisplayCutoutMode
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.tt_mbitt_activity_status_list);
        AdHelper.showInterstitial();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, adLayout);

        this.txt_title = (TextView) findViewById(R.id.txt_title);
        this.txtmyalbum = (TextView) findViewById(R.id.txtmyalbum);
        this.txthome = (TextView) findViewById(R.id.txthome);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fram);
        this.imgBack = (ImageView) findViewById(R.id.imgBack);
        this.img1 = (ImageView) findViewById(R.id.img1);
        this.img2 = (ImageView) findViewById(R.id.img2);
        this.myhome = (RelativeLayout) findViewById(R.id.myhome);
        this.myalbum = (RelativeLayout) findViewById(R.id.myalbum);

        // The title is hard-coded because this screen is tied to one tool and does not read
        // AppConfig.toolType.
        this.txt_title.setText("Video To MP3");
        // Committed on entry so fram has content before any tab is tapped; no tab colors are
        // applied until the first tap.
        VideoPickerFragment fragment = new VideoPickerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace detaches whatever fragment fram holds; nothing is added to the back stack, so
        // back leaves the screen instead of undoing a tab switch.
        transaction.replace(R.id.fram, fragment);
        transaction.commit();
        this.myhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selected_blue marks the tapped tab and white resets the other, keeping one
                // highlighted tab.
                img1.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoMusicList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                img2.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoMusicList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txthome.setTextColor(getResources().getColor(R.color.selected_blue));
                txtmyalbum.setTextColor(getResources().getColor(R.color.white));
                // Each tap builds a new VideoPickerFragment, even when one is already shown.
                VideoPickerFragment fragment = new VideoPickerFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, fragment);
                transaction.commit();
            }
        });
        this.myalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoMusicList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                img1.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoMusicList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txtmyalbum.setTextColor(getResources().getColor(R.color.selected_blue));
                txthome.setTextColor(getResources().getColor(R.color.white));
                // MusicFragment takes fram's place; returning to myhome creates a new
                // VideoPickerFragment rather than restoring the replaced one.
                MusicFragment fragment = new MusicFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, fragment);
                transaction.commit();
            }
        });


        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the overridden onBackPressed, so the icon and the system back key behave
                // the same.
                TT_VM_ActivityVideoMusicList.this.onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show; the item ids handled in
        // onOptionsItemSelected are expected to come from it.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String body;
        int id = item.getItemId();
        // The action bar up button is handled as back and returns true at once, the only branch
        // that skips the superclass call.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.shareapp) {
            // The store link is appended directly after the message text, with no space between
            // them.
            body = "Hey!Check Out Video Editor With Music app is Professional Video Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.!!!";
            body = new StringBuilder().append(body).append("https://play.google.com/store/apps/details?id=com.example.videoeditor").toString();
            // An implicit SEND intent of type text/plain lets the system offer the apps that
            // accept shared text.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.TEXT", body);
            startActivity(sharingIntent);
        } else {
            // Only the two VIEW intents sit inside this try; if no app can open the link,
            // ActivityNotFoundException is caught and a toast is shown instead.
            try {
                Intent marketIntent;
                // An id matching neither moreapp nor rateus starts nothing here and just reaches
                // the superclass call.
                if (id == R.id.moreapp) {
                    marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id="));
                    startActivity(marketIntent);
                } else if (id == R.id.rateus) {
                    marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.videoeditor"));
                    startActivity(marketIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Share, moreapp, rateus and unknown ids all end here, so the superclass still receives
        // them.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the flags come back whenever the screen returns to the
        // front; an exception is only printed.
        try {
            // Hide the navigation bar in sticky immersive mode
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
