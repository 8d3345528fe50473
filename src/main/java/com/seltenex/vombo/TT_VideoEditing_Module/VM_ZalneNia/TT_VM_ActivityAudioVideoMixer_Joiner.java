/*
 * Previews a video slice next to a chosen audio track, then joins them into a new MP4 with FFmpeg.
 * onCreate reads the video path from the "song" extra, and setupVideoView wires the VideoView to
 * the slice seek bar. The add button opens a song picker; its result (request 1409) sets
 * selectedAudioPath, and the onResume that follows builds the static MediaPlayer from it. Playback
 * views live in static fields so the static MixerCallback handler can poll both players. The Done
 * item runs the FFmpeg join; its result and progress are queued into callbackQueue, drained every
 * 250 ms, and success opens the player.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer.TT_VM_AllSongListActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;

import app.magic.editor.model.CropState;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.magic.editing.state.PlaybackState;
import app.zalnenia.MixerRunnable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class TT_VM_ActivityAudioVideoMixer_Joiner extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; used where a Context is needed for toasts and the media
     * scanner.
     */
    public Context context;
    public static ImageView playButton = null;
    /**
     * Follows the play button icon: true while the pause icon is shown. The click handler, the
     * close button, onResume and MixerCallback reset it.
     */
    public static Boolean isVideoPlaying = false;
    /**
     * Static so that MixerCallback, a static nested handler with no activity reference, can reach
     * the seek bars, the VideoView and the audio player.
     */
    public static TT_VM_EditorAudioSeekBar audioSeekBar;
    public static TT_VM_EditorVideoSliceSeekBar sliceSeekBar = null;
    public static VideoView videoView = null;
    public LinearLayout bannerLayout = null;
    public String outputPath;
    /**
     * Holds the video path and the chosen slice in milliseconds; the slice listener writes startMs
     * and endMs, and joinVideoAndAudio reads them.
     */
    public CropState cropState = new CropState();
    public TextView fileNameView;
    public Dialog loadingDialog;
    public static TextView audioNameView;
    public static LinearLayout solneLorLayout;
    public static LinearLayout addButton;
    public ImageView closeButton;
    /**
     * An empty string means no song is chosen; the Done item refuses to join until
     * onActivityResult fills it.
     */
    public String selectedAudioPath;
    public String selectedAudioname;
    public TextView startAudioView;
    public static TextView endAudioView;
    /**
     * One player shared by the whole class. onResume recreates it, and the back paths and
     * onDestroy release it and null the field.
     */
    public static MediaPlayer audioPlayer;
    public TextView leftPointerView, rightPointerView;
    /**
     * A single static instance, so every call to schedule works on the same isPending flag.
     */
    public static MixerCallback mixerCallback = new MixerCallback();
    /**
     * Latest FFmpeg statistics, set on the queue's thread and read by updateProgressText;
     * resetStatistics clears it before each run.
     */
    public Statistics statistics;
    public AlertDialog progressDialog;
    /**
     * Percentage label inside the progress dialog; it exists only after showProgressDialog has
     * inflated that dialog.
     */
    public TextView progressView;

    // Keeps both seek bars in step with playback and pauses everything at the end of the video slice.
    public static class MixerCallback extends Handler {
        /**
         * Guards against stacking polls: while a message is pending, further schedule calls do
         * nothing, so one poll chain runs at a time.
         */
        public boolean isPending = false;

        public Runnable runnable = new MixerRunnable(MixerCallback.this);

        public void schedule() {
            if (!isPending) {
                isPending = true;
                sendEmptyMessage(0);
            }
        }

        // Run by the delayed runnable: queues the next poll.
        public void onFinished() {
            schedule();
        }

        @Override
        public void handleMessage(final Message msg) {
            // Cleared first so that a schedule call made during this pass can queue a fresh
            // message.
            isPending = false;
            sliceSeekBar.updatePlayProgress(TT_VM_ActivityAudioVideoMixer_Joiner.videoView.getCurrentPosition());
            if (TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer != null && TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer.isPlaying()) {
                try {
                    audioSeekBar.updatePlayProgress(TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Polling continues every 50 ms only while the video plays and has not reached the
            // right edge of the slice. For example, with the right edge at 8000 ms and the
            // position at 8020 ms, the else branch pauses both players.
            if (TT_VM_ActivityAudioVideoMixer_Joiner.videoView.isPlaying() && TT_VM_ActivityAudioVideoMixer_Joiner.videoView.getCurrentPosition() < TT_VM_ActivityAudioVideoMixer_Joiner.sliceSeekBar.getRightProgress()) {
                postDelayed(runnable, 50);
            } else {
                try {
                    if (TT_VM_ActivityAudioVideoMixer_Joiner.videoView.isPlaying()) {
                        TT_VM_ActivityAudioVideoMixer_Joiner.videoView.pause();
                        isVideoPlaying = false;
                    }
                    // The slice thumbs are unblocked here; togglePlayback blocks them when the
                    // user pauses by hand.
                    sliceSeekBar.setSliceBlocked(false);
                    sliceSeekBar.stopPlayProgress();
                    if (TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer != null && TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer.isPlaying()) {
                        TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer.pause();
                        audioSeekBar.setSliceBlocked(false);
                        audioSeekBar.stopPlayProgress();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // If a player is in an invalid state, the check is tried again after 50 ms
                    // instead of leaving the bars unsynchronised.
                    postDelayed(runnable, 50);
                }
            }

        }
    }

    /**
     * A concurrent queue, because FFmpeg execute and statistics callbacks add to it from their own
     * threads while queueRunner drains it.
     */
    public static final Queue<Callable<Object>> callbackQueue = new ConcurrentLinkedQueue<>();
    public static final Handler handler = new Handler();
    // Runs the queued callbacks on the main thread every 250 ms.
    public static final Runnable queueRunner = new Runnable() {
        public void run() {
            Callable<Object> callback;
            // Drains every callable waiting at the moment of the run; an exception from one
            // callback is dropped so the rest still run.
            do {
                callback = callbackQueue.poll();
                if (callback != null) {
                    try {
                        callback.call();
                    } catch (final Exception ignored) {
                    }
                }
            } while (callback != null);
            // Reposts itself, so once onResume has posted it, the loop keeps running on handler's
            // thread.
            handler.postDelayed(this, 250);
        }
    };

    /**
     * Queues a callable that does nothing and returns null; the execute callback calls it just
     * before it queues its real result.
     */
    public void enqueueNoOp() {
        final Callable<Object> callback = new Callable<Object>() {
            @Override
            public Object call() {

                return null;
            }
        };

        callbackQueue.add(callback);
    }

    @SuppressLint("NewApi")
    public static String formatTime(long millis) {
        // Prints whole minutes and the seconds left over. For 125000 ms: 2 minutes, 125 − 120 = 5
        // seconds, giving "02:05". Minutes are not capped at 59, so 3725000 ms prints "62:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @SuppressLint("NewApi")
    public static String formatElapsed(long millis) {
        // Same minute and second arithmetic as formatTime; onPrepared uses it for the audio's
        // total length.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    public void joinVideoAndAudio() {
        // Integer division drops the fraction, so a 9800 ms slice gives a length of 9 s.
        int duration = cropState.duration() / 1000;

        // The video input is seeked to the slice start in whole seconds (startMs 12500 becomes
        // "12") and limited to the slice length. The audio input is seeked to its left thumb (3999
        // ms becomes "3"). Only the first stream of each input is mapped and both are
        // stream-copied, so the output takes its video from input 0 and its audio from input 1.
        // The output is cut to the same length.
        String[] completeCommand = new String[]{
                "-y",
                "-ss",
                String.valueOf(cropState.startMs / 1000),
                "-t",
                String.valueOf(duration),
                "-i",
                cropState.path,
                "-ss",
                String.valueOf((audioSeekBar != null ? audioSeekBar.getLeftProgress() : 0) / 1000),
                "-i",
                selectedAudioPath,
                "-map",
                "0:0",
                "-map",
                "1:0",
                "-acodec",
                "copy",
                "-vcodec",
                "copy",
                "-preset",
                "ultrafast",
                "-ss",
                "0",
                "-t",
                String.valueOf(duration),
                outputPath
        };

        // The FFmpeg call runs asynchronously, so the progress dialog opens straight after the job
        // starts, not after it ends.
        executeFfmpeg(completeCommand);
        showProgress();
    }

    /**
     * Set by prepareAndJoin under AppUtils.magicVideoDir and handed to the execute callback as the
     * file to scan.
     */
    public String tempOutputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the layout is measured without a status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 28 and later the window may also draw into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }


        setContentView(R.layout.tt_mbitt_activity_audio_video_mixer);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbartitle.setText("Audio Video Mixer");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Resets the shared playback state to 0 so that the first onResume takes the branch that
        // builds a fresh audio player.
        PlaybackState.state = 0;
        PlaybackState.path = "";
        selectedAudioPath = "";


        isVideoPlaying = false;
        context = TT_VM_ActivityAudioVideoMixer_Joiner.this;
        this.fileNameView = (TextView) findViewById(R.id.Filename);
        solneLorLayout = (LinearLayout) findViewById(R.id.lnr_audio_select);
        solneLorLayout.setVisibility(View.VISIBLE);
        addButton = (LinearLayout) findViewById(R.id.imgbtn_add);
        leftPointerView = (TextView) findViewById(R.id.left_pointer);
        rightPointerView = (TextView) findViewById(R.id.right_pointer);
        audioSeekBar = (TT_VM_EditorAudioSeekBar) findViewById(R.id.audioSeekBar);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seekBar1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        ImageView poster = (ImageView) findViewById(R.id.ivScreen);
        playButton = (ImageView) findViewById(R.id.btnPlayVideo);
        startAudioView = (TextView) findViewById(R.id.tvStartAudio);
        endAudioView = (TextView) findViewById(R.id.tvEndAudio);
        audioNameView = (TextView) findViewById(R.id.audio_name);

        // Only a retained CropState is reused. The framework's own retained object is not one, so
        // after a configuration change the path comes from the extras again.
        final Object data = getLastNonConfigurationInstance();
        try {
            if (data instanceof CropState) {
                cropState = (CropState) data;
            } else {
                Bundle bundle = getIntent().getExtras();
                // The video path comes from the "song" extra. If the extras are missing, the
                // exception is caught and cropState keeps its default path.
                cropState.path = bundle.getString("song");
                String splitName = bundle.getString("song");
                String[] parts = splitName.split("/");

            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // setupVideoView needs videoView, sliceSeekBar, fileNameView and playButton, so it must
        // run after the findViewById calls above.
        setupVideoView();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                solneLorLayout.setVisibility(View.VISIBLE);
                Intent intent = new Intent(TT_VM_ActivityAudioVideoMixer_Joiner.this, TT_VM_AllSongListActivity.class);
                // Request code 1409 is the one onActivityResult checks for the picked song.
                startActivityForResult(intent, 1409);

            }
        });
        closeButton = findViewById(R.id.imgbtn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the audio panel and clears the selection, so Done refuses to join until a
                // new song is picked.
                solneLorLayout.setVisibility(View.GONE);
                PlaybackState.state = 0;
                if (videoView != null && videoView.isPlaying()) {
                    try {
                        videoView.pause();
                        playButton.setBackgroundResource(R.drawable.btn_play_song);

                        isVideoPlaying = false;
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

                PlaybackState.path = "";
                selectedAudioPath = "";
                // The player is stopped and released only when it is playing; a paused player is
                // kept in the field.
                if (TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer != null && TT_VM_ActivityAudioVideoMixer_Joiner.audioPlayer.isPlaying()) {
                    try {
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioPlayer = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A non-cancelable dialog with a transparent background that fills the screen. Its layout
        // sets the loading icon and background images.
        loadingDialog = new Dialog(this);


        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        loadingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);

        View iconImageView = loadingDialog.findViewById(R.id.iv_loading_icon);
        iconImageView.setBackgroundResource(R.drawable.frg_vid_achanger);

        View bgImageView = loadingDialog.findViewById(R.id.iv_loading_bg);

        bgImageView.setBackgroundResource(R.drawable.vid_icon_bg_8);

        LinearLayout nativeLayout = loadingDialog.findViewById(R.id.llNative);
        Window window = loadingDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(false);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow clears the selection, stops audio that is playing and returns to the video
        // list, with CLEAR_TOP removing the activities above it.
        if (item.getItemId() == android.R.id.home) {
            PlaybackState.state = 0;
            PlaybackState.path = "";
            selectedAudioPath = "";
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                try {
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    Log.e("", "back  button working...");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            Intent intenthome = new Intent(this, TT_VM_ActivityVideoList.class);
            intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intenthome);
            finish();
            return true;
        } else {

            if (item.getItemId() == R.id.Done) {
                // Joining needs a selected song; without one a toast asks for it.
                if (!selectedAudioPath.isEmpty()) {

                    // Both players are paused first, so the preview does not keep playing under
                    // the progress dialog.
                    if (videoView != null && videoView.isPlaying()) {
                        try {
                            videoView.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (audioPlayer != null) {
                        try {
                            audioPlayer.pause();

                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    }
                    // A date and time suffix down to the millisecond, so "-y" never overwrites an
                    // older join.
                    SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd_HHmmssSSS", Locale.US);
                    String sdfString = sdf.format(new Date());
                    // The target folder is built from two string resources under external storage
                    // and created if it is missing. outputPath below points into the same folder.
                    File dataPath = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile()) + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.ZalneNia));
                    if (!dataPath.exists()) {
                        dataPath.mkdirs();
                    }
                    outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.ZalneNia) + "/" + "ActivityAudioVideoMixerjoiner" + sdfString + ".mp4";
                    Log.d("vbgfcx", " " + outputPath);
                    prepareAndJoin();
                } else {
                    Toast.makeText(context, "Please Select Song", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Both branches fall through to the superclass once the matching item has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Restarts the drain loop for queued FFmpeg callbacks and registers the statistics
            // callback each time the activity resumes.
            handler.postDelayed(queueRunner, 250);
            onVideoTabActivated();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (PlaybackState.state == 0) {
                // Each resume with state 0 releases the previous player and creates a new one.
                if (audioPlayer != null) {
                    audioPlayer.release();
                }
                // onActivityResult runs before this onResume, so a song picked just now is loaded
                // here from selectedAudioPath. On the first resume the path is empty, and the
                // exception from setDataSource is caught below.
                audioPlayer = new MediaPlayer();
                playButton.setBackgroundResource(R.drawable.btn_play_song);

                isVideoPlaying = false;
                setupVideoView();
                solneLorLayout.setVisibility(View.VISIBLE);
                try {
                    String splitName = PlaybackState.path;
                    String[] parts = splitName.split("/");
                    audioNameView.setText(selectedAudioname);
                    Log.d("gsdftredh audiopath", PlaybackState.path);
                    Log.d("gsdftredh requiredValue", selectedAudioname);
                    Log.e("pathhhh", selectedAudioPath);
                    audioPlayer.setDataSource(selectedAudioPath);
                    // prepare() is synchronous; the listeners below are attached after it returns.
                    audioPlayer.prepare();

                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Moving the left audio thumb (selected thumb 1) seeks the audio there.
                        // Any range change while the video plays restarts the video from its slice
                        // start, so both tracks line up again.
                        audioSeekBar.setSeekBarChangeListener(new TT_VM_EditorAudioSeekBar.SeekBarChangeListener() {

                            @Override
                            public void onRangeChanged(int startPos, int endPos) {
                                if (audioSeekBar.getSelectedThumb() == 1) {
                                    audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                                }
                                startAudioView.setText(formatTime(startPos));
                                endAudioView.setText(formatTime(endPos));
                                if (videoView != null && videoView.isPlaying()) {
                                    videoView.seekTo(sliceSeekBar.getLeftProgress());
                                    videoView.start();
                                    sliceSeekBar.updatePlayProgress(sliceSeekBar.getLeftProgress());
                                    mixerCallback.schedule();
                                }

                            }
                        });
                        // The audio bar spans the whole track with both thumbs at the ends. A
                        // minimum difference of 0 lets the thumbs meet.
                        audioSeekBar.setMaxValue(mp.getDuration());
                        audioSeekBar.setLeftProgress(0);
                        audioSeekBar.setRightProgress(mp.getDuration());

                        audioSeekBar.setProgressMinDiff(0);

                        startAudioView.setText("00:00");
                        try {
                            endAudioView.setText(formatElapsed(mp.getDuration()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call a completion listener.
                        return true;
                    }
                });
            } else {
                // A nonzero state is reset to 0 and the audio panel is hidden; the next resume
                // will then rebuild the player.
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                isVideoPlaying = false;
                PlaybackState.state = 0;
                PlaybackState.path = "";
                selectedAudioPath = "";
                solneLorLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers the prepared, click and completion listeners and loads cropState.path. It runs
     * from onCreate and again from onResume when the state is 0, so the listeners are replaced
     * each time.
     */
    public final void setupVideoView() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.SeekBarChangeListener() {

                    @Override
                    public void onRangeChanged(int leftProgress, int rightProgress) {
                        // Only dragging the left thumb (selected thumb 1) seeks the preview;
                        // moving the right thumb changes only the stored slice end.
                        if (sliceSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(sliceSeekBar.getLeftProgress());
                        }
                        leftPointerView.setText(formatTime(leftProgress));
                        rightPointerView.setText(formatTime(rightProgress));
                        cropState.startMs = leftProgress;
                        cropState.endMs = rightProgress;
                        // If audio is playing, it jumps back to its own left thumb, so a new video
                        // slice starts in step with the chosen audio start.
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            try {
                                audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                                audioSeekBar.updatePlayProgress(audioSeekBar.getLeftProgress());
                                audioPlayer.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        // The video's own sound is muted, so the preview plays only the selected
                        // audio.
                        mp.setVolume(0, 0);
                    }
                });

                // The range is restored from cropState, so a slice saved across rotation
                // reappears; with none saved the whole video is chosen.
                sliceSeekBar.setMaxValue(mp.getDuration());
                int savedEndMs = cropState.endMs;
                sliceSeekBar.setLeftProgress(cropState.startMs);
                // For example, startMs 0 and endMs 0 choose the whole duration, while startMs 2000
                // and endMs 7000 keep 2000–7000.
                sliceSeekBar.setRightProgress(savedEndMs > cropState.startMs ? savedEndMs : mp.getDuration());
                sliceSeekBar.setProgressMinDiff(0);

                // A seek to 100 ms puts a frame on screen before playback starts.
                videoView.seekTo(100);
            }
        });

        videoView.setVideoPath(cropState.path);
        fileNameView.setText(new File(cropState.path).getName());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (audioPlayer != null) {
                    try {
                        // Audio is started before togglePlayback, so togglePlayback sees it
                        // playing. On play it seeks the audio to its left thumb; on pause it
                        // pauses the audio.
                        audioPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (isVideoPlaying) {
                        playButton.setBackgroundResource(R.drawable.btn_play_song);
                        isVideoPlaying = false;
                    } else {
                        playButton.setBackgroundResource(R.drawable.btn_pause_song);

                        isVideoPlaying = true;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                togglePlayback();


            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the file the video returns to 0 and the button shows the play icon
                // again.
                videoView.seekTo(0);
                playButton.setBackgroundResource(R.drawable.btn_play_song);

            }
        });
    }


    public void executeFfmpeg(String[] command) {

        try {
            // The command writes to the path given in its last argument; tempOutputPath is only
            // the file the success callback scans. Any exception from the call is dropped.
            executeFfmpegAsync(command, tempOutputPath);
        } catch (final Exception e) {

        }
    }

    public void executeFfmpegAsync(String[] command, final String outputFile) {

        try {
            // Statistics from an earlier run are cleared, so the progress text starts from the new
            // job.
            resetStatistics();

            FFmpeg.executeAsync(command, new ExecuteCallback() {

                @Override
                public void apply(long executionId, final int returnCode) {
                    // The execute callback runs off the activity's handler, so the UI work is
                    // queued below rather than done here.
                    Config.printLastCommandOutput(Log.INFO);

                    enqueueNoOp();

                    Callable<Object> callback;


                    callback = new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Only a successful return code scans the output and opens the player.
                            // Any other code closes the progress dialog.
                            if (returnCode == Config.RETURN_CODE_SUCCESS) {


                                final String[] args = {outputFile};
                                try {
                                    // Two scans follow: the file passed as outputFile, with a
                                    // listener that builds a message, then outputPath with an
                                    // "mkv" MIME type entry.
                                    MediaScannerConnection.scanFile(getApplicationContext(), args, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
                                        }
                                    });
                                    System.gc();

                                    MediaScannerConnection.scanFile(context, new String[]{outputPath}, new String[]{"mkv"}, null);


                                    // onJoinComplete starts the player with outputPath and
                                    // finishes the activity.
                                    onJoinComplete();
                                    finish();
                                } catch (final Exception e) {
                                    e.getMessage();
                                }
                            } else if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            return null;
                        }
                    };


                    callbackQueue.add(callback);
                }
            });
        } catch (final Exception e) {

        }
    }


    public void showProgressDialog() {

        // The activity's banner is hidden while the full-screen progress dialog is up.
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View viewLayout = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            builder.setView(viewLayout);
            progressView = viewLayout.findViewById(R.id.txtProgress);
            TextView progressWaitText = viewLayout.findViewById(R.id.txtWait);
            // The label starts at 0%; updateProgressText overwrites it as statistics arrive.
            progressView.setText("0%");
            LinearLayout bannerLayout1 = viewLayout.findViewById(R.id.llBanner);
            ox1.a(this, bannerLayout1);
            progressDialog = builder.create();

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Neither back nor a touch outside closes the dialog. It is dismissed only when FFmpeg
            // returns a failure code, or closed along with the activity after a success.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Dimming is cleared and immersive sticky mode hides the navigation bar, so the dialog
            // covers the screen like the activity does.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            }
            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void prepareAndJoin() {

        try {
            // The temp name uses second resolution under AppUtils.magicVideoDir; the join itself
            // writes to outputPath, set by the Done handler.
            tempOutputPath = new File(AppUtils.magicVideoDir, createOutputFileName()).getAbsolutePath();


            joinVideoAndAudio();


        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void onJoinComplete() {

        openPlayer();
    }

    public void openPlayer() {
        Intent newplayer = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        // The new player gets outputPath under the "song" key, the same key this activity reads
        // its own input from.
        newplayer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newplayer.putExtra("song", outputPath);
        startActivity(newplayer);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the song picker's result is handled. "key" carries the display name and "keypath"
        // the file path.
        if (requestCode == 1409) {
            if (resultCode == RESULT_OK) {
                solneLorLayout.setVisibility(View.VISIBLE);
                String strEditText = data.getStringExtra("key");
                String strEditText1 = data.getStringExtra("keypath");
                Log.d("gsdftredh", "   " + strEditText);
                Log.d("gsdftredh 222 ", "   " + strEditText1);
                selectedAudioPath = strEditText1;
                selectedAudioname = strEditText;
                // The player is not rebuilt here; the onResume that follows loads
                // selectedAudioPath while the state is 0.
                audioNameView.setText(strEditText);


            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first. The selection is then cleared, audio that is playing is
        // released, and the video list is brought back with CLEAR_TOP.
        super.onBackPressed();
        PlaybackState.state = 0;
        PlaybackState.path = "";
        selectedAudioPath = "";

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;

        }
        Intent intenthome = new Intent(this, TT_VM_ActivityVideoList.class);
        intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intenthome);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // menu_picker supplies the Done item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_picker, menu);

        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static player is released and nulled, so MixerCallback and the click handlers see
        // null rather than a released player.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }


    }

    public void enableStatisticsCallback() {
        // Each statistics update arrives on FFmpeg's thread and is queued, so statistics and the
        // progress label change only inside queueRunner.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(final Statistics newStatistics) {
                Callable<Object> callback = new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        statistics = newStatistics;
                        updateProgressText();

                        return null;
                    }
                };


                callbackQueue.add(callback);

            }
        });
    }

    public void onVideoTabActivated() {
        Log.d("BackGround", "Video Tab Activated");
        // Registering again on each resume replaces the callback FFmpeg's Config holds with one
        // bound to this instance.
        enableStatisticsCallback();
    }


    public void showProgress() {
        showProgressDialog();
    }

    public void togglePlayback() {

        // Pausing also blocks the slice thumbs and stops the progress marker. The early return
        // skips the restart code below.
        if (videoView.isPlaying()) {
            try {
                videoView.pause();
                sliceSeekBar.setSliceBlocked(true);
                sliceSeekBar.stopPlayProgress();
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    try {
                        audioPlayer.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                return;
            } catch (final IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Each start replays from the slice's left edge, not from where it paused, and schedule
        // begins the 50 ms sync polling.
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        sliceSeekBar.updatePlayProgress(sliceSeekBar.getLeftProgress());
        mixerCallback.schedule();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            try {
                audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                audioSeekBar.updatePlayProgress(audioSeekBar.getLeftProgress());
                audioPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    public final String createOutputFileName() {
        // Gives names such as "video_" plus year, English month abbreviation, day, hour, minute
        // and second. Two calls within the same second give the same name.
        final String timeStamp = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());

        return "video_" + timeStamp + ".mp4";
    }

    public void resetStatistics() {
        statistics = null;
        // Clears the global statistics FFmpeg holds in Config as well as the local copy.
        Config.resetStatistics();
    }

    public void updateProgressText() {
        if (statistics == null) {
            Log.d("BackGround", "statistics Activated null");

            return;
        }

        // The percentage is the frame number divided by 100 and then multiplied by 10, cast to
        // int. For example, frame 250 gives 2.5 × 10 = 25, shown as "25%".
        if (statistics.getTime() > 0) {
            progressView.setText((int) ((statistics.getVideoFrameNumber() / 100.0f) * 10.0f) + "%");


        }
    }


}
