/*
 * Turns a chosen slice of a video into numbered JPEG frames using FFmpeg's fps filter. The slice
 * tool parent supplies the slice and the runner, and the three option buttons pick an index into
 * FRAME_RATES. export names the run's files with a unique prefix. After the run, madeImages finds
 * the files by that prefix, they are handed to the media scanner, and the first one opens in the
 * GIF preview with "isfrommain" set, so back leads to the video list.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoToImage;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityGIFPreview;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_SliceToolActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Video to image: frames of the chosen slice of the video in the "videouri" extra are saved as JPEG
 * images in the VideoToImage folder, one, two or five for every second of video; the first one is
 * then shown.
 */
public class TT_VM_ActivityVideoToImage extends TT_VM_SliceToolActivity {

    /**
     * Images taken per second of video for each of the three choices.
     */
    public static final int[] FRAME_RATES = {1, 2, 5};

    /**
     * These map in order to FRAME_RATES indices 0, 1 and 2.
     */
    public TextView rate1Button, rate2Button, rate3Button;
    /**
     * An index into FRAME_RATES, not a rate. It starts at 0, which is one image per second.
     */
    public int rateIndex = 0;
    /**
     * Set by export and read by madeImages, so madeImages is only valid after export has run.
     */
    public String outputPrefix;
    public File outputFolder;

    @Override
    public int layoutId() {
        return R.layout.tt_mbitt_activity_video_transform;
    }

    @Override
    public String title() {
        return "Video To Image";
    }

    @Override
    public String videoPath() {
        return getIntent().getStringExtra("videouri");
    }

    @Override
    public void setUpOptions() {
        rate1Button = (TextView) findViewById(R.id.option1);
        rate2Button = (TextView) findViewById(R.id.option2);
        rate3Button = (TextView) findViewById(R.id.option3);
        rate1Button.setText("1 Image/Sec");
        rate2Button.setText("2 Images/Sec");
        rate3Button.setText("5 Images/Sec");

        View.OnClickListener modeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == rate1Button) {
                    selectRate(0);
                } else if (v == rate2Button) {
                    selectRate(1);
                } else {
                    selectRate(2);
                }
            }
        };
        rate1Button.setOnClickListener(modeClick);
        rate2Button.setOnClickListener(modeClick);
        rate3Button.setOnClickListener(modeClick);
        // Applies the starting highlight to the button for the current index.
        selectRate(rateIndex);
    }

    @Override
    public Class<?> listActivity() {
        return TT_VM_ActivityVideoList.class;
    }

    public void selectRate(int index) {
        // Only 0 to 2 reach this method, which keeps FRAME_RATES[rateIndex] in bounds in export.
        rateIndex = index;
        highlight(rate1Button, index == 0);
        highlight(rate2Button, index == 1);
        highlight(rate3Button, index == 2);
    }

    /**
     * The images made by the last export, in order.
     */
    public File[] madeImages() {
        // listFiles returns null if the folder cannot be read. The null check then yields an empty
        // array, which the caller reports as "No Image Created".
        File[] files = outputFolder.listFiles();
        ArrayList<File> made = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // The timestamped prefix excludes frames left by earlier exports in the same
                // folder.
                if (file.getName().startsWith(outputPrefix)) {
                    made.add(file);
                }
            }
        }
        // File sorts by path, and the zero-padded numbers make that the frame order, for example
        // _002 before _010.
        Collections.sort(made);
        return made.toArray(new File[0]);
    }

    @Override
    public void export() {
        outputFolder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoToImage));
        if (!outputFolder.isDirectory()) {
            outputFolder.mkdirs();
        }
        // For example "IMG_1700000000000_" becomes the start of every frame name from this run.
        outputPrefix = "IMG_" + System.currentTimeMillis() + "_";
        // FFmpeg replaces %03d with the frame number, giving names such as IMG_<time>_001.jpg and
        // IMG_<time>_002.jpg.
        String pattern = new File(outputFolder, outputPrefix + "%03d.jpg").getAbsolutePath();
        String start = String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f);
        String length = String.format(Locale.US, "%.3f", clipInfo.duration() / 1000f);
        // "fps=" keeps that many frames per second, so a 10.000 s slice at index 1 yields about 20
        // images. "-q:v 2" sets a high JPEG quality and "-an" drops audio.
        String[] command = {"-y", "-ss", start, "-t", length, "-i", clipInfo.path, "-vf", "fps=" + FRAME_RATES[rateIndex], "-q:v", "2", "-an", pattern};
        // The output argument is null here because there are many numbered files rather than one
        // path. The results are found by listing the folder instead.
        ffmpegRunner.run(command, clipInfo.duration(), null, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                File[] images = madeImages();
                // The screen stays open so another rate or slice can be tried.
                if (images.length == 0) {
                    Toast.makeText(TT_VM_ActivityVideoToImage.this, "No Image Created", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] paths = new String[images.length];
                for (int i = 0; i < images.length; i++) {
                    paths[i] = images[i].getAbsolutePath();
                }
                // Scanning the new paths lets gallery apps list the frames.
                MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
                Toast.makeText(TT_VM_ActivityVideoToImage.this, images.length + " Images Saved", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(TT_VM_ActivityVideoToImage.this, TT_VM_ActivityGIFPreview.class);
                intent.putExtra("videourl", paths[0]);
                // Makes the preview's back action open the video list instead of returning here,
                // since this screen finishes.
                intent.putExtra("isfrommain", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
