/*
 * Lets the user pick a range of a video, a slow-down level and whether to keep the sound, then
 * runs FFmpeg to write a slowed copy into a numbered file in the app's slow motion folder. The
 * preview is driven by togglePlayback and PlaybackHandler, which moves the slice bar's marker
 * about every 50 ms and pauses at the range's right bound. The Done menu item leads through
 * startExport, prepareOutputFile and exportSlowMotion to runFFmpeg and executeFFmpeg, and then the
 * progress dialog is shown. FFmpeg's statistics and completion callbacks never touch views. They
 * add Callables to a static queue, which taskPoller drains on mainHandler every 250 ms to update
 * the percentage, open the player or report a failure. clipInfo holds the source path, the chosen
 * range and the playback position, which onPause saves and onResume seeks back to.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_Slowmotion;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.util.Log;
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

import androidx.appcompat.widget.Toolbar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;
import com.xw.repo.BubbleSeekBar;

import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;
import app.slowmotion.listeners.SlowMotionFileFilter;
import app.slowmotion.listeners.SlowMotionPlayClickListener;
import app.slowmotion.listeners.SlowMotionPreparedListener;
import app.slowmotion.listeners.SlowMotionProgressRunnable;
import app.slowmotion.listeners.SlowMotionSeekListener;
import app.magic.editor.model.CropState;
import app.magic.AdHelper;
import app.magic.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The click, seek, prepared and progress listeners built in onCreate are each given this activity,
 * so the public state below is shared with them.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivitySlowMotionVideo extends AppCompatActivity {
    public String sourcePath;
    public LinearLayout bannerLayout;
    public TextView fileNameText, leftPointerText, progressText, rightPointerText;
    public ImageView playButton;
    public VideoView videoView;
    public CheckBox keepAudioCheckBox;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    // outputPath is the timestamped name in AppUtils.magicVideoDir and is passed to executeFFmpeg
    // as the scan path. outputFilePath first holds the source path, so the name label shows the
    // source, and exportSlowMotion then sets it to the slow-N file FFmpeg writes.
    public String outputPath, tempPath, outputFilePath = null;
    // Cleared wherever playback stops, always together with resetting the play icon.
    public Boolean playing = false;
    public BubbleSeekBar speedSeekBar;
    // Seeded from the speed bar in onCreate. In exportSlowMotion, levels 2-8 become the setpts
    // factor and any other level keeps the factor at 2.0.
    public int speedLevel;
    // Static, so every instance shares the handler and the queue. The queue is a
    // ConcurrentLinkedQueue, so FFmpeg callbacks can add tasks while taskPoller polls them without
    // a lock.
    public static final Handler mainHandler;
    public static final Queue<Callable<Object>> mainThreadTasks;
    public StringBuilder logBuilder = new StringBuilder();
    public PowerManager powerManager;
    // Acquired in onResume and released in onPause, so it is held only while this screen is in the
    // foreground.
    public PowerManager.WakeLock wakeLock;
    public Dialog processingDialog;
    public CropState clipInfo = new CropState();
    // Latest FFmpeg statistics. It is written only by the queued task below and set back to null
    // by resetExportState before each run.
    public Statistics statistics;
    public PlaybackHandler playbackHandler = new PlaybackHandler();

    // Export progress dialog built in showProgressDialog. Its layout supplies progressText, and
    // the failure branch of the completion task dismisses it.
    public AlertDialog mAlertDialog;

    // Does not touch the TextView from FFmpeg's callback. Each snapshot is queued and applied when
    // taskPoller next drains the queue, up to 250 ms later.
    class ProgressStatisticsCallback implements StatisticsCallback {

        ProgressStatisticsCallback() {
        }

        public void apply(final Statistics statistics) {
            TT_VM_ActivitySlowMotionVideo.this.mainThreadTasks.add(new Callable<Object>() {
                @Override
                public Object call() {
                    Log.d("BackGround", "call Activated");
                    TT_VM_ActivitySlowMotionVideo.this.statistics = statistics;
                    TT_VM_ActivitySlowMotionVideo.this.updateProgressText();
                    return null;
                }
            });

        }
    }

    // Gets its command from speedLevel, clipInfo's range and the audio checkbox. It names the
    // output with the first free slow-N index, starts FFmpeg asynchronously and shows the progress
    // dialog. Any exception thrown here reaches prepareOutputFile's catch.
    public void exportSlowMotion() {
        String[] test = new String[0];
        // Any level outside 2-8, such as 0 or 1, falls through the switch and keeps this 2.0.
        float speed = 2.0f;
        switch (speedLevel) {
            case 2:
                speed = 2.0f;
                break;
            case 3:
                speed = 3.0f;
                break;
            case 4:
                speed = 4.0f;
                break;
            case 5:
                speed = 5.0f;
                break;
            case 6:
                speed = 6.0f;
                break;
            case 7:
                speed = 7.0f;
                break;
            case 8:
                speed = 8.0f;
                break;
        }
        // Integer division truncates to whole seconds. For example, startMs 4500 gives "4", so the
        // trim starts at 4 s.
        String startTime = String.valueOf(this.clipInfo.startMs / 1000);
        String endTime = String.valueOf(this.clipInfo.endMs / 1000);
        String duration = String.valueOf(this.clipInfo.getDurationMs() / 1000);
        String path = this.clipInfo.path;
        // A source name without a dot makes lastIndexOf return -1, and substring(-1) then throws.
        // prepareOutputFile catches that, so no export starts.
        String fileName = new File(path).getAbsoluteFile().getName();
        // The folder sits under external storage, named by two string resources, and is created
        // when missing. If it cannot be listed, list returns null and Arrays.asList throws, which
        // is again caught by prepareOutputFile.
        File sdcard = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.SlowMotionVideo)).getAbsoluteFile();
        if (!sdcard.isDirectory()) {
            sdcard.mkdirs();
        }
        // Only the slow motion files already there (slow-N with the source's extension) are
        // checked for clashes, so the index counts up within that filtered set.
        List<String> filesInFolder = Arrays.asList(sdcard.list(new SlowMotionFileFilter("slow" + fileName.substring(fileName.lastIndexOf(".")))));
        // Tries slow-0, slow-1 and so on with the source's extension. With slow-0.mp4 and
        // slow-1.mp4 already present, the new file is slow-2.mp4. The loop always ends because the
        // list is finite.
        int i = 0;
        while (true) {
            int i2 = i + 1;
            String fName = "slow-" + String.format("%d", i) + fileName.substring(fileName.lastIndexOf("."));
            if (!filesInFolder.contains(fName)) {
                this.outputFilePath = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" +getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.SlowMotionVideo), fName).getPath();
                // With audio kept, str ends up as the chain built below for levels 2-8, or empty
                // for other levels. It appears only in the command that keeps audio.
                String str = this.keepAudioCheckBox.isChecked() ? "atempo=0.5,atempo=0.5,atempo=0.5" : "";
                Boolean isKeepAudioChecked = this.keepAudioCheckBox.isChecked();
                // each atempo=0.5 halves the audio tempo to follow the slowed video
                String audioFilters = "atempo=0.5,atempo=0.5,atempo=0.5";
                if (isKeepAudioChecked) {
                    // The atempo steps slow the audio by the level, as setpts slows the video, so
                    // the sound follows the picture at every level 2-8; any other level gets no
                    // audio filter.
                    if (this.speedLevel >= 2 && this.speedLevel <= 8) {
                        // Level 4 passes 0.25, matching setpts=4.0*PTS, which makes each video
                        // frame last four times as long.
                        audioFilters = TT_VM_FFmpegRunner.atempoChain(1f / this.speedLevel);
                    } else {
                        audioFilters = "";
                    }
                    str = audioFilters;
                }
                // speed is a float, so level 3 prints as "setpts=3.0*PTS". -y lets FFmpeg replace
                // a file of the same name, and -an in the first command drops the audio stream.
                try {
                    // The two commands differ in audio handling only; both trim the input with -ss
                    // and -t before -i, and re-encode video at 15 fps, 2500k.
                    if (!this.keepAudioCheckBox.isChecked())
                        test = new String[]{"-y", "-ss", startTime, "-t", duration, "-i", path, "-filter:v", "setpts=" + speed + "*PTS", "-an", "-r", "15", "-ab", "128k", "-vcodec", "mpeg4", "-b:v", "2500k", "-sample_fmt", "s16", "-strict", "experimental", this.outputFilePath};
                    else
                        test = new String[]{"-y", "-ss", startTime, "-t", duration, "-i", path, "-filter:v", "setpts=" + speed + "*PTS", "-filter:a", str, "-r", "15", "-b:v", "2500k", "-strict", "experimental", this.outputFilePath};
                } catch (Exception e) {
                    File file = new File(this.outputFilePath);
                    if (file.exists()) {
                        file.delete();
                        finish();
                        return;
                    }
                    Toast.makeText(this, "please select Quality", Toast.LENGTH_LONG).show();
                }
                // executeAsync returns at once, so the dialog is shown while FFmpeg is still
                // working.
                runFFmpeg(test);
                showExportProgress();
                return;
            }
            i = i2;
        }
    }

    static {
        mainThreadTasks = new ConcurrentLinkedQueue<>();
        // new Handler() binds to the looper of the thread that initialises this class, and
        // taskPoller runs on that thread.
        mainHandler = new Handler();
    }

    // runs the queued main-thread tasks every 250 ms
    public final static Runnable taskPoller = new Runnable() {
        // Drains every queued task on each run. An exception from a task is swallowed, so one
        // failing task does not stop the rest of the batch.
        public void run() {
            Callable task;
            do {
                task = (Callable) mainThreadTasks.poll();
                if (task != null) {
                    try {
                        task.call();
                    } catch (Exception e) {
                    }
                }
            } while (task != null);
            // Reposting only after the drain means a slow batch delays the next run instead of
            // overlapping it.
            mainHandler.postDelayed(this, 250);
        }
    };

    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        PlaybackCompletionListener() {
        }

        /**
         * Fires when the file ends, and only flips the flag and the icon.
         */
        public void onCompletion(MediaPlayer mp) {
            TT_VM_ActivitySlowMotionVideo.this.playing = false;
            TT_VM_ActivitySlowMotionVideo.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
        }
    }

    class PlaybackTouchListener implements View.OnTouchListener {
        PlaybackTouchListener() {
        }

        /**
         * Pauses only if playing. Returning true consumes the touch, so touching a paused video
         * does nothing.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (TT_VM_ActivitySlowMotionVideo.this.playing) {
                TT_VM_ActivitySlowMotionVideo.this.videoView.pause();
                TT_VM_ActivitySlowMotionVideo.this.playing = false;
                TT_VM_ActivitySlowMotionVideo.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            return true;
        }
    }


    // Each message moves the slice bar's marker to the current position. While the video plays
    // before the right bound, it schedules progressRunnable again in 50 ms. Otherwise it pauses
    // and unblocks the bar. For example, with a right bound of 8000 ms and a position of 8020 ms,
    // playback is paused.
    public class PlaybackHandler extends Handler {
        public boolean messagePending = false;// set while a progress update is queued
        public Runnable progressRunnable = new SlowMotionProgressRunnable(PlaybackHandler.this, TT_VM_ActivitySlowMotionVideo.this);

        public void handleMessage(Message msg) {
            // Cleared first so that togglePlayback can start a new chain once this one has ended.
            messagePending = false;
            TT_VM_ActivitySlowMotionVideo.this.sliceSeekBar.setPlaybackPosition(TT_VM_ActivitySlowMotionVideo.this.videoView.getCurrentPosition());
            if (TT_VM_ActivitySlowMotionVideo.this.videoView.isPlaying() && TT_VM_ActivitySlowMotionVideo.this.videoView.getCurrentPosition() < TT_VM_ActivitySlowMotionVideo.this.sliceSeekBar.getRightProgress()) {
                postDelayed(this.progressRunnable, 50);
            } else {
                if (TT_VM_ActivitySlowMotionVideo.this.videoView.isPlaying()) {
                    TT_VM_ActivitySlowMotionVideo.this.videoView.pause();
                    TT_VM_ActivitySlowMotionVideo.this.playing = false;
                    TT_VM_ActivitySlowMotionVideo.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                TT_VM_ActivitySlowMotionVideo.this.sliceSeekBar.setSliceBlocked(false);
                TT_VM_ActivitySlowMotionVideo.this.sliceSeekBar.clearPlaybackPosition();
            }
        }
    }
    // Reads the source path from the intent extras unless a CropState was retained, wires the
    // views and listeners, and loads the video. The wake lock is only created here; onResume
    // acquires it.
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
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Slow Motion Video");
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        this.fileNameText = (TextView) findViewById(R.id.Filename);
        this.leftPointerText = (TextView) findViewById(R.id.left_pointer);
        this.rightPointerText = (TextView) findViewById(R.id.right_pointer);
        this.playButton = (ImageView) findViewById(R.id.buttonply1);
        this.playButton.setOnClickListener(new SlowMotionPlayClickListener(TT_VM_ActivitySlowMotionVideo.this));
        this.videoView = (VideoView) findViewById(R.id.videoView1);
        this.keepAudioCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        this.sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        this.speedSeekBar = (BubbleSeekBar) findViewById(R.id.seekBar);
        // Starts unchecked on every create, so audio is dropped unless the user ticks the box.
        this.keepAudioCheckBox.setChecked(false);
        this.speedSeekBar.setOnProgressChangedListener(new SlowMotionSeekListener(TT_VM_ActivitySlowMotionVideo.this));
        // The level the bar starts at counts until the user moves it.
        this.speedLevel = this.speedSeekBar.getProgress();
        this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.wakeLock = this.powerManager.newWakeLock(6, "My Tag");
        // Only a retained CropState takes precedence over the intent extras. The framework's own
        // retained object is not one, so after a configuration change the extras are read again.
        Object retained = getLastNonConfigurationInstance();
        if (retained instanceof CropState) {
            this.clipInfo = (CropState) retained;
        } else {
            // getExtras() returns null when the intent has no extras, and the next line then
            // throws, so the caller must pass "videofilename".
            Bundle bundle = getIntent().getExtras();
            this.clipInfo.path=bundle.getString("videofilename");
            outputFilePath=bundle.getString("videofilename");

            String[] temp = bundle.getString("videofilename").split("/");
        }
        this.fileNameText.setText(new File(this.outputFilePath).getName());
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener());
        this.videoView.setOnTouchListener(new PlaybackTouchListener());
        this.videoView.setOnPreparedListener(new SlowMotionPreparedListener(TT_VM_ActivitySlowMotionVideo.this));
        this.videoView.setVideoPath(this.clipInfo.path);
        formatDuration(this.videoView.getDuration());
        this.processingDialog = new Dialog(this);
        this.processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.processingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);
        this.processingDialog.findViewById(R.id.iv_loading_icon).setBackgroundResource(R.drawable.frg_vid_slomo);
        this.processingDialog.findViewById(R.id.iv_loading_bg).setBackgroundResource(R.drawable.vid_icon_bg_10);
        LinearLayout adviewIsInstallLay = (LinearLayout) this.processingDialog.findViewById(R.id.llNative);
        this.processingDialog.getWindow().setLayout(-1, -1);
        this.processingDialog.setCancelable(false);
    }

    // Whole minutes, then the seconds left over. 125000 ms gives 2 and 125 - 120 = 5, so "02:05".
    // Minutes do not wrap at 60, so 3900000 ms gives "65:00".
    public static String formatDuration(int millis) {
        String str = "%02d:%02d";
        Object[] objArr = new Object[2];
        objArr[0] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes((long) millis));
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        objArr[1] = Long.valueOf(timeUnit.toSeconds((long) millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) millis)));
        return String.format(str, objArr);
    }

    // Done pauses the preview, then exports only when endMs is greater than startMs. An equal or
    // reversed range does nothing and shows no message. Every item, handled or not, returns
    // super's result.
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.Done) {
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
                this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            if ((this.clipInfo.endMs > this.clipInfo.startMs) ) {
                // The toast appears only with audio kept and the bar at 1. Without audio, the
                // export still runs at 1, and exportSlowMotion then uses 2.0 if speedLevel is
                // outside 2-8.
                if (this.keepAudioCheckBox.isChecked() && this.speedSeekBar.getProgress() == 1) {
                    Log.d("slow111", "Please Select Speed");
                    Toast.makeText(this, "Please Select Speed", Toast.LENGTH_SHORT).show();
                } else {
                    startExport();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // Passes outputPath, the timestamped path, which the completion task hands to the media
    // scanner.
    public void runFFmpeg(String[] command) {
        try {
            executeFFmpeg(command, outputPath);
        } catch (Exception e) {
        }
    }

    // Clears the previous run's statistics before starting, so the new dialog does not show old
    // numbers. The callback prints FFmpeg's output and then queues its UI work instead of running
    // it directly.
    public void executeFFmpeg(String[] command, final String path) {
        try {
            resetExportState();
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                public void apply(long executionId, final int returnCode) {
                    Config.printLastCommandOutput(Log.INFO);
                    TT_VM_ActivitySlowMotionVideo.this.queueIdleTask();
                    TT_VM_ActivitySlowMotionVideo.this.mainThreadTasks.add(new Callable<Object>() {

                        class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
                            ScanCompletedListener() {
                            }

                            public void onScanCompleted(String path, Uri uri) {
                                new StringBuilder().append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
                            }
                        }

                        public Object call() {
                            // Only a zero return code scans the file and opens the player. Any
                            // other code dismisses the dialog and leaves this screen open.
                            if (returnCode == 0) {
                                try {
                                    MediaScannerConnection.scanFile(TT_VM_ActivitySlowMotionVideo.this.getApplicationContext(), new String[]{path}, null, new ScanCompletedListener());
                                    System.gc();
                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    // The broadcast names outputFilePath, the slow-N file the
                                    // command wrote.
                                    intent.setData(Uri.fromFile(new File(TT_VM_ActivitySlowMotionVideo.this.outputFilePath)));
                                    TT_VM_ActivitySlowMotionVideo.this.sendBroadcast(intent);
                                    TT_VM_ActivitySlowMotionVideo.this.onExportComplete();
                                    TT_VM_ActivitySlowMotionVideo.this.finish();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            } else {
                                // Undoes what showProgressDialog did: the dialog goes away and the
                                // banner it hid is shown again.
                                if (TT_VM_ActivitySlowMotionVideo.this.mAlertDialog != null && TT_VM_ActivitySlowMotionVideo.this.mAlertDialog.isShowing()) {
                                    TT_VM_ActivitySlowMotionVideo.this.mAlertDialog.dismiss();
                                }
                                if (TT_VM_ActivitySlowMotionVideo.this.bannerLayout != null) {
                                    TT_VM_ActivitySlowMotionVideo.this.bannerLayout.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(TT_VM_ActivitySlowMotionVideo.this, "Video processing failed", Toast.LENGTH_LONG).show();
                            }
                            return null;
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    public void onExportComplete() {
        openVideoPlayer();
    }

    // Hands the written file to the player under the "song" extra and finishes this screen.
    public void openVideoPlayer() {
        Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        intent.setFlags(67108864);
        intent.putExtra("song", this.outputFilePath);
        startActivity(intent);
        finish();
    }

    // Hides the banner and shows a full-window dialog whose progressText starts at "0%" and is
    // later written by updateProgressText. Back and outside touches cannot cancel it.
    public void showProgressDialog() {
        if (this.bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(TT_VM_ActivitySlowMotionVideo.this);
            View inflate = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            builder1.setView(inflate);
            this.progressText = (TextView) inflate.findViewById(R.id.txtProgress);
            TextView waitText = (TextView) inflate.findViewById(R.id.txtWait);
            this.progressText.setText("0%");
            LinearLayout lnLay = (LinearLayout) inflate.findViewById(R.id.llBanner);
            ox1.a(this,lnLay);
            this.mAlertDialog = builder1.create();
            this.mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.mAlertDialog.setCancelable(false);
            this.mAlertDialog.setCanceledOnTouchOutside(false);
            this.mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.mAlertDialog.getWindow().setLayout(-1, -1);
            this.mAlertDialog.getWindow().clearFlags(2);
            if (Build.VERSION.SDK_INT >= 28) {
                this.mAlertDialog.getWindow().setFlags(512, 512);
                this.mAlertDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                this.mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!this.mAlertDialog.isShowing()) {
                this.mAlertDialog.show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Any exception from naming or from exportSlowMotion is printed and swallowed, so no FFmpeg
    // run starts and no dialog appears.
    public void prepareOutputFile() {
        try {
            String filename = generateOutputFileName();
            outputPath = new File(AppUtils.magicVideoDir, filename).getAbsolutePath();
            exportSlowMotion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Besides the default back handling, opens the video list screen and finishes this one.
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent1 = new Intent(this, TT_VM_ActivityVideoList.class);
        intent1.setFlags(67108864);
        startActivity(intent1);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    // Called from each onResume through startStatisticsTracking, so every resume hands FFmpeg's
    // Config a new ProgressStatisticsCallback.
    public void registerStatisticsCallback() {
        Config.enableStatisticsCallback(new ProgressStatisticsCallback());
    }

    // The name follows the pattern "video_<year>_<Mon>_<day>_<hh>_<mm>_<ss>.mp4" with an English
    // month abbreviation. Two calls in the same second give the same name.
    public final String generateOutputFileName() {
        return new StringBuilder()
                .append("video_")
                .append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()))
                .append(".mp4")
                .toString();
    }

    // Saves the position so that onResume can seek back to it.
    public void onPause() {
        this.wakeLock.release();
        super.onPause();
        this.clipInfo.currentPosition = this.videoView.getCurrentPosition();

    }

    public void startStatisticsTracking() {
        Log.d("BackGround", "Video Tab Activated");
        registerStatisticsCallback();
    }

    // Restarts the task poller and statistics, takes the wake lock, makes the icon match a paused
    // player, and seeks to the position saved in onPause.
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
            this.mainHandler.postDelayed(this.taskPoller, 250);
            startStatisticsTracking();

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.wakeLock.acquire();
        if (!this.videoView.isPlaying()) {
            this.playing = false;
            this.playButton.setBackgroundResource(R.drawable.btn_play_song);
        }
        this.videoView.seekTo(this.clipInfo.currentPosition);
    }

    public void showExportProgress() {
        showProgressDialog();
    }

    public void resetExportState() {
        // updateProgressText returns early while this is null.
        statistics = null;
        Config.resetStatistics();
    }

    // Queues a task that only returns null. The poller drains it along with the completion task.
    public void queueIdleTask() {
        this.mainThreadTasks.add(new Callable<Object>() {
            public Object call() {
                return null;
            }
        });
    }

    public void startExport() {
        prepareOutputFile();
    }

    // A playing video is paused and the bar unblocked. Otherwise playback starts from the left
    // bound and the position loop is started.
    public void togglePlayback() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.sliceSeekBar.setSliceBlocked(false);
            this.sliceSeekBar.clearPlaybackPosition();
            return;
        }
        this.videoView.seekTo(this.sliceSeekBar.getLeftProgress());
        this.videoView.start();
        this.sliceSeekBar.setPlaybackPosition(this.sliceSeekBar.getLeftProgress());
        // At most one message chain runs at a time. A second start while a message is pending does
        // not add another.
        if (!this.playbackHandler.messagePending) {
            this.playbackHandler.messagePending = true;
            this.playbackHandler.sendEmptyMessage(0);
        }
    }
    // Progress is frames / 100 * 10, that is frames / 10, truncated by intValue. For example, 257
    // frames shows "25%". Nothing is written until FFmpeg reports a time above 0.
    public void updateProgressText() {
        if (this.statistics == null) {
            Log.d("BackGround", "statistics Activated null");
            return;
        }
        if (this.statistics.getTime() > 0) {
            Float progress = Float.valueOf((((float) this.statistics.getVideoFrameNumber()) / 100.0f) * 10.0f);
            this.progressText.setText(progress.intValue() + "%");
        }
    }



}
