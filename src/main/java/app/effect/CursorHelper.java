/*
 * Static helpers used across screens. The cursor readers look up a column by name on each call and
 * read it from the current row. The progress methods share one static dialog, so any closing alias
 * can close what showProgress opened. resolveOutputPath finds a free file name in a folder named
 * by two string resources.
 */
package app.effect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.seltenex.vombo.R;

import java.io.File;

/**
 * Small shared helpers: reading MediaStore cursor columns, the one progress dialog of the magic
 * screens, the selected row of the font list, the cropper's output path, and a pass-through
 * assembly hook for the reactive chain of the face module.
 */
public class CursorHelper {
    /**
     * Row of the font list that is shown as selected.
     */
    public static int selectedPosition = 0;
    public static ProgressDialog progressDialog;

    // ---- cursor columns ----

    public static String getId(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the
        // cursor's projection.
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
    }

    public static String getColumnValue(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    // ---- reactive assembly hook ----

    /**
     * Hook applied to a newly built source; it hands the source on unchanged.
     */
    public static <T> T assemble(T source) {
        return source;
    }

    // ---- progress dialog ----

    public static void showProgress(Activity activity, String message) {
        // Any dialog still open is closed first, so at most one dialog is tracked at a time.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        // A finishing activity gets a dialog that is stored but not shown; a later dismiss finds
        // it not showing and only drops it.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes the progress dialog if one is open; it may be called from any thread.
     */
    public static void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        // The field is cleared before dismissing, so a repeated call finds nothing to close.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            // dismiss can throw when the dialog's window is already gone; the error is printed and
            // the field stays cleared.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dismissProgress, hideProgress, release and clear all do exactly what dismissProgressDialog
     * does.
     */
    public static void dismissProgress() {
        dismissProgressDialog();
    }

    public static void hideProgress() {
        dismissProgressDialog();
    }

    public static void release() {
        dismissProgressDialog();
    }

    public static void clear() {
        dismissProgressDialog();
    }

    // ---- output path ----

    /**
     * Where the cropper writes a video with the same file name as path: the cropper's folder on
     * storage. A number is added to the name when such a file exists, so the source is never
     * overwritten.
     */
    public static String resolveOutputPath(Activity activity, String path) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.MainFolderName) + "/" + activity.getString(R.string.VideoCroper));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new File(path).getName();
        File out = new File(dir, name);
        int dot = name.lastIndexOf('.');
        // A dot at index 0 does not start an extension, so ".clip" keeps its whole name as the
        // stem.
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // Example: if clip.mp4 exists, clip_1.mp4 is tried, then clip_2.mp4, until a name is free.
        for (int i = 1; out.exists(); i++) {
            out = new File(dir, stem + "_" + i + extension);
        }
        return out.getAbsolutePath();
    }
}
