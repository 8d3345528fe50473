/*
 * Runs the download on AsyncTask's background thread and leaves the UI work to onPreExecute,
 * onProgressUpdate and onPostExecute. Two flags tie the parts together. cancelled is set by
 * cancelDownload on the UI thread and is polled by the copy loop and again after the unzip.
 * finished tells callers the task has stopped. Every failing path removes what it wrote: the
 * archive in the background, the unpacked folder in onPostExecute.
 */
package com.magic.app.effect.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.vombo.TT_MagicEffect_Module.MMT_squareprogress.TT_MMT_SquareProgressBar;

import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an effect's data archive (a zip named .ip), unpacks it into the source effect folder,
 * where it makes the folder MediaPaths.getSourceEffectSubDir(link) with infor.txt, and closes the
 * download screen: with RESULT_OK when infor.txt is there, otherwise with RESULT_CANCELED after a
 * notice. Progress goes to the square frame and to the text as a percentage.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public static final String TAG = "DownloadTask";

    public Activity activity;
    public TT_MMT_SquareProgressBar progressBar;
    public TextView progressText;
    public String url;
    public String link;
    /**
     * True once the download no longer runs: done, failed or cancelled.
     */
    public boolean finished = false;
    /**
     * volatile because the background loop reads it while the UI thread sets it.
     */
    public volatile boolean cancelled = false;

    public DownloadTask(Activity activity, TT_MMT_SquareProgressBar progressBar, TextView progressText, String url, String link) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.url = url;
        this.link = link;
        MediaPaths.createAppFolders();
    }

    /**
     * Stops the download at the next chunk; its partial files are deleted and the screen is left
     * to the caller.
     */
    public void cancelDownload() {
        cancelled = true;
        finished = true;
        // false means a read in progress is not interrupted; the loop stops at its next check, and
        // AsyncTask then calls onCancelled instead of onPostExecute.
        cancel(false);
    }

    public String archivePath() {
        return MediaPaths.getSourceEffectDir() + "/" + link + ".ip";
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Called directly on the UI thread, so the bar and the text show 0% before the first chunk
        // arrives.
        onProgressUpdate(0);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        File archive = new File(archivePath());
        try {
            MediaUtils.ensureDirectory(MediaPaths.getSourceEffectDir());
            // Spaces in the URL are escaped. Identity encoding keeps the body from being gzipped,
            // so the bytes read match the content length used for the percentage.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // Any status outside 200 to 299 fails before a file is written.
            if (connection.getResponseCode() / 100 != 2) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
                connection.disconnect();
                return false;
            }
            // This is -1 when the server sends no length; progress then stays at 0 until the 100
            // published after unpacking.
            long contentLength = connection.getContentLengthLong();
            InputStream input = new BufferedInputStream(connection.getInputStream(), 32768);
            FileOutputStream output = new FileOutputStream(archive);
            byte[] buffer = new byte[32768];
            long total = 0;
            int lastPercent = -1;
            int read;
            try {
                while (!cancelled && (read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    total += read;
                    if (contentLength > 0) {
                        // The last few percent are kept for the unpacking.
                        int percent = (int) (95 * total / contentLength);
                        // For example, 500000 of 1000000 bytes gives 47; 95 * total is computed as
                        // a long. Only a changed value is published, so each percent reaches the
                        // UI once.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            } finally {
                output.close();
                input.close();
                connection.disconnect();
            }
            // A cancel ends the loop early, and the partial archive is deleted.
            if (cancelled) {
                archive.delete();
                return false;
            }
            // The archive is deleted right after unpacking; a cancel that arrives during the unzip
            // removes the unpacked folder.
            MediaUtils.unzip(archive.getPath(), MediaPaths.getSourceEffectDir());
            archive.delete();
            if (cancelled) {
                MediaUtils.deleteRecursive(new File(MediaPaths.getSourceEffectSubDir(link)));
                return false;
            }
            publishProgress(100);
            // Success means the unpacked folder holds infor.txt; an archive without that file
            // counts as a failure.
            return MediaUtils.fileExists(MediaPaths.getSourceEffectSubDir(link) + "/infor.txt");
        } catch (Exception e) {
            Log.e(TAG, "download of " + url + " failed", e);
            // Any exception, including a failed connect or unzip, deletes the archive and reports
            // failure.
            archive.delete();
            return false;
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        int percent = values[0];
        if (progressBar != null) {
            progressBar.setProgress((double) percent);
        }
        if (progressText != null) {
            progressText.setText(percent + "%");
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        finished = true;
        // After a cancel, or when the screen is already closing, setting the result and finishing
        // are left to the caller.
        if (cancelled || activity.isFinishing()) {
            return;
        }
        if (success) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            // A broken or partial unpack would pass for a downloaded effect next time.
            MediaUtils.deleteRecursive(new File(MediaPaths.getSourceEffectSubDir(link)));
            Toast.makeText(activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    @Override
    public void onCancelled(Boolean result) {
        finished = true;
    }
}
