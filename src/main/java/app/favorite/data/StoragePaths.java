/*
 * Builds path strings under an "Android" folder in external storage and creates empty marker files
 * there. Every path derives from rootDir, which is fixed when the class loads. The getters only
 * join strings and never touch the file system, while createNoMediaFiles writes a ".nomedia" file
 * into each of a set of these folders.
 */
package app.favorite.data;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class StoragePaths {
    /**
     * Computed once at class initialization. Because the field is public, static and not final,
     * reassigning it changes every path built afterwards.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/Android";

    public static String getOutputTempDir(){
        String outTmpDir =  rootDir + "/output_temp";
        return outTmpDir;
    }

    public static String getTempFolder(String folderName) {
        // For folderName "x" this returns rootDir + "/.tempfold/x". folderName is not checked, so
        // null gives a path ending in "/.tempfold/null".
        String folderpath =  rootDir + "/.tempfold/"+folderName;
        return folderpath;
    }

    /**
     * createNewFile makes no directories, so when path does not exist the IOException is caught
     * and only logged; a file that already exists is left untouched.
     */
    public static void createFile(String path, String filename) {
        try {
            File file = new File(path + "/" + filename);
            file.createNewFile();
        } catch (Exception e) {
            Log.e("XXX","can't create new file");
        }
    }

    public static String getFaceTempDir(){
        String faceTempDir =  rootDir + "/face_temp";
        return faceTempDir;
    }

    /**
     * Each target folder must already exist, because createFile does not create it; a missing
     * folder is only logged, and the remaining files are still attempted. A ".nomedia" file is the
     * Android convention that stops media scanners from indexing a folder.
     */
    public static void createNoMediaFiles() {
        String LT_MBIT_ROOT_DIR =
                "" + rootDir
                        + "/input_image" + rootDir
                        + "/like_data" + rootDir
                        + "/face_temp" + rootDir
                        + "/output_temp" + rootDir
                        + "/music" + rootDir
                        + "/border_theme" + rootDir
                        + "/effect_video" + rootDir
                        + "/photocollage" + rootDir
                        + "/.tempfold" + rootDir
                        + "/image_temp" + rootDir
                        + "/style_icon" + rootDir
                        + "/sticker" + rootDir
                        + "/test" + rootDir
                        + "/source_face" + rootDir
                        + "/bg_temp" + rootDir
                        + "/temp_data" + rootDir
                        + "/face_temp" + rootDir
                        + "/data_music_background" + rootDir
                        + "/face_apply_effect" + rootDir
                        + "/output" + rootDir
                        + "/anishowdata" + rootDir
                        + "/cmd_ext" + rootDir
                        + "/face_apply_effect";

        String LT_MBIT_SOURCE_FACE_DIR = rootDir + "/source_face";

        String LT_MBIT_STYLE_ICON_DIR = rootDir + "/style_icon";

        String LT_MBIT_STICKER_DIR = rootDir + "/sticker";

        String LT_WB_MUSIC_DIR = rootDir + "/data_music_background";

        String LT_SMILEY_TEMP_DIR = rootDir + "/temp_data";

        String LT_SMILEY_INPUT_IMAGE_DIR = rootDir + "/input_image";

        String LT_SMILEY_BORDER_THEME_DIR = rootDir + "/border_theme";

        String LT_SMILEY_EFFECT_VIDEO_DIR = rootDir + "/effect_video";

        String LT_MBIT_TEMP_FOLDER_DIR = rootDir + "/.tempfold";

        String LT_MBIT_IMAGE_TEMP_DIR = rootDir + "/image_temp";

        // Uses the same path the public getter returns, so the two stay in step.
        String LT_MBIT_CMD_EXT_DIR = getCmdExtDir();

        String LT_LIKE_DIR = rootDir + "/like_data";

        createFile(LT_MBIT_ROOT_DIR, ".nomedia");
        createFile(LT_MBIT_SOURCE_FACE_DIR, ".nomedia");
        createFile(LT_MBIT_STYLE_ICON_DIR, ".nomedia");
        createFile(LT_MBIT_STICKER_DIR, ".nomedia");
        createFile(LT_WB_MUSIC_DIR, ".nomedia");
        createFile(LT_SMILEY_TEMP_DIR, ".nomedia");
        createFile(LT_SMILEY_INPUT_IMAGE_DIR, ".nomedia");
        createFile(LT_SMILEY_BORDER_THEME_DIR, ".nomedia");
        createFile(LT_SMILEY_EFFECT_VIDEO_DIR, ".nomedia");
        createFile(LT_MBIT_TEMP_FOLDER_DIR, ".nomedia");
        createFile(LT_MBIT_IMAGE_TEMP_DIR, ".nomedia");
        createFile(LT_MBIT_CMD_EXT_DIR, ".nomedia");
        createFile(LT_LIKE_DIR, ".nomedia");
    }

    public static String getCmdExtDir(){
        return rootDir + "/cmd_ext";
    }
}
