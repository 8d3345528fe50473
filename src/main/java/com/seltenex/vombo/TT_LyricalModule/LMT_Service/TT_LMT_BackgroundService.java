/*
 * Renders the lyrical video in the background. onStartCommand reads the output and audio paths
 * from the intent extras, deletes any old output and posts a progress notification. One second
 * later it counts the frame images in ox1.w_2, turns the count into a frame rate and passes it
 * with the paths to ox1.a, whose result runFfmpeg runs asynchronously. The FFmpeg callback only
 * queues a Callable on TT_LMT_SaveActivity.taskQueue, which scans and shares the video on success
 * or deletes it on failure, then stops the service. State is shared with the save activity through
 * its static backgroundMode, encodeStatistics and subProgress fields.
 */
package com.seltenex.vombo.TT_LyricalModule.LMT_Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_SaveActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import e.l.a.d.g.a.ox1;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;

public class TT_LMT_BackgroundService extends Service {
    /**
     * Set to false when the queued result handler runs, on success or failure.
     */
    public static boolean rendering;
    /**
     * Set in onCreate and used by updateNotification to build the tap intent, the builder and the
     * notification manager.
     */
    public static Context appContext;
    /**
     * Built from the "OutputPath" extra; an existing file there is deleted before rendering
     * starts.
     */
    public File mOutputFile;
    /**
     * Decides whether updateNotification calls startForeground or a plain notify.
     */
    public Boolean foregroundEnabled;
    /**
     * Kept so the success handler can call stopService with the same intent.
     */
    public Intent serviceIntent;
    public String mAudiopath;
    /**
     * Stays null until the first updateNotification call, which creates it; later calls only
     * change its title and progress.
     */
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned only in updateNotification, in the same branch that first creates
     * notificationBuilder.
     */
    public NotificationManager notificationManager;

    /**
     * foregroundEnabled stays false until onStartCommand calls updateForegroundFlag.
     */
    public TT_LMT_BackgroundService(){
        Boolean isFirst = true;
        foregroundEnabled = false;
    }

