package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMirror;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import app.magic.AdHelper;
import app.magic.editor.model.CropState;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Mirror: the chosen slice of the video in the "videouri" extra is flipped left to right, top to
 * bottom, or both, and saved in the VideoMirror folder.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityVideoMirror extends AppCompatActivity {

    public static final int MIRROR_HORIZONTAL = 0;
    public static final int MIRROR_VERTICAL = 1;
    public static final int MIRROR_BOTH = 2;

    public LinearLayout bannerLayout;
    public TextView fileNameText, leftPointerText, rightPointerText, durationText;
    public TextView horizontalButton, verticalButton, bothButton;
    public ImageView playButton;
    public VideoView videoView;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public boolean playing = false;
    public int mirrorMode = MIRROR_HORIZONTAL;
    public String outputPath;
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
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Mirror");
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
        horizontalButton = (TextView) findViewById(R.id.option1);
        verticalButton = (TextView) findViewById(R.id.option2);
        bothButton = (TextView) findViewById(R.id.option3);
        horizontalButton.setText("Horizontal");
        verticalButton.setText("Vertical");
        bothButton.setText("Both");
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
        selectMode(mirrorMode);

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

    public void selectMode(int mode) {
        mirrorMode = mode;
        highlight(horizontalButton, mode == MIRROR_HORIZONTAL);
        highlight(verticalButton, mode == MIRROR_VERTICAL);
        highlight(bothButton, mode == MIRROR_BOTH);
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

    public String mirrorFilter() {
        if (mirrorMode == MIRROR_VERTICAL) {
            return "vflip";
        } else if (mirrorMode == MIRROR_BOTH) {
            return "hflip,vflip";
        }
        return "hflip";
    }

    public void exportMirror() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoMirror));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        outputPath = new File(folder, "Mirror_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        String start = String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f);
        String length = String.format(Locale.US, "%.3f", clipInfo.duration() / 1000f);
        String[] command = {"-y", "-ss", start, "-t", length, "-i", clipInfo.path, "-vf", mirrorFilter(), "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", outputPath};
        ffmpegRunner.run(command, clipInfo.duration(), new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("song", outputPath);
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
                exportMirror();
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
