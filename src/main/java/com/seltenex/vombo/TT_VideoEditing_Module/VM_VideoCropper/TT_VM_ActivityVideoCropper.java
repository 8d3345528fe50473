/*
 * Lets the user draw a crop rectangle over a video at a fixed or free aspect ratio, then encodes
 * the chosen time range with that crop through FFmpeg. onCreate reads frame size and rotation from
 * metadata and fits the crop view into a square of screen width. Done runs applyCropSelection,
 * which scales the crop edges to video pixels, then startCrop, which maps them onto the stored
 * frame and launches FFmpeg asynchronously, then prepareOutput, which shows the progress dialog.
 * FFmpeg's completion and statistics callbacks put their UI work on the static taskQueue, which
 * queueDrainer empties on mainHandler once onResume posts it.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCropper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.edmodo.cropper.CropImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.crop.CropperDeferredRunner;
import app.crop.CropperPlayPauseListener;
import app.crop.CropperPreparedListener;
import app.config.AppConfig;
import app.magic.editor.model.CropState;
import app.effect.CursorHelper;

import e.l.a.d.a.v.j_2;
import e.l.a.d.g.a.ox1;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Most fields and methods are public, and the play button listener, the prepared listener and the
 * playback runner are each built with this activity as an argument.
 */
@SuppressLint("WrongConstant")
public class TT_VM_ActivityVideoCropper extends AppCompatActivity {

    /**
     * Display width in pixels from system resources; it sets both sides of the square container
     * and is the bound the crop view is fitted into.
     */
    public int screenWidth;
    /**
     * Frame size as stored in the file, before rotation is applied, so a rotated clip's displayed
     * width is rawHeight. startCrop subtracts from these to flip offsets at 90 and 270 degrees.
     */
    public int rawWidth;
    public int rawHeight;
    /**
     * Crop overlay whose image is a blank bitmap the size of the fitted video; only its crop
     * window edges are read, through the library's static Edge values.
     */
    public CropImageView imageView;
    public VideoView videoView;
    public j_2 adSession;

    /**
     * Holds the source path, playback position and trim range; onCreate swaps in a retained
     * CropState when one is offered.
     */
    public CropState state = new CropState();

    /**
     * Latest encoding statistics, written only by the queued statistics task and cleared by
     * resetStatistics before each run.
     */
    public Statistics statistics;

    /**
     * Static, so this handler and the queue below are shared by every instance of the activity and
     * outlive any one of them.
     */
    public static final Handler mainHandler = new Handler();

    /**
     * Non-blocking concurrent queue, so FFmpeg callbacks can add tasks while the drainer polls,
     * without extra locking.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();

    // Runs the queued tasks on the main thread, then reschedules itself every 250 ms
    public static final Runnable queueDrainer = new Runnable() {
        @Override
        public void run() {
            // Polls until the queue is empty; a task added while draining runs in the same pass.
            while (true) {
                Callable<Object> task = taskQueue.poll();
                if (task == null) {
                    break;
                }

                // A failing task's exception is dropped so the remaining tasks still run and the
                // drainer still reschedules.
                try {
                    task.call();
                } catch (Exception e) {
                }
            }


            // Rescheduled after every pass, whether or not any task ran, so queued work waits at
            // most about 250 ms plus the time of the tasks ahead of it.
            mainHandler.postDelayed(this, 250);
        }
    };

    @Override
    public void onResume() {
        // Restores the position that onPause recorded.
        videoView.seekTo(state.currentPosition);
        super.onResume();

        try {
            // Any failure in this block is printed and does not stop the resume; the drainer is
            // posted on every resume, and registering statistics makes progress updates flow
            // through the queue.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            mainHandler.postDelayed(queueDrainer, 250);
            onVideoTabActivated();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Enqueues a task that does nothing and returns null; the completion callback adds one just
     * before its real task, and the queue keeps that order.
     */
    public void queueNoOpTask() {
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() {
                return null;
            }
        };
        taskQueue.add(callable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved after super.onPause so onResume can seek back to it.
        state.currentPosition = videoView.getCurrentPosition();
    }

    /**
     * Full-screen progress dialog rebuilt by each showCreateVideoDialog call; progressText is its
     * percentage label, fed from statistics.
     */
    public Dialog createDialog;
    public TextView progressText;
    /**
     * Built and configured in onCreate as a non-cancelable full-screen dialog.
     */
    public Dialog processingDialog;
    /**
     * Hidden while createDialog is up and shown again when a crop fails.
     */
    public LinearLayout bannerContainer;

