/*
 * Lets the user pick a time range of one video, choose between reversing only the picture or both
 * picture and sound, and encode that range reversed with FFmpeg into a new MP4 that then opens in
 * the editor player. Setup reads the "videouri" extra and loads the VideoView. Once the player is
 * prepared, it builds a range bar and a progress bar over the whole duration. Pressing Done turns
 * the selected range into whole seconds, builds the FFmpeg arguments and runs them asynchronously
 * while a progress dialog shows a percentage. FFmpeg's completion and statistics callbacks do not
 * touch views themselves; they add Callables to a shared static queue that a main-thread poller
 * drains every 250 ms.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoReverse;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;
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

@SuppressLint({"WrongConstant", "ResourceType"})
public class TT_VM_ActivityVideoReverse extends AppCompatActivity {

    // Static reference set in onCreate; onStart uses it to reach the notification service.
    public static TT_VM_ActivityVideoReverse instance = null;
    // Concurrent queue, so FFmpeg callbacks can add work that taskPoller later runs on the main
    // handler in insertion order.
    public static final Queue<Callable<Object>> mainThreadTasks = new ConcurrentLinkedQueue();
    public static final Handler mainHandler = new Handler();
    // Drains queued tasks on the main thread and re-schedules itself every 250 ms
    public static final Runnable taskPoller = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // Runs every queued task in one pass, and a task that throws is skipped so the rest
            // still run. Only an empty queue ends the pass and schedules the next one.
            while (true) {
                Callable<Object> callable = TT_VM_ActivityVideoReverse.mainThreadTasks.poll();
                if (callable != null) {
                    try {
                        callable.call();
                    } catch (Exception ignored) {
                    }
                } else {
                    TT_VM_ActivityVideoReverse.mainHandler.postDelayed(this, 250L);
                    return;
                }
            }
        }
    };
    // Static, so the path being edited is shared through the class; setupViews and onResume both
    // copy the "videouri" extra into it.
    public static String currentVideoPath;
    public LinearLayout bannerLayout;
    // Length of the range being encoded, in whole seconds, set on Done; updateProgressText divides
    // by it.
    public int clipSeconds;
    // Range bounds in milliseconds; the range listener compares incoming thumb values with these
    // to tell which thumb moved.
    public int endPosition;
    public int endSeconds;
    public TextView leftPointerText;
    public TextView midPointerText;
    public RelativeLayout originalBackground;
    public RelativeLayout originalButton;
    public TextView rightPointerText;
    public RelativeLayout reversedBackground;
    public RelativeLayout reversedButton;
    // Selects the FFmpeg command Done builds: 0 reverses only the video stream, 1 reverses video
    // and audio. The two option buttons set it.
    public int reverseMode = 1;
    public ImageView playButton;
    public TextView progressText;
    public ViewGroup seekLayout;
    public int startPosition;
    public int startSeconds;
    public AlertDialog progressDialog;
    public RangeSeekBar<Integer> rangeSeekBar;
    public TextView formatText;
    public TextView compressPercentText;
    public TextView compressSizeText;
    public TextView sizeText;
    // Highlight code read by updateButtonVisibility and by the size estimates in selectMode: 6 for
    // the original option, 7 for the reversed one, 0 for none.
    public int selectedMode = 0;

    public String outputFileName;
    public String videoUri;
    public VideoView videoView;
    public Dialog processingDialog;
    public TextView fileNameText;

    // Latest FFmpeg statistics, written from queued tasks and cleared before each run.
    public Statistics statistics;

    public ThumbRangeBar<Integer> progressSeekBar;

    public int videoDuration;
    // Full path of the reversed MP4 built on Done; it is the last FFmpeg argument, is broadcast
    // for scanning and is passed to the editor player.
    public String outputPath;
    public PowerManager.WakeLock wakeLock;
    public PlaybackProgressHandler playbackHandler = new PlaybackProgressHandler();
    // Checked in onStart; when set, cleanup runs and notifications are cancelled, then it is
    // cleared.
    public boolean needsCleanup = false;
    // True from onCreate until the first onPause; onPrepared uses it to choose between a
    // full-range reset and restoring the saved range.
    public boolean activityVisible = true;

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_videoreverseactivity);
        bannerLayout=findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(TT_VM_ActivityVideoReverse.this,bannerLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("Video Reverse");
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        activityVisible = true;
        setupViews();
        instance = this;

        // Full-screen, non-cancelable loading dialog; setupSeekBars and the player error listener
        // dismiss it.
        processingDialog = new Dialog(this);
        processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);
        ImageView iv = processingDialog.findViewById(R.id.iv_loading_icon);//change the icon
        iv.setBackgroundResource(R.drawable.frg_vid_reverse);
        ImageView iv1 = processingDialog.findViewById(R.id.iv_loading_bg);//change the icon bg
        iv1.setBackgroundResource(R.drawable.vid_icon_bg_4);
        LinearLayout llNative = processingDialog.findViewById(R.id.llNative);

        processingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        processingDialog.setCancelable(false);

    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
            // Starts the queue poller and registers the FFmpeg statistics callback each time the
            // activity resumes.
            mainHandler.postDelayed(taskPoller, 250L);
            initStatisticsTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the static currentVideoPath to this activity's intent value on every resume.
        videoUri = getIntent().getStringExtra("videouri");
        currentVideoPath = videoUri;
    }

    @SuppressLint("InvalidWakeLockTag")
    public void setupViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int minSide = width > height ? height : width;
        int onePercent = minSide / 100;
        PowerManager powerManager = (PowerManager) getSystemService("power");
        // Acquired for the activity's lifetime; onDestroy releases it if still held.
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(6, "VideoMerge");
        this.wakeLock = newWakeLock;
        if (!newWakeLock.isHeld()) {
            this.wakeLock.acquire();
        }
        this.videoUri = getIntent().getStringExtra("videouri");
        currentVideoPath = videoUri;
        this.fileNameText = (TextView) findViewById(R.id.Filename);
        // File.getName keeps only the part after the last separator, so "/a/b/clip.mp4" shows
        // "clip.mp4".
        this.fileNameText.setText(new File(currentVideoPath).getName());
        this.originalButton = (RelativeLayout) findViewById(R.id.imgbtn_Original);
        this.reversedButton = (RelativeLayout) findViewById(R.id.imgbtn_Reversed);
        this.originalBackground = (RelativeLayout) findViewById(R.id.back_Original);
        this.reversedBackground = (RelativeLayout) findViewById(R.id.back_Reversed);
        this.formatText = (TextView) findViewById(R.id.textformatValue);
        this.sizeText = (TextView) findViewById(R.id.textsizeValue);
        this.compressPercentText = (TextView) findViewById(R.id.textCompressPercentage);
        this.compressSizeText = (TextView) findViewById(R.id.textcompressSize);
        this.videoView = (VideoView) findViewById(R.id.addcutsvideoview);
        this.playButton = (ImageView) findViewById(R.id.videoplaybtn);
        this.leftPointerText = (TextView) findViewById(R.id.left_pointer);
        this.midPointerText = (TextView) findViewById(R.id.mid_pointer);
        this.rightPointerText = (TextView) findViewById(R.id.right_pointer);
        String str = currentVideoPath;
        this.sizeText.setText("Size :- " + VideoInfo.size(str));
        this.formatText.setText("Format :- " + VideoInfo.format(str));
        // On first setup, the reversed option is highlighted (mode 7), matching reverseMode 1.
        if (this.selectedMode == 0) {
            selectMode(7);
        }
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (processingDialog != null)
                    processingDialog.show();
            }
        });
        // Needs videoView and playButton bound above, since it sets their listeners.
        setupPlayer();
        this.originalButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Each button sets the command mode and the matching highlight together:
                // reverseMode 0 pairs with code 6 and reverseMode 1 pairs with code 7.
                TT_VM_ActivityVideoReverse.this.reverseMode = 0;
                TT_VM_ActivityVideoReverse.this.selectMode(6);
            }
        });
        this.reversedButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                TT_VM_ActivityVideoReverse.this.reverseMode = 1;
                TT_VM_ActivityVideoReverse.this.selectMode(7);
            }
        });
    }

    // Pausing jumps back to the range start and hides the progress bar, and starting always plays
    // from the range start. Does nothing until setupSeekBars has built the range bar.
    public void togglePlayback() {
        if (this.rangeSeekBar == null) {
            return;
        }
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.videoView.seekTo(this.rangeSeekBar.getSelectedMinValue().intValue());
            this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            this.progressSeekBar.setVisibility(View.INVISIBLE);
            return;
        }
        this.videoView.seekTo(this.rangeSeekBar.getSelectedMinValue().intValue());
        this.videoView.start();
        this.progressSeekBar.setSelectedMaxValue(Integer.valueOf(this.videoView.getCurrentPosition()));
        // messagePending keeps at most one tick message queued, so repeated taps do not start
        // parallel update loops.
        if (!this.playbackHandler.messagePending) {
            this.playbackHandler.messagePending = true;
            this.playbackHandler.sendEmptyMessage(0);
        }
        this.playButton.setBackgroundResource(R.drawable.btn_pause_song);
        this.progressSeekBar.setVisibility(View.VISIBLE);
    }

    // Adds a task that does nothing and returns null; executeFfmpeg queues it just before the
    // result task.
    public void queueIdleTask() {
        mainThreadTasks.add(new Callable<Object>() {
            @Override // java.util.concurrent.Callable
            public Object call() {
                return null;
            }
        });
    }

    // Splits milliseconds into hours, minutes within the hour and seconds within the minute,
    // dropping leftover milliseconds. For 3,725,400 ms that gives 1 h, 62-60 = 2 min and 3725-3720
    // = 5 s, so "01:02:05".
    public static String formatTime(int millis) {
        long ms = millis;
        return String.format("%02d:%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toHours(ms)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms))));
    }

    // Shows progress as the statistics time over the clip length in milliseconds, truncated: with
    // clipSeconds 20 and a time of 5000, 5000*100/20000 gives "25%". A zero time or clip length
    // leaves the text unchanged, which also avoids dividing by zero. It writes into progressText,
    // so showProgressDialog must have run first.
    public void updateProgressText() {
        Statistics statistics = this.statistics;
        if (statistics == null) {
            Log.d("BackGround", "statistics Activated null");
            return;
        }
        if (statistics.getTime() > 0 && this.clipSeconds > 0) {
            this.progressText.setText(((int) ((statistics.getTime() * 100.0f) / (this.clipSeconds * 1000))) + "%");
        }
    }

    // Sets the start, end and length labels, removes any earlier bars and builds fresh ones over
    // 0..videoDuration, so videoDuration must be set before this is called.
    public void setupSeekBars(final int fromStartPosition, final int fromEndPosition) {
        this.leftPointerText.setText("" + formatTime(fromStartPosition));
        this.rightPointerText.setText("" + formatTime(fromEndPosition));
        this.midPointerText.setText("" + formatTime(fromEndPosition - fromStartPosition));
        ViewGroup viewGroup = this.seekLayout;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            this.seekLayout = null;
            this.rangeSeekBar = null;
            this.progressSeekBar = null;
        }
        this.seekLayout = (ViewGroup) findViewById(R.id.seekLayout);
        this.rangeSeekBar = new RangeSeekBar<>(0, this.videoDuration, this);
        this.progressSeekBar = new ThumbRangeBar<>(0, this.videoDuration, this);
        this.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeChangeListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, Object minValue, Object maxValue, boolean fromUser) {
                Integer leftThumbValue = (Integer) minValue;
                Integer rightThumbValue = (Integer) maxValue;
                if (TT_VM_ActivityVideoReverse.this.videoView.isPlaying()) {
                    TT_VM_ActivityVideoReverse.this.videoView.pause();
                    TT_VM_ActivityVideoReverse.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                // Keep at least one second between the two thumbs
                if (TT_VM_ActivityVideoReverse.this.endPosition == rightThumbValue.intValue()) {
                    if (rightThumbValue.intValue() - leftThumbValue.intValue() <= 1000) {
                        leftThumbValue = rightThumbValue.intValue() - 1000;
                    }
                    // The preview seeks to the left thumb in both branches; if neither thumb
                    // matches the stored values, neither a seek nor the gap rule applies.
                    TT_VM_ActivityVideoReverse.this.videoView.seekTo(leftThumbValue);
                } else if (TT_VM_ActivityVideoReverse.this.startPosition == leftThumbValue.intValue()) {
                    if (rightThumbValue.intValue() - leftThumbValue.intValue() <= 1000) {
                        rightThumbValue = leftThumbValue.intValue() + 1000;
                    }
                    TT_VM_ActivityVideoReverse.this.videoView.seekTo(leftThumbValue);
                }
                // Writes the possibly clamped values back to the bar and copies them to the
                // labels, to the progress bar and to the stored positions that later comparisons
                // and Done read.
                TT_VM_ActivityVideoReverse.this.rangeSeekBar.setSelectedMaxValue(rightThumbValue);
                TT_VM_ActivityVideoReverse.this.rangeSeekBar.setSelectedMinValue(leftThumbValue);
                TT_VM_ActivityVideoReverse.this.leftPointerText.setText(TT_VM_ActivityVideoReverse.formatTime(leftThumbValue));
                TT_VM_ActivityVideoReverse.this.rightPointerText.setText(TT_VM_ActivityVideoReverse.formatTime(rightThumbValue));
                TT_VM_ActivityVideoReverse.this.midPointerText.setText(TT_VM_ActivityVideoReverse.formatTime(rightThumbValue - leftThumbValue));
                TT_VM_ActivityVideoReverse.this.progressSeekBar.setSelectedMinValue(leftThumbValue);
                TT_VM_ActivityVideoReverse.this.progressSeekBar.setSelectedMaxValue(rightThumbValue);
                TT_VM_ActivityVideoReverse.this.startPosition = leftThumbValue;
                TT_VM_ActivityVideoReverse.this.endPosition = rightThumbValue;
            }
        });
        this.seekLayout.addView(this.rangeSeekBar);
        this.seekLayout.addView(this.progressSeekBar);
        this.rangeSeekBar.setSelectedMinValue(fromStartPosition);
        this.rangeSeekBar.setSelectedMaxValue(fromEndPosition);
        this.progressSeekBar.setSelectedMinValue(fromStartPosition);
        this.progressSeekBar.setSelectedMaxValue(fromEndPosition);
        // The progress bar is display only: it is disabled and stays hidden until playback starts.
        this.progressSeekBar.setEnabled(false);
        this.progressSeekBar.setVisibility(View.INVISIBLE);
        // The bars are ready, so the loading dialog is closed if it is up.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    // Runs FFmpeg with outputFileName as the file to scan; any exception while starting it is
    // swallowed.
    public void runFfmpeg(String[] strArr) {
        try {
            executeFfmpeg(strArr, this.outputFileName);
        } catch (Exception ignored) {
        }
    }

    public void executeFfmpeg(String[] strArr, final String outputFile) {
        try {
            // Clearing statistics first keeps progress from an earlier run off the new dialog.
            resetStatistics();
            // executeAsync returns at once; apply is called when encoding ends and only queues
            // work for taskPoller.
            FFmpeg.executeAsync(strArr, new ExecuteCallback() {
                @Override // com.arthenica.mobileffmpeg.ExecuteCallback
                public void apply(long executionId, int returnCode) {
                    Config.printLastCommandOutput(4);
                    queueIdleTask();
                    mainThreadTasks.add(new Callable<Object>() {
                        @Override // java.util.concurrent.Callable
                        public Object call() {
                            // Only a zero return code counts as success. On any other code,
                            // the progress dialog is closed.
                            if (returnCode == 0) {
                                try {
                                    // Asks the media scanner to index outputFile, the name built
                                    // in prepareOutputFile.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override // android.media.MediaScannerConnection.OnScanCompletedListener
                                        public void onScanCompleted(String path, Uri uri) {
                                            new StringBuilder().append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
                                        }
                                    });
                                    System.gc();
                                    // Also broadcasts a scan request for outputPath, the output
                                    // argument in the FFmpeg command.
                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    intent.setData(Uri.fromFile(new File(outputPath)));
                                    sendBroadcast(intent);
                                    // exitToEditor opens the editor player with outputPath and
                                    // finishes this activity.
                                    exitToEditor();
                                    finish();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            } else if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            return null;
                        }
                    });
                }
            });
        } catch (Exception ignored) {
        }
    }

    // Integer division truncates: 12,400 to 30,900 ms gives 18,500 / 1000 = 18 seconds.
    public int durationSeconds(int startMs, int endMs) {
        return (endMs - startMs) / 1000;
    }

    // Stores the highlight code, updates the two backgrounds and shows VideoInfo's size estimate
    // and percentage for the current range length. When setupViews calls it, both positions are
    // still 0, so the length passed is 0.
    public void selectMode(int mode) {
        this.selectedMode = mode;
        updateButtonVisibility();
        this.compressSizeText.setText("" + VideoInfo.compressedSize(currentVideoPath, durationSeconds(this.startPosition, this.endPosition), this.selectedMode));
        this.compressPercentText.setText("-" + VideoInfo.compressedPercent(currentVideoPath, durationSeconds(this.startPosition, this.endPosition), this.selectedMode) + "%");
    }

    public void setupPlayer() {
        this.videoView.setVideoURI(Uri.parse(currentVideoPath));
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The first preparation makes the whole video the range, then start, pause and
                // seekTo(300) leave the preview paused at 300 ms.
                if (activityVisible) {
                    TT_VM_ActivityVideoReverse.this.startPosition = 0;
                    TT_VM_ActivityVideoReverse.this.endPosition = mediaPlayer.getDuration();
                    TT_VM_ActivityVideoReverse.this.videoDuration = mediaPlayer.getDuration();
                    TT_VM_ActivityVideoReverse activity = TT_VM_ActivityVideoReverse.this;
                    activity.setupSeekBars(0, activity.videoDuration);
                    TT_VM_ActivityVideoReverse.this.videoView.start();
                    TT_VM_ActivityVideoReverse.this.videoView.pause();
                    TT_VM_ActivityVideoReverse.this.videoView.seekTo(300);
                    return;
                }
                // After onPause, any later preparation keeps the range the user chose and parks
                // the preview at its start.
                TT_VM_ActivityVideoReverse activity = TT_VM_ActivityVideoReverse.this;
                activity.setupSeekBars(activity.startPosition, TT_VM_ActivityVideoReverse.this.endPosition);
                TT_VM_ActivityVideoReverse.this.videoView.start();
                TT_VM_ActivityVideoReverse.this.videoView.pause();
                TT_VM_ActivityVideoReverse.this.videoView.seekTo(startPosition);
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override // android.media.MediaPlayer.OnErrorListener
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // A playback error closes the loading dialog; returning false does not mark the
                // error as handled.
                if (processingDialog != null && processingDialog.isShowing()) {
                    processingDialog.dismiss();
                }
                return false;
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                TT_VM_ActivityVideoReverse.this.togglePlayback();
            }
        });
    }

    public void exitToEditor() {
        openEditorPlayer();
    }

    // Passes outputPath under the "song" extra, then finishes this activity.
    public void openEditorPlayer() {
        Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        intent.setFlags(67108864);
        intent.putExtra("song", this.outputPath);
        startActivity(intent);
        finish();
    }

    public void showProgressDialogLater() {
        startProgressDialog();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // After the default back handling, opens the video list and finishes this activity.
        super.onBackPressed();
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override // androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onDestroy() {
        // Releases the lock acquired in setupViews, which runs in onCreate, so wakeLock is set by
        // this point.
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        String[] command;
        // This item goes through the same path as the back button.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() == R.id.Done) {
            try {
                if (this.videoView.isPlaying()) {
                    this.playButton.setBackgroundResource(R.drawable.btn_play_song);
                    this.videoView.pause();
                }
            } catch (Exception ignored) {
            }
            if (this.rangeSeekBar == null) {
                return true;
            }
            // Range bounds are truncated to whole seconds: thumbs at 12,400 and 30,900 ms give
            // start 12, end 30 and an 18-second clip.
            this.startSeconds = this.rangeSeekBar.getSelectedMinValue().intValue() / 1000;
            this.endSeconds = this.rangeSeekBar.getSelectedMaxValue().intValue() / 1000;
            this.clipSeconds = this.endSeconds - this.startSeconds;
            // The output folder is the external storage root plus two folder names from string
            // resources, created if missing.
            this.outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoReverse);
            File file = new File(this.outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name comes from the current time in milliseconds, so each Done writes a new
            // file.
            this.outputPath = file.getAbsolutePath() + "/Rev_" + System.currentTimeMillis() + ".mp4";
            String startArg = this.startSeconds + "";
            int clipLength = this.clipSeconds;
            int mode = this.reverseMode;
            String[] emptyCommand = new String[0];
            // Because "-ss" comes before "-i", it seeks in the input; "-t" limits the length and
            // "-y" overwrites. Both modes encode mpeg4 video through the "reverse" filter, and
            // mode 1 adds "areverse" for the audio. Any other mode gives an empty argument array.
            if (mode == 0) {
                command = new String[]{"-ss", startArg, "-y", "-i", currentVideoPath, "-t", clipLength + "", "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-vf", "reverse", this.outputPath};
            } else {
                command = mode == 1 ? new String[]{"-ss", startArg, "-y", "-i", currentVideoPath, "-t", clipLength + "", "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-vf", "reverse", "-af", "areverse", this.outputPath} : emptyCommand;
            }
            // prepareOutputFile sets outputFileName and shows the progress dialog, then runFfmpeg
            // returns at once while encoding runs.
            prepareOutputFile();
            runFfmpeg(command);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onPause() {
        super.onPause();
        // Cleared here for the rest of this instance; only onCreate sets it true.
        activityVisible = false;
        try {
            if (this.videoView.isPlaying()) {
                this.playButton.setBackgroundResource(R.drawable.btn_play_song);
                this.videoView.pause();
            }
        } catch (Exception ignored) {
        }
        ThumbRangeBar<Integer> thumbRangeBar = this.progressSeekBar;
        if (thumbRangeBar != null && thumbRangeBar.getVisibility() == View.VISIBLE) {
            this.progressSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onRestart() {
        super.onRestart();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onStart() {
        super.onStart();
        // onRestoreCleanup has an empty body, so only the notification cancel takes effect.
        if (needsCleanup) {
            onRestoreCleanup();
            ((NotificationManager) instance.getSystemService("notification")).cancelAll();
        }
        needsCleanup = false;
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onStop() {
        super.onStop();
    }

    public void showProgressDialog() {
        // Hides the screen banner before the full-screen dialog appears.
        LinearLayout linearLayout = this.bannerLayout;
        if (linearLayout != null) linearLayout.setVisibility(View.GONE);

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = this.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);

            builder.setView(layout);
            // progressText is assigned only here, and updateProgressText writes into it, so
            // statistics updates depend on this dialog having been built.
            progressText = layout.findViewById(R.id.txtProgress);
            TextView waitText = layout.findViewById(R.id.txtWait);
            progressText.setText("0%");

            ox1.a(TT_VM_ActivityVideoReverse.this, (LinearLayout) layout.findViewById(R.id.llBanner));

            progressDialog = builder.create();

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT >= 28) {
                progressDialog.getWindow().setFlags(512, 512);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog stays up until the failure branch of executeFfmpeg dismisses it or the
            // activity finishes on success.
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Builds a timestamped file name in AppUtils.magicVideoDir, stores its path and shows the
    // progress dialog; if building the path throws, the exception is printed and no dialog
    // appears.
    public void prepareOutputFile() {
        try {
            File file = new File(AppUtils.magicVideoDir, buildOutputFileName());
            String absolutePath = file.getAbsolutePath();
            // Because this is set before runFfmpeg, the scan callback gets the name built here.
            this.outputFileName = absolutePath;
            showProgressDialogLater();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableStatistics() {
        // Registers FFmpeg's global statistics callback; each update is queued, so the field and
        // the percentage change on the main handler.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override // com.arthenica.mobileffmpeg.StatisticsCallback
            public void apply(final Statistics statistics) {
                mainThreadTasks.add(new Callable<Object>() {
                    @Override // java.util.concurrent.Callable
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        TT_VM_ActivityVideoReverse.this.statistics = statistics;
                        updateProgressText();
                        return null;
                    }
                });
                throw new AndroidRuntimeException("I am test exception thrown by test application");
            }
        });
    }

    public void onRestoreCleanup() {
    }

    // Checks the player every 50 ms while it plays, moving the progress thumb to the current
    // position and stopping playback at the range end.
    @SuppressLint("HandlerLeak")
    public class PlaybackProgressHandler extends Handler {
        public boolean messagePending = false;
        public Runnable tickRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Posts only when no message is waiting, the same guard togglePlayback uses.
                if (!messagePending) {
                    messagePending = true;
                    sendEmptyMessage(0);
                }
            }
        };


        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Clearing the flag first lets the next tick or togglePlayback queue a new message.
            this.messagePending = false;
            progressSeekBar.setSelectedMaxValue(Integer.valueOf(videoView.getCurrentPosition()));
            // When playback has stopped or has reached the range max, it pauses, rewinds to the
            // range start, hides the bar and posts no further tick.
            if (!videoView.isPlaying() || videoView.getCurrentPosition() >= rangeSeekBar.getSelectedMaxValue().intValue()) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                    videoView.seekTo(rangeSeekBar.getSelectedMinValue().intValue());
                    progressSeekBar.setSelectedMinValue(rangeSeekBar.getSelectedMinValue().intValue());
                    progressSeekBar.setVisibility(View.INVISIBLE);
                }
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                    progressSeekBar.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            // Still inside the range, so the bar stays visible and the check repeats in 50 ms.
            progressSeekBar.setVisibility(View.VISIBLE);
            postDelayed(tickRunnable, 50L);
        }
    }

    // The pattern uses English month abbreviations and whole seconds, so two calls within the same
    // second give the same name.
    public final String buildOutputFileName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    // Codes 6 and 7 each show one highlight and hide the other, 9 and 0 hide both, and any other
    // code leaves both as they were.
    public void updateButtonVisibility() {
        if (this.selectedMode == 6) {
            this.originalBackground.setVisibility(View.VISIBLE);
            this.reversedBackground.setVisibility(View.GONE);
        }
        if (this.selectedMode == 7) {
            this.originalBackground.setVisibility(View.GONE);
            this.reversedBackground.setVisibility(View.VISIBLE);
        }
        if (this.selectedMode == 9) {
            this.originalBackground.setVisibility(View.GONE);
            this.reversedBackground.setVisibility(View.GONE);
        }
        if (this.selectedMode == 0) {
            this.originalBackground.setVisibility(View.GONE);
            this.reversedBackground.setVisibility(View.GONE);
        }
    }

    // Called from onResume, so the statistics callback is registered again on each resume.
    public void initStatisticsTab() {
        Log.d("BackGround", "Video Tab Activated");
        enableStatistics();
    }

    public void startProgressDialog() {
        showProgressDialog();
    }

    // Clears both the activity's copy and FFmpeg's stored statistics; until a new update arrives,
    // updateProgressText logs and returns.
    public void resetStatistics() {
        this.statistics = null;
        Config.resetStatistics();
    }
}
