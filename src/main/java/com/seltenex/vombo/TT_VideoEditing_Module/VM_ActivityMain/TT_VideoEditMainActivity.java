/*
 * Opens one of several video tools from a hub screen. Each public handler takes the tapped view
 * and waits 500 ms on the view returned by e.b.b.a.a.a. It then writes a tool number to the static
 * AppConfig.toolType and starts the matching picker activity. onCreate must run first, because it
 * sets the static currentActivity that every handler passes to e.b.b.a.a.a and uses as the Intent
 * context. Most tools share the VM_VideoList picker, while the joiner, the GIF and image tools and
 * PelroLin open pickers from other packages.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_ActivityMain;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMusicList.TT_VM_ActivityVideoMusicList;

import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;
import app.config.AppConfig;

/**
 * Hub screen whose click handlers each set AppConfig.toolType to a numeric mode and open a video
 * picker; the picker screen is expected to read that shared static value.
 */
public class TT_VideoEditMainActivity extends AppCompatActivity {
    /**
     * Static so the posted Runnables can reach this screen; it stays null until onCreate runs, and
     * after that it holds the most recently created instance.
     */
    public static Activity currentActivity;

    /**
     * Tool 4. The number is written inside the Runnable, so it is set only when the 500 ms delay
     * ends, just before startActivity. Two taps within that window each start a picker, and
     * whichever Runnable runs last leaves its number in toolType.
     */
    public void ll_vc_AudioChanger(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 4;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in
                // this task, the activities above it are finished instead of another copy being
                // stacked.
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 9, using the same delayed launch of the shared video picker.
     */
    public void ll_vc_CalsaRel(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 9;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 6; unlike the other video tools, it targets the VM_ZalneNia picker.
     */
    public void ll_vc_Joiner(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 6;
                // Joiner opens the picker from the VM_ZalneNia package, which shares its simple
                // name with the imported picker class, so the fully qualified name is needed.
                Intent intent = new Intent(currentActivity, com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 14, shared video picker.
     */
    public void ll_vc_Mirror(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 14;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 5, shared video picker.
     */
    public void ll_vc_Mute(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 5;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 16, shared video picker.
     */
    public void ll_vc_Reverse(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 16;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 13, shared video picker.
     */
    public void ll_vc_Rotate(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 13;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 10, shared video picker.
     */
    public void ll_vc_SlowMotion(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 10;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 2, shared video picker.
     */
    public void ll_vc_VideoCompresor(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 2;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 11, shared video picker.
     */
    public void ll_vc_VideoCroper(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 11;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 1, shared video picker.
     */
    public void ll_vc_VideoCutter(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 1;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 3 is the only handler that opens TT_VM_ActivityVideoMusicList instead of a video list.
     */
    public void ll_vc_PelroLin(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 3;
                Intent intent = new Intent(currentActivity, TT_VM_ActivityVideoMusicList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Tool 12 and tool 7 below build identical Intents for the VM_VideoGIF picker, so the value in
     * AppConfig.toolType is the only thing that distinguishes them.
     */
    public void ll_vc_VideoToGif(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 12;
                Intent intent = new Intent(currentActivity, com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    public void ll_vc_VideoToImage(View view) {
        View anchorView = e.b.b.a.a.a(currentActivity, view);
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppConfig.toolType = 7;
                Intent intent = new Intent(currentActivity, com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoList.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar for this
        // window.
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28, 512 (FLAG_LAYOUT_NO_LIMITS) and cutout mode 1 (short edges) let the
            // layout extend into the display cutout area.
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_video_edit_main);

        LinearLayout llAdView = (LinearLayout) findViewById(R.id.llBanner);
        ox1.a(this, llAdView);

        // Every handler depends on this assignment. A newer instance of this screen overwrites it,
        // so pending Runnables from an older instance then use the newer instance as their
        // context.
        currentActivity = this;
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the back icon behave like the system back action.
                TT_VideoEditMainActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume rather than once in onCreate. Any exception is only printed,
        // so the screen still shows.
        try {
            // Hide the navigation bar in immersive sticky mode
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
