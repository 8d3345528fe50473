/*
 * Cuts a slice out of a video and turns it with FFmpeg. onCreate takes the path from the retained
 * VideoPlayerState or from the intent, wires the three rotation buttons to selectRotation and
 * loads the video. The play button flips isPlaying and calls updatePlayback, while PlaybackHandler
 * polls every 50 ms and stops at the right thumb. Done stops playback, checks isVideoPlayable and
 * that the slice is longer than zero, and then exportRotation builds the FFmpeg arguments from the
 * slice and rotationFilter. On success the result opens in the player. videoPlayerState is the
 * part kept across a configuration change; the chosen rotation is not in it.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_FenviTix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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

import app.fenvitix.listener.HandlerPoster;
import app.fenvitix.listener.VideoCompletionListener;
import app.fenvitix.listener.VideoErrorListener;
import app.fenvitix.listener.VideoPreparedListener;
import app.magic.AdHelper;

import java.io.File;
import java.util.Locale;

/**
 * Rotate: the chosen slice of the video in the "videoPath" extra is turned 90 degrees left,
 * 90 degrees right or upside down and saved in the FenviTix folder.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityFenviTix extends AppCompatActivity {

    // These are the values for rotation: selectRotation stores one and rotationFilter turns it
    // into a filter.
    public static final int ROTATE_LEFT = 0;
    public static final int ROTATE_RIGHT = 1;
    public static final int ROTATE_180 = 2;

    /**
     * The chosen slice in milliseconds.
     */
    public static class VideoPlayerState {
        /**
         * The source video; start and end bound the slice, and currentPosition is the position
         * saved in onPause.
         */
        public String path;
        public int start = 0;
        public int end = 0;
        public int currentPosition = 0;

        public int getDuration() {
            // The order is not checked: start 2000 and end 7500 give 5500, while an end before the
            // start gives a negative length, which Done rejects.
            return end - start;
        }
    }

    public LinearLayout bannerLayout;
    public TextView fileNameText, startTimeText, endTimeText, durationView;
    public TextView rotateLeftButton, rotateRightButton, rotate180Button;
    public ImageView playPauseButton;
    public VideoView videoView;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    // The play state the button has set; updatePlayback reads it rather than asking the VideoView.
    public boolean isPlaying = false;
    // Done shows a message and exports nothing while this is false.
    public boolean isVideoPlayable = true;
    /**
     * Start and end of the slice as shown, and in milliseconds, set by the slice bar's listener.
     */
    public String startTime, endTime;
    public int startPosition, endPosition;
    // Starts as a quarter turn right. It is not in the retained state, so a new instance starts
    // there again.
    public int rotation = ROTATE_RIGHT;
    public String outputPath;
    public VideoPlayerState videoPlayerState = new VideoPlayerState();
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    public TT_VM_FFmpegRunner ffmpegRunner;

    // Moves the playback line while the slice plays and stops at the right thumb.
    public class PlaybackHandler extends Handler {
        /**
         * Set before the first message is sent and cleared when it is handled, so two quick starts
         * queue only one message.
         */
        public boolean isRunning = false;
        public Runnable poster = new HandlerPoster(PlaybackHandler.this, TT_VM_ActivityFenviTix.this);

        @Override
        public void handleMessage(Message msg) {
            isRunning = false;
            sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
            // Polling goes on while the video plays short of the right thumb; otherwise playback
            // stops and the slice bar is unblocked and cleared.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(poster, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPlaying = false;
                    playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
                }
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
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Rotate");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        fileNameText = (TextView) findViewById(R.id.Filename);
        startTimeText = (TextView) findViewById(R.id.left_pointer);
        endTimeText = (TextView) findViewById(R.id.right_pointer);
        durationView = (TextView) findViewById(R.id.dur);
        playPauseButton = (ImageView) findViewById(R.id.buttonply1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        rotateLeftButton = (TextView) findViewById(R.id.option1);
        rotateRightButton = (TextView) findViewById(R.id.option2);
        rotate180Button = (TextView) findViewById(R.id.option3);
        rotateLeftButton.setText("Rotate Left");
        rotateRightButton.setText("Rotate Right");
        rotate180Button.setText("Rotate 180");
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        Object retained = getLastCustomNonConfigurationInstance();
        // Retained state wins over the extra, keeping the slice and position over a configuration
        // change.
        if (retained instanceof VideoPlayerState) {
            videoPlayerState = (VideoPlayerState) retained;
        } else {
            videoPlayerState.path = getIntent().getStringExtra("videoPath");
        }
        // With no path from either source the screen closes before any listener or the video is
        // set up.
        if (videoPlayerState.path == null) {
            finish();
            return;
        }
        fileNameText.setText(new File(videoPlayerState.path).getName());

        View.OnClickListener rotationClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the left and right buttons means 180; only the three buttons
                // share this listener.
                if (v == rotateLeftButton) {
                    selectRotation(ROTATE_LEFT);
                } else if (v == rotateRightButton) {
                    selectRotation(ROTATE_RIGHT);
                } else {
                    selectRotation(ROTATE_180);
                }
            }
        };
        rotateLeftButton.setOnClickListener(rotationClick);
        rotateRightButton.setOnClickListener(rotationClick);
        rotate180Button.setOnClickListener(rotationClick);
        // Paints the starting highlight for the default rotation.
        selectRotation(rotation);

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setVideoPath(videoPlayerState.path);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return videoPlayerState;
    }

    public void selectRotation(int rotation) {
        // Exactly one button is drawn as selected: the one that matches the new value.
        this.rotation = rotation;
        highlight(rotateLeftButton, rotation == ROTATE_LEFT);
        highlight(rotateRightButton, rotation == ROTATE_RIGHT);
        highlight(rotate180Button, rotation == ROTATE_180);
    }

    public void highlight(TextView button, boolean selected) {
        // The selected button gets the pressed background and white text; the others get the plain
        // background and the parsed colour.
        button.setBackgroundResource(selected ? R.drawable.bg_round_press : R.drawable.bg_round);
        button.setTextColor(selected ? Color.WHITE : Color.parseColor("#0f9d58"));
    }

    /**
     * For example 65000 ms gives "01:05" with pad and "1:05" without.
     */
    public static String formatTime(int millis, boolean pad) {
        // Minutes are not wrapped into hours: 3605000 ms gives "60:05". pad only adds a zero below
        // ten minutes, and seconds always have two digits.
        int minutes = millis / 1000 / 60;
        int seconds = millis / 1000 % 60;
        return ((pad && minutes < 10) ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Follows isPlaying, which the play button has just flipped: starts the slice from the left
     * thumb, or pauses.
     */
    public void updatePlayback() {
        if (!isPlaying) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.clearPlaybackPosition();
            return;
        }
        // Each start is from the left thumb and blocks the slice bar while playing; the pause
        // branch above unblocks it.
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        sliceSeekBar.setSliceBlocked(true);
        sliceSeekBar.setPlaybackPosition(sliceSeekBar.getLeftProgress());
        // Starts the polling loop only if no message is already waiting.
        if (!playbackHandler.isRunning) {
            playbackHandler.isRunning = true;
            playbackHandler.sendEmptyMessage(0);
        }
    }

    /**
     * FFmpeg's transpose filter: 2 turns a quarter to the left, 1 a quarter to the right.
     */
    public String rotationFilter() {
        if (rotation == ROTATE_LEFT) {
            return "transpose=2";
        } else if (rotation == ROTATE_180) {
            // Flipping both horizontally and vertically gives the half turn.
            return "hflip,vflip";
        }
        // ROTATE_RIGHT and any other value give a right quarter turn.
        return "transpose=1";
    }

    public void exportRotation() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.FenviTix));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // The name carries the current time in milliseconds, so each export gets a new file.
        outputPath = new File(folder, "Rotate_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // Times are seconds with three decimals in Locale.US: start 2000 and duration 5500 give
        // "2.000" and "5.500".
        String start = String.format(Locale.US, "%.3f", videoPlayerState.start / 1000f);
        String length = String.format(Locale.US, "%.3f", videoPlayerState.getDuration() / 1000f);
        // -ss before -i seeks the input, -t reads only the slice length and -vf applies the turn;
        // video is re-encoded as MPEG-4 and audio as AAC.
        String[] command = {"-y", "-ss", start, "-t", length, "-i", videoPlayerState.path, "-vf", rotationFilter(), "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", outputPath};
        // Rotation keeps the speed, so the expected length is the unchanged slice length.
        ffmpegRunner.run(command, videoPlayerState.getDuration(), new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
                // CLEAR_TOP and finish take this editor off the back stack once the player opens.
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
            // Clearing the flag before updatePlayback makes it take its pause branch.
            if (isPlaying) {
                isPlaying = false;
                playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
                updatePlayback();
            }
            // Playability is checked before the slice, so an unplayable file gives that message
            // even when no slice is chosen.
            if (!isVideoPlayable) {
                Toast.makeText(this, "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            } else if (videoPlayerState.getDuration() <= 0) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                exportRotation();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the video list, clearing what is above it.
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is saved before playback stops, so onResume returns to the same spot.
            // The object is retained, so the position also survives a configuration change.
            videoPlayerState.currentPosition = videoView.getCurrentPosition();
            if (isPlaying) {
                isPlaying = false;
                playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
                updatePlayback();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Only seeks; playback stays stopped until the play button is used.
            videoView.seekTo(videoPlayerState.currentPosition);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the runner before the activity is torn down.
        ffmpegRunner.dismiss();
        super.onDestroy();
    }
}