    /**
     * Each aspect ratio has a button, whose background switches between pressed and normal
     * drawables, and an indicator image; a ratio listener shows only its own indicator and hides
     * the other eight.
     */
    public ImageButton landscapeButton;

    public ImageView landscapeIndicator;
    public ImageView ratio5x4Indicator;

    public ImageView ratio2x3Indicator;

    public ImageView portraitIndicator;

    public ImageView squareIndicator;

    public ImageView customIndicator;

    public ImageButton ratio5x4Button;

    public TextView fileNameView;

    public TextView rightPointer;

    /**
     * Drives progress ticks while playing; togglePlayback starts its chain and a tick stops it at
     * the right handle.
     */
    public PlaybackHandler playbackHandler = new PlaybackHandler();

    public TextView leftPointer;

    public ImageButton customRatioButton;

    public ImageButton ratio5x3Button;
    public ImageButton ratio4x3Button;
    public ImageButton ratio2x3Button;
    public ImageButton ratio3x2Button;
    public ImageButton squareButton;
    public ImageButton portraitButton;
    public ImageView ratio5x3Indicator;
    public ImageView ratio4x3Indicator;
    public ImageView ratio3x2Indicator;
    public View playButton;
    /**
     * Its left and right progress bound the playback range in the units VideoView.seekTo takes,
     * milliseconds.
     */
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;

    /**
     * FFmpeg -ss and -t values as strings, from the CropState trim values divided by 1000.
     */
    public String startTime;
    public String duration;


    /**
     * Crop rectangle in stored-frame pixels, written by startCrop and used in the crop filter.
     */
    public int cropX;
    public int cropY;

    public int cropWidth;
    public int cropHeight;

    /**
     * inputPath is the source path copied at crop time; outputPath is the timestamped file
     * prepareOutput names in AppUtils.magicVideoDir.
     */
    public String inputPath;
    public String outputPath;

    /**
     * videoPath comes from the videofilename extra; finalPath is where FFmpeg writes and what the
     * player receives.
     */
    public String videoPath;
    public String finalPath;
    /**
     * Crop edges in displayed-orientation video pixels, set by applyCropSelection before startCrop
     * reads them.
     */
    public int cropLeft;
    public int cropRight;
    public int cropTop;
    public int cropBottom;
    public String convertedPath;

    /**
     * Scratch values in startCrop; which edge each holds depends on the rotation branch taken.
     */
    public int edgeA;
    public int edgeB;
    public int edgeC;
    public int edgeD;
    /**
     * Rotation in degrees from metadata; 90 and 270 swap width and height wherever this class
     * sizes or maps the frame.
     */
    public int rotation;
    /**
     * Displayed video size and crop view size, the two sides of the view-to-video scale in
     * applyCropSelection.
     */
    public float videoWidth;
    public float videoHeight;
    public float cropViewWidth;
    public float cropViewHeight;

    public String unusedName;

    public String unusedPath;


    /**
     * Source size in KiB, compared in whole MiB with free space before a crop starts.
     */
    public long fileSizeKb;

    /**
     * Partial wake lock held from launch until the FFmpeg callback or the launch failure path
     * releases it.
     */
    private PowerManager.WakeLock cropWakeLock;

    /**
     * Checks isHeld first because releasing a reference-counted lock that is not held throws, and
     * both the callback and the launch failure path call this.
     */
    private void releaseCropWakeLock() {
        if (cropWakeLock != null && cropWakeLock.isHeld()) {
            cropWakeLock.release();
        }
    }

