/*
 * Plays a video file through a VideoView, which prepares asynchronously, so the bar maximum, the
 * total time and the start of playback all wait for onPrepared. progressUpdater re-posts itself
 * every 200 ms on the main looper while the video plays. onPause stores the position in
 * savedPosition and pauses; a later prepare seeks back to that position before it plays. onDestroy
 * stops the update loop and the playback.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.seltenex.vombo.R;

import app.magic.AdHelper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Plays the video a tool has just made, or one picked from a tool's album, given by path in the
 * "song" extra: play and pause, a position bar, and sharing the file.
 */
public class TT_VM_EditorVideoPlayer extends AppCompatActivity {

    public String videoPath;
    public VideoView videoView;
    public ImageView playPauseButton;
    public SeekBar positionBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView fileNameText;
    public TextView shareButton;
    public LinearLayout bannerLayout;
    /**
     * Position in ms to continue from. It is 0 on the first prepare and is set by onPause after
     * that.
     */
    public int savedPosition = 0;
    public final Handler progressHandler = new Handler(Looper.getMainLooper());

    // Moves the position bar and the time along while the video plays.
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                positionBar.setProgress(position);
                currentTimeText.setText(formatTime(position));
                progressHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_editor_video_player);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Player");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        videoPath = getIntent().getStringExtra("song");
        // Without a path there is nothing to play, and return skips all the view setup.
        if (videoPath == null) {
            finish();
            return;
        }
        videoView = (VideoView) findViewById(R.id.videoView);
        playPauseButton = (ImageView) findViewById(R.id.btnPlayPause);
        positionBar = (SeekBar) findViewById(R.id.seekPosition);
        currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
        totalTimeText = (TextView) findViewById(R.id.tvTotalTime);
        fileNameText = (TextView) findViewById(R.id.Filename);
        shareButton = (TextView) findViewById(R.id.btnShare);
        fileNameText.setText(new File(videoPath).getName());

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs each time the VideoView finishes preparing. The bar's maximum is the
                // duration in ms, so every progress value is a position that seekTo accepts.
                positionBar.setMax(mp.getDuration());
                totalTimeText.setText(formatTime(mp.getDuration()));
                videoView.seekTo(savedPosition);
                startPlayback();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
                positionBar.setProgress(0);
                currentTimeText.setText(formatTime(0));
                // The update loop has already stopped by itself because isPlaying is false; this
                // rewinds so that play starts from the beginning.
                videoView.seekTo(0);
            }
        });
        // Set after the listeners so that the preparation this starts reports to them.
        videoView.setVideoPath(videoPath);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the updater's own setProgress calls must not move
                // the video.
                if (fromUser) {
                    videoView.seekTo(progress);
                    currentTimeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(videoPath, "video/*");
            }
        });
    }

    public void startPlayback() {
        videoView.start();
        playPauseButton.setBackgroundResource(R.drawable.btn_pause_song);
        // Removing first means repeated starts never run two update loops.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    public void pausePlayback() {
        videoView.pause();
        playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
        progressHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Offers the file to other apps through the app's file provider.
     */
    public void shareFile(String path, String type) {
        Uri uri;
        try {
            // The authority is the package name plus ".provider". A file outside the provider's
            // configured paths makes getUriForFile throw, and then nothing is shared.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(type);
        // Lets the app the user picks read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    // For example 125000 ms gives "02:05".
    public static String formatTime(int millis) {
        // Seconds are truncated: 59999 ms gives "00:59".
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is read before pausing so that the next prepare can seek back to it.
            savedPosition = videoView.getCurrentPosition();
            pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        progressHandler.removeCallbacks(progressUpdater);
        if (videoView != null) {
            // Stops playback and releases the VideoView's player.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
