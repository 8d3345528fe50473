/*
 * Cuts a slice out of a video and speeds it up with FFmpeg. onCreate takes the path from the
 * retained CropState or from the intent and loads it into the VideoView. togglePlayback plays from
 * the left thumb while PlaybackHandler polls the position every 50 ms and stops at the right
 * thumb. The Done item pauses, checks that clipInfo holds a non-empty slice and calls
 * exportFastMotion. That method picks a free file name, builds the FFmpeg arguments from clipInfo,
 * speedLevel and the audio checkbox, and opens the result in the player once TT_VM_FFmpegRunner
 * reports success.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_CalsaRel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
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
import com.xw.repo.BubbleSeekBar;

import app.calsarel.listeners.CalsaRelFileFilter;
import app.calsarel.listeners.CalsaRelPlayClickListener;
import app.calsarel.listeners.CalsaRelPreparedListener;
import app.calsarel.listeners.CalsaRelProgressRunnable;
import app.calsarel.listeners.CalsaRelSeekListener;
import app.magic.AdHelper;
import app.magic.editor.model.CropState;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fast motion: the chosen slice of the video in the "videofilename" extra is played 2 to 8 times
 * faster (the speed bar's level), with or without its sound sped up to match, and saved as
 * fast-N.mp4 in the CalsaRelVideo folder. The twin of the slow motion screen.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityCalsaRel extends AppCompatActivity {
    public LinearLayout bannerLayout;
    public TextView fileNameText, leftPointerText, rightPointerText;
    public ImageView playButton;
    public VideoView videoView;
    public CheckBox keepAudioCheckBox;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public BubbleSeekBar speedSeekBar;
    // Every pause path in this class clears this flag and restores the play icon together.
    public Boolean playing = false;
    // The starting value 2 is replaced in onCreate by the speed bar's progress, and speedFactor
    // maps it to the speed used in the export.
    public int speedLevel = 2;
    public StringBuilder logBuilder = new StringBuilder();
    /**
     * Start and end of the slice as shown, set by the slice bar's listener.
     */
    public String leftTime;
    public String durationText;
    // exportFastMotion sets this before the FFmpeg run and openVideoPlayer reads it on success, so
    // it names the file just written.
    public String outputFilePath;
    // Holds the source path, the slice bounds startMs and endMs, and the position saved in
    // onPause. onRetainCustomNonConfigurationInstance hands back this object, so it outlives a
    // configuration change such as turning the screen.
    public CropState clipInfo = new CropState();
    // Created in onCreate and held only between onResume and onPause, so it keeps the screen on
    // only while this screen is in front.
    public PowerManager.WakeLock wakeLock;
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    public TT_VM_FFmpegRunner ffmpegRunner;

    // Moves the playback line while the slice plays and stops at the right thumb.
    public class PlaybackHandler extends Handler {
        /**
         * Set just before the first message is sent and cleared when it is handled, so repeated
         * starts in between queue only one message.
         */
        public boolean messagePending = false;
        public Runnable progressRunnable = new CalsaRelProgressRunnable(PlaybackHandler.this, TT_VM_ActivityCalsaRel.this);

        @Override
        public void handleMessage(Message msg) {
            messagePending = false;
            // On every tick the playback line follows the VideoView position.
            sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
            // Polling goes on only while the video plays short of the right thumb: with the right
            // thumb at 8000 ms, a tick at 7960 ms schedules another and a tick at 8010 ms stops.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(progressRunnable, 50);
            } else {
                // Playback may already have stopped, on completion or by a touch, so it is paused
                // only if still running; the bar is reset in both cases.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing = false;
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.clearPlaybackPosition();
            }
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_slow_motion);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Fast Motion Video");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        fileNameText = (TextView) findViewById(R.id.Filename);
        leftPointerText = (TextView) findViewById(R.id.left_pointer);
        rightPointerText = (TextView) findViewById(R.id.right_pointer);
        playButton = (ImageView) findViewById(R.id.buttonply1);
        playButton.setOnClickListener(new CalsaRelPlayClickListener(this));
        videoView = (VideoView) findViewById(R.id.videoView1);
        keepAudioCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        keepAudioCheckBox.setText("Keep Audio");
        // Sound is dropped by default; the export keeps it, sped up, only when this is checked.
        keepAudioCheckBox.setChecked(false);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        speedSeekBar = (BubbleSeekBar) findViewById(R.id.seekBar);
        speedSeekBar.setOnProgressChangedListener(new CalsaRelSeekListener(this));
        // Reads the bar's starting level so speedFactor has a value even if the bar is never
        // moved.
        speedLevel = speedSeekBar.getProgress();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "CalsaRel");
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        // A CropState kept over a configuration change wins over the extras.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof CropState) {
            clipInfo = (CropState) retained;
        } else {
            clipInfo.path = getIntent().getStringExtra("videofilename");
        }
        // With no path from either source there is nothing to edit, so the screen closes before
        // any listener or the video is set up.
        if (clipInfo.path == null) {
            finish();
            return;
        }
        fileNameText.setText(new File(clipInfo.path).getName());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        // A touch on the video only pauses it. Returning true consumes the touch, so playback
        // restarts only from the play button.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (playing) {
                    videoView.pause();
                    playing = false;
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new CalsaRelPreparedListener(this));
        videoView.setVideoPath(clipInfo.path);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The same object comes back through getLastCustomNonConfigurationInstance in the next
        // onCreate.
        return clipInfo;
    }

    // For example 125000 ms gives "02:05".
    public static String formatDuration(int millis) {
        // Minutes are whole minutes and seconds are the remainder, with no hours part: 3725000 ms
        // gives 62 minutes and 5 seconds, "62:05".
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Playback always starts from the left thumb and stops at the right one.
     */
    public void togglePlayback() {
        // A tap while playing pauses and resets the bar instead of restarting.
        if (videoView.isPlaying()) {
            videoView.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.clearPlaybackPosition();
            return;
        }
        // Seeks first, so play always begins at the left thumb whatever position a pause left
        // behind.
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        sliceSeekBar.setPlaybackPosition(sliceSeekBar.getLeftProgress());
        // Starts the PlaybackHandler polling loop only if no message is already waiting.
        if (!playbackHandler.messagePending) {
            playbackHandler.messagePending = true;
            playbackHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The speed factor of a level: levels 2 to 8 speed up as many times; anything else gives 2.
     */
    public float speedFactor() {
        return speedLevel >= 2 && speedLevel <= 8 ? speedLevel : 2f;
    }

    public void exportFastMotion() {
        // Output goes to the CalsaRelVideo folder under the main folder on external storage, and
        // missing folders are created.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.CalsaRelVideo));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // The first free name of fast-0.mp4, fast-1.mp4, ... among the fast motion files there.
        String[] existing = folder.list(new CalsaRelFileFilter("fast.mp4"));
        // folder.list gives null when the folder cannot be listed, which counts as no files. With
        // fast-0.mp4, fast-1.mp4 and fast-3.mp4 present, index stops at 2 and the output is
        // fast-2.mp4.
        List<String> names = existing == null ? Arrays.<String>asList() : Arrays.asList(existing);
        int index = 0;
        while (names.contains("fast-" + index + ".mp4")) {
            index++;
        }
        outputFilePath = new File(folder, "fast-" + index + ".mp4").getAbsolutePath();

        float speed = speedFactor();
        // Times are seconds with three decimals in Locale.US, so the decimal mark is always a
        // point: startMs 1500 gives "1.500".
        String start = String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f);
        String length = String.format(Locale.US, "%.3f", clipInfo.getDurationMs() / 1000f);
        // Scaling timestamps by 1/speed makes frames come that much sooner: speed 4 gives
        // "setpts=0.250000*PTS", and a 10 s slice plays in 2.5 s.
        String videoFilter = String.format(Locale.US, "setpts=%.6f*PTS", 1f / speed);
        String[] command;
        // Both branches seek with -ss before -i, read -t seconds from there and write 30 fps
        // MPEG-4 video; only the audio part differs.
        if (keepAudioCheckBox.isChecked()) {
            // The audio is sped up by the chain from atempoChain so it stays in step with the
            // video.
            command = new String[]{"-y", "-ss", start, "-t", length, "-i", clipInfo.path, "-filter:v", videoFilter, "-filter:a", TT_VM_FFmpegRunner.atempoChain(speed), "-r", "30", "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", outputFilePath};
        } else {
            // -an writes no audio track at all.
            command = new String[]{"-y", "-ss", start, "-t", length, "-i", clipInfo.path, "-filter:v", videoFilter, "-an", "-r", "30", "-vcodec", "mpeg4", "-b:v", "2500k", outputFilePath};
        }
        // The length given to the runner is that of the sped-up result: 10000 ms at speed 4 gives
        // 2500 ms.
        ffmpegRunner.run(command, (int) (clipInfo.getDurationMs() / speed), new String[]{outputFilePath}, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                openVideoPlayer();
            }
        });
    }

    public void openVideoPlayer() {
        Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        // CLEAR_TOP plus finish takes this editor off the back stack once the result is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("song", outputFilePath);
        startActivity(intent);
        finish();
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
            // Stops playback first so the preview does not keep running while FFmpeg works.
            if (videoView.isPlaying()) {
                videoView.pause();
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            // Equal or inverted bounds mean no slice has been chosen, so the user is told and
            // nothing is exported.
            if (clipInfo.endMs <= clipInfo.startMs) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                exportFastMotion();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the video list, clearing what is above it, rather than to
        // whatever screen came before.
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isHeld checks keep acquire and release paired across repeated resume and pause
        // calls.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            // Restores the position saved in onPause; the video stays paused and the button shows
            // play.
            videoView.seekTo(clipInfo.currentPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoView != null) {
            // The position is saved into clipInfo, so it also survives a configuration change.
            clipInfo.currentPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the runner before the activity goes away.
        ffmpegRunner.dismiss();
        super.onDestroy();
    }
}
