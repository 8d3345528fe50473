/*
 * Flips a chosen time slice of a video and writes it out as a new MP4 with FFmpeg. The shared
 * slice tool parent is extended: this class supplies the layout, title, source path and list
 * screen, and fills the three option buttons with the mirror modes. The selected mode is kept in
 * mirrorMode and turned into a filter string only when export runs. After a successful run the new
 * file opens in the editor video player and this screen closes.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMirror;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_SliceToolActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import java.io.File;
import java.util.Locale;

/**
 * Mirror: the chosen slice of the video in the "videouri" extra is flipped left to right, top to
 * bottom, or both, and saved in the VideoMirror folder.
 */
public class TT_VM_ActivityVideoMirror extends TT_VM_SliceToolActivity {

    /**
     * These are the values mirrorMode can hold. selectMode highlights one button for each.
     */
    public static final int MIRROR_HORIZONTAL = 0;
    public static final int MIRROR_VERTICAL = 1;
    public static final int MIRROR_BOTH = 2;

    public TextView horizontalButton, verticalButton, bothButton;
    public int mirrorMode = MIRROR_HORIZONTAL;
    /**
     * Set by export before the FFmpeg run so the success callback can pass it on.
     */
    public String outputPath;

    @Override
    public int layoutId() {
        return R.layout.tt_mbitt_activity_video_transform;
    }

    @Override
    public String title() {
        return "Video Mirror";
    }

    @Override
    public String videoPath() {
        return getIntent().getStringExtra("videouri");
    }

    @Override
    public void setUpOptions() {
        horizontalButton = (TextView) findViewById(R.id.option1);
        verticalButton = (TextView) findViewById(R.id.option2);
        bothButton = (TextView) findViewById(R.id.option3);
        horizontalButton.setText("Horizontal");
        verticalButton.setText("Vertical");
        bothButton.setText("Both");

        // One listener serves all three buttons. Any view that is not the first or second button
        // is treated as "both".
        View.OnClickListener modeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == horizontalButton) {
                    selectMode(MIRROR_HORIZONTAL);
                } else if (v == verticalButton) {
                    selectMode(MIRROR_VERTICAL);
                } else {
                    selectMode(MIRROR_BOTH);
                }
            }
        };
        horizontalButton.setOnClickListener(modeClick);
        verticalButton.setOnClickListener(modeClick);
        bothButton.setOnClickListener(modeClick);
        // Applies the starting highlight. After a recreation this is the default horizontal mode,
        // because mirrorMode is not saved.
        selectMode(mirrorMode);
    }

    @Override
    public Class<?> listActivity() {
        return TT_VM_ActivityVideoList.class;
    }

    public void selectMode(int mode) {
        mirrorMode = mode;
        // Exactly one button is highlighted, the one whose constant equals mode.
        highlight(horizontalButton, mode == MIRROR_HORIZONTAL);
        highlight(verticalButton, mode == MIRROR_VERTICAL);
        highlight(bothButton, mode == MIRROR_BOTH);
    }

    /**
     * hflip mirrors left to right and vflip top to bottom. Both modes chain the two filters, for
     * example MIRROR_BOTH gives "hflip,vflip". Any unknown value falls back to "hflip".
     */
    public String mirrorFilter() {
        if (mirrorMode == MIRROR_VERTICAL) {
            return "vflip";
        } else if (mirrorMode == MIRROR_BOTH) {
            return "hflip,vflip";
        }
        return "hflip";
    }

    @Override
    public void export() {
        // The folder sits on external storage under the app's main folder name and the VideoMirror
        // string. mkdirs creates any missing parents.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoMirror));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // A millisecond timestamp in the name keeps each export from overwriting the one before.
        outputPath = new File(folder, "Mirror_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The slice start is given in seconds with a dot separator whatever the locale, for
        // example a startMs of 1500 becomes "1.500".
        String start = String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f);
        String length = String.format(Locale.US, "%.3f", clipInfo.duration() / 1000f);
        // Putting "-ss" and "-t" before "-i" means only the slice is read from the input. "-y"
        // overwrites an existing output without asking.
        String[] command = {"-y", "-ss", start, "-t", length, "-i", clipInfo.path, "-vf", mirrorFilter(), "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", outputPath};
        ffmpegRunner.run(command, clipInfo.duration(), new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
                // Clears any player screen already above in the stack before showing the new file.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("song", outputPath);
                startActivity(intent);
                finish();
            }
        });
    }
}
