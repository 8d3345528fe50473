/*
 * Prepares a MediaPlayer synchronously for the file path from the intent and starts playing at
 * once. A main-looper Handler re-posts progressUpdater every 200 ms while the player plays, which
 * moves the bar and the elapsed time. startPlayback and pausePlayback switch that loop on and off
 * together with the button icon. onPause pauses playback, and onDestroy stops the loop and
 * releases the player. The player is null when preparing failed or after onDestroy.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMusicList.TT_VM_ActivityVideoMusicList;

import app.magic.AdHelper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Plays an audio file given by path in the "song" extra: play and pause, a position bar, and
 * sharing the file. "isfrom" is true when it was opened from the list of made audio files, and
 * back then returns to that list; otherwise (straight after making the file) back opens the
 * video to audio screen's lists afresh.
 */
public class TT_VM_EditorAudioPlayer extends AppCompatActivity {

    /**
     * The file that is played, named on screen and shared.
     */
    public String audioPath;
    public boolean isFromList;
    /**
     * Null when preparing failed or after onDestroy; the button and bar handlers check for that.
     */
    public MediaPlayer mediaPlayer;
    public ImageView playPauseButton;
    public SeekBar positionBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView fileNameText;
    public TextView shareButton;
    public LinearLayout bannerLayout;
    /**
     * Bound to the main looper so that the updater touches views on the UI thread.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());

    // Moves the position bar and the time along while the audio plays.
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once the player stops playing, so after a pause or at the
            // end of the song nothing is posted again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                positionBar.setProgress(position);
                currentTimeText.setText(formatTime(position));
                progressHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_editor_audio_player);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Audio Player");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.getString("song") == null) {
            // Without a path there is nothing to play, and return skips all the view setup.
            finish();
            return;
        }
        audioPath = extras.getString("song");
        isFromList = extras.getBoolean("isfrom", false);

        playPauseButton = (ImageView) findViewById(R.id.btnPlayPause);
        positionBar = (SeekBar) findViewById(R.id.seekPosition);
        currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
        totalTimeText = (TextView) findViewById(R.id.tvTotalTime);
        fileNameText = (TextView) findViewById(R.id.Filename);
        shareButton = (TextView) findViewById(R.id.btnShare);
        fileNameText.setText(new File(audioPath).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            // prepare blocks until the player is ready, so duration is valid right below.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Audio Player Not Supporting", Toast.LENGTH_SHORT).show();
            // On failure the player is released and nulled, and return leaves the controls without
            // handlers, so nothing is ever started.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // The bar's maximum is the duration in ms, so every progress value is a position that
        // seekTo accepts.
        positionBar.setMax(mediaPlayer.getDuration());
        totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
                progressHandler.removeCallbacks(progressUpdater);
                positionBar.setProgress(0);
                currentTimeText.setText(formatTime(0));
                // Rewinds so that the next press of play starts from the beginning.
                mp.seekTo(0);
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; without this check, the updater's own setProgress
                // calls would seek the player.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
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
                shareFile(audioPath, "audio/*");
            }
        });
        // Playback begins as soon as the screen opens.
        startPlayback();
    }

    public void startPlayback() {
        mediaPlayer.start();
        playPauseButton.setBackgroundResource(R.drawable.btn_pause_song);
        // Removing first means repeated starts never run two update loops.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    public void pausePlayback() {
        mediaPlayer.pause();
        playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
        progressHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Offers the file to other apps through the app's file provider.
     */
    public void shareFile(String path, String type) {
        Uri uri;
        try {
            // The authority is the package name plus ".provider". getUriForFile throws for a file
            // outside the provider's configured paths, and then nothing is shared.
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
        // Minutes are not wrapped at 60: 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isFromList) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent(this, TT_VM_ActivityVideoMusicList.class);
        // If the list screen is already in the task, the screens above it close and it comes to
        // the front; finish then removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // There is no onResume here, so after coming back the user has to press play again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        // The loop is stopped first so that it never reads the player after the release.
        progressHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
