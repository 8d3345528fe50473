/*
 * Opens a downloaded theme. It first connects to the theme URL, then builds the theme's local
 * folder path. If that folder exists, it counts the images, records the background video URI and
 * starts the editor screen chosen by AppUtils.selectedPosition. If the folder is missing, it shows
 * the download dialog instead. The theme path, output directory, image count and video URI are
 * written into activity and static fields before the next screen starts.
 */
package app.songs.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.seltenex.vombo.TT_BMTActivity.BMT_StatusMakerMVActivity;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_MakerActivity;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_PreviewActivity;

import app.magic.AppUtils;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public class ExtractAndOpenRunnable implements Runnable {

    public final TT_BMT_PreviewActivity activity;

    public ExtractAndOpenRunnable(TT_BMT_PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.shareOnComplete = false;
            this.activity.downloadOnly = false;
            // Only connects; nothing is read. A network failure lands in the catch and the
            // user is told the theme could not be opened.
            URL url = new URL(this.activity.app.getThemeUrl());
            URLConnection uc = url.openConnection();
            uc.connect();
            StringBuilder appFolderPathBuilder = new StringBuilder();
            appFolderPathBuilder.append(AppUtils.getAppFilesDirectory(this.activity));
            appFolderPathBuilder.append(this.activity.app.getThemeName());
            appFolderPathBuilder.append(File.separator);
            // The folder takes the URL's file name without .zip. For example, a URL ending in
            // theme1.zip gives the files directory, then the theme name, a separator and theme1.
            appFolderPathBuilder.append(TT_BMT_PreviewActivity.fileNameFromUrl(url).replace(".zip", ""));
            // For position 1 the same name is appended a second time, giving .../theme1/theme1, so
            // that layout has one extra nested folder.
            if (AppUtils.selectedPosition == 1)
            {
                appFolderPathBuilder.append(File.separator);
                appFolderPathBuilder.append(TT_BMT_PreviewActivity.fileNameFromUrl(url).replace(".zip", ""));
            }
            this.activity.app.setThemePath(appFolderPathBuilder.toString());
            this.activity.outputDirectory = new File(appFolderPathBuilder.toString());
            File baseFile = new File(appFolderPathBuilder.toString());
            if (!baseFile.exists()) {
                if (this.activity.shareOnComplete && this.activity.downloadOnly) {
                    return;
                }
                TT_BMT_PreviewActivity.showDownloadDialog(this.activity);
                return;
            }
            // Count the extracted theme images
            TT_BMT_PreviewActivity.downloadCount = 0;
            // Only names starting with img_ are counted: a folder with img_1.png, img_2.png and
            // background_video.mp4 gives 2.
            for (File file : new File(this.activity.outputDirectory + "/").listFiles()) {
                if (file.getName().startsWith("img_")) {
                    TT_BMT_PreviewActivity.downloadCount++;
                }
            }
            // Only position 1 turns the image count into the photo limit.
            if (AppUtils.selectedPosition==1)
                this.activity.app.setPhotoLimit(TT_BMT_PreviewActivity.downloadCount);
            TT_BMT_PreviewActivity.backgroundVideoUri = Uri.parse(this.activity.outputDirectory + "/background_video.mp4");
            // Position 1 opens the status maker screen and position 0 opens the maker screen. Any
            // other value returns without finishing this activity.
            if (AppUtils.selectedPosition == 1)
            {
                this.activity.startActivity(new Intent(this.activity, BMT_StatusMakerMVActivity.class));
            }
            else if (AppUtils.selectedPosition == 0)
            {
                this.activity.startActivity(new Intent(this.activity, TT_BMT_MakerActivity.class));
            }
            else
            {
                return;
            }
            // The preview activity finishes only after one of the two screens has been started.
            this.activity.finish();
        } catch (Exception e) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Unable to open theme, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
