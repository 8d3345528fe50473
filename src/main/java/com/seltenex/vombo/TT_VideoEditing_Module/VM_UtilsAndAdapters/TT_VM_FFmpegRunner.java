/*
 * Runs one mobile-ffmpeg command in the background behind a progress dialog that the user cannot
 * cancel. run resets the library's statistics and registers a callback that passes each report to
 * updateProgress on the main thread. It then shows the dialog and starts the command. When FFmpeg
 * exits, the execute callback closes the dialog on the main thread; on success it scans the
 * written files and calls the listener, otherwise it shows a toast. progressDialog, progressText
 * and expectedDurationMs are per-runner state, so a second run on the same runner replaces them.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;

import e.l.a.d.g.a.ox1;

import java.util.Locale;

/**
 * Runs one FFmpeg job for a video tool screen: shows the full-screen progress dialog with the
 * percentage of the output written so far, and when FFmpeg ends tells the media scanner about the
 * new files and hands over to the screen. A failed job closes the dialog and says so.
 */
public class TT_VM_FFmpegRunner {

    /**
     * Only the success path reaches the listener; a non-zero return code ends in a toast and no
     * callback.
     */
    public interface Listener {
        /**
         * Called on the main thread after the job ended with return code 0.
         */
        void onSuccess();
    }

    public final Activity activity;
    /**
     * Set by showProgressDialog and nulled by dismiss, so a second dismiss finds nothing to close.
     */
    public AlertDialog progressDialog;
    /**
     * The percentage label inside the dialog; updateProgress writes nothing until
     * showProgressDialog has found it.
     */
    public TextView progressText;
    /**
     * Length of the output in milliseconds, to turn FFmpeg's reported time into a percentage.
     */
    public int expectedDurationMs;

    public TT_VM_FFmpegRunner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the command. scanPaths are the files the job writes; they are scanned on success.
     */
    public void run(String[] command, int expectedDurationMs, final String[] scanPaths, final Listener listener) {
        // Stored before the statistics callback is registered, because updateProgress divides by
        // it.
        this.expectedDurationMs = expectedDurationMs;
        Config.resetStatistics();
        // The callback is set on the library's global Config, so it replaces whatever callback an
        // earlier run set.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics statistics) {
                // Statistics come from FFmpeg's thread; the text is set on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(statistics);
                    }
                });
            }
        });
        // The dialog is shown before the command starts, so the first statistics report has a
        // label to write to.
        showProgressDialog();
        // executeAsync returns at once; the callback runs on a background thread when FFmpeg
        // exits, hence the hop to the UI thread below.
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, final int returnCode) {
                // FFmpeg's full console output goes to the log at INFO level, on success and
                // failure alike.
                Config.printLastCommandOutput(Log.INFO);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before either outcome, so the listener may start
                        // another screen and finish this one.
                        dismiss();
                        if (returnCode == Config.RETURN_CODE_SUCCESS) {
                            // Null or empty scanPaths skip the media scan, but the listener still
                            // runs.
                            if (scanPaths != null && scanPaths.length > 0) {
                                MediaScannerConnection.scanFile(activity.getApplicationContext(), scanPaths, null, null);
                            }
                            listener.onSuccess();
                        } else {
                            Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * atempo steps that together change the sound's tempo by the factor, each step between 0.5 and
     * 2.0 as FFmpeg allows; for example 3 gives "atempo=2.0,atempo=1.5000" and 1/3 gives
     * "atempo=0.5,atempo=0.6667".
     */
    public static String atempoChain(float tempo) {
        StringBuilder chain = new StringBuilder();
        float remaining = tempo;
        // Each 2.0 step halves what is left; for example 5 becomes 2.5 then 1.25, giving
        // "atempo=2.0,atempo=2.0,atempo=1.2500".
        while (remaining > 2f) {
            chain.append("atempo=2.0,");
            remaining /= 2f;
        }
        // Each 0.5 step doubles what is left; for example 0.2 becomes 0.4 then 0.8, giving
        // "atempo=0.5,atempo=0.5,atempo=0.8000". Only one of the two loops can run, since halving
        // a value above 2 leaves it above 1.
        while (remaining < 0.5f) {
            chain.append("atempo=0.5,");
            remaining /= 0.5f;
        }
        // Locale.US keeps a dot as the decimal separator, which FFmpeg's filter syntax needs.
        chain.append(String.format(Locale.US, "atempo=%.4f", remaining));
        return chain.toString();
    }

    /**
     * Runs on the main thread for each report. It returns early before the dialog exists, before
     * FFmpeg reports any time, or when no duration was given, which also avoids dividing by zero.
     */
    public void updateProgress(Statistics statistics) {
        if (progressText == null || statistics == null || statistics.getTime() <= 0 || expectedDurationMs <= 0) {
            return;
        }
        // For example, 4500 ms written against 9000 expected gives 450000 / 9000 = 50%; times past
        // the end are capped at 100.
        int percent = (int) Math.min(100L, statistics.getTime() * 100L / expectedDurationMs);
        progressText.setText(percent + "%");
    }

    /**
     * Any failure while building the dialog is printed and swallowed, and the command still
     * starts; progressDialog may then stay null.
     */
    public void showProgressDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            builder.setView(view);
            progressText = (TextView) view.findViewById(R.id.txtProgress);
            // Resets the label left over from an earlier job.
            progressText.setText("0%");
            LinearLayout bannerLayout = (LinearLayout) view.findViewById(R.id.llBanner);
            ox1.a(activity, bannerLayout);
            progressDialog = builder.create();
            // Neither Back nor a touch outside closes the dialog; only dismiss does.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A finishing activity gets no shown dialog, but the object is still kept for dismiss.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the job ends and from the screens' onDestroy. Any error from dismissing is
     * printed and ignored, and the field is nulled either way.
     */
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }
}
