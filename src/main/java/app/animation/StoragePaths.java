package app.animation;

import android.os.Environment;

public class StoragePaths {

    /**
     * Built once at class load. Both paths end in a slash, so file names can be appended directly.
     */
    public static final String gridRoot = Environment.getExternalStorageDirectory() + "/CoverGrid/";
    public static final String thumbDir = gridRoot + ".thumb/";

    /**
     * Saved stories go straight into gridRoot, and each one's half-size JPEG thumbnail into
     * thumbDir next to them, where the story list looks for it.
     */
    public static final String videoDir = gridRoot;
    public static final String storyPath = gridRoot;
    public static final String imageDir = thumbDir;
}
