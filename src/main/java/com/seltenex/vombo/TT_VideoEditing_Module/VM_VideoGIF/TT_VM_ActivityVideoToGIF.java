/*
 * Lets the user play a picked video, choose a range on a slice seek bar and export that range as a
 * GIF with FFmpeg. onCreate reads the source path from a retained CropState or the launching
 * intent, wires the views and builds the output base path. The play button runs togglePlayback,
 * and PlaybackHandler follows the position until it passes the right edge of the slice. The Done
 * item runs exportGif, which shows a progress dialog and starts FFmpeg asynchronously. FFmpeg
 * callbacks only enqueue Callables into the static pendingTasks queue, which taskPoller drains on
 * the main handler every 250 ms once onResume has started it; a successful run scans the file,
 * opens the GIF preview and finishes.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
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
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;

import app.magic.AdHelper;
import app.ads.control.AdController;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.gif.GifDeferredRunner;
import app.gif.GifPreparedListener;
import app.magic.editor.model.CropState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

@SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
public class TT_VM_ActivityVideoToGIF extends AppCompatActivity {

    // Static, so the queue is shared by every instance of this activity and outlives any single
    // one; callbacks add to it and only taskPoller removes from it.
    public static final Queue<Callable<Object>> pendingTasks = new ConcurrentLinkedQueue<>();
    public static final Handler mainHandler = new Handler();
    // Drains every queued task on each tick, in FIFO order, and swallows exceptions so that one
    // failing task doesn't stop the rest or the loop.
    public static final Runnable taskPoller = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            do {
                task = pendingTasks.poll();
                if (task != null) {
                    try {
                        task.call();
                    } catch (Exception e) {
                        // Ignored.
                    }
                }
            } while (task != null);

            // Reschedules itself, so after the first post in onResume the queue is checked every
            // 250 ms.
            mainHandler.postDelayed(this, 250);
        }
    };

    // Static and reassigned: onCreate sets a base path with no extension, and exportGif rebuilds
    // it with ".gif" before FFmpeg runs.
    public static String outputFilePath;
    public AlertDialog progressDialog;
    public File outputDir;
    public PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;
    public TextView leftPointer;
    public TextView rightPointer;
    public ImageView playButton;
    public VideoView videoView;
    // Holds the source path and the playback position saved in onPause; it is also what a
    // configuration change hands back to onCreate.
    public CropState editState;
    public TextView fileNameText;
    public TextView durationText;
    // Drives the position updates while the video plays inside the slice.
    public PlaybackHandler playbackHandler;
    public LinearLayout bannerLayout;
    public AdController adController;
    public String outputPath;
    public Statistics statistics;
    public TextView progressText;
    public String gifPath;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public String videoPath;
    public View.OnClickListener playClickListener;

    public String mediaPath;

    // Tracks the icon state only; togglePlayback decides from videoView.isPlaying() instead.
    public Boolean isPlaying = false;

    // Field setup runs here, before onCreate, so the listener and handler exist before any view is
    // wired.
    public TT_VM_ActivityVideoToGIF() {
        videoPath = null;
        this.isPlaying = false;

        // Flips the flag and swaps the icon first, then lets togglePlayback pause or start the
        // video itself.
        this.playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT_VM_ActivityVideoToGIF.this.isPlaying = !TT_VM_ActivityVideoToGIF.this.isPlaying;
                if (TT_VM_ActivityVideoToGIF.this.isPlaying) {
                    TT_VM_ActivityVideoToGIF.this.playButton.setBackgroundResource(R.drawable.btn_pause_song);
                } else {
                    TT_VM_ActivityVideoToGIF.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                TT_VM_ActivityVideoToGIF.this.togglePlayback();
            }
        };

        this.editState = new CropState();
        this.playbackHandler = new PlaybackHandler();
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

        setContentView(R.layout.tt_mbitt_activity_video_to_gif);

        bannerLayout = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video To GIF");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Seconds since the epoch keep base names distinct between launches, e.g. "VID_GIF-12345".
        String fileName = "VID_GIF-" + (System.currentTimeMillis() / 1000);

        String mainRoot = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
        String folderName = getResources().getString(R.string.MainFolderName);
        String subFolder = getResources().getString(R.string.VideoToGIF);

        // The output folder sits under the external storage root as MainFolderName/VideoToGIF and
        // is created if missing.
        String path = mainRoot + "/" + folderName + "/" + subFolder + "/";


        outputDir = new File(path);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }


        // No extension yet; exportGif appends ".gif" to the last path segment.
        outputFilePath = outputDir.getAbsolutePath() + "/" + fileName;

        leftPointer = (TextView) findViewById(R.id.left_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        playButton = (ImageView) findViewById(R.id.buttonply);

        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        videoView = (VideoView) findViewById(R.id.videoView1);

        fileNameText = (TextView) findViewById(R.id.Filename);
        durationText = (TextView) findViewById(R.id.dur);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        // A retained CropState from a configuration change keeps the chosen path, and videoPath
        // is taken from it.
        Object savedState = getLastNonConfigurationInstance();

        if (savedState instanceof CropState) {
            editState = (CropState) savedState;
            videoPath = editState.path;
        } else {
            // The launching intent must carry a "videoPath" extra; the same value goes into
            // editState.path and videoPath.
            Bundle extras = getIntent().getExtras();
            editState.path = extras.getString("videoPath");
            videoPath = extras.getString("videoPath");
            ThumbnailUtils.createVideoThumbnail(editState.path, 1);
        }

        File videoFile = new File(videoPath);
        String videoFileName = videoFile.getName();
        fileNameText.setText(videoFileName);

        // The video is opened from editState.path, so a retained state replays the same file.
        videoView.setOnPreparedListener(new GifPreparedListener(this));
        videoView.setVideoPath(editState.path);
        videoView.seekTo(0);

        formatDuration(videoView.getDuration());

        // When playback reaches the end, the flag and icon go back to the play state so the next
        // tap starts playing again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                TT_VM_ActivityVideoToGIF.this.isPlaying = false;
                TT_VM_ActivityVideoToGIF.this.playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });

        playButton.setOnClickListener(playClickListener);
    }

    @Override
    public void onPause() {
        // Releases the lock taken in onResume, so it is held only while the screen is in front.
        wakeLock.release();
        super.onPause();
        // Saved so onResume can seek back to the same spot.
        editState.currentPosition = videoView.getCurrentPosition();
    }

    @Override
    @SuppressLint("WakelockTimeout")
    public void onResume() {
        super.onResume();

        // Hides the navigation bar, starts the task poller and registers the FFmpeg statistics
        // callback on each resume.
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Setup Runnable to execute tasks periodically.
            mainHandler.postDelayed(taskPoller, 250);

            startStatisticsTracking();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Keeps the screen on while the activity is resumed; paired with the release in onPause.
        wakeLock.acquire();

        // Restores the position saved in onPause, or 0 for a fresh CropState if its field starts
        // at the default.
        videoView.seekTo(editState.currentPosition);
    }

    // Pausing unlocks the slice and removes the indicator; starting always restarts from the left
    // edge of the slice.
    public void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.removePlaybackIndicator();
        } else {
            // Seeks to the left bound, so playing again after a pause restarts the range instead
            // of resuming mid-slice.
            videoView.seekTo(sliceSeekBar.getLeftProgress());
            videoView.start();
            sliceSeekBar.updatePlaybackProgress(sliceSeekBar.getLeftProgress());
            // The flag stops a second message from being sent while one is already pending, which
            // would run two update chains.
            if (!playbackHandler.isScheduled) {
                playbackHandler.isScheduled = true;
                playbackHandler.sendEmptyMessage(0);
            }
        }
    }

    // Each message updates the indicator and decides whether to keep following playback or stop at
    // the slice end.
    public class PlaybackHandler extends Handler {
        /**
         * True from the time togglePlayback sends a message until handleMessage runs;
         * handleMessage clears it at once.
         */
        public boolean isScheduled = false;

        /**
         * Posted 50 ms after each message while playback is still inside the slice.
         */
        public Runnable updateTask = new GifDeferredRunner(this, TT_VM_ActivityVideoToGIF.this) ;

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so togglePlayback may schedule again once this message has been taken.
            isScheduled = false;

            sliceSeekBar.updatePlaybackProgress(videoView.getCurrentPosition());

            // Continues only while playing and before the right bound; e.g. with a right bound of
            // 5000 ms, a position of 4980 posts again and 5020 stops.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(updateTask, 50);
            } else {
                // Stops only if still playing; a pause made elsewhere skips straight to unlocking
                // the slice.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPlaying = false;
                    // Leaves the player at 100 ms; the next play seeks to the left bound anyway.
                    videoView.seekTo(100);
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.removePlaybackIndicator();
            }

        }
    }

    // Builds the FFmpeg command from the CropState range and the source path, then starts it.
    public void exportGif() {
        // Runs first so outputPath is set and the progress dialog is up before runFfmpeg reads
        // outputPath.
        prepareOutputFile();

        // Start time in seconds
        String formattedStartTime = String.valueOf(editState.startMs / 1000);
        // Duration in seconds
        String formattedDuration = String.valueOf(editState.getDuration() / 1000);

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(editState.path);

        String appRoot = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
        String folderName = getResources().getString(R.string.MainFolderName);
        String subFolder = getResources().getString(R.string.VideoToGIF);

        // Keeps only the last segment of the current path and adds ".gif", e.g.
        // ".../VID_GIF-12345" becomes ".../VID_GIF-12345.gif".
        outputFilePath = appRoot + "/" + folderName + "/" + subFolder + "/" + outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1) + ".gif";


        // "-y" overwrites an existing file, "-ss" before "-i" seeks the input, "-t" limits the
        // length, and the output is a 10 fps GIF at 320x240.
        runFfmpeg(new String[] {
                "-y",
                "-ss", formattedStartTime, // Start time
                "-t", formattedDuration,   // Duration
                "-i", videoPath,           // Input file
                "-f", "gif",               // Output format (GIF)
                "-b", "2000k",             // Bitrate
                "-r", "10",                // Frame rate
                "-s", "320x240",           // Resolution
                outputFilePath             // Output file
        });

    }

    // Adds a Callable that returns null and does nothing; because the queue is FIFO it runs before
    // anything added after it.
    public void queueNoOpTask() {
        Callable<Object> noOpTask = new Callable<Object>() {
            @Override
            public Object call() {
                return null;
            }
        };
        pendingTasks.add(noOpTask);
    }

    // Splits milliseconds into whole minutes and the leftover seconds; e.g. 125000 gives 2 minutes
    // and 125 − 120 = 5 seconds, so "02:05".
    @SuppressLint({"NewApi", "DefaultLocale"})
    public static String formatDuration(int milliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    // Passes the outputPath set by prepareOutputFile; the callback scans that path.
    public void runFfmpeg(final String[] command) {
        try {
            runFfmpegWithOutput(command, this.outputPath);
        } catch (Exception e) {
        }
    }
    // Returns at once; FFmpeg runs asynchronously and its result arrives in the ExecuteCallback.
    public void runFfmpegWithOutput(final String[] command, final String outputPath) {
        try {
            // Clears earlier statistics so the progress text starts from this run's data.
            resetStatistics();

            // The callback doesn't touch the UI directly; it queues work for taskPoller.
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    Config.printLastCommandOutput(Log.INFO);

                    // Queued ahead of the result task, so the poller runs it first.
                    queueNoOpTask();

                    Callable<Object> task = new Callable<Object>() {
                        @Override
                        public Object call() {
                            // A nonzero return code closes the progress dialog and shows an
                            // error, leaving the activity open.
                            if (returnCode != 0) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(TT_VM_ActivityVideoToGIF.this, "Failed to create GIF", Toast.LENGTH_SHORT).show();
                            }
                            // On success the scanner gets outputPath, the broadcast and preview
                            // get outputFilePath, and then the activity closes.
                            if (returnCode == 0) {
                                try {

                                    // The listener only builds a message string and does nothing
                                    // else with the result.
                                    MediaScannerConnection.scanFile(TT_VM_ActivityVideoToGIF.this.getApplicationContext(), new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            new StringBuilder().append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
                                        }
                                    });

                                    System.gc();

                                    // Asks the media scanner to index the GIF path so the file can
                                    // appear in gallery apps.
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    File f = new File(TT_VM_ActivityVideoToGIF.outputFilePath);
                                    mediaScanIntent.setData(Uri.fromFile(f));
                                    TT_VM_ActivityVideoToGIF.this.sendBroadcast(mediaScanIntent);

                                    // Opens the preview before finish(), so the preview activity
                                    // is started while this one is still alive.
                                    notifyGifCreated();

                                    // Finishes only on success; a failure keeps the user here to
                                    // change the range.
                                    TT_VM_ActivityVideoToGIF.this.finish();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                            return null;
                        }
                    };

                    // Queued here and run on the main handler by taskPoller within about 250 ms.
                    pendingTasks.add(task);
                }
            });

        } catch (Exception e) {
        }
    }

    public void notifyGifCreated() {
        openGifPreview();
    }

    // Hands the GIF path to the preview under the "videourl" key and marks the launch with
    // "isfrommain".
    public void openGifPreview() {
        Intent previewIntent = new Intent(this, TT_VM_ActivityGIFPreview.class);
        previewIntent.putExtra("videourl", outputFilePath);
        previewIntent.putExtra("isfrommain", true);
        startActivity(previewIntent);
    }

    public void startExportProgress() {
        displayExportProgress();
    }

    // Hides the page banner and shows a full-screen dialog with a percent text that
    // updateProgressText fills in.
    public void showProgressDialog() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflatedLayout = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            builder.setView(inflatedLayout);

            progressText = (TextView) inflatedLayout.findViewById(R.id.txtProgress);
            TextView txtWait = (TextView) inflatedLayout.findViewById(R.id.txtWait);
            progressText.setText("0%");

            LinearLayout bannerAd = (LinearLayout) inflatedLayout.findViewById(R.id.llBanner);
            AdHelper.loadBanner(this, bannerAd);

            progressDialog = builder.create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable by back or an outside touch, so it stays up until the export callback
            // closes it or the activity finishes.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.getWindow().setLayout(-1, -1);
            progressDialog.getWindow().clearFlags(2);

            if (Build.VERSION.SDK_INT >= 28) {
                progressDialog.getWindow().setFlags(512, 512);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }

            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shown only if it isn't already on screen.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The name from buildOutputFileName goes into AppUtils.magicVideoDir, then the progress dialog
    // is shown; an exception here is logged and no dialog appears.
    public void prepareOutputFile() {
        try {
            outputPath = new File(AppUtils.magicVideoDir, buildOutputFileName()).getAbsolutePath();
            startExportProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns to the video list with CLEAR_TOP, so an existing list instance comes to the top, and
    // closes this screen.
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        AdController adController = this.adController;
        if (adController != null) {
            adController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.Done) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
            exportGif();
        }

        return super.onOptionsItemSelected(item);
    }


    // Locale.ENGLISH keeps the month abbreviation the same on every device locale; the name ends
    // in ".mp4".
    public final String buildOutputFileName() {
        return new StringBuilder()
                .append("video_")
                .append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()))
                .append(".mp4")
                .toString();
    }

    // Called from onResume, so the statistics callback is registered again on each resume.
    public void startStatisticsTracking() {
        Log.d("BackGround", "Video Tab Activated");
        registerStatisticsCallback();
    }

    // Each statistics update is handed to taskPoller as a task that stores it and refreshes the
    // progress text on the main handler.
    public void registerStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics stats) {
                // The captured stats replace the field only when the poller runs the task.
                Callable<Object> task = new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        statistics = stats;
                        updateProgressText();
                        return null;
                    }
                };

                pendingTasks.add(task);
                throw new AndroidRuntimeException("I am test exception thrown by test application");
            }
        });
    }

    public void displayExportProgress() {
        showProgressDialog();
    }

    // Clears both this field and the statistics kept by the FFmpeg Config before a new run.
    public void resetStatistics() {
        statistics = null;
        Config.resetStatistics();
    }

    // Logs when no statistics have come yet and changes the text only once the reported time is
    // positive.
    public void updateProgressText() {
        Statistics statisticsFile = this.statistics;

        if (statisticsFile == null) {
            Log.d("BackGround", "statistics Activated null");
        } else if (statisticsFile.getTime() > 0) {
            // Divides the frame count by 100, multiplies by 10 and truncates; e.g. frame 37 gives
            // 3.7, shown as "3%".
            progressText.setText((int) (this.statistics.getVideoFrameNumber() / 100.0F * 10.0F) + "%");
        }
    }

}