    /**
     * Foreground mode is used on API 26 (O) and later, otherwise a plain notification.
     */
    public void updateForegroundFlag() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            foregroundEnabled = true;
        }else{
            foregroundEnabled = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before updateNotification, which onStartCommand calls after onCreate has
        // run.
        appContext = this.getApplicationContext();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            serviceIntent = intent;
            updateForegroundFlag();
            // Tells the save activity that rendering now runs here; each exit path below sets it
            // back to false.
            TT_LMT_SaveActivity.backgroundMode=true;

            // A restart can deliver a null intent, so the service reports the problem, stops only
            // this start ID and returns START_NOT_STICKY so it is not recreated.
            if (intent == null || intent.getExtras() == null) {
                Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();
                TT_LMT_SaveActivity.backgroundMode=false;
                stopSelf(startId);
                return START_NOT_STICKY;
            }else{
                // A missing extra becomes the text "null" through String.valueOf rather than
                // throwing here.
                mOutputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                mAudiopath = String.valueOf(intent.getExtras().get("audiopath"));
                Boolean setSave = (Boolean) intent.getExtras().get("setSave");

                if (mOutputFile.exists())mOutputFile.delete();
            }

            // Builds the notification at 0% with the "Video Rendering (2/2)" title and, on API
            // 26+, moves the service to the foreground.
            updateNotification(0, false);

            // The Handler uses the calling thread's looper, the main thread in onStartCommand, and
            // runs the render after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        try {

                            // Not a real file: this path's name holds a %d placeholder and goes to
                            // ox1.a with the rate.
                            File framesDirectory = new File(ox1.w_2, "Image-%d.jpg");
                            // If the directory is missing, listFiles returns null, files.length
                            // throws, and the catch below only logs it, so no render starts.
                            File []files = new File(ox1.w_2).listFiles();

                            // The frames cover the 40 s of the 8 pages (5 s each), so the frame
                            // count divided by 40 gives the rate, formatted to at most two decimals
                            // with a dot. For example, 120 files give "3", and 60 give "1.5".
                            float fps = (float) (files.length / 40d);
                            DecimalFormat df = new DecimalFormat("##.##", new java.text.DecimalFormatSymbols(java.util.Locale.US));
                            String s=df.format(fps);
                            Log.d("framerate ===>>>", files.length+ "   Framerate "+fps + " get Value ==>>>" +s);


                            // The output path is passed again so the callback can scan, share or
                            // delete that file.
                            String[] ffmpegCommand = ox1.a(s, framesDirectory.getAbsolutePath(), mAudiopath, mOutputFile.getAbsolutePath());
                            runFfmpeg(ffmpegCommand, mOutputFile.getAbsolutePath());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }, 1000);
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The base implementation returns START_STICKY on current targets, so the system may
        // restart the service with a null intent, which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs the command without blocking; the callback receives the execution ID and return code
     * and defers all result handling to the save activity's task queue.
     */
    public void runFfmpeg(final String[] command, final String outputPath) {

        if (notificationBuilder != null)
            notificationBuilder.setContentTitle("Video Rendering (2/2)");

        try {

            // Both are cleared so progress statistics from an earlier run do not carry into this
            // one.
            TT_LMT_SaveActivity.encodeStatistics = null;
            Config.resetStatistics();
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int rc) {
                    Config.printLastCommandOutput(Log.INFO);

                    TT_LMT_SaveActivity.queueNoOp();

                    // Queue the result handling for the save activity.
                    Callable<Object> callable = new Callable<Object>() {
                        @Override
                        public Object call() {
                            if (rc == Config.RETURN_CODE_SUCCESS) {
                                Log.d("BackGround FFMPEG ", "onFinish");
                                // Progress is set to 100 before the scan and share steps.
                                TT_LMT_SaveActivity.subProgress.setProgress(100);
                                try {


                                    // Registers the new video with the media scanner so gallery
                                    // apps can list it; the listener only logs the resulting URI.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[] {outputPath}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {

                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);

                                                }
                                            });


                                    System.gc();
                                    rendering = false;
                                    TT_LMT_SaveActivity.backgroundMode=false;

                                    try {
                                        // Starting from a service requires FLAG_ACTIVITY_NEW_TASK;
                                        // CLEAR_TASK replaces any existing task, and EXTRA_TEXT
                                        // carries the video path.
                                        Intent send = new Intent(getApplicationContext(), TT_BMT_ActivityShare.class);
                                        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        send.putExtra(Intent.EXTRA_TEXT, outputPath);
                                        send.putExtra("backFromGallery",false);
                                        startActivity(send);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }





                                    // The guard checks the builder, but the manager is used;
                                    // updateNotification assigns both in the same branch.
                                    if (notificationBuilder != null)
                                        notificationManager.cancel(notificationId);


                                    if (serviceIntent != null)
                                        stopService(serviceIntent);
                                    // Removes the foreground notification (ID 501), which
                                    // cancel(notificationId) above does not cover.
                                    stopForeground(true);
                                    stopSelf();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A non-success code removes any partial output so no broken video
                                // is left at the path.
                                Log.e( "BackGround FFMPEG -->>>","onFailure " + " ==>>" );
                                File file = new File(outputPath);
                                if (file.exists())
                                    file.delete();
                                Log.d("BackGround", String.format("Encode failed with rc=%d.", rc));
                                rendering = false;
                                TT_LMT_SaveActivity.backgroundMode=false;
                                stopForeground(true);
                                stopSelf();
                            }
                            return null;
                        }
                    };
                    // Queued even when rc reports failure, since the failure branch also runs from
                    // this Callable.
                    TT_LMT_SaveActivity.taskQueue.add(callable);
                }
            });
        } catch (Exception e) {
            Log.e("BackGround", e.getMessage());
        }

    }

    /**
     * Plain notify posts use this ID (500) and startForeground uses notificationId + 1 (501), so
     * cancel(notificationId) clears only the plain one.
     */
    private final static int notificationId = 500;

    /**
     * overlay picks the title (effects step 1/2 or render step 2/2) and percentage is the bar
     * value on a 0 to 100 scale. The first call builds the builder, channel and manager; later
     * calls reuse them.
     */
    public void updateNotification(int percentage, Boolean overlay) {
        // Update the progress text in the save activity, if available

        try {
            // The save activity may be gone, so a failure here is only logged and the notification
            // still updates.
            TT_LMT_SaveActivity.updateProgressText(overlay, percentage);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The app name is used both as the builder's channel ID and as the NotificationChannel ID,
        // so the two match.
        String CHANNEL_ID = TT_BMLFWT_MyApplication.instance.getString(R.string.app_name);

        try {
            if (notificationBuilder != null) {

                if(overlay)                                 notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                else                                        notificationBuilder.setContentTitle("Video Rendering (2/2)");

                notificationBuilder.setProgress(100, percentage, false);
                TT_LMT_SaveActivity.backgroundMode = true;
                if (foregroundEnabled) {

                    // Calling startForeground again with the same ID replaces the shown
                    // notification with the new progress.
                    startForeground(notificationId + 1, notificationBuilder.build());
                } else {
                    notificationManager.notify(notificationId, notificationBuilder.build());

                }
            } else {

                // Tapping the notification opens the save activity with mBackBoolean set to false.
                Intent intent = new Intent(appContext, TT_LMT_SaveActivity.class);
                intent.putExtra("mBackBoolean", false);

                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, 0);

                // Flag 16 is auto-cancel, flag 2 is ongoing
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26+ uses the notification icon and color; the older branch uses the
                    // launcher icon and no color.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
                    builder.setSmallIcon(R.drawable.ic_notification);
                    builder.setAutoCancel(false);
                    builder.setProgress(100, percentage, false);
                    builder.setContentIntent(pendingIntent);
                    builder.setColor(ContextCompat.getColor(appContext, R.color.notification_color));
                    builder.setOngoing(true);
                    // 2 is NotificationCompat.PRIORITY_MAX, which only affects versions before
                    // channels; on API 26+ the channel importance applies.
                    builder.setPriority(2);
                    notificationBuilder = builder;
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setAutoCancel(false);
                    builder.setProgress(100, percentage, false);
                    builder.setContentIntent(pendingIntent);
                    builder.setOngoing(true);
                    builder.setPriority(2);
                    notificationBuilder = builder;
                }

                if(overlay)                                 notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                else                                        notificationBuilder.setContentTitle("Video Rendering (2/2)");

                notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Low importance shows the progress without sound; creating a channel whose ID
                    // already exists does not make a duplicate.
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "name", importance);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                try{
                // Errors from posting are logged so the caller's render flow continues.
                if (foregroundEnabled)
                    startForeground(notificationId + 1, notificationBuilder.build());
                else
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            try{
            e.printStackTrace();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("service", "onDestroy");
        stopForeground(true);
        if (notificationManager != null)
            notificationManager.cancel(notificationId);
        stopService(new Intent(this, TT_LMT_BackgroundService.class));
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Log.d("BackGround", "onTaskRemoved");
        stopForeground(true);
        notificationManager.cancel(notificationId);
        stopService(new Intent(this, TT_LMT_BackgroundService.class));

        notificationManager.cancelAll();
    }
}
