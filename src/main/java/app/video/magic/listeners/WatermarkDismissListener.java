/*
 * Dismiss callback that holds the activity it was built for and calls startEncoding on it whenever
 * its dialog closes, however the dialog was dismissed.
 */
package app.video.magic.listeners;

import android.content.DialogInterface;

import com.seltenex.vombo.TT_BMTActivity.BMT_StatusMakerMVActivity;

/**
 * Runs when the watermark choice dialog closes: the choice is now in
 * BMT_StatusMakerMVActivity.useWatermark, so encoding starts.
 */
public class WatermarkDismissListener implements DialogInterface.OnDismissListener {
    public final BMT_StatusMakerMVActivity activity;

    public WatermarkDismissListener(BMT_StatusMakerMVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.startEncoding();
    }
}
