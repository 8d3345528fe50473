/*
 * Shares one lazily built OkHttp client. fetchText and save both send a GET with the same
 * User-Agent header and turn a failed status or a missing body into an IOException. save then
 * streams the body to disk in 8 KB blocks and registers the file through MediaUtils.
 */
package app.instagram;

import android.content.Context;

import app.photo.adapter.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a media url of a social post into a StatusSaver folder and registers the file in the media
 * store. Blocking: run it off the main thread.
 */
public class MediaSaver {

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.45 Mobile Safari/537.36";

    public static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls still build only one client; connect and read
     * timeouts are both two minutes.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .build();
        }
        return client;
    }

    /**
     * GETs url with the browser user agent and returns the body as text.
     */
    public static String fetchText(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("User-Agent", USER_AGENT).build();
        // try-with-resources closes the response on both the success and the error path.
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return body.string();
        }
    }

    /**
     * Downloads url to folder/name; a failed download leaves no file behind.
     */
    public static File save(Context context, String url, File folder, String name) throws IOException {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File target = new File(folder, name);
        Request request = new Request.Builder().url(url).header("User-Agent", USER_AGENT).build();
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // An existing file with the same name is overwritten.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // Any IOException, whether from the request, the status check or the copy, removes the
            // partial file and is rethrown.
            target.delete();
            throw e;
        }
        // Reached only after a complete copy; a name ending in .mp4 registers as "vid" and
        // anything else as "img".
        MediaUtils.insertIntoMediaStore(context, target, name.endsWith(".mp4") ? "vid" : "img");
        return target;
    }
}
