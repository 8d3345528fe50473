package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoToImage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityGIFPreview;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoList;

import app.magic.AdHelper;
import app.magic.editor.model.CropState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Video to image: frames of the chosen slice of the video in the "videouri" extra are saved as JPEG
 * images in the VideoToImage folder, one, two or five for every second of video; the first one is
 * then shown.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityVideoToImage extends AppCompatActivity {

    /**
     * Images taken per second of video for each of the three choices.
     */
    public static final int[] FRAME_RATES = {1, 2, 5};

    public LinearLayout bannerLayout;
    public TextView fileNameText, leftPointerText, rightPointerText, durationText;
    public TextView rate1Button, rate2Button, rate3Button;
    public ImageView playButton;
    public VideoView videoView;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public boolean playing = false;
    public int rateIndex = 0;
    public String outputPrefix;
    public File outputFolder;
    public CropState clipInfo = new CropState();
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    public TT_VM_FFmpegRunner ffmpegRunner;

    // Moves the playback line while the slice plays and stops at the right thumb.
    public class PlaybackHandler extends Handler {
        public boolean pending = false;
        public Runnable poll = new Runnable() {
            @Override
            public void run() {
                if (!pending) {
                    pending = true;
                    sendEmptyMessage(0);
                }
            }
        };

        @Override
        public void handleMessage(Message msg) {
            pending = false;
            sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(poll, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.clearPlaybackPosition();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_video_transform);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video To Image");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        fileNameText = (TextView) findViewById(R.id.Filename);
        leftPointerText = (TextView) findViewById(R.id.left_pointer);
        rightPointerText = (TextView) findViewById(R.id.right_pointer);
        durationText = (TextView) findViewById(R.id.dur);
        playButton = (ImageView) findViewById(R.id.buttonply1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        rate1Button = (TextView) findViewById(R.id.option1);
        rate2Button = (TextView) findViewById(R.id.option2);
        rate3Button = (TextView) findViewById(R.id.option3);
        rate1Button.setText("1 Image/Sec");
        rate2Button.setText("2 Images/Sec");
        rate3Button.setText("5 Images/Sec");
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof CropState) {
            clipInfo = (CropState) retained;
        } else {
            clipInfo.path = getIntent().getStringExtra("videouri");
        }
        if (clipInfo.path == null) {
            finish();
            return;
        }
        fileNameText.setText(new File(clipInfo.path).getName());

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
        selectRate(rateIndex);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int leftProgress, int rightProgress) {
                        if (sliceSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(sliceSeekBar.getLeftProgress());
                        }
                        leftPointerText.setText(formatTime(leftProgress));
                        rightPointerText.setText(formatTime(rightProgress));
                        durationText.setText("Duration : " + formatTime(rightProgress - leftProgress));
                        clipInfo.startMs = leftProgress;
                        clipInfo.endMs = rightProgress;
                    }
                });
                // A slice kept over a configuration change comes back; otherwise the whole video.
                int end = clipInfo.endMs > clipInfo.startMs ? clipInfo.endMs : mp.getDuration();
                int start = clipInfo.startMs;
                sliceSeekBar.setMaxValue(mp.getDuration());
                sliceSeekBar.setLeftProgress(start);
                sliceSeekBar.setRightProgress(end);
                sliceSeekBar.setProgressMinDiff(0);
                videoView.seekTo(Math.max(100, clipInfo.currentPosition));
            }
        });
        videoView.setVideoPath(clipInfo.path);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return clipInfo;
    }

    public void selectRate(int index) {
        rateIndex = index;
        highlight(rate1Button, index == 0);
        highlight(rate2Button, index == 1);
        highlight(rate3Button, index == 2);
    }

    public void highlight(TextView button, boolean selected) {
        button.setBackgroundResource(selected ? R.drawable.bg_round_press : R.drawable.bg_round);
        button.setTextColor(selected ? Color.WHITE : Color.parseColor("#0f9d58"));
    }

    // For example 125000 ms gives "02:05".
    public static String formatTime(int millis) {
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playing = false;
            playButton.setBackgroundResource(R.drawable.btn_play_song);
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.clearPlaybackPosition();
            return;
        }
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        playing = true;
        playButton.setBackgroundResource(R.drawable.btn_pause_song);
        sliceSeekBar.setSliceBlocked(true);
        sliceSeekBar.setPlaybackPosition(sliceSeekBar.getLeftProgress());
        playbackHandler.poll.run();
    }

    /**
     * The images made by the last export, in order.
     */
    public File[] madeImages() {
        File[] files = outputFolder.listFiles();
        ArrayList<File> made = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(outputPrefix)) {
                    made.add(file);
                }
            }
        }
        Collections.sort(made);
        return made.toArray(new File[0]);
    }

    public void exportImages() {
        outputFolder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoToImage));
        if (!outputFolder.isDirectory()) {
            outputFolder.mkdirs();
        }
        outputPrefix = "IMG_" + System.currentTimeMillis() + "_";
        String pattern = new File(outputFolder, outputPrefix + "%03d.jpg").getAbsolutePath();
        String start = String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f);
        String length = String.format(Locale.US, "%.3f", clipInfo.duration() / 1000f);
        String[] command = {"-y", "-ss", start, "-t", length, "-i", clipInfo.path, "-vf", "fps=" + FRAME_RATES[rateIndex], "-q:v", "2", "-an", pattern};
        ffmpegRunner.run(command, clipInfo.duration(), null, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                File[] images = madeImages();
                if (images.length == 0) {
                    Toast.makeText(TT_VM_ActivityVideoToImage.this, "No Image Created", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] paths = new String[images.length];
                for (int i = 0; i < images.length; i++) {
                    paths[i] = images[i].getAbsolutePath();
                }
                MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
                Toast.makeText(TT_VM_ActivityVideoToImage.this, images.length + " Images Saved", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(TT_VM_ActivityVideoToImage.this, TT_VM_ActivityGIFPreview.class);
                intent.putExtra("videourl", paths[0]);
                intent.putExtra("isfrommain", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.Done) {
            if (videoView.isPlaying()) {
                togglePlayback();
            }
            if (clipInfo.duration() <= 0) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                exportImages();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            clipInfo.currentPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                togglePlayback();
            }
        }
    }

    @Override
    public void onDestroy() {
        ffmpegRunner.dismiss();
        super.onDestroy();
    }
}
