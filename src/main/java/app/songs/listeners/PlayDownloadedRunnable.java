/*
 * Share action for the preview screen. It flags the request to share once complete, resolves the
 * file name from videoUrl, and then shares an existing copy or opens the download dialog.
 */
package app.songs.listeners;

import android.os.Environment;

import com.seltenex.vombo.TT_BMTActivity.TT_BMT_PreviewActivity;

import app.magic.AppUtils;

import java.io.File;

public class PlayDownloadedRunnable implements Runnable {

    public final TT_BMT_PreviewActivity activity;

    public PlayDownloadedRunnable(TT_BMT_PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flags are set before the check, so a download started from here is marked for
        // sharing rather than download only.
        this.activity.shareOnComplete = true;
        this.activity.downloadOnly = false;
        this.activity.videoFileName = AppUtils.getFileName(this.activity.videoUrl);
        if (this.activity.isVideoDownloaded(this.activity.videoFileName)) {
            File img = new File(new StringBuilder()
                    .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                    .append(File.separator)
                    .append("MagicalVideo").toString(), this.activity.videoFileName);
            // Once isVideoDownloaded is true, nothing more happens unless the file is also in the
            // Downloads subfolder. In that case it is shared.
            if (img.exists()) {
                this.activity.shareVideoFile(img);
                return;
            }
            return;
        }
        TT_BMT_PreviewActivity.showDownloadDialog(this.activity);
    }
}
