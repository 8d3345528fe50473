/*
 * Mixes a user-picked song into a slice of a video and saves the result as an MP4. The video plays
 * in a VideoView with a slice bar, and the song in its own MediaPlayer with an audio bar. A
 * Handler polls both players about every 50 ms to move the bars' playback marks and to stop at the
 * slice's right edge. The slice is kept in a CropState that is handed across configuration
 * changes. Done checks that a song and a non-empty slice exist, then builds an FFmpeg command that
 * either mixes the song with the video's sound or uses the song alone.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer.TT_VM_AllSongListActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;

import app.magic.AdHelper;
import app.magic.editor.model.CropState;
import app.zalnenia.AddAudioRunnable;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Add audio: a song picked from the device is laid under the chosen slice of the video in the
 * "song" extra, mixed with the video's own sound (unlike the audio video mixer, which replaces
 * it), starting at the audio bar's left thumb. Saved in the ZalneNia folder.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityAddAudio extends AppCompatActivity {

    // Request code for the song picker. onActivityResult accepts only results carrying this code.
    public static final int PICK_SONG = 1409;

    /**
     * Keeps both bars in step with playback and stops both players at the end of the slice.
     */
    public class AddAudioCallback extends Handler {
        /**
         * True while a message is queued. It stops repeated schedule calls, for example from
         * startPlayback, from starting parallel polling loops.
         */
        public boolean pending = false;
        public Runnable runnable = new AddAudioRunnable(AddAudioCallback.this);

        public void schedule() {
            if (!pending) {
                pending = true;
                sendEmptyMessage(0);
            }
        }

        // Run by the delayed runnable: queues the next poll.
        public void onFinished() {
            schedule();
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the next schedule call, made from the runnable, can queue again.
            pending = false;
            sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioSeekBar.setPlaybackPosition(audioPlayer.getCurrentPosition());
            }
            // Polling continues only while the video plays and has not reached the right thumb.
            // Reaching it pauses both players through stopPlayback.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(runnable, 50);
            } else {
                stopPlayback();
            }
        }
    }

    public LinearLayout bannerLayout;
    public LinearLayout audioLayout;
    public LinearLayout addButton;
    public ImageView closeButton;
    public ImageView playButton;
    public VideoView videoView;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public TT_VM_EditorAudioSeekBar audioSeekBar;
    public TextView fileNameView, leftPointerView, rightPointerView, audioNameView, startAudioView, endAudioView;
    public MediaPlayer audioPlayer;
    // An empty string means no song is chosen. Done checks this with isEmpty, so it is reset to ""
    // rather than null.
    public String selectedAudioPath = "";
    public String selectedAudioName = "";
    public String outputPath;
    // Holds the source path and the slice in milliseconds. It survives rotation through
    // onRetainCustomNonConfigurationInstance.
    public CropState cropState = new CropState();
    // Created as a field on the main thread, so its messages are handled on the UI thread where
    // the views can be touched.
    public AddAudioCallback addAudioCallback = new AddAudioCallback();
    // Stays null when onCreate finishes early, which is why onDestroy checks it.
    public TT_VM_FFmpegRunner ffmpegRunner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_audio_video_mixer);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Add Audio");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // After a configuration change the kept state is reused with its path and slice. Otherwise
        // only the path is taken from the "song" extra.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof CropState) {
            cropState = (CropState) retained;
        } else {
            cropState.path = getIntent().getStringExtra("song");
        }
        // Ends the screen before any view is looked up. onPause checks videoView for null for this
        // reason.
        if (cropState.path == null) {
            finish();
            return;
        }
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        fileNameView = (TextView) findViewById(R.id.Filename);
        audioLayout = (LinearLayout) findViewById(R.id.lnr_audio_select);
        addButton = (LinearLayout) findViewById(R.id.imgbtn_add);
        closeButton = (ImageView) findViewById(R.id.imgbtn_close);
        leftPointerView = (TextView) findViewById(R.id.left_pointer);
        rightPointerView = (TextView) findViewById(R.id.right_pointer);
        audioSeekBar = (TT_VM_EditorAudioSeekBar) findViewById(R.id.audioSeekBar);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seekBar1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        playButton = (ImageView) findViewById(R.id.btnPlayVideo);
        startAudioView = (TextView) findViewById(R.id.tvStartAudio);
        endAudioView = (TextView) findViewById(R.id.tvEndAudio);
        audioNameView = (TextView) findViewById(R.id.audio_name);
        fileNameView.setText(new File(cropState.path).getName());
        // The song row is hidden until loadAudio succeeds.
        audioLayout.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the picker opens so neither player keeps running
                // behind it.
                stopPlayback();
                startActivityForResult(new Intent(TT_VM_ActivityAddAudio.this, TT_VM_AllSongListActivity.class), PICK_SONG);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                releaseAudio();
                // Clearing the path makes Done ask for a song again.
                selectedAudioPath = "";
                selectedAudioName = "";
                audioLayout.setVisibility(View.GONE);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int leftProgress, int rightProgress) {
                        // Only when the bar reports thumb 1 as selected does the video jump to the
                        // left edge. Moving the other thumb leaves the frame alone.
                        if (sliceSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(sliceSeekBar.getLeftProgress());
                        }
                        leftPointerView.setText(formatTime(leftProgress));
                        rightPointerView.setText(formatTime(rightProgress));
                        // Each bar change is copied into cropState, so the slice reaches export
                        // and any later recreation.
                        cropState.startMs = leftProgress;
                        cropState.endMs = rightProgress;
                    }
                });
                // A kept slice whose end is after its start is restored. Otherwise, for example
                // with start and end both 0, the right thumb goes to the full length.
                int end = cropState.endMs > cropState.startMs ? cropState.endMs : mp.getDuration();
                int start = cropState.startMs;
                sliceSeekBar.setMaxValue(mp.getDuration());
                sliceSeekBar.setLeftProgress(start);
                sliceSeekBar.setRightProgress(end);
                sliceSeekBar.setProgressMinDiff(0);
                // Never seeks earlier than 100 ms. For example, a start of 0 seeks to 100 while a
                // start of 4000 seeks to 4000.
                videoView.seekTo(Math.max(100, start));
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
        videoView.setVideoPath(cropState.path);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The returned object comes back through getLastCustomNonConfigurationInstance in the next
        // onCreate.
        return cropState;
    }

    // For example 125000 ms gives "02:05".
    public static String formatTime(int millis) {
        // Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Opens the chosen song and shows its bar, the whole song chosen.
     */
    public void loadAudio() {
        // Frees any earlier song before a new player is created, so only one player is ever held.
        releaseAudio();
        audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(selectedAudioPath);
            audioPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Audio Not Supporting", Toast.LENGTH_SHORT).show();
            releaseAudio();
            // Clearing the path after a failed prepare keeps Done from exporting a song that could
            // not be opened.
            selectedAudioPath = "";
            audioLayout.setVisibility(View.GONE);
            return;
        }
        audioLayout.setVisibility(View.VISIBLE);
        audioNameView.setText(selectedAudioName);
        audioSeekBar.setSeekBarChangeListener(new TT_VM_EditorAudioSeekBar.RangeChangeListener() {
            @Override
            public void onRangeChanged(int leftProgress, int rightProgress) {
                startAudioView.setText(formatTime(leftProgress));
                endAudioView.setText(formatTime(rightProgress));
                // Only the bar's thumb 1 moves the song position. It seeks only while a player
                // exists.
                if (audioSeekBar.getSelectedThumb() == 1 && audioPlayer != null) {
                    audioPlayer.seekTo(leftProgress);
                }
            }
        });
        audioSeekBar.setMaxValue(audioPlayer.getDuration());
        // A fresh song starts with the whole track selected, from 0 to its duration.
        audioSeekBar.setLeftProgress(0);
        audioSeekBar.setRightProgress(audioPlayer.getDuration());
        audioSeekBar.setProgressMinDiff(0);
    }

    public void releaseAudio() {
        // Setting the player to null afterwards is what the other methods check before touching
        // it, so calling this twice is harmless.
        if (audioPlayer != null) {
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioPlayer = null;
        }
    }

    /**
     * Plays the video slice from its left thumb together with the song from its left thumb.
     */
    public void startPlayback() {
        // Always restarts from the left thumb rather than resuming where playback paused.
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        // Blocking the slice while playing keeps the thumbs still until stopPlayback unblocks
        // them.
        sliceSeekBar.setSliceBlocked(true);
        sliceSeekBar.setPlaybackPosition(sliceSeekBar.getLeftProgress());
        if (audioPlayer != null) {
            // The song starts from the audio bar's left thumb, the same offset export passes to
            // FFmpeg, so the preview matches the saved mix.
            audioPlayer.seekTo(audioSeekBar.getLeftProgress());
            audioPlayer.start();
            audioSeekBar.setSliceBlocked(true);
        }
        playButton.setBackgroundResource(R.drawable.btn_pause_song);
        // Starts the polling loop that tracks both players and stops them at the slice end.
        addAudioCallback.schedule();
    }

    public void stopPlayback() {
        // Only pauses what is actually playing, so any number of calls from pause, close, add,
        // Done or completion are harmless.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        playButton.setBackgroundResource(R.drawable.btn_play_song);
        sliceSeekBar.setSliceBlocked(false);
        sliceSeekBar.clearPlaybackPosition();
        audioSeekBar.setSliceBlocked(false);
        audioSeekBar.clearPlaybackPosition();
    }

    public void exportWithAudio() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.ZalneNia));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        outputPath = new File(folder, "AddAudio_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The slice length in seconds, for example 8500 ms becomes "8.500". It limits the video
        // input and also the output below.
        String length = String.format(Locale.US, "%.3f", cropState.duration() / 1000f);
        // The second "-ss" seeks the song input to the audio bar's left thumb, for example 30000
        // ms becomes "30.000".
        String[] head = {"-y", "-ss", String.format(Locale.US, "%.3f", cropState.startMs / 1000f), "-t", length, "-i", cropState.path,
                "-ss", String.format(Locale.US, "%.3f", audioSeekBar.getLeftProgress() / 1000f), "-i", selectedAudioPath};
        String[] tail;
        // When this check fails the song is mapped as the only audio track. Otherwise it goes
        // through amix with the video's own audio.
        if (TT_VM_ActivityZalneNia.hasAudio(cropState.path)) {
            // The song is mixed into the video's own sound for as long as the video slice lasts.
            tail = new String[]{"-filter_complex", "[0:a][1:a]amix=inputs=2:duration=first:dropout_transition=0[a]", "-map", "0:v", "-map", "[a]",
                    "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", "-t", length, outputPath};
        } else {
            // The output "-t" stops the file at the slice length even when the song runs longer.
            tail = new String[]{"-map", "0:v", "-map", "1:a", "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", "-t", length, outputPath};
        }
        // Joins the input part and the chosen output part into one argument array. The slice
        // duration goes to the runner alongside it.
        ffmpegRunner.run(TT_VM_ActivityZalneNia.concat(head, tail), cropState.duration(), new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without "keypath", leaves the current song as it is.
        if (requestCode == PICK_SONG && resultCode == RESULT_OK && data != null && data.getStringExtra("keypath") != null) {
            selectedAudioPath = data.getStringExtra("keypath");
            selectedAudioName = data.getStringExtra("key");
            loadAudio();
        }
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
            // Playback stops first so neither player runs while the export is in progress.
            stopPlayback();
            if (selectedAudioPath.isEmpty()) {
                Toast.makeText(this, "Please Select Song", Toast.LENGTH_SHORT).show();
            } else if (cropState.duration() <= 0) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                exportWithAudio();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // videoView is null when onCreate returned before the views were found.
        if (videoView != null) {
            stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the song player. The runner is dismissed before the activity goes away.
        releaseAudio();
        if (ffmpegRunner != null) {
            ffmpegRunner.dismiss();
        }
        super.onDestroy();
    }
}
