/*
 * Base screen for tools that act on a time range of one video. onCreate builds the toolbar and
 * views, then restores a CropState kept across a configuration change or starts a new one from
 * videoPath(), and loads the video. When the player is prepared, the slice bar is sized to the
 * video, and its range listener keeps clipInfo's start and end in step with the thumbs. Play runs
 * the slice from the left thumb while PlaybackHandler polls the position every 50 ms and stops at
 * the right thumb. Subclasses supply the layout, title, source, options, export and Back target;
 * Done calls export only when the slice has a positive length.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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

import app.magic.AdHelper;
import app.magic.editor.model.CropState;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A video tool that works on a chosen slice of one video: the screen plays the video, its slice
 * bar chooses the part, and Done hands that part to the tool's export, which runs FFmpeg.
 */
@SuppressLint({"WrongConstant"})
public abstract class TT_VM_SliceToolActivity extends AppCompatActivity {

    public LinearLayout bannerLayout;
    public TextView fileNameText, leftPointerText, rightPointerText, durationText;
    public ImageView playButton;
    public VideoView videoView;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    // Mirrors whether the button shows pause; togglePlayback, the handler and the completion
    // listener all set it.
    public boolean playing = false;
    // Holds the source path, slice bounds and last position; the same object is returned from
    // onRetainCustomNonConfigurationInstance, so a rotation keeps them.
    public CropState clipInfo = new CropState();
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    public TT_VM_FFmpegRunner ffmpegRunner;

    /** The screen's layout, which holds the views found here. */
    public abstract int layoutId();

    public abstract String title();

    /** The video the tool was started with, read from its intent. */
    public abstract String videoPath();

    /** Finds and sets up the tool's own choices. */
    public abstract void setUpOptions();

    /** Makes the tool's output from the chosen slice. */
    public abstract void export();

    /** The list screen that Back returns to. */
    public abstract Class<?> listActivity();

    // Moves the playback line while the slice plays and stops at the right thumb.
    public class PlaybackHandler extends Handler {
        /**
         * True while a message is queued, so running poll again before it is handled adds no
         * second message.
         */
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
            // Cleared first so the next poll can queue a message again.
            pending = false;
            sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
            // Polling continues every 50 ms only while the player runs and has not reached the
            // right thumb.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(poll, 50);
            } else {
                // Reaching the right thumb pauses the player; if playback already stopped on its
                // own, only the controls are reset.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                // Unblocks the slice bar that togglePlayback blocked for the length of the
                // playback.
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
        // layoutId() must contain every view id looked up below, since each result is used without
        // a null check.
        setContentView(layoutId());
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title());
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        fileNameText = (TextView) findViewById(R.id.Filename);
        leftPointerText = (TextView) findViewById(R.id.left_pointer);
        rightPointerText = (TextView) findViewById(R.id.right_pointer);
        durationText = (TextView) findViewById(R.id.dur);
        playButton = (ImageView) findViewById(R.id.buttonply1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        // A CropState retained through a configuration change takes precedence over the intent, so
        // the slice and position survive rotation.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof CropState) {
            clipInfo = (CropState) retained;
        } else {
            clipInfo.path = videoPath();
        }
        // With no path from either source, the screen closes before setUpOptions runs or any
        // listener is set.
        if (clipInfo.path == null) {
            finish();
            return;
        }
        fileNameText.setText(new File(clipInfo.path).getName());
        // setUpOptions runs after clipInfo.path is known, so subclasses can read it there.
        setUpOptions();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets only the flag and button; a poll still pending then sees the player
                // stopped and clears the playback line.
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The listener is set only after preparing, because the bar's maximum comes from
                // the player's duration.
                sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int leftProgress, int rightProgress) {
                        // Labels and clipInfo update for either thumb, but the preview seeks only
                        // when getSelectedThumb() reports 1.
                        if (sliceSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(sliceSeekBar.getLeftProgress());
                        }
                        leftPointerText.setText(formatTime(leftProgress));
                        rightPointerText.setText(formatTime(rightProgress));
                        // For example, thumbs at 5000 and 65000 ms show "Duration : 01:00".
                        durationText.setText("Duration : " + formatTime(rightProgress - leftProgress));
                        // These assignments keep clipInfo current, and Done checks the slice
                        // through clipInfo.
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
                // A minimum gap of 0 lets both thumbs meet at the same time.
                sliceSeekBar.setProgressMinDiff(0);
                // Seeks back to the position saved in onPause, but never earlier than 100 ms; a
                // saved 0 becomes 100.
                videoView.seekTo(Math.max(100, clipInfo.currentPosition));
            }
        });
        // Loading starts last, after the prepared and completion listeners are in place.
        videoView.setVideoPath(clipInfo.path);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return clipInfo;
    }

    // Lets subclasses mark an option button as chosen or not by swapping its background and text
    // colour.
    public void highlight(TextView button, boolean selected) {
        button.setBackgroundResource(selected ? R.drawable.bg_round_press : R.drawable.bg_round);
        button.setTextColor(selected ? Color.WHITE : Color.parseColor("#0f9d58"));
    }

    // For example 125000 ms gives "02:05".
    public static String formatTime(int millis) {
        // Minutes are not wrapped at 60, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    // Pausing resets the controls at once instead of waiting for the handler. Starting always
    // seeks to the left thumb first and blocks the slice bar so the range cannot move during play.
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
        // Running poll directly queues the first message at once; later ones come from postDelayed
        // in handleMessage.
        playbackHandler.poll.run();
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
            // Playback is stopped before export, which also unblocks the slice bar.
            if (videoView.isPlaying()) {
                togglePlayback();
            }
            if (clipInfo.duration() <= 0) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                export();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to listActivity(); CLEAR_TOP removes the screens above an existing
        // instance of it, and this screen then closes.
        Intent intent = new Intent(this, listActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is saved before pausing so a later onPrepared seeks back to it.
            clipInfo.currentPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                togglePlayback();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes a progress dialog that is still showing, so it does not stay attached to a
        // destroyed activity.
        ffmpegRunner.dismiss();
        super.onDestroy();
    }
}
