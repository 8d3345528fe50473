/*
 * Downloads an effect archive, saves it as fileName + ".ip" in the source effect folder, unzips it
 * there and deletes the archive, showing progress on a circular bar. doInBackground shares the
 * failed and cancelled flags with the UI callbacks: a copy that is not cancelled sets failed to
 * true and leads to the unzip, while an exception sets it to false. onPostExecute reads failed
 * once. True hides the bar and has the activity load the video; false shows a connection toast and
 * removes the effect's subfolder. The progress value "unzip..99" marks the start of unpacking.
 */
package app.effect;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_CircleProgressBar;
import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_PreviewVideoActivityTT;

import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoDownloadTask extends AsyncTask<Void, String, Void> {
    public TT_MMT_PreviewVideoActivityTT activity;
    public String fileName;
    public boolean failed;
    public TT_MMT_CircleProgressBar progressBar;
    public String url;
    /**
     * Checked once per chunk in the copy loop; nothing in this class sets it to true.
     */
    public boolean cancelled = false;

    @Override 
    public void onPostExecute(Void result) {
        try {
            // failed is true here only when the copy ended without a cancel and the unzip and
            // archive deletion finished without throwing.
            if (this.failed) {
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
                this.activity.loadExistingVideo();
            } else {
                Toast.makeText(this.activity, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                String sourceEffectSubDir = MediaPaths.getSourceEffectSubDir(this.fileName);
                MediaUtils.deleteRecursive(new File(sourceEffectSubDir));
                new DeleteFileThread(this, sourceEffectSubDir).start();
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("xx", String.valueOf(e.getMessage()));
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        this.failed = false;
        // The constructor must be given a non-null bar, since it is used here without a check.
        this.progressBar.setText("0");
    }

    @Override // android.os.AsyncTask
    public void onProgressUpdate(String[] values) {
        try {
            // The unpacking marker is not a number, so it is skipped and the bar keeps its last
            // percent.
            if (!values[0].equals("unzip..99")) {
                this.progressBar.setProgress((float) Integer.parseInt(values[0]));
                String str = "" + values[0];
                // A text of six or more characters is cut to its first four; whole percentages of
                // up to three digits pass unchanged.
                if (str.length() > 5) {
                    str = str.substring(0, 4);
                }
                this.progressBar.setText(str);
            }
        } catch (Exception e) {
            // Any value that fails to parse fills the bar to 100.
            this.progressBar.setProgress(100.0f);
        }
    }

    public VideoDownloadTask(TT_MMT_PreviewVideoActivityTT activity, TT_MMT_CircleProgressBar progressBar, String url, String fileName) {
        this.progressBar = progressBar;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        MediaPaths.createAppFolders();
        this.failed = false;
    }

    @Override // android.os.AsyncTask
    public Void doInBackground(Void... params) {
        try {
            // Only spaces are encoded; other characters that need escaping are passed on as they
            // are.
            String encodedUrl = this.url.replace(" ", "%20");
            this.url = encodedUrl;
            URL downloadUrl = new URL(encodedUrl);
            URLConnection connection = downloadUrl.openConnection();
            // Asks for an uncompressed body, so the content length matches the bytes counted in
            // the loop.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int contentLength = connection.getContentLength();
            // Reads through downloadUrl.openStream(), a second request, with a 32 KB buffer; the
            // connection above only supplies the length.
            BufferedInputStream inputStream = new BufferedInputStream(downloadUrl.openStream(), 32768);
            MediaUtils.ensureDirectory(MediaPaths.getSourceEffectDir());
            String archivePath = MediaPaths.getSourceEffectDir() + "/" + this.fileName + ".ip";
            FileOutputStream outputStream = new FileOutputStream(archivePath);
            // Each read fills at most 1 MB of this buffer, and one progress update is published
            // per read.
            byte[] buffer = new byte[1048576];
            long total = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1 || this.failed || this.cancelled) {
                    break;
                }
                total += (long) read;
                // Long arithmetic keeps 100 * total from overflowing; 3,145,728 of 10,485,760
                // bytes gives 30.
                publishProgress("" + ((int) ((100 * total) / ((long) contentLength))));
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // Setting failed to true here is what sends the code below to the unzip branch and
            // onPostExecute to loadExistingVideo.
            if (!this.cancelled) {
                this.failed = true;
            }
            // After a cancel, the extracted folder and the partial archive are deleted.
            if (!this.failed) {
                String videoExDir = MediaPaths.getVideoExDir(this.fileName);
                String partialArchivePath = MediaPaths.getSourceEffectDir() + "/" + this.fileName + ".ip";
                MediaUtils.deleteRecursive(new File(videoExDir));
                MediaUtils.deleteRecursive(new File(partialArchivePath));
                MediaUtils.deleteRecursive(new File(archivePath));
            } else {
                // The marker is published before unzipping, so onProgressUpdate can tell unpacking
                // apart from a numeric percent.
                publishProgress("unzip..99");
                String downloadedArchivePath = MediaPaths.getSourceEffectDir() + "/" + this.fileName + ".ip";
                MediaUtils.unzip(downloadedArchivePath, MediaPaths.getSourceEffectDir());
                MediaUtils.deleteRecursive(new File(downloadedArchivePath));
            }
        } catch (Exception e) {
            // Any exception, from building the URL to the unzip, ends with failed false, which
            // onPostExecute handles with the toast and cleanup.
            this.failed = false;
        }
        return null;
    }
}
