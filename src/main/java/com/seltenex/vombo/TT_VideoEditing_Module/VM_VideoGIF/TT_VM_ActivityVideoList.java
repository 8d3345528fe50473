/*
 * Hosts a two-tab screen that swaps either a VideoListFragment or an AlbumFragment into the frame
 * with id fram, starting on the video list. Each tab row recolors its own icon and label as
 * selected and the other as white, then replaces the frame with a fresh fragment instance, so no
 * fragment is reused between switches. The title is chosen once in onCreate from the static
 * AppConfig.toolType. The options menu handles back, share, more apps and rate, and onResume
 * reapplies a system UI visibility value each time the activity comes to the front.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF;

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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConfig;
import app.magic.video.tools.gif.AlbumFragment;
import app.gif.VideoListFragment;
import app.magic.AdHelper;

public class TT_VM_ActivityVideoList extends AppCompatActivity {
    /**
     * Bound in onCreate after setContentView; they stay null before that, so nothing may touch
     * them earlier.
     */
    public TextView txt_title,txtmyalbum,txthome;
    public RelativeLayout homeRL, albumRL;
    public ImageView imgBack, imghome, imgalbum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_status_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 28 and above the window also ignores layout limits and draws into short-edge
        // display cutouts.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Both ad calls run before the view fields are bound, and the banner is placed into the
        // llBanner container of the layout just set.
        AdHelper.showInterstitial();
        AdHelper.loadAdaptiveBanner(this,(LinearLayout) findViewById(R.id.llBanner));


        txt_title = (TextView) findViewById(R.id.txt_title);
        txtmyalbum = (TextView) findViewById(R.id.txtmyalbum);
        txthome = (TextView) findViewById(R.id.txthome);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fram);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.img1);
        imgalbum = (ImageView) findViewById(R.id.img2);
        homeRL = (RelativeLayout) findViewById(R.id.myhome);
        albumRL = (RelativeLayout) findViewById(R.id.myalbum);

        // The first fragment matches the home tab, but the tab colors stay as the layout defines
        // them until a row is tapped.
        VideoListFragment videoListFragment = new VideoListFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fram, videoListFragment);
        beginTransaction.commit();

        homeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imghome.setColorFilter(ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                imgalbum.setColorFilter(ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txthome.setTextColor(getResources().getColor(R.color.selected_blue));
                txtmyalbum.setTextColor(getResources().getColor(R.color.white));
                // A new fragment is committed on every tap, even when the home tab is already
                // showing, so the list is rebuilt each time.
                VideoListFragment videoListFragment = new VideoListFragment();
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.fram, videoListFragment);
                beginTransaction.commit();
            }
        });
        albumRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the home tab: colors are swapped first, then the frame is replaced
                // with a new AlbumFragment.
                imgalbum.setColorFilter(ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.selected_blue), PorterDuff.Mode.MULTIPLY);
                imghome.setColorFilter(ContextCompat.getColor(TT_VM_ActivityVideoList.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                txtmyalbum.setTextColor(getResources().getColor(R.color.selected_blue));
                txthome.setTextColor(getResources().getColor(R.color.white));
                AlbumFragment albumFragment = new AlbumFragment();
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.fram, albumFragment);
                beginTransaction.commit();
            }
        });


        // Only the values 7 and 12 set a title; any other value keeps whatever text the layout
        // gives txt_title.
        if (AppConfig.toolType == 7) {
            txt_title.setText("Video To Image");
        } else if (AppConfig.toolType == 12) {
            txt_title.setText("Video To GIF");
        }
        // The replace transactions are never added to the back stack, so back leaves this activity
        // instead of returning to the previous tab.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

@Override
public void onBackPressed(){
        super.onBackPressed();
}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // This literal item id takes the same back path as the on-screen arrow.
        if (id == 16908332) {
            onBackPressed();
            return true;
        } else if (id == R.id.shareapp) {
            // The package name is appended directly after the fixed text with no separator, and
            // any app that accepts plain text may receive it.
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.putExtra("android.intent.extra.TEXT", "Hey!Check Out Video Editor With Music app is Professional Video Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.!!!" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else {
            // Only the two store links are guarded: if no activity can handle the VIEW intent, a
            // long toast is shown instead of the exception propagating.
            try {
                if (id == R.id.moreapp) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=")));
                } else if (id == R.id.rateus) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Every branch except the literal id falls through to the superclass result, including
        // share and the store links.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first one after onCreate; an exception is only
            // printed, so a failure leaves the system bars as they were.
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
