/*
 * Download action for the preview screen. It marks the request as download only, resolves the
 * video file name from videoUrl, and then either reports an existing copy or opens the download
 * dialog.
 */
package app.songs.listeners;

import android.os.Environment;
import android.widget.Toast;

import com.seltenex.vombo.TT_BMTActivity.TT_BMT_PreviewActivity;

import app.magic.AppUtils;

import java.io.File;

public class DownloadCheckRunnable implements Runnable {
    public final TT_BMT_PreviewActivity activity;

    public DownloadCheckRunnable(TT_BMT_PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both flags are set before any check, so whichever path follows treats this request as a
        // plain download with no sharing.
        this.activity.downloadOnly = true;
        this.activity.shareOnComplete = false;
        this.activity.videoFileName = AppUtils.getFileName(this.activity.videoUrl);
        if (this.activity.isVideoDownloaded(this.activity.videoFileName)) {
            File img = new File(new StringBuilder()
                    .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                    .append(File.separator)
                    .append("MagicalVideo").toString(), this.activity.videoFileName);
            // Once isVideoDownloaded is true, the dialog is skipped either way. The toast appears
            // only if the file is also present in the app's subfolder of public Downloads.
            if (img.exists()) {
                Toast.makeText(this.activity, "Already downloaded", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        TT_BMT_PreviewActivity.showDownloadDialog(this.activity);
    }
}
