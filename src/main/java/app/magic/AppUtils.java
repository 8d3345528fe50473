/*
 * Holds app-wide static state and small helpers: category names, the storage folder layout, two
 * shared dialogs, time formatting, view animations and MediaStore row updates. The static
 * initializer builds every path under the external storage root, but only the temp and temp-video
 * folders are created there; callers must create the others before writing. Each dialog field
 * holds a single instance that the show and dismiss helpers share, and AdHelper also dismisses
 * interstitialDialog.
 */
package app.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenex.vombo.R;

import app.lyric.display.OscillatingInterpolator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class AppUtils {
    /**
     * Twelve-hour pattern with an am/pm marker and a fixed US locale; for example 14:05:09 on 3
     * March 2024 formats as "03-03-2024 02:05:09 PM".
     */
    public static SimpleDateFormat dateFormat;
    public static Dialog loadingDialog;

    public static Dialog interstitialDialog;
    public static ArrayList<Integer> magicIds;
    /**
     * Six drawables in tab order, so any index used with it must be between 0 and 5.
     */
    public static int[] tabIcons;
    public static int selectedPosition = 0;


    /**
     * These category values double as folder names under tempZipDir, so changing one also changes
     * that folder's path.
     */
    public static String newCategory = "New";
    public static String magicEffect1Category = "Magic_Effect1";
    public static String magicEffect2Category = "Magic_Effect2";
    public static String lyricsCategory = "Lyrics";
    public static String loveCategory = "Love";
    public static String happyBirthdayCategory = "Happy_Birthday";
    public static String greetingsCategory = "Greetings";
    public static String funnyCategory = "Funny";
    public static String friendshipCategory = "Friendship";
    public static String festivalCategory = "Festival";
    public static String creativeMindCategory = "Creative_Mind";
    public static String bollywoodCategory = "Bollywood";
    public static String beforeAfterCategory = "Before_After";

    public static String newFilterCategory = "New";
    public static String blankLabel = "";
    public static String selectedAudioPath;
    /** Path of the song chosen for the status maker (an extra input); empty when none is chosen. */
    public static String watermarkPath = "";
    
    /**
     * deleteRecursively adds lengths here as it walks; nothing in this class resets it.
     */
    public static long totalBytes = 0;

    /**
     * magicVideoFolderName is used both under the external root and under the app's internal files
     * folder.
     */
    public static String magicVideoFolderName;
    public static String boooVideoFolderName;
    public static String coverGridFolderName;

    public static File externalRoot;
    public static File magicVideoDir;
    public static File boooVideoDir;
    public static File coverGridDir;

    /**
     * These final fields must be assigned exactly once, which the static block does.
     */
    public static final File tempDir;
    public static final File tempVideoDir;
    public static final File tempAudioDir;
    public static final File tempZipDir;

    public static File newCategoryDir;

    public static File cropDir;

    static {
        dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);
        magicIds = new ArrayList<Integer>();

        tabIcons = new int[]{
                R.drawable.tabone,
                R.drawable.tabtwo,
                R.drawable.tabthree,
                R.drawable.tabfour,
                R.drawable.tabfive,
                R.drawable.tabsix,

        };
        File downloadsDir = Environment.
                getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
        String externalPath = System.getenv("EXTERNAL_STORAGE");
        String externalSdPath = System.getenv("SECONDARY_STORAGE");

        magicVideoFolderName = "MagiclyParticleVideo";
        boooVideoFolderName = "BoooParticleVideo";
        coverGridFolderName = "CoverGrid";

        // Everything below is rooted at the shared external storage directory, not the app's
        // private storage.
        externalRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        magicVideoDir = new File(externalRoot, magicVideoFolderName);
        boooVideoDir = new File(externalRoot, boooVideoFolderName);
        coverGridDir = new File(externalRoot, coverGridFolderName);

        // The leading dot hides these folders from normal listings by the usual Unix convention.
        tempZipDir = new File(magicVideoDir, ".tempZIP");

        File happyBirthdayTempDir = new File(tempZipDir, happyBirthdayCategory);
        File greetingTempDir = new File(tempZipDir, greetingsCategory);
        File funnyTempDir = new File(tempZipDir, funnyCategory);
        File friendshipTempDir = new File(tempZipDir, friendshipCategory);
        File festivalTempDir = new File(tempZipDir, festivalCategory);
        File creativeMindTempDir = new File(tempZipDir, creativeMindCategory);
        File bollywoodTempDir = new File(tempZipDir, bollywoodCategory);
        File behindTempDir = new File(tempZipDir, beforeAfterCategory);
        new File(magicVideoDir, "StatusMaker13");
        tempAudioDir = new File(magicVideoDir, ".temp_audio");

        tempDir = new File(magicVideoDir, ".temp");
        tempVideoDir = new File(tempDir, ".temp_vid");
        File framePng = new File(magicVideoDir, ".frame.png");
        cropDir = new File(magicVideoDir, ".Crop");
        File testDir = new File(magicVideoDir, "test");

        newCategoryDir = new File(tempZipDir, newCategory);

        File newCategoryZipDir = new File(tempZipDir, newCategory);
        File magicEffect1Dir = new File(tempZipDir, magicEffect1Category);
        File magicEffect2Dir = new File(tempZipDir, magicEffect2Category);
        File lyricsCategoryDir = new File(tempZipDir, lyricsCategory);
        File loveCategoryDir = new File(tempZipDir, loveCategory);

        // mkdirs also creates missing parents such as magicVideoDir; its false result is ignored,
        // so the folders may still be missing afterwards.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long position) {
        if (position < 1000) {
            return String.format("%02d:%02d", 0, 0);
        }

        position /= 1000;
        long sec = position % 60;
        long hr = position / 3600;
        position -= hr * 3600;
        long min = position / 60;

        if (hr == 0) {
            return String.format("%02d:%02d", min, sec);
        }
        return String.format("%02d:%02d:%02d", hr, min, sec);
    }

    /**
     * Creates the folder inside the app's internal files directory if it is missing, and returns
     * its path with a trailing slash so callers can append a file name directly.
     */
    public static String getAppFilesDirectory(Activity context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + AppUtils.magicVideoFolderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }

    /**
     * Returns the text after the last slash: "a/b/c.mp4" gives "c.mp4", and a path with no slash
     * comes back whole. Because split drops trailing empty parts, "a/b/" gives "b".
     */
    public static String getFileName(String filepath) {
        String[] tempStrs = filepath.split("/");
        return tempStrs[tempStrs.length - 1];
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running animation first so two animations are not stacked on the view.
     */
    public static void startScaleAnimation(Activity context, ImageView imageView) {
        if (imageView.getAnimation() != null) {
            imageView.getAnimation().cancel();
        }

        Animation animScaleToDown = AnimationUtils.loadAnimation(context, R.anim.scaleinfinite);
        OscillatingInterpolator interpolator = new OscillatingInterpolator(0.5, 10);
        animScaleToDown.setInterpolator(interpolator);
        imageView.startAnimation(animScaleToDown);
    }

    /**
     * Loads the typeface from assets on every call. If that fails, the stack trace is printed and
     * the view keeps its current typeface.
     */
    public static void applyFont(Activity context, TextView textView) {
        try {
            AssetManager am = context.getAssets();
            Typeface typeface = Typeface.createFromAsset(am, String.format("fonts/%s", "fontsub.ttf"));
            textView.setTypeface(typeface, Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the file's URI so the media scanner indexes it; the file itself is not touched.
     */
    public static void scanMediaFile(Activity context, File file) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Removes only MediaStore rows whose _data column equals the path exactly; it does not delete
     * the file on disk. Errors are logged and swallowed.
     */
    public static void deleteVideoData(Activity context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
        } catch (Exception e) {
            Log.d("delete", "deleteData: " + e.getMessage());
        }
    }

    /**
     * With decay 0.05 and frequency 0.2 the curve is almost a plain exponential rise: it reaches
     * about 0.63 at input 0.05 and about 0.95 at 0.15.
     */
    public static void startBounceAnimation(Context context, View imageView) {
        Animation animScaleToDown = AnimationUtils.loadAnimation(context, R.anim.bouncetouch);
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.05, 0.2);
        animScaleToDown.setInterpolator(interpolator);
        imageView.startAnimation(animScaleToDown);
    }

    /**
     * Deletes children before the directory itself, because a directory that still has entries
     * cannot be deleted. Returns false for null or missing targets; otherwise it returns only the
     * result of deleting the target, so a child that fails to delete makes its parent's delete
     * fail.
     */
    public static boolean deleteRecursively(File targetFile) {
        if (targetFile != null && targetFile.exists()) {
            if (targetFile.isDirectory()) {
                File[] files = targetFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        totalBytes += file.length();
                        deleteRecursively(file);
                    }
                }
            }
            totalBytes += targetFile.length();
            return targetFile.delete();
        } else {
            return false;
        }
    }

    public static void dismissInterstitialDialog() {
        try {
            if (interstitialDialog != null && interstitialDialog.isShowing()) {
                interstitialDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call and overwrites the field, so an earlier dialog that is
     * still showing can no longer be closed with dismissLoadingDialog.
     */
    public static void showLoadingDialog(Activity context) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.tt_mbitt_magic_dialog_loading);
            loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one MediaStore row with the path in its DATA column; existing rows are not checked,
     * and errors are logged and swallowed.
     */
    public static void insertVideoData(Activity context, String path) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.d("insert", "insertData: " + e.getMessage());
        }

    }
}
