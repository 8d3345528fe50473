/*
 * Lets the user preview a video, choose a range on a slice seek bar and re-encode that range with
 * FFmpeg into a new MP4, then opens a player on the result. onCreate loads the video named by the
 * "path" extra, and onResume starts queueDrainer and registers the statistics callback. Choosing
 * Done builds outputPath and goes through prepareOutputAndCut, cutVideo, runFfmpegCommand and
 * executeFfmpegCommand, after which the progress dialog is shown. FFmpeg reports back on other
 * threads, so its callbacks add Callables to the static callbackQueue, and queueDrainer runs them
 * through mainHandler. Playback of the chosen range is tracked by the inner
 * PlaybackProgressHandler.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCutter;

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
import android.util.AndroidRuntimeException;
import android.util.Log;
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

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.cut.CutterDeferredRunner;
import app.cut.CutterPreparedListener;
import slideshow.model.SelectionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityVideoCutter extends AppCompatActivity implements MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener {

    // Static and shared by every instance of the activity. FFmpeg callback threads add to it while
    // queueDrainer takes from it, which is why it is a concurrent queue and not a plain list.
    public static final Queue<Callable<Object>> callbackQueue = new ConcurrentLinkedQueue<>();
    // Created once, when the class is initialised; queueDrainer reposts itself here.
    public static final Handler mainHandler = new Handler();
    // Runs all queued callbacks on the main thread, then reschedules itself every 250 ms.
    public static final Runnable queueDrainer = new Runnable() {
        @Override
        public void run() {
            // The loop ends at the first null poll, so anything added while the loop runs is still
            // picked up in the same pass.
            Callable<Object> callable = null;
            do {
                callable = callbackQueue.poll();
                if (callable != null) {
                    try {
                        // A task that throws is skipped silently and the remaining tasks still
                        // run.
                        callable.call();
                    } catch (Exception e) {
                    }
                }
            } while (callable != null);
            mainHandler.postDelayed(this, 250);
        }
    };
    public VideoView videoView;
    public ImageView playButton;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public TextView durationText;
    public TextView progressText;
    public TextView fileNameText;
    public TextView rightPointerText;
    public TextView leftPointerText;
    // Source video, taken from the "path" intent extra; when it is missing, onCreate finishes the
    // activity at once.
    public String videoPath;
    // Destination passed to FFmpeg and to the player; set only when Done is chosen.
    public String outputPath;
    // endPosition and startPosition start at 0 and are read by cutVideo as the range bounds.
    public int endPosition = 0;
    public int startPosition = 0;
    public String scanPath = "";
    public SelectionListener helper = new SelectionListener();
    public PlaybackProgressHandler progressHandler = new PlaybackProgressHandler();
    public Statistics statistics;
    public Dialog processingDialog;
    public AlertDialog createDialog;
    // Path under AppUtils.magicVideoDir, built in prepareOutputAndCut and handed to the media
    // scanner once a cut succeeds.
    public String tempOutputPath;
    public MediaScannerConnection mediaScanner;
    public LinearLayout bannerLayout;

    @Override
    public void onClick(View v) {
        // Pausing unblocks the slice bar. Starting always seeks to the left handle first, so
        // playback covers only the selected range, and the progress handler then follows it.
        if (v == this.playButton) {
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
                this.sliceSeekBar.setSliceBlocked(false);
                this.playButton.setBackgroundResource(R.drawable.btn_play_song);
                this.sliceSeekBar.c();
                return;
            }
            this.videoView.seekTo(this.sliceSeekBar.getLeftProgress());
            this.videoView.start();
            this.sliceSeekBar.b(this.sliceSeekBar.getLeftProgress());
            this.playButton.setBackgroundResource(R.drawable.btn_pause_song);
            // requestUpdate posts at most one message at a time, so tapping play repeatedly
            // doesn't start parallel update loops.
            this.progressHandler.requestUpdate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        // Uses the same window flags and cutout mode as showCreatingDialog on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_video_cutter);
        this.bannerLayout = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Cutter");
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();

        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        this.playButton = (ImageView) findViewById(R.id.buttonply1);
        this.sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar1);
        this.fileNameText = (TextView) findViewById(R.id.Filename);
        this.leftPointerText = (TextView) findViewById(R.id.left_pointer);
        this.rightPointerText = (TextView) findViewById(R.id.right_pointer);
        this.durationText = (TextView) findViewById(R.id.dur);
        this.videoView = (VideoView) findViewById(R.id.videoView1);
        this.playButton.setOnClickListener(this);
        this.videoPath = getIntent().getStringExtra("path");
        // Returning here skips the listeners and the processing dialog, so nothing below runs
        // without a video path.
        if (this.videoPath == null) {
            finish();
            return;
        }
        this.fileNameText.setText(new File(this.videoPath).getName());
        Log.e("FileName", "ActivityVideoCutter   " + this.videoPath);
        this.videoView.setVideoPath(this.videoPath);
        // Seeks slightly past the start, to 100 ms.
        this.videoView.seekTo(100);
        this.videoView.setOnPreparedListener(new CutterPreparedListener(this));
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                TT_VM_ActivityVideoCutter.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        // The processing dialog is set up here with a transparent background and full-window
        // layout; it can't be cancelled.
        this.processingDialog = new Dialog(this);
        this.processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.processingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);
        this.processingDialog.findViewById(R.id.iv_loading_icon).setBackgroundResource(R.drawable.frg_vid_cut);
        this.processingDialog.findViewById(R.id.iv_loading_bg).setBackgroundResource(R.drawable.vid_icon_bg_1);
        LinearLayout linearLayout = (LinearLayout) this.processingDialog.findViewById(R.id.llNative);
        this.processingDialog.getWindow().setLayout(-1, -1);
        this.processingDialog.setCancelable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() != R.id.Done) {
            return super.onOptionsItemSelected(item);
        } else {
            // Playback is stopped before encoding so the preview doesn't keep running behind the
            // progress dialog.
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
                this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            String.valueOf(this.startPosition);
            String.valueOf(this.endPosition);
            String.valueOf(this.endPosition - this.startPosition);
            // The date and time suffix, down to the millisecond, keeps repeated cuts from
            // overwriting each other through FFmpeg's "-y".
            String format = new SimpleDateFormat("_yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
            String storageRoot = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
            String mainFolder = getResources().getString(R.string.MainFolderName);
            String cutterFolder = getResources().getString(R.string.VideoCutter);
            // Creates the output folder first so FFmpeg has a directory to write into.
            File file = new File(storageRoot + "/" + mainFolder + "/" + cutterFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The result has the form <external
            // storage>/<MainFolderName>/<VideoCutter>/ActivityVideoCutter_yyyyMMdd_HHmmssSSS.mp4,
            // in the folder created just above.
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsoluteFile());
            sb.append("/");
            sb.append(getResources().getString(R.string.MainFolderName));
            sb.append("/");
            sb.append(getResources().getString(R.string.VideoCutter));
            sb.append("/ActivityVideoCutter");
            sb.append(format);
            sb.append(".mp4");
            this.outputPath = sb.toString();
            Log.e("FileNamekiku", new StringBuilder("d Function : ").append(sb.toString()).toString());
            // Encoding starts asynchronously here; the method returns while FFmpeg is still
            // running.
            prepareOutputAndCut();
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
            // Each resume posts queueDrainer again, which starts the queue draining that delivers
            // FFmpeg results and progress to the UI.
            mainHandler.postDelayed(queueDrainer, 250);
            // Registers the statistics callback that drives the percentage shown in the progress
            // dialog.
            onVideoTabActivated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds a Callable that does nothing; executeFfmpegCommand queues it just before its real
    // result task.
    public void enqueueNoOp() {
        Callable<Object> noOpTask = new Callable<Object>() {
            @Override
            public Object call() {
                return null;
            }
        };
        callbackQueue.add(noOpTask);
    }

    public void runFfmpegCommand(final String[] commandArguments) {
        try {
            // Any exception from starting the command is swallowed; cutVideo still opens the
            // progress dialog afterwards.
            executeFfmpegCommand(commandArguments, this.tempOutputPath);
        } catch (Exception e) {
        }
    }

    // The callback runs off the main thread, so all UI work is wrapped in a Callable and placed on
    // callbackQueue, and queueDrainer later runs it on the main thread. When returnCode is
    // nonzero, the creating dialog is dismissed and an error message is shown.
    public void executeFfmpegCommand(String[] commandArguments, final String outputFile) {
        try {
            // Clears the previous run's numbers before the new command starts, so stale progress
            // isn't shown.
            resetStatistics();
            FFmpeg.executeAsync(commandArguments, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    Config.printLastCommandOutput(4);
                    TT_VM_ActivityVideoCutter.this.enqueueNoOp();
                    Callable task = new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Return code 0 means FFmpeg succeeded; any other value takes the
                            // failure branch.
                            if (returnCode == 0) {
                                try {
                                    // The scan is run on outputFile, the path passed in by
                                    // runFfmpegCommand, while the broadcast below uses outputPath.
                                    MediaScannerConnection.scanFile(TT_VM_ActivityVideoCutter.this.getApplicationContext(), new String[]{outputFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String str, Uri uri) {
                                            new StringBuilder().append("file ").append(str).append(" was scanned seccessfully: ").append(uri);
                                        }
                                    });
                                    System.gc();
                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    intent.setData(Uri.fromFile(new File(TT_VM_ActivityVideoCutter.this.outputPath)));
                                    TT_VM_ActivityVideoCutter.this.sendBroadcast(intent);
                                    // finishAndOpenPlayer already finishes the activity, so the
                                    // following finish is a second call on an activity that is
                                    // already finishing.
                                    TT_VM_ActivityVideoCutter.this.finishAndOpenPlayer();
                                    TT_VM_ActivityVideoCutter.this.finish();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            } else {
                                if (TT_VM_ActivityVideoCutter.this.createDialog != null && TT_VM_ActivityVideoCutter.this.createDialog.isShowing()) {
                                    TT_VM_ActivityVideoCutter.this.createDialog.dismiss();
                                }
                                // Brings back the page banner that showCreatingDialog hid, so a
                                // failed cut leaves the screen as it was before Done.
                                if (TT_VM_ActivityVideoCutter.this.bannerLayout != null) {
                                    TT_VM_ActivityVideoCutter.this.bannerLayout.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(TT_VM_ActivityVideoCutter.this, "Video cutting failed", Toast.LENGTH_SHORT).show();
                            }
                            return null;
                        }
                    };
                    TT_VM_ActivityVideoCutter.callbackQueue.add(task);
                }
            });
        } catch (Exception e) {
        }
    }

    // Forwards to startVideoPlayer, which both opens the player and finishes this activity.
    public void finishAndOpenPlayer() {
        startVideoPlayer();
    }

    public void startVideoPlayer() {
        Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        intent.setFlags(67108864);
        // The player receives the cut file's path under the "song" extra.
        intent.putExtra("song", this.outputPath);
        Log.e("FileName", "ActivityVideoCutter : " + this.outputPath);
        startActivity(intent);
        finish();
    }

    public void cutVideo() {
        String startSec = String.valueOf(this.startPosition);
        String endSec = String.valueOf(this.endPosition);
        String duration = String.valueOf(this.endPosition - this.startPosition);
        // With -ss placed before -i, FFmpeg seeks in the input before decoding, and -t limits the
        // output length to end minus start. FFmpeg reads bare numbers as seconds, so start 5 and
        // end 12 give "-ss 5 -t 7". -y overwrites an existing output file. The video is re-encoded
        // as mpeg4 at 2097152 b/s, with audio at 48000 b/s, 2 channels and 22050 Hz.
        runFfmpegCommand(new String[]{"-ss", startSec, "-y", "-i", this.videoPath, "-t", duration, "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", this.outputPath});
        // Runs right after executeAsync returns, so the dialog appears while FFmpeg works in the
        // background.
        showProgress();
    }

    public void showProgress() {
        showCreatingDialog();
    }

    // The page banner is hidden while the progress dialog is up. The dialog can't be cancelled; it
    // stays until cutting ends (success finishes the activity, failure dismisses it).
    public void showCreatingDialog() {
        LinearLayout linearLayout = this.bannerLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        try {
            AlertDialog.Builder createdialog = new AlertDialog.Builder(this);
            View createdialog_rl = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            createdialog.setView(createdialog_rl);
            this.progressText = (TextView) createdialog_rl.findViewById(R.id.txtProgress);
            TextView waitText = (TextView) createdialog_rl.findViewById(R.id.txtWait);
            // Starts at 0% until the first statistics with a positive time arrive through
            // updateProgressText.
            this.progressText.setText("0%");
            ox1.a(this, (LinearLayout) createdialog_rl.findViewById(R.id.llBanner));
            this.createDialog = createdialog.create();
            this.createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.createDialog.setCancelable(false);
            this.createDialog.setCanceledOnTouchOutside(false);
            this.createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.createDialog.getWindow().setLayout(-1, -1);
            // Clearing window flag 2 removes the dim behind the dialog, so the full-window dialog
            // keeps the transparent background set above.
            this.createDialog.getWindow().clearFlags(2);
            if (Build.VERSION.SDK_INT >= 28) {
                this.createDialog.getWindow().setFlags(512, 512);
                this.createDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                this.createDialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The show is guarded so a repeated call doesn't show the dialog twice.
            if (!this.createDialog.isShowing()) {
                this.createDialog.show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void prepareOutputAndCut() {
        try {
            // The name is built from a timestamp down to the second under AppUtils.magicVideoDir.
            this.tempOutputPath = new File(AppUtils.magicVideoDir, createOutputFileName()).getAbsolutePath();
            cutVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        // After the default back handling, the video list is opened and this activity finishes, so
        // back always lands on the list.
        super.onBackPressed();
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onMediaScannerConnected() {
        this.mediaScanner.scanFile(this.scanPath, "video/*");
    }

    public void onScanCompleted(String path, Uri uri) {
        this.mediaScanner.disconnect();
    }

    public void enableStatistics() {
        // FFmpeg calls this on its own thread for every statistics update. Each update is queued,
        // so the field write and the text change both happen when queueDrainer runs on
        // mainHandler.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics newStatistics) {
                Callable task = new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        TT_VM_ActivityVideoCutter.this.statistics = newStatistics;
                        TT_VM_ActivityVideoCutter.this.updateProgressText();
                        return null;
                    }
                };
                TT_VM_ActivityVideoCutter.callbackQueue.add(task);
            }
        });
    }

    public void resetStatistics() {
        this.statistics = null;
        // Clears both the local copy and the library's collected statistics; executeFfmpegCommand
        // calls this before each run.
        Config.resetStatistics();
    }

    public void updateProgressText() {
        // Null after resetStatistics until the first update of the new run arrives.
        if (this.statistics == null) {
            Log.d("BackGround", "statistics Activated null");
        } else if (this.statistics.getTime() > 0) {
            // The frame number is divided by 100 and multiplied by 10, which amounts to dividing
            // by 10 and truncating. For example, 457 frames gives 45.7, which shows as "45%".
            this.progressText.setText(((int) ((((float) this.statistics.getVideoFrameNumber()) / 100.0f) * 10.0f)) + "%");
        }
    }

    public final String createOutputFileName() {
        // Produces names of the form video_yyyy_MMM_dd_HH_mm_ss.mp4. Locale.ENGLISH keeps the
        // month abbreviation in English whatever the device language is.
        return new StringBuilder("video_").append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date())).append(".mp4").toString();
    }

    // Called from every onResume, so the statistics callback is registered again each time the
    // activity returns to the foreground.
    public void onVideoTabActivated() {
        Log.d("BackGround", "Video Tab Activated");
        enableStatistics();
    }

    // Bound to the looper of the thread that creates the activity. It moves the slice bar marker
    // during preview and stops playback at the right handle.
    public class PlaybackProgressHandler extends Handler {
        /**
         * True while a message is waiting, so requestUpdate can't queue a second one.
         */
        public boolean updatePending = false;
        public Runnable progressRunnable = new CutterDeferredRunner(this, TT_VM_ActivityVideoCutter.this);

        public PlaybackProgressHandler() {
        }

        public void requestUpdate() {
            if (!this.updatePending) {
                this.updatePending = true;
                sendEmptyMessage(0);
            }
        }

        public void handleMessage(Message message) {
            // Cleared first, so a requestUpdate made during this pass can queue a fresh message.
            this.updatePending = false;
            TT_VM_ActivityVideoCutter.this.sliceSeekBar.b(TT_VM_ActivityVideoCutter.this.videoView.getCurrentPosition());
            // While the video plays and hasn't reached the right handle, the next step is
            // scheduled 50 ms later. For a range ending at 8000 ms, this keeps polling until the
            // position reaches 8000.
            if (TT_VM_ActivityVideoCutter.this.videoView.isPlaying() && TT_VM_ActivityVideoCutter.this.videoView.getCurrentPosition() < TT_VM_ActivityVideoCutter.this.sliceSeekBar.getRightProgress()) {
                postDelayed(this.progressRunnable, 50);
                return;
            }
            // Reaching the right handle pauses playback and resets the play icon. The slice bar is
            // then unblocked in both cases, so the handles can be moved again.
            if (TT_VM_ActivityVideoCutter.this.videoView.isPlaying()) {
                TT_VM_ActivityVideoCutter.this.videoView.pause();
                TT_VM_ActivityVideoCutter.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            TT_VM_ActivityVideoCutter.this.sliceSeekBar.setSliceBlocked(false);
            TT_VM_ActivityVideoCutter.this.sliceSeekBar.c();
        }
    }
}
