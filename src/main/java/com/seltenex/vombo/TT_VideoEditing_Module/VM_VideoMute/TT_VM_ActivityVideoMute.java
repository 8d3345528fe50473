/*
 * Lets the user pick a time range of a video, preview it, and export that range through FFmpeg
 * with the audio stream dropped. onCreate runs setupViews, which reads the source path from the
 * intent and prepares the VideoView; once the player is prepared, setupRangeBars builds a trim bar
 * and a playback marker over the video's length. Choosing Done turns the selection into whole
 * seconds and builds an output path, then an FFmpeg command that runs asynchronously while a
 * progress dialog is shown. FFmpeg and statistics callbacks never touch views directly: they add
 * Callables to the shared static queue, which taskPump drains on the main handler once onResume
 * has started it. When the command succeeds, the file is scanned and the editor player opens with
 * outputPath.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMute;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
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
import android.os.PowerManager;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;

import app.magic.AdHelper;
import app.magic.editor.common.ThumbRangeBar;
import app.magic.editor.common.RangeSeekBar;
import app.magic.editor.common.VideoInfo;
import app.magic.AdHelper;
import app.magic.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Screen that trims a video and writes a copy without audio; most of its state sits in public
 * fields that the listeners, handler and FFmpeg callbacks below read and write.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class TT_VM_ActivityVideoMute extends AppCompatActivity {

    // Set in onCreate after setupViews returns; onStart uses it to reach the notification service.
    @SuppressLint("StaticFieldLeak")
    public static TT_VM_ActivityVideoMute instance;
    // Path taken from the "videouri" intent extra in setupViews and again in onResume. It is used
    // as a file path for the name and size labels and the FFmpeg input, and parsed as a URI for
    // the VideoView.
    public static String sourcePath;
    // A concurrent queue because FFmpeg callbacks add tasks from outside the main thread while
    // taskPump polls it on the main thread.
    public static final Queue<Callable<Object>> mainThreadTasks = new ConcurrentLinkedQueue<>();
    // The no-argument Handler binds to the looper of the thread that first loads this class, and
    // taskPump and its 250 ms reposting run on that looper.
    public static final Handler mainHandler = new Handler();

    // Runs the queued tasks on the main thread and reschedules itself every 250 ms.
    public static final Runnable taskPump = new Runnable() {
        @Override
        public void run() {
            Callable<?> task;
            // Each exception is swallowed so that one failing task neither stops the rest of the
            // drain nor skips the rescheduling below.
            while ((task = mainThreadTasks.poll()) != null) {
                try {
                    task.call();
                } catch (Exception e) {
                }
            }
            // The pump reposts itself unconditionally, so queued work waits at most about 250 ms
            // after the first onResume.
            mainHandler.postDelayed(this, 250);
        }
    };

    public RelativeLayout lowButton;
    public RelativeLayout mediumButton;
    public RelativeLayout highButton;
    public ImageView playButton;
    public PlaybackHandler playbackHandler;
    public ThumbRangeBar<Integer> playbackSeekBar;
    public RelativeLayout lowBackground;
    public RelativeLayout mediumBackground;
    public RelativeLayout highBackground;
    public TextView fileNameText;
    public TextView formatValueText;
    public TextView sizeValueText;
    public TextView compressPercentText;
    public TextView compressSizeText;
    public TextView leftPointerText;
    public TextView rightPointerText;
    public TextView midPointerText;
    public PowerManager.WakeLock wakeLock;
    public VideoView videoView;
    public RangeSeekBar<Integer> trimSeekBar;
    public ViewGroup seekLayout;
    public Dialog processingDialog;
    public Statistics statistics;
    public AlertDialog progressDialog;
    public String videoUri;
    // Whole seconds derived from the trim bar when Done is chosen; startSeconds and clipSeconds
    // become the -ss and -t arguments.
    public int startSeconds;
    public int clipSeconds;
    public int endSeconds;
    // Length reported by the prepared player; both bars span 0 to this value, so it must be set
    // before setupRangeBars builds them.
    public int durationMs;
    // Current selection in milliseconds. The trim listener compares them with incoming values to
    // tell which thumb moved, and setCompressMode uses them for its size estimate.
    public int leftBound;
    public int rightBound;
    public String tempOutputPath;
    public String outputPath;
    public TextView progressText;
    public boolean notificationPending = false;
    public LinearLayout bannerLayout;
    // True from onCreate and false after onPause; onPrepared uses it to choose between a fresh
    // full-length selection and restoring the previous bounds.
    public boolean isActive = true;
    // 6, 7 and 8 go with the low, medium and high buttons and pick which background is
    // highlighted; 9 hides every highlight and skips the size estimates; 0 is the starting value
    // before setupViews picks 7.
    public int compressMode;
    // 0, 1 or 2 is set together with compressMode by the three buttons and selects the branch in
    // buildFfmpegCommand; 1 matches the default mode 7.
    public int qualityIndex = 1;

    // Starting at mode 0 makes setupViews apply the medium mode on first layout.
    public TT_VM_ActivityVideoMute() {
        this.compressMode = 0;
        this.playbackHandler = new PlaybackHandler();
    }

    // Binds the views, acquires the wake lock, fills the file labels, applies the default mode and
    // wires the player and quality buttons. It must run after setContentView, because every lookup
    // below relies on that layout.
    @SuppressLint("InvalidWakeLockTag")
    public void setupViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        int smallerDim = Math.min(screenHeight, screenWidth);
        int onePercentOfSmallerDim = smallerDim / 100;

        // Keep the screen on (dimmed) while this screen is open.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired without a timeout; the only release is in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        videoUri = getIntent().getStringExtra("videouri");
        sourcePath = videoUri;
        fileNameText = findViewById(R.id.Filename);
        videoView = findViewById(R.id.addcutsvideoview);
        playButton = findViewById(R.id.videoplaybtn);
        lowButton = findViewById(R.id.btnlow);
        mediumButton = findViewById(R.id.btnmedium);
        highButton = findViewById(R.id.btnhigh);
        lowBackground = findViewById(R.id.back_low);
        mediumBackground = findViewById(R.id.back_medium);
        highBackground = findViewById(R.id.back_high);
        formatValueText = findViewById(R.id.textformatValue);
        sizeValueText = findViewById(R.id.textsizeValue);
        compressPercentText = findViewById(R.id.textCompressPercentage);
        compressSizeText = findViewById(R.id.textcompressSize);
        leftPointerText = findViewById(R.id.left_pointer);
        midPointerText = findViewById(R.id.mid_pointer);
        rightPointerText = findViewById(R.id.right_pointer);

        // Only the last path segment is shown, so "/dir/clip.mp4" is displayed as "clip.mp4".
        fileNameText.setText(new File(sourcePath).getName());
        sizeValueText.setText("Size :- " + VideoInfo.getFileSize(sourcePath));
        formatValueText.setText("Format :- " + VideoInfo.getFormat(sourcePath));

        // On first entry leftBound and rightBound are still 0, so the first size estimate is
        // computed for zero seconds until onPrepared sets the real range.
        if (compressMode == 0) {
            setCompressMode(7);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processingDialog != null) {
                    processingDialog.show();
                }
            }
        });

        // Must come after the view lookups, because it sets listeners on videoView and playButton.
        setupVideoPlayer();

        // Each button sets qualityIndex and compressMode as a pair: low is 0 and 6, medium is 1
        // and 7, high is 2 and 8.
        lowButton.setOnClickListener(v -> {
            qualityIndex = 0;
            setCompressMode(6);
        });

        mediumButton.setOnClickListener(v -> {
            qualityIndex = 1;
            setCompressMode(7);
        });

        highButton.setOnClickListener(v -> {
            qualityIndex = 2;
            setCompressMode(8);
        });
    }

    // Requests full screen, with drawing into the display cutout on Android P and newer. It then
    // inflates the layout, loads the banner, installs the toolbar with an up arrow and no title,
    // runs setupViews and creates the non-cancelable processing dialog.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.tt_mbitt_activity_video_compressor);

        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Mute");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        isActive = true;
        setupViews();

        instance = TT_VM_ActivityVideoMute.this;
        // The processing dialog cannot be cancelled by the user; only setupRangeBars and the
        // player's error listener dismiss it.
        processingDialog = new Dialog(this);
        processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        processingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);

        processingDialog.findViewById(R.id.iv_loading_icon).setBackgroundResource(R.drawable.frg_vid_mute);
        processingDialog.findViewById(R.id.iv_loading_bg).setBackgroundResource(R.drawable.vid_icon_bg_7);

        LinearLayout llNative = processingDialog.findViewById(R.id.llNative);
        processingDialog.getWindow().setLayout(-1, -1);
        processingDialog.setCancelable(false);
    }

    // Hides the navigation bar in sticky immersive mode, posts the task pump, registers the FFmpeg
    // statistics callback and reads the source path from the intent again.
    @Override
    public void onResume() {
        super.onResume();

        try {
            TT_VM_ActivityVideoMute.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // Without this post, queued FFmpeg and statistics tasks are never run.
            mainHandler.postDelayed(taskPump, 250);
            startStatisticsTracking();

        } catch (Exception e) {
            e.printStackTrace();
        }

        videoUri = getIntent().getStringExtra("videouri");
        sourcePath = videoUri;
    }

    // Does nothing until setupRangeBars has created the trim bar. Pausing rewinds to the selection
    // start and hides the marker. Playing seeks to the selection start, starts the video and
    // starts the marker loop in PlaybackHandler.
    public void togglePlayback() {
        if (trimSeekBar == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.btn_play_song);
            playbackSeekBar.setVisibility(View.INVISIBLE);
        } else {
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            videoView.start();
            playbackSeekBar.setSelectedMaxValue(
                    videoView.getCurrentPosition());
            // The scheduled flag keeps more than one tick message from being pending at a time;
            // handleMessage clears it.
            if (!playbackHandler.scheduled) {
                playbackHandler.scheduled = true;
                playbackHandler.sendEmptyMessage(0);
            }
            playButton.setBackgroundResource(R.drawable.btn_pause_song);
            playbackSeekBar.setVisibility(View.VISIBLE);
        }
    }

    // Queues a task that returns null without doing anything; the pump polls it and discards the
    // result.
    public void enqueueNoOp() {
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() {
                return null;
            }
        };
        mainThreadTasks.add(callable);
    }

    // Formats milliseconds as hours, minutes and seconds, rounding down. For example, 3725000 ms
    // gives 1 hour, then 62 - 60 = 2 minutes, then 3725 - 3720 = 5 seconds, so "01:02:05"; 1999 ms
    // gives "00:00:01".
    static public String formatTime(int durationMs) {
        String formattedTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(durationMs),
                TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMs)),
                TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
        return formattedTime;
    }

    // Called before each run so that a new run starts without the previous run's figures.
    public void clearStatistics() {
        statistics = null;
        Config.resetStatistics();
    }

    // Needs progressText, which buildProgressDialog creates. Nothing is written until FFmpeg
    // reports a positive time.
    public void updateProgress() {
        if (statistics == null) {
            Log.d("BackGround", "statistics Activated null");
        } else if (statistics.getTime() > 0) {
            // Frame number / 100 * 10 is the frame number divided by ten, truncated: frame 250
            // shows "25%". The value is not clamped to 100.
            progressText.setText(((int) ((((float) statistics.getVideoFrameNumber()) / 100.0f) * 10.0f)) + "%");
        }
    }

    // Fills the three time labels and the size estimate for the given bounds, then replaces any
    // earlier pair of bars with new ones over 0 to durationMs. It wires the trim listener, applies
    // the initial selection and finally closes the processing dialog.
    public void setupRangeBars(int startBound, int endBound) {
        leftPointerText.setText("" + formatTime(startBound));
        rightPointerText.setText("" + formatTime(endBound));
        midPointerText.setText("" + formatTime(endBound - startBound));

        if (compressMode != 9) {
            compressSizeText.setText("" + VideoInfo.getCompressedSize(sourcePath, durationSeconds(startBound, endBound), compressMode));
            compressPercentText.setText("-" + VideoInfo.getCompressedPercent(sourcePath, durationSeconds(startBound, endBound), compressMode) + "%");
        }

        // When the player prepares again after a pause, the old bars are removed before new ones
        // are added, so the layout never holds two pairs.
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            trimSeekBar = null;
            playbackSeekBar = null;
            seekLayout = null;
        }

        seekLayout = findViewById(R.id.seekLayout);
        trimSeekBar = new RangeSeekBar<>(0, durationMs, this);
        playbackSeekBar = new ThumbRangeBar<>(0, durationMs, this);

        // Called whenever either thumb changes. It pauses playback, enforces a minimum length,
        // writes the corrected values back to both bars and the labels, and records the new
        // bounds.
        trimSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean userDragged) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                }

                // Keep the selection at least one second long.
                if (rightBound == maxValue) {
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    videoView.seekTo(minValue);
                } else if (leftBound == minValue) {
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    videoView.seekTo(minValue);
                }

                // The corrected values are written back so the thumbs show the clamped positions,
                // not the dragged ones.
                trimSeekBar.setSelectedMaxValue(maxValue);
                trimSeekBar.setSelectedMinValue(minValue);
                leftPointerText.setText(formatTime(minValue));
                rightPointerText.setText(formatTime(maxValue));
                midPointerText.setText(formatTime(maxValue - minValue));

                if (compressMode != 9) {
                    compressSizeText.setText("" + VideoInfo.getCompressedSize(sourcePath, durationSeconds(minValue, maxValue), compressMode));
                    compressPercentText.setText("-" + VideoInfo.getCompressedPercent(sourcePath, durationSeconds(minValue, maxValue), compressMode) + "%");
                }

                playbackSeekBar.setSelectedMinValue(minValue);
                playbackSeekBar.setSelectedMaxValue(maxValue);
                // Recording the bounds here is what lets the next callback tell which thumb moved.
                leftBound = minValue;
                rightBound = maxValue;
            }
        });

        seekLayout.addView(trimSeekBar);
        seekLayout.addView(playbackSeekBar);

        trimSeekBar.setSelectedMinValue(startBound);
        trimSeekBar.setSelectedMaxValue(endBound);
        playbackSeekBar.setSelectedMinValue(startBound);
        playbackSeekBar.setSelectedMaxValue(endBound);
        // The playback bar is display only: it is disabled and stays hidden except while
        // PlaybackHandler is moving it.
        playbackSeekBar.setEnabled(false);
        playbackSeekBar.setVisibility(View.INVISIBLE);

        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    public void runFfmpegCommand(String[] command) {
        try {
            // The async run and its scan target both use tempOutputPath; any exception while
            // starting is swallowed, and then no callback is queued.
            runFfmpegAndScan(command, tempOutputPath);
        } catch (Exception ignored) {
        }
    }

    // executeAsync returns at once. The completion callback prints the last command output, then
    // queues a no-op and a task that either scans the file and opens the editor, or shows the
    // failure state.
    public void runFfmpegAndScan(String[] command, final String scanTargetPath) {
        try {
            clearStatistics();
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(long executionId, final int returnCode) {
                    Config.printLastCommandOutput(4);
                    enqueueNoOp();
                    Callable<Object> callable = new Callable<Object>() {
                        @Override
                        public Object call() {
                            // A return code of 0 means FFmpeg finished successfully; any other
                            // code goes to the failure path.
                            if (returnCode == 0) {
                                try {
                                    String[] strArr = new String[1];
                                    strArr[0] = scanTargetPath;
                                    // The scan covers scanTargetPath, while the broadcast below
                                    // and the editor intent use outputPath, the file the command
                                    // writes.
                                    MediaScannerConnection.scanFile(getApplicationContext(), strArr, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            new StringBuilder().append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
                                        }
                                    });
                                    System.gc();
                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    intent.setData(Uri.fromFile(new File(TT_VM_ActivityVideoMute.this.outputPath)));
                                    sendBroadcast(intent);
                                    // returnToEditor starts the editor activity and already
                                    // finishes this screen.
                                    returnToEditor();
                                    finish();
                                }catch (Exception e) {
                                    e.getMessage();
                                    dismissProgressOnFailure();
                                }
                            } else {
                                dismissProgressOnFailure();
                            }
                            return null;
                        }
                    };
                    mainThreadTasks.add(callable);
                }
            });
        } catch (Exception ignored) {
        }
    }

    // Undoes what buildProgressDialog did: closes the dialog, shows the banner it hid, and tells
    // the user the run failed.
    private void dismissProgressOnFailure() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, "Video processing failed", Toast.LENGTH_SHORT).show();
    }

    // Integer division truncates: 0 to 2500 ms gives 2 seconds, and an end before the start gives
    // a negative value.
    public int durationSeconds(int startMs, int endMs) {
        return (endMs - startMs) / 1000;
    }

    // Stores the mode, updates the highlighted background and recomputes both size labels from the
    // stored bounds. It needs the views bound in setupViews.
    public void setCompressMode(int mode) {
        compressMode = mode;
        updateCompressHighlight();

        compressSizeText.setText("" + VideoInfo.getCompressedSize(sourcePath, durationSeconds(leftBound, rightBound), compressMode));
        compressPercentText.setText("-" + VideoInfo.getCompressedPercent(sourcePath, durationSeconds(leftBound, rightBound), compressMode) + "%");
    }

    public void setupVideoPlayer() {
        videoView.setVideoURI(Uri.parse(sourcePath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // On the first prepare the selection covers the whole video, and playback is
                // started, paused and moved to 300 ms.
                if (isActive) {
                    leftBound = 0;
                    rightBound = mp.getDuration();
                    durationMs = mp.getDuration();
                    setupRangeBars(0, durationMs);
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(300);
                } else {
                    // After onPause has cleared isActive, a new prepare rebuilds the bars with the
                    // previous selection and seeks to its start.
                    setupRangeBars(leftBound, rightBound);
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(leftBound);
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (processingDialog != null && processingDialog.isShowing()) {
                    processingDialog.dismiss();
                }
                // Returning false leaves the error unhandled, so the platform's default error
                // handling for the player follows.
                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    public void returnToEditor() {
        openEditorPlayer();
    }

    // Opens the editor player with the output file passed in the "song" extra and with
    // FLAG_ACTIVITY_CLEAR_TOP, then finishes this screen.
    public void openEditorPlayer() {
        Intent editorIntent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        editorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editorIntent.putExtra("song", outputPath);
        startActivity(editorIntent);
        finish();
    }

    // Builds the command from startSeconds, clipSeconds, sourcePath and outputPath, starts it, and
    // then shows the progress dialog. The three branches build identical argument lists, so
    // qualityIndex does not change the output.
    public void buildFfmpegCommand() {
        String[] highQualityCommand;

        if (qualityIndex == 0) {
            // -ss before -i seeks the input to startSeconds, -y overwrites an existing output, -t
            // limits the copy to clipSeconds, and -an leaves out any audio stream.
            highQualityCommand = new String[]
                    {
                            "-ss",
                            "" + startSeconds,
                            "-y",
                            "-i",
                            sourcePath,
                            "-t",
                            "" + clipSeconds,
                            "-vcodec",
                            "mpeg4",
                            "-b:v",
                            "2097152",
                            "-b:a",
                            "48000",
                            "-ac",
                            "2",
                            "-ar",
                            "22050",
                            "-c",
                            "copy",
                            "-an",
                            outputPath
                    };
        } else if (qualityIndex == 2) {
            highQualityCommand = new String[]
                    {
                            "-ss",
                            "" + startSeconds,
                            "-y",
                            "-i",
                            sourcePath,
                            "-t",
                            "" + clipSeconds,
                            "-vcodec",
                            "mpeg4",
                            "-b:v",
                            "2097152",
                            "-b:a",
                            "48000",
                            "-ac",
                            "2",
                            "-ar",
                            "22050",
                            "-c",
                            "copy",
                            "-an",
                            outputPath
                    };
        } else {
            highQualityCommand = new String[]
                    {
                            "-ss",
                            "" + startSeconds,
                            "-y",
                            "-i",
                            sourcePath,
                            "-t",
                            "" + clipSeconds,
                            "-vcodec",
                            "mpeg4",
                            "-b:v",
                            "2097152",
                            "-b:a",
                            "48000",
                            "-ac",
                            "2",
                            "-ar",
                            "22050",
                            "-c",
                            "copy",
                            "-an",
                            outputPath
                    };
        }

        runFfmpegCommand(highQualityCommand);
        // Because the run is asynchronous, the dialog opens while FFmpeg is still working, and the
        // callbacks find it when they finish.
        showProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // wakeLock is non-null here because onCreate always runs setupViews, which creates it.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This id finishes the screen without exporting.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        } else if (item.getItemId() != R.id.Done) {
            return super.onOptionsItemSelected(item);
        } else {
            try {
                if (videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                    videoView.pause();
                }
            } catch (Exception ignored) {
            }
            if (trimSeekBar == null) {
                return true;
            }
            // Bounds are truncated to whole seconds. For example, a selection of 12800 to 20300 ms
            // gives start 12, end 20 and clip length 8.
            startSeconds = trimSeekBar.getSelectedMinValue() / 1000;
            endSeconds = trimSeekBar.getSelectedMaxValue() / 1000;
            clipSeconds = endSeconds - startSeconds;
            // prepareOutputPath continues into building and running the command, so the export
            // starts from here.
            prepareOutputPath();
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onPrepared restore the saved selection instead of
        // resetting it to the whole video.
        isActive = false;
        try {
            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                videoView.pause();
            }
        } catch (Exception ignored) {
        }
        if (playbackSeekBar != null && playbackSeekBar.getVisibility() == View.VISIBLE) {
            playbackSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the flag is set, the hook runs and every notification of this app is cancelled
        // through the stored instance, and then the flag is cleared.
        if (notificationPending) {
            onPendingResume();
            NotificationManager notificationManager = (NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
        notificationPending = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Called from onStart while notificationPending is set; its body is empty.
    public void onPendingResume() {
    }

    // Moves the playback marker while the video plays and stops at the end of the selection.
    @SuppressLint("HandlerLeak")
    public class PlaybackHandler extends Handler {

        /**
         * True while a tick message is pending; togglePlayback and tickRunnable check it so that
         * only one loop runs.
         */
        public boolean scheduled = false;
        /**
         * Posted 50 ms after each tick, so the marker updates about twenty times a second while
         * the video plays.
         */
        public Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (!scheduled) {
                    scheduled = true;
                    sendEmptyMessage(0);
                }
            }
        };

        @Override
        public void handleMessage(Message message) {
            // The flag is cleared first so that the next tick, or a later togglePlayback, can send
            // a new message.
            scheduled = false;
            playbackSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            // Stops when the video is no longer playing or has reached the end of the selection.
            // In that case it pauses, rewinds to the selection start, resets and hides the marker,
            // and does not post another tick.
            if (!videoView.isPlaying() || videoView.getCurrentPosition() >= trimSeekBar.getSelectedMaxValue()) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                    videoView.seekTo(trimSeekBar.getSelectedMinValue());
                    playbackSeekBar.setSelectedMinValue(trimSeekBar.getSelectedMinValue());
                    playbackSeekBar.setVisibility(View.INVISIBLE);
                }
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                    playbackSeekBar.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            // Still inside the selection: the marker stays visible and the next tick is scheduled.
            playbackSeekBar.setVisibility(View.VISIBLE);
            postDelayed(tickRunnable, 50);
        }
    }

    // The name is built from a timestamp whose month is an English abbreviation, so names from
    // different seconds differ; two calls within the same second give the same name.
    public final String createOutputFileName() {
        String timeStamp = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("video_");
        sb.append(timeStamp);
        sb.append(".mp4");
        return sb.toString();
    }

    // Hides the activity's banner and shows a non-cancelable, transparent progress dialog with its
    // own banner, in immersive mode. It also sets progressText, which updateProgress writes to.
    // Any exception is printed and leaves the dialog unshown.
    public void buildProgressDialog() {

        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }

        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            alertDialog.setView(view);

            progressText = view.findViewById(R.id.txtProgress);
            TextView txtWait = view.findViewById(R.id.txtWait);

            // Starts at "0%" until the first statistics task arrives.
            progressText.setText("0%");

            LinearLayout bannerAdLayout = view.findViewById(R.id.llBanner);
            AdHelper.loadBanner(this, bannerAdLayout);

            progressDialog = alertDialog.create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, -1);
            progressDialog.getWindow().clearFlags(2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // tempOutputPath goes under AppUtils.magicVideoDir with a date-based name, independent of
    // outputPath, which the command actually writes to.
    public void prepareOutputAndCompress() {
        try {
            String outputFileName = createOutputFileName();
            tempOutputPath = new File(AppUtils.magicVideoDir, outputFileName).getAbsolutePath();
            // buildFfmpegCommand starts FFmpeg and opens the progress dialog; an exception from
            // either is only printed.
            buildFfmpegCommand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each statistics report is wrapped in a task, so the progress text changes on the pump's next
    // run, up to 250 ms later, and not on FFmpeg's thread.
    public void listenForStatistics() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                Callable<Object> task = new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        statistics = newStatistics;
                        updateProgress();
                        return null;
                    }
                };
                mainThreadTasks.add(task);
            }
        });
    }

    // Builds the output folder under external storage from two string resources, creating it if
    // missing, then a file name with a date and time suffix down to the millisecond, so -y never
    // overwrites an earlier export.
    public void prepareOutputPath() {
        SimpleDateFormat format = new SimpleDateFormat("_yyyyMMdd_HHmmssSSS", Locale.US);
        String timestamp = format.format(new Date());

        String mainDirPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
        String appName = getResources().getString(R.string.MainFolderName);
        String folderName = getResources().getString(R.string.VideoMute);

        String dirPath = mainDirPath + "/" + appName + "/" + folderName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The path is built from the same resources as dirPath, with "/ActivityVideoMute", the
        // millisecond timestamp and ".mp4" added, so the file lands inside the folder created
        // above.
        outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) +
                "/" + getResources().getString(R.string.VideoMute) + "/ActivityVideoMute" + timestamp + ".mp4";

        prepareOutputAndCompress();
    }

    // Modes 6, 7 and 8 each show exactly one of the three backgrounds; 9 and 0 hide all three; any
    // other value leaves them as they are.
    public void updateCompressHighlight() {
        if (compressMode == 6) {
            lowBackground.setVisibility(View.VISIBLE);
            mediumBackground.setVisibility(View.GONE);
            highBackground.setVisibility(View.GONE);
        }

        if (compressMode == 7) {
            lowBackground.setVisibility(View.GONE);
            mediumBackground.setVisibility(View.VISIBLE);
            highBackground.setVisibility(View.GONE);
        }

        if (compressMode == 8) {
            lowBackground.setVisibility(View.GONE);
            mediumBackground.setVisibility(View.GONE);
            highBackground.setVisibility(View.VISIBLE);
        }
        if (compressMode == 9) {
            lowBackground.setVisibility(View.GONE);
            mediumBackground.setVisibility(View.GONE);
            highBackground.setVisibility(View.GONE);
        }

        if (compressMode == 0) {
            lowBackground.setVisibility(View.GONE);
            mediumBackground.setVisibility(View.GONE);
            highBackground.setVisibility(View.GONE);
        }
    }

    // Logs and registers the statistics callback; onResume calls it, so it is registered again on
    // every resume.
    public void startStatisticsTracking() {
        Log.d("BackGround", "Video Tab Activated");
        listenForStatistics();
    }

    // Kept as a separate entry point so buildFfmpegCommand shows the dialog after starting the
    // run.
    public void showProgressDialog() {
        buildProgressDialog();
    }
}
