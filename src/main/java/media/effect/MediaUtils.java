/*
 * Groups static file operations used around effect data: unzip unpacks archives,
 * copyAssetsToExternal copies bundled folders out to storage, readFileToString reads text back,
 * and deleteRecursive removes whole folders. Every method is static and keeps no state. The
 * centered and top-centered creators share one params builder with left and top margins, while the
 * bottom-right creator sets the opposite margins.
 */
package media.effect;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and layout helpers of the magic-effect module. The create* methods build views sized
 * w x h (pixels, or a LayoutParams constant such as -1) for a FrameLayout parent, placed by
 * gravity and moved by the x and y margins.
 */
public class MediaUtils {

    public static boolean fileExists(String path) {
        // A null path reads as missing rather than throwing.
        return path != null && new File(path).exists();
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete cannot remove a folder that still has entries. A
        // null listing, as on an I/O error, leaves the folder to a delete that may then fail
        // quietly.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        // Failures are not reported: delete returns false and the walk goes on.
        file.delete();
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        // True when the folder is there afterwards. False if the path is a plain file or the
        // folder could not be made.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Unpacks a zip archive into destDir, keeping its folders.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator stops a sibling folder such as dest2 from passing the prefix
        // check for dest.
        String destCanonical = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry whose resolved path leaves destDir, as with ../ in its name, stops the
                // unpack with an IOException. Entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives may list a file without an entry for its folder, so the parent is made
                // here.
                out.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(out);
                try {
                    int read;
                    // zip.read reads only the current entry and returns -1 at its end, so each
                    // file gets exactly its own bytes.
                    while ((read = zip.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    output.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Copies the asset folder assetDir (with its subfolders) to destDir on storage.
     */
    public static void copyAssetsToExternal(Context context, AssetManager assets, String assetDir, String destDir) throws IOException {
        // list gives null or an empty array for a plain file, so a name is treated as a folder
        // only when listing it returns children. An empty asset folder is therefore handled as a
        // file.
        String[] names = assets.list(assetDir);
        if (names == null) {
            return;
        }
        ensureDirectory(destDir);
        byte[] buffer = new byte[8192];
        for (String name : names) {
            String assetPath = assetDir + "/" + name;
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                copyAssetsToExternal(context, assets, assetPath, destDir + "/" + name);
                continue;
            }
            InputStream input = assets.open(assetPath);
            // An existing file of the same name is overwritten.
            OutputStream output = new FileOutputStream(new File(destDir, name));
            try {
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
                // Both streams close even when a copy fails. The IOException still reaches the
                // caller, and files copied earlier stay.
                input.close();
            }
        }
    }

    /**
     * The file's lines joined with "\n", or null when it cannot be read.
     */
    public static String readFileToString(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // The newline goes only between lines, so there is no trailing newline and an
                    // empty file gives an empty string.
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(line);
                }
                return text.toString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e("MediaUtils", "readFileToString: " + e.getMessage());
            return null;
        }
    }

    /**
     * File path of a picked file: a file Uri gives its path, a content Uri the MediaStore DATA
     * column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, and its value is returned as stored, which can be
            // null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the query gives no row or no DATA column, the Uri's own path part is returned,
        // which need not be a real file path.
        return uri.getPath();
    }

    public static String currentTimestamp() {
        // Milliseconds since the epoch as decimal text, so two calls in the same millisecond give
        // the same value.
        return String.valueOf(System.currentTimeMillis());
    }

    public static FrameLayout createCenteredLayout(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params(Gravity.CENTER, x, y, w, h));
        return layout;
    }

    public static FrameLayout createTopCenteredLayout(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params(Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y, w, h));
        return layout;
    }

    /**
     * Anchored at the bottom right; x and y are the right and bottom margins.
     */
    public static FrameLayout createBottomRightLayout(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        // Gravity.RIGHT rather than END, so the anchor stays on the right in right-to-left layouts
        // too.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = x;
        params.bottomMargin = y;
        layout.setLayoutParams(params);
        return layout;
    }

    public static ImageView createCenteredImageView(Context context, int x, int y, int w, int h) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params(Gravity.CENTER, x, y, w, h));
        return imageView;
    }

    public static VideoView createCenteredVideoView(Context context, int x, int y, int w, int h) {
        VideoView videoView = new VideoView(context);
        videoView.setLayoutParams(params(Gravity.CENTER, x, y, w, h));
        return videoView;
    }

    private static FrameLayout.LayoutParams params(int gravity, int x, int y, int w, int h) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = gravity;
        // The margins shift the view from where gravity places it; the right and bottom margins
        // stay 0.
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }
}
