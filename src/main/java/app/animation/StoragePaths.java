package app.animation;

import android.os.Environment;

public class StoragePaths {

    /**
     * Built once at class load. Both paths end in a slash, so file names can be appended directly.
     */
    public static final String gridRoot = Environment.getExternalStorageDirectory() + "/CoverGrid/";
    public static final String thumbDir = gridRoot + ".thumb/";
}
