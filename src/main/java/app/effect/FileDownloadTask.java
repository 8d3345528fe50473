/*
 * Downloads one URL into the app's online music folder as an AsyncTask and drives a ProgressDialog
 * from 0 to 100. onPreExecute shows the dialog and resets succeeded, doInBackground streams the
 * body to disk and publishes whole-number percentages as strings, and onProgressUpdate parses them
 * back onto the dialog. The caller may set cancelled to stop the copy, which then deletes the
 * partial file. finished and succeeded report the outcome, and onPostExecute shows a toast on
 * failure and dismisses the dialog.
 */
package app.effect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<Void, String, Void> {
    /**
     * Read once per chunk by doInBackground; nothing in this class sets it.
     */
    public boolean cancelled;
    public Context context;
    public String fileName;
    /**
     * Becomes true when the copy ends without cancellation, whether or not it failed; it stays
     * false after a cancel.
     */
    public boolean finished;
    public ProgressDialog progressDialog;
    public boolean succeeded = true;
    public String url;

    @Override 
    public void onPostExecute(Void result) {
        if (!this.succeeded) {
            Toast.makeText(this.context, "Can't download", Toast.LENGTH_SHORT).show();
        }
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // Cleared in finally, so a dismiss that throws still drops the reference.
            this.progressDialog = null;
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog passed to the constructor must not be null, since it is shown here without a
        // check.
        this.progressDialog.show();
        this.succeeded = true;
    }

    @Override // android.os.AsyncTask
    public void onProgressUpdate(String[] values) {
        // values[0] is the percent string built in doInBackground, for example "25".
        this.progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    public FileDownloadTask(Context context, ProgressDialog progressDialog, String url, String fileName) {
        this.progressDialog = progressDialog;
        this.url = url;
        this.context = context;
        this.fileName = fileName;
        // Creates the folders at construction, and doInBackground creates them again before it
        // opens the file.
        MediaPaths.createAppFolders();
    }

    @Override // android.os.AsyncTask
    public Void doInBackground(Void... params) {
        try {
            URL downloadUrl = new URL(this.url);
            URLConnection connection = downloadUrl.openConnection();
            // Asks for an uncompressed body, so the reported content length matches the bytes
            // counted below.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int contentLength = connection.getContentLength();
            // The bytes come from downloadUrl.openStream(), which is a second request; the
            // connection above only supplies the length.
            BufferedInputStream inputStream = new BufferedInputStream(downloadUrl.openStream(), 8192);
            MediaPaths.createAppFolders();
            String onlineMusicPath = MediaPaths.getOnlineMusicPath(this.fileName);
            FileOutputStream outputStream = new FileOutputStream(onlineMusicPath);
            byte[] buffer = new byte[1024];
            long total = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1 || this.cancelled) {
                    break;
                }
                total += (long) read;
                // The percent is computed in long arithmetic, so 100 * total does not overflow for
                // large files; 512 of 2,048 bytes gives 100 * 512 / 2048 = 25.
                publishProgress("" + ((int) ((100 * total) / ((long) contentLength))));
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // A cancelled copy deletes the partial file and leaves finished false.
            if (!this.cancelled) {
                this.finished = true;
            }
            if (this.cancelled) {
                MediaUtils.deleteRecursive(new File(onlineMusicPath));
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or a write error, clears succeeded, so onPostExecute
            // shows the toast.
            Log.e("Error: ", String.valueOf(e.getMessage()));
            this.succeeded = false;
            if (!this.cancelled) {
                this.finished = true;
            }
        }
        return null;
    }
}
