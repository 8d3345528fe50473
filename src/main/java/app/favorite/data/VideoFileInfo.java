/*
 * Keeps the face-video flow's state in static fields, so every screen reads and writes the same
 * values without passing them along. The fields have no synchronisation and keep their last values
 * for the life of the process.
 */
package app.favorite.data;

import android.graphics.Bitmap;

/**
 * State of the face video being made, handed from screen to screen: the theme download, the
 * chosen picture, the cut face and the render.
 */
public class VideoFileInfo {
    // The downloaded theme: its name (the zip's name without ".zip") and the zip's path.
    public static String fileName;
    public static String filePath;

    // The theme that the create screen extracts and renders.
    public static String themeArchivePath;
    public static String themeName;

    // The picture chosen for the face, shown on the cut screen, and the bitmap loaded from it.
    public static Object defaultImage;
    public static Bitmap previewBitmap;

    // The cut face: the saved PNG, the face used for the render, and the fallback face.
    public static String originalFacePath;
    public static String facePath;
    public static String defaultFacePath;
    public static String faceName;

    // Set while a render runs, so an unfinished output can be removed.
    public static boolean isCreating = false;
}
