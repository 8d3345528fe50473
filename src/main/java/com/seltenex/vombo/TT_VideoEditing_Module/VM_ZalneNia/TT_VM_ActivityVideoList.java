/*
 * Shows a full-screen Video Joiner screen whose two tabs put a ZalneNiaFragment or a
 * VideoListFragment into the shared container R.id.fram. onCreate sets the fullscreen flag,
 * inflates the shared layout, starts the ads and commits ZalneNiaFragment first. Each tab listener
 * recolors both icons and labels, then swaps the fragment. An options menu from R.menu.main
 * handles up navigation, sharing and opening store pages. No cutout mode or system UI flags are
 * changed here, and nothing is redone on resume.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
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
import app.magic.editor.feature.joiner.ZalneNiaFragment;
import app.zalnenia.VideoListFragment;

public class TT_VM_ActivityVideoList extends AppCompatActivity {

    public ImageView imgBack, img1, img2;
    public RelativeLayout myhome, myalbum;
    /**
     * Assigned in onCreate once the layout is set; the click listeners below depend on them.
     */
    public TextView txthome, txtmyalbum, txt_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only window flag this screen sets; it touches neither the cutout mode nor the system
        // UI visibility.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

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


        // The title is fixed and does not depend on any tool type value.
        this.txt_title.setText("Video Joiner");

        // Committed on entry so fram is filled before any tab is tapped; tab colors change only on
        // a tap.
        ZalneNiaFragment fragment = new ZalneNiaFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Without addToBackStack, a tab switch is not recorded, so back closes the screen rather
        // than undoing the switch.
        transaction.replace(R.id.fram, fragment);
        transaction.commit();
        this.myhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapped tab in selected_blue, other tab in white, so one tab appears selected.
                img1.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                img2.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txthome.setTextColor(getResources().getColor(R.color.selected_blue));
                txtmyalbum.setTextColor(getResources().getColor(R.color.white));
                // A fresh ZalneNiaFragment is built on every tap, even if one is already in fram.
                ZalneNiaFragment fragment = new ZalneNiaFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, fragment);
                transaction.commit();
            }
        });
        this.myalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                img1.setColorFilter(androidx.core.content.ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txtmyalbum.setTextColor(getResources().getColor(R.color.selected_blue));
                txthome.setTextColor(getResources().getColor(R.color.white));
                // VideoListFragment replaces the current fragment; going back to myhome creates a
                // new ZalneNiaFragment rather than restoring the old one.
                VideoListFragment fragment = new VideoListFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, fragment);
                transaction.commit();
            }
        });


        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TT_VM_ActivityVideoList.this.onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Superclass back handling runs first, then finish ends the activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String body;
        int id = item.getItemId();
        // The up button is handled as back and returns true at once, skipping the superclass call.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.shareapp) {
            body = "Hey!Check Out Video Editor With Music app is Professional Video Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.!!!";
            // The store link follows the message text directly, with no space.
            body = new StringBuilder().append(body).append("https://play.google.com/store/apps/details?id=com.example.videoeditor").toString();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", body);
            startActivity(intent);
        } else {
            try {
                Intent intent2;
                // Both VIEW intents are inside the try; if no app handles the link,
                // ActivityNotFoundException is caught and a toast is shown.
                if (id == R.id.moreapp) {
                    intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id="));
                    startActivity(intent2);
                } else if (id == R.id.rateus) {
                    intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.videoeditor"));
                    startActivity(intent2);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Every id except home reaches this call, so the superclass still sees share, store and
        // unknown items.
        return super.onOptionsItemSelected(item);
    }
}
