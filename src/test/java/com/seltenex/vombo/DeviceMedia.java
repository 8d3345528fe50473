/*
 * Makes test media known to the app as a phone would. add() probes each path with the system's
 * ffprobe and gives the duration and size to Robolectric's ShadowMediaPlayer and
 * ShadowMediaMetadataRetriever. Local files are also kept in a static list, which the Provider
 * installed by serveMediaStore() turns into MediaStore rows. thisDevice() empties that list when a
 * new test's application appears, so files never carry over from one test to the next. The ffmpeg,
 * run and bytes helpers start external processes to make input files and read output.
 */
package com.seltenex.vombo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * What a phone knows of its media files, told to Robolectric's shadows: each file a test hands the
 * app is registered with ShadowMediaPlayer and ShadowMediaMetadataRetriever (duration and size as
 * ffprobe reads them), and MediaStore queries are answered with those files.
 */
public final class DeviceMedia {
    /**
     * Local files only, in the order they were added; that order also sets the _id values of each
     * query.
     */
    private static final List<File> FILES = new ArrayList<>();
    /** The app the files were added for: each test is a new device with its own media. */
    private static Object device;

    private DeviceMedia() {
    }

    /** Registers files (local paths) or served addresses with the media shadows and MediaStore. */
    public static void add(String... paths) {
        thisDevice();
        for (String path : paths) {
            // info holds the duration in ms, the width and the height, with 0 for anything ffprobe
            // did not report.
            int[] info = probe(path);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                    new ShadowMediaPlayer.MediaInfo(info[0], 0));
            DataSource source = DataSource.toDataSource(path);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info[0]));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(info[1]));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(info[2]));
            // Rotation is always 0, so a file is reported with its stored width and height.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            // Addresses starting with http (https included) reach only the shadows; MediaStore
            // lists only local files.
            if (!path.startsWith("http")) {
                FILES.add(new File(path));
            }
        }
    }

    /** Makes MediaStore answer with the registered files. */
    public static void serveMediaStore() {
        thisDevice();
        // Registers Provider under the MediaStore authority, so the app's queries on MediaStore
        // URIs are answered by it.
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
    }

    private static void thisDevice() {
        if (device != RuntimeEnvironment.getApplication()) {
            FILES.clear();
            device = RuntimeEnvironment.getApplication();
        }
    }

    /** Duration in ms, width and height, as ffprobe reads them (0 where the file has none). */
    public static int[] probe(String path) {
        // Starts at zeros, which stay for any value ffprobe does not print.
        int[] out = new int[3];
        try {
            // default=nw=1 prints plain key=value lines. Example: "width=640", "height=360" and
            // "duration=3.200000" give {3200, 640, 360}.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=width,height", "-of", "default=nw=1", path)
                    .redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] kv = line.split("=", 2);
                    // Lines without a value and N/A values are skipped, as for the width of an
                    // audio-only file.
                    if (kv.length < 2 || kv[1].equals("N/A")) continue;
                    if (kv[0].equals("duration")) out[0] = (int) Math.round(Double.parseDouble(kv[1]) * 1000);
                    // The first stream that has a size wins, so later streams such as cover art do
                    // not overwrite it.
                    if (kv[0].equals("width") && out[1] == 0) out[1] = Integer.parseInt(kv[1]);
                    if (kv[0].equals("height") && out[2] == 0) out[2] = Integer.parseInt(kv[1]);
                }
            }
            // Called after the output has been read to its end. The exit code is not checked, so a
            // failing ffprobe gives zeros.
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Runs Debian's ffmpeg to make a test's input file; fails the test if ffmpeg fails. */
    public static File ffmpeg(File out, String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        // -y overwrites an existing output, and -v error keeps the log to errors.
        cmd.add("-y");
        cmd.add("-v");
        cmd.add("error");
        for (String a : args) cmd.add(a);
        // The output path always comes last, after the caller's arguments.
        cmd.add(out.getAbsolutePath());
        out.getParentFile().mkdirs();
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // Reads all of the output before waitFor, so the process is not blocked on a full
            // pipe; the text is only used in the failure message.
            String log = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + log);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** A command's output, with its error stream. */
    public static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            // The exit code is ignored; the output is returned whatever the command's result.
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(java.util.Arrays.toString(cmd), e);
        }
    }

    /** A command's standard output, its error stream left out (raw frames from ffmpeg). */
    public static byte[] bytes(String... cmd) {
        try {
            // Error output is discarded, so the bytes are only standard output, such as raw
            // frames.
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = p.getInputStream().readAllBytes();
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A MediaStore that lists the registered files: images, videos or audio by the queried URI. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The media kind comes from the URI path: …/images/… gives image, …/video/… gives
            // video. Any other URI gives an empty kind, which lists every file.
            String kind = uri.getPath().contains("/images/") ? "image" : uri.getPath().contains("/video/") ? "video"
                    : uri.getPath().contains("/audio/") ? "audio" : "";
            // A null projection gets the full set of columns the app may read.
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name",
                    "bucket_display_name", "bucket_id", "duration", "_size", "mime_type", "date_added",
                    "date_modified", "title", "width", "height", "album_id", "artist", "album"};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Ids are renumbered from 1 on every query, so a file keeps its id only while the list
            // of files stays the same.
            long id = 1;
            for (File f : FILES) {
                String mime = mimeOf(f);
                // Files that have been deleted, and files of another kind, are skipped without
                // using up an id; video/mp4 matches the kind video by its prefix.
                if (!f.exists() || (!kind.isEmpty() && !mime.startsWith(kind))) continue;
                // Probes again on every query, which starts one ffprobe process per listed file.
                int[] info = probe(f.getPath());
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = value(columns[i], f, id, mime, info);
                }
                cursor.addRow(row);
                id++;
            }
            return cursor;
        }

        private static Object value(String column, File f, long id, String mime, int[] info) {
            String name = f.getName();
            switch (column) {
                case "_id": return id;
                case "_data": return f.getAbsolutePath();
                case "_display_name": return name;
                // Only the last extension is removed: "clip.final.mp4" gives "clip.final".
                case "title": return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                case "bucket_display_name": case "album": return f.getParentFile().getName();
                // Files in the same folder share the id made from the folder path's hash code,
                // widened to long.
                case "bucket_id": case "album_id": return (long) f.getParentFile().getAbsolutePath().hashCode();
                case "duration": return (long) info[0];
                case "_size": return f.length();
                case "mime_type": return mime;
                // lastModified is in milliseconds; the columns hold seconds.
                case "date_added": case "date_modified": case "datetaken": return f.lastModified() / 1000;
                case "width": return info[1];
                case "height": return info[2];
                case "artist": return "<unknown>";
                // Columns not handled here come back as null.
                default: return null;
            }
        }

        private static String mimeOf(File f) {
            String n = f.getName().toLowerCase();
            if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
            if (n.endsWith(".png")) return "image/png";
            if (n.endsWith(".gif")) return "image/gif";
            // .3gp and .mkv files are reported as video/mp4.
            if (n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mkv")) return "video/mp4";
            if (n.endsWith(".mp3")) return "audio/mpeg";
            if (n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/aac";
            if (n.endsWith(".wav")) return "audio/wav";
            // An unknown extension matches no kind, so such a file appears only in queries with an
            // empty kind.
            return "application/octet-stream";
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing; it returns the URI with the next index, e.g. …/3 when two files are
            // listed.
            return Uri.withAppendedPath(uri, String.valueOf(FILES.size() + 1));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