    /**
     * Turns the crop edges into a stored-frame rectangle, picks the output path, checks free
     * space, takes a wake lock and launches the FFmpeg crop. applyCropSelection must set cropLeft,
     * cropRight, cropTop and cropBottom first.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void startCrop() {
        // Map the crop rectangle onto the stored frame, taking the video rotation into account
        try {
            // At 270 degrees, with raw 1920x1080 displayed as 1080x1920 and edges left 100, right
            // 700, top 200, bottom 1400: width is bottom minus top, 1200, height is right minus
            // left, 600, y is left, 100, and x is 1920 minus (1200 plus 200), 520.
            if (rotation == 270) {
                cropX = cropTop;
                cropY = cropLeft;
                edgeA = cropTop;
                edgeB = cropRight;
                edgeC = cropBottom;
                edgeD = cropLeft;
                cropHeight = edgeB - cropY;
                cropWidth = edgeC - cropX;
                cropX = rawWidth - (cropWidth + edgeA);
            } else if (rotation == 90) {
                cropX = cropTop;
                cropY = cropLeft;
                edgeA = cropTop;
                edgeB = cropRight;
                edgeC = cropBottom;
                edgeD = cropLeft;
                cropHeight = edgeB - cropY;
                cropWidth = edgeC - cropX;
                cropY = rawHeight - (cropHeight + cropLeft);
            } else {
                cropX = cropLeft;
                cropY = cropTop;
                edgeA = cropRight;
                edgeB = cropTop;
                edgeC = cropLeft;
                edgeD = cropBottom;
                cropWidth = edgeA - cropX;
                cropHeight = edgeD - cropY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Local copies feed the filter string; the local cropX and cropY shadow the fields.
        int cropW = cropWidth;
        int cropH = cropHeight;
        int cropX = this.cropX;
        int cropY = this.cropY;

        startTime = String.valueOf(state.startMs / 1000);
        duration = String.valueOf(state.getDuration() / 1000);

        inputPath = videoPath;

        // Extensions are matched as a substring anywhere in the path, and only the lowercase form
        // is replaced, so a path ending in .3GP reaches the resolver unchanged. A resolver
        // exception leaves convertedPath at its previous value.
        if (inputPath.contains(".3gp") || inputPath.contains(".3GP")) {
            try {
                convertedPath = CursorHelper.resolveOutputPath(this, inputPath.replace(".3gp", ".mp4"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (inputPath.contains(".flv") || inputPath.contains(".FLv")) {
            try {
                convertedPath = CursorHelper.resolveOutputPath(this, inputPath.replace(".flv", ".mp4"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputPath.contains(".mov") || inputPath.contains(".MOV")) {
            try {
                convertedPath = CursorHelper.resolveOutputPath(this, inputPath.replace(".mov", ".mp4"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (inputPath.contains(".wmv") || inputPath.contains(".WMV")) {
            try {
                convertedPath = CursorHelper.resolveOutputPath(this, inputPath.replace(".wmv", ".mp4"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                convertedPath = CursorHelper.resolveOutputPath(this, inputPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // convertedPath passes through the resolver a second time, and that result is the file
        // FFmpeg writes.
        finalPath = CursorHelper.resolveOutputPath(this, convertedPath);

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Cast to long before multiplying, since both StatFs getters return int and a byte count
        // above 2 GiB would overflow int.
        long size_long = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        File exist_file = new File(state.path);

        // File.length returns 0 for a missing file, so a missing state.path passes the space
        // check.
        long size = 0;
        size = exist_file.length();

        fileSizeKb = size / 1024;
        size_long /= 1024;

        // Both sides are truncated to whole MiB, so 3,500 KiB free against a 3,900 KiB source
        // compares 3 with 3 and passes.
        if (size_long / 1024 >= fileSizeKb / 1024) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off during encoding; it is
            // acquired without a timeout.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
            wakeLock.acquire();
            cropWakeLock = wakeLock;
            try {

                // -ss and -t before -i limit the input to the chosen range; the later -ss 0 and -t
                // apply to the output. Width 600, height 1200, x 100, y 200 give
                // crop=w=600:h=1200:x=100:y=200. Video is re-encoded as mpeg4 at 2500k and 15
                // frames per second with audio copied, and -y overwrites an existing finalPath.
                runFfmpeg(new String[]{"-y", "-ss", this.startTime, "-t",
                        new StringBuilder().append("").append(this.duration).toString(), "-i",
                        new StringBuilder().append("").append(this.inputPath).toString(),
                        "-strict", "experimental", "-vf",
                        new StringBuilder().append("crop=w=").append(cropW).append(":h=").append(cropH).append(":x=").append(cropX).append(":y=").append(cropY).append("").toString(),
                        "-r", "15", "-ab", "128k", "-vcodec", "mpeg4", "-acodec", "copy", "-b:v", "2500k", "-sample_fmt", "s16",
                        "-ss", "0", "-t", this.duration,
                        this.finalPath
                }, this.finalPath);
            } catch (Exception e) {
                // On a launch failure the lock is released and any file already at finalPath is
                // deleted before the activity closes; with no file there, a toast is shown and the
                // activity stays.
                releaseCropWakeLock();
                File fa = new File(this.finalPath);
                if (fa.exists()) {
                    fa.delete();
                    finish();
                } else {

                    Toast.makeText(this, "please select any option!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // With too little space no wake lock is taken and FFmpeg is not run.
            Toast.makeText(getApplicationContext(), "Out of Memory!......", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Pausing unblocks the slice bar and clears its progress marker. Starting seeks to the left
     * handle and begins the tick chain only if none is pending, since the scheduled flag keeps a
     * second chain from running alongside.
     */
    public void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.clearPlaybackProgress();
            return;
        }
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        sliceSeekBar.updatePlaybackProgress(sliceSeekBar.getLeftProgress());
        if (!playbackHandler.scheduled) {
            playbackHandler.scheduled = true;
            playbackHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns minutes, a colon and two-digit seconds; minutes are taken modulo 60 and zero-padded
     * only when first is true and they are below 10. 65,000 ms with first true gives 01:05;
     * 3,723,000 ms is 62 minutes and prints as 2:03. The result is also logged.
     */
    public static String formatTime(int millis, boolean first) {
        int unusedMin = millis / 1000 / 60;
        int unusedSec = millis / 1000 % 60;
        String res = new StringBuilder((!first || unusedMin >= 10) ? "" : "0").append(unusedMin % 60).append(":").toString()
                + (unusedSec < 10
                ? new StringBuilder().append("0").append(unusedSec).toString()
                : Integer.valueOf(unusedSec));


        Log.e("", "Display Result" + res);
        return res;
    }

    /**
     * Reached from prepareOutput through openProgressDialog; both names lead to
     * showCreateVideoDialog.
     */
    public void showProgressDialog() {
        showCreateVideoDialog();
    }

    /**
     * Called at the start of every runFfmpeg so the percentage reflects only the new run's
     * statistics.
     */
    public void resetStatistics() {

        statistics = null;

        Config.resetStatistics();
    }

    /**
     * Returns early while no statistics have arrived or no encoding time is reported. The
     * percentage is the frame number divided by 10, so frame 450 shows 45%; it depends only on
     * frames encoded, not on clip length.
     */
    public void updateStatisticsProgress() {

        if (statistics == null) {
            Log.d("BackGround", "statistics Activated null");
            return;
        }

        if (statistics.getTime() > 0) {
            float progress = (float) statistics.getVideoFrameNumber() / 100 * 10;

            progressText.setText((((int) progress) + "%"));

        }
    }

    /**
     * Uses the outputPath field as the scan target; any exception is dropped.
     */
    public void runFfmpeg(String[] args) {
        try {
            runFfmpeg(args, outputPath);
        } catch (Exception ex) {
        }
    }

    /**
     * Resets statistics, then starts FFmpeg without blocking. When it ends, the callback releases
     * the wake lock at once and queues the result handling, so view work runs in the drainer on
     * mainHandler.
     */
    public void runFfmpeg(String[] args, String outputPath) {
        try {
            resetStatistics();
            FFmpeg.executeAsync(args, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {

                    // Writes the last command's output to the log at INFO level.
                    Config.printLastCommandOutput(Log.INFO);
                    releaseCropWakeLock();

                    queueNoOpTask();
                    Callable<Object> callable = new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Only a zero return code leads to the media scan and the hand-off to
                            // the player. Any other code closes the dialog and shows a message.
                            if (returnCode == 0) {
                                try {
                                    // The scan uses the outputPath passed to this overload, the
                                    // crop's written file; the broadcast and the player use
                                    // finalPath.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            StringBuilder append = new StringBuilder().append("file ").append(path).append(" was scanned seccessfully: ").append(uri);

                                        }
                                    });
                                    System.gc();
                                    // Also broadcasts a scan request for finalPath, the path
                                    // handed to the player.
                                    Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    scanFileIntent.setData(Uri.fromFile(new File(finalPath)));
                                    sendBroadcast(scanFileIntent);

                                    // openEditorVideoPlayer starts the player and finishes this
                                    // activity itself; the following finish repeats that.
                                    returnToPlayer();
                                    finish();

                                    return null;

                                } catch (Exception ex) {
                                    // A failure here is swallowed, and the task then returns null
                                    // without opening the player.
                                    String exMessage = ex.getMessage();
                                }
                            } else {
                                // The null checks let this run even when the dialog or banner was
                                // never set.
                                if (createDialog != null && createDialog.isShowing()) {
                                    createDialog.dismiss();
                                }
                                if (bannerContainer != null) {
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(TT_VM_ActivityVideoCropper.this, "Video cropping failed", Toast.LENGTH_SHORT).show();
                            }

                            return null;
                        }
                    };
                    taskQueue.add(callable);
                }
            });
        } catch (Exception ex) {

        }

    }


    /**
     * Tick handler created with the activity, so it runs on the main thread's looper. Each message
     * compares the position with the right handle and either stops playback or posts
     * playbackRunnable 50 ms later.
     */
    public class PlaybackHandler extends Handler {
        public boolean scheduled = false;
        /**
         * Built by CropperDeferredRunner from this handler and the activity; posted after each
         * tick that continues.
         */
        public Runnable playbackRunnable = new CropperDeferredRunner(this, TT_VM_ActivityVideoCropper.this);


        @Override
        public void handleMessage(Message msg) {
            // Cleared first so togglePlayback can start a new chain once this tick ends.
            scheduled = false;

            sliceSeekBar.updatePlaybackProgress(videoView.getCurrentPosition());
            // Stops when paused or once the position reaches the right handle; with the right
            // handle at 8,000 ms, a tick at 8,020 ms pauses, resets the play icon and seeks to 100
            // ms.
            if (!(videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress())) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                    videoView.seekTo(100);
                }

                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.clearPlaybackProgress();
                return;
            }
            postDelayed(playbackRunnable, 50);
        }
    }

    /**
     * Looks up MediaStore videos whose data path contains filePath, highest id first, and reads
     * the first row's id, which stays local. In LIKE, percent and underscore in the path also act
     * as wildcards, and managedQuery ties the cursor to the activity's lifecycle.
     */
    public void queryVideoIdByPath(String filePath) {
        Cursor cursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "  like ?",
                new String[]{"%" + filePath + "%"},
                " " + MediaStore.Video.Media._ID + " DESC");

        int count = cursor.getCount();
        Log.e("", "count" + count);

        if (count > 0) {
            cursor.moveToFirst();
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

            cursor.moveToNext();

        }

    }

    public void returnToPlayer() {
        openEditorVideoPlayer();
    }

    /**
     * If a player activity is already in the task, CLEAR_TOP removes the activities above it; the
     * result path goes in the song extra.
     */
    public void openEditorVideoPlayer() {
        Intent nextScreen = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextScreen.putExtra("song", finalPath);
        startActivity(nextScreen);
        finish();
    }

    public void openProgressDialog() {
        showProgressDialog();
    }

    /**
     * Hides the banner, then builds a new full-screen, non-cancelable dialog with a transparent,
     * undimmed window and a 0% label, drawing into the display cutout on Android P and later. Each
     * call replaces createDialog, so only the latest dialog is the one a failure dismisses.
     */
    public void showCreateVideoDialog() {
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }

        try {
            createDialog = new Dialog(this);
            View dialogView = (getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null));
            createDialog.setContentView(dialogView);
            progressText = dialogView.findViewById(R.id.txtProgress);
            TextView txtWait = dialogView.findViewById(R.id.txtWait);

            progressText.setText("0%");

            ox1.a(this, (LinearLayout) dialogView.findViewById(R.id.llBanner));

            createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            createDialog.setCancelable(false);
            createDialog.setCanceledOnTouchOutside(false);
            createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            createDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            createDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Code to run on Pie and up
                createDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                createDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            try {
                createDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!createDialog.isShowing()) {
                createDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the output file and opens the progress dialog. outputPath is not the FFmpeg target
     * here, since startCrop has already launched the run against finalPath.
     */
    public void prepareOutput() {
        try {
            File outputFile = new File(AppUtils.magicVideoDir, buildOutputFileName());
            outputPath = outputFile.getAbsolutePath();
            openProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * super.onBackPressed finishes this activity; the list screen is then started with CLEAR_TOP,
     * removing activities above an existing instance of it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, TT_VM_ActivityVideoList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Sets up a fullscreen window, toolbar, banner, views and listeners, then reads the video's
     * metadata to size the crop view. The videofilename extra must be present, since new
     * File(videoPath) throws on null, and the file must report width, height and rotation, since
     * Integer.valueOf throws on a missing value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Code to run on Pie and up
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_activity_video_cropper);
        bannerContainer = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerContainer);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView title = toolBar.findViewById(R.id.toolbar_title);
        title.setText("Video Crop");
        title.setTypeface(AppConfig.titleTypeface);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        videoPath = getIntent().getStringExtra("videofilename");
        if (videoPath != null) {
            ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        FrameLayout rl = findViewById(R.id.rl_container);
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // System resources report the full display width; the container is made square at that
        // size.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        viewParams.width = screenWidth;
        viewParams.height = screenWidth;
        rl.setLayoutParams(viewParams);
        imageView = (CropImageView) findViewById(R.id.cropperView);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        fileNameView = (TextView) findViewById(R.id.Filename);
        fileNameView.setText(new File(videoPath).getName());
        playButton = findViewById(R.id.buttonply);
        playButton.setOnClickListener(new CropperPlayPauseListener(this));
        // Only a retained CropState replaces the fresh one. The framework's own retained object
        // is not one, so after a configuration change the path comes from the intent again.
        Object lastNonConfig = getLastNonConfigurationInstance();
        if (lastNonConfig instanceof CropState) {
            state = (CropState) lastNonConfig;
        } else {
            state.path = videoPath;
        }
        ratio4x3Indicator = findViewById(R.id.slideimbtn_seven);
        ratio5x3Indicator = findViewById(R.id.slideimbtn_eight);
        ratio2x3Indicator = findViewById(R.id.slideimbtn_five);
        ratio3x2Indicator = findViewById(R.id.slideimbtn_three);
        landscapeIndicator = findViewById(R.id.slideimbtn_cland);
        portraitIndicator = findViewById(R.id.slideimbtn_port);
        squareIndicator = findViewById(R.id.slideimbtn_square);
        customIndicator = findViewById(R.id.slideimbtn_o);
        ratio5x4Indicator = findViewById(R.id.slideimbtn_45);
        customRatioButton = findViewById(R.id.imbtn_custom);
        customRatioButton.setOnClickListener(createCustomListener());
        ratio5x3Button = findViewById(R.id.imgbtn_eight);
        ratio5x3Button.setOnClickListener(createRatio5x3Listener());
        ratio4x3Button = findViewById(R.id.imgbtn_seven);
        ratio4x3Button.setOnClickListener(createRatio4x3Listener());
        ratio2x3Button = findViewById(R.id.imgbtn_five);
        ratio2x3Button.setOnClickListener(createRatio2x3Listener());
        ratio3x2Button = findViewById(R.id.imgbtn_three);
        ratio3x2Button.setOnClickListener(createRatio3x2Listener());
        squareButton = findViewById(R.id.imgbtn_square);
        squareButton.setOnClickListener(createSquareListener());
        portraitButton = findViewById(R.id.imgbtn_port);
        portraitButton.setOnClickListener(createPortraitListener());
        landscapeButton = findViewById(R.id.imgbtn_cland);
        landscapeButton.setOnClickListener(createLandscapeListener());
        ratio5x4Button = findViewById(R.id.imgbtn_45);
        ratio5x4Button.setOnClickListener(createRatio5x4Listener());
        videoView = (VideoView) findViewById(R.id.videoview);
        videoView.setVideoPath(videoPath);
        // The formatted string is discarded; the call only logs it.
        formatTime(videoView.getDuration(), true);

        MediaMetadataRetriever metaData = new MediaMetadataRetriever();
        metaData.setDataSource(videoPath);
        rawWidth = Integer.valueOf(metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        rawHeight = Integer.valueOf(metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        rotation = Integer.valueOf(metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Fits the displayed shape into the square so its longer side becomes screenWidth. With a
        // 1080 screen, rotated 1920x1080 gives height 1080 and width 1080 divided by 1.78, 607;
        // unrotated it gives 1080 by 607.
        if (rotation == 90 || rotation == 270) {
            if (rawWidth <rawHeight) {
                float r = (float) rawHeight / (float) rawWidth;
                if (rawHeight >= screenWidth) {
                    lp.width = screenWidth;
                    lp.height = (int) (screenWidth / r);
                } else {
                    // Smaller sources are scaled up: rotated 480x640, displayed as 640x480, gives
                    // width 1080 and height 1080 divided by 640 times 480, 810.
                    lp.width = screenWidth;
                    lp.height = (int) ((float) screenWidth / (float) rawHeight * rawWidth);
                }
            } else {
                float r = (float) rawWidth / (float) rawHeight;
                if (rawWidth >= screenWidth) {
                    lp.height = screenWidth;
                    lp.width = (int) (screenWidth / r);
                } else {
                    lp.height = screenWidth;
                    lp.width = (int) ((float) screenWidth / (float) rawWidth * rawHeight);
                }
            }
        } else {
            if (rawWidth <rawHeight) {
                float r = (float) rawHeight / rawWidth;
                if (rawHeight >= screenWidth) {
                    lp.height = screenWidth;
                    lp.width = (int) (screenWidth / r);
                } else {
                    lp.height = screenWidth;
                    lp.width = (int) ((float) screenWidth / rawHeight * rawWidth);
                }
            } else {
                float r = (float) rawWidth / rawHeight;
                if (rawWidth >= screenWidth) {
                    lp.width = screenWidth;
                    lp.height = (int) (screenWidth / r);
                } else {
                    lp.width = screenWidth;
                    lp.height = (int) ((float) screenWidth / rawWidth * rawHeight);
                }
            }
        }
        imageView.setLayoutParams(lp);
        // Blank ARGB_8888 bitmap sized to the view so the crop window spans exactly the video
        // area; at 1080 by 607 it takes 2,622,240 bytes.
        Bitmap tempBitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
        imageView.setImageBitmap(tempBitmap);
        // Query failures are dropped so setup continues.
        try {
            queryVideoIdByPath(videoPath);
        } catch (Exception ex) {

        }
        videoView.setOnPreparedListener(new CropperPreparedListener(this));
        processingDialog = new Dialog(this);
        processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);
        processingDialog.findViewById(R.id.iv_loading_icon).setBackgroundResource(R.drawable.frg_vid_crop);
        processingDialog.findViewById(R.id.iv_loading_bg).setBackgroundResource(R.drawable.vid_icon_bg_9);

        LinearLayout llNative = processingDialog.findViewById(R.id.llNative);

        processingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        processingDialog.setCancelable(false);
    }


    /**
     * Reads the crop window edges in view pixels and scales them to displayed video pixels. With a
     * displayed width of 1080 in a 607-pixel view, a left edge at 100 maps to 100 times 1080
     * divided by 607, truncated to 177.
     */
    public void applyCropSelection() {
        // Rotated clips swap raw width and height to get the displayed size.
        if (rotation == 90 || rotation == 270) {
            videoWidth = (float) rawHeight;
            videoHeight = (float) rawWidth;
        } else {
            videoWidth = (float) rawWidth;
            videoHeight = (float) rawHeight;
        }

        cropViewWidth = (float) imageView.getWidth();
        cropViewHeight = (float) imageView.getHeight();

        cropLeft = (int) (com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate() * videoWidth / cropViewWidth);
        cropRight = (int) (com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate() * videoWidth / cropViewWidth);
        cropTop = (int) (com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate() * videoHeight / cropViewHeight);
        cropBottom = (int) (com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate() * videoHeight / cropViewHeight);

        // startCrop reads the four edges set just above, so it must follow them, and prepareOutput
        // comes after the launch.
        startCrop();

        prepareOutput();
    }

    /**
     * Called on each resume, so the statistics callback is registered again every time.
     */
    public void onVideoTabActivated() {
        Log.d("BackGround", "Video Tab Activated");
        registerStatisticsCallback();
    }


    /**
     * Each statistics event becomes a queued task, so the field and the progress label change only
     * in the drainer on mainHandler.
     */
    public void registerStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics newStatistics) {
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        statistics = newStatistics;
                        updateStatisticsProgress();

                        return null;
                    }
                };
                taskQueue.add(callable);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    /**
     * Calls adSession.a() when a session is set, before the framework teardown.
     */
    @Override
    public void onDestroy() {
        if (adSession != null) {
            adSession.a();
        }
        super.onDestroy();
    }


    /**
     * Free-form crop: the fixed ratio is turned off. Every ratio listener resets all buttons
     * before setting its own pressed drawable, so that order must stay or the pressed state is
     * overwritten.
     */
    public View.OnClickListener createCustomListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(false);
                resetRatioButtons();
                customRatioButton.setBackgroundResource(R.drawable.ic_crop_custom_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.VISIBLE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 5:3 is width to height; the crop window is held at that ratio.
     */
    public View.OnClickListener createRatio5x3Listener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                imageView.setAspectRatio(5, 3);
                resetRatioButtons();
                ratio5x3Button.setBackgroundResource(R.drawable.ic_crop_35_press);
                ratio5x3Indicator.setVisibility(View.VISIBLE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    public View.OnClickListener createRatio4x3Listener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                imageView.setAspectRatio(4, 3);
                resetRatioButtons();
                ratio4x3Button.setBackgroundResource(R.drawable.ic_crop_34_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.VISIBLE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    public View.OnClickListener createRatio2x3Listener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                imageView.setAspectRatio(2, 3);
                resetRatioButtons();
                ratio2x3Button.setBackgroundResource(R.drawable.ic_crop_32_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.VISIBLE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    public View.OnClickListener createRatio3x2Listener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                imageView.setAspectRatio(3, 2);
                resetRatioButtons();
                ratio3x2Button.setBackgroundResource(R.drawable.ic_crop_23_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.VISIBLE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }


    public View.OnClickListener createSquareListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                // 10:10 is a 1:1 square.
                imageView.setAspectRatio(10, 10);
                resetRatioButtons();
                squareButton.setBackgroundResource(R.drawable.ic_crop_square_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.VISIBLE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    public View.OnClickListener createPortraitListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                // 8:16 reduces to 1:2, twice as tall as wide.
                imageView.setAspectRatio(8, 16);
                resetRatioButtons();
                portraitButton.setBackgroundResource(R.drawable.ic_crop_portrait_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.VISIBLE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    public View.OnClickListener createLandscapeListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                // 16:8 reduces to 2:1, twice as wide as tall.
                imageView.setAspectRatio(16, 8);
                resetRatioButtons();
                landscapeButton.setBackgroundResource(R.drawable.ic_crop_landscape_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.VISIBLE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.GONE);
            }
        };
    }

    public View.OnClickListener createRatio5x4Listener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                imageView.setFixedAspectRatio(true);
                imageView.setAspectRatio(5, 4);
                resetRatioButtons();
                ratio5x4Button.setBackgroundResource(R.drawable.ic_crop_45_press);
                ratio5x3Indicator.setVisibility(View.GONE);
                ratio4x3Indicator.setVisibility(View.GONE);
                landscapeIndicator.setVisibility(View.GONE);
                ratio2x3Indicator.setVisibility(View.GONE);
                customIndicator.setVisibility(View.GONE);
                portraitIndicator.setVisibility(View.GONE);
                squareIndicator.setVisibility(View.GONE);
                ratio3x2Indicator.setVisibility(View.GONE);
                ratio5x4Indicator.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Puts all nine ratio buttons back on their normal drawables.
     */
    public void resetRatioButtons() {
        customRatioButton.setBackgroundResource(R.drawable.ic_crop_custom);
        ratio5x3Button.setBackgroundResource(R.drawable.ic_crop_35);
        ratio4x3Button.setBackgroundResource(R.drawable.ic_crop_34);
        ratio2x3Button.setBackgroundResource(R.drawable.ic_crop_32);
        ratio3x2Button.setBackgroundResource(R.drawable.ic_crop_23);
        squareButton.setBackgroundResource(R.drawable.ic_crop_square);
        portraitButton.setBackgroundResource(R.drawable.ic_crop_portrait);
        landscapeButton.setBackgroundResource(R.drawable.ic_crop_landscape);
        ratio5x4Button.setBackgroundResource(R.drawable.ic_crop_45);
    }

    /**
     * Home behaves like back. Done pauses playback and starts the crop, then, like any other item,
     * returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (item.getItemId() == R.id.Done) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }

            applyCropSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The timestamp has one-second resolution, so two crops in the same second share a name;
     * Locale.ENGLISH keeps the month abbreviation the same whatever the device language.
     */
    public final String buildOutputFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String dateString = dateFormat.format(new Date());
        return new StringBuilder("video_").append(dateString).append(".mp4").toString();
    }
}
