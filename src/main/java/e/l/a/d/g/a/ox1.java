/*
 * Gathers app-wide state and helpers that screens call directly. Folder paths are fixed once at
 * class load, and the screen size, the single preview MediaPlayer and the paired online song lists
 * live in public static fields that any screen may read or replace. a creates the folders before
 * anything is written under them, and c empties the frames folder before a capture so the FFmpeg
 * arguments built by a(String...) pick up only the new frames. All infor.txt reads go through one
 * private parser that returns 0 on any failure. The scheduler methods pass callables, tasks and
 * errors through with no hooks installed.
 */
package e.l.a.d.g.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.animation.Scheduler;
import app.magic.AdHelper;
import app.magic.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The app's shared helpers: storage folders of the lyrical module, screen size, the song preview
 * player, ad hooks, asset and infor.txt readers, bitmap helpers, lyric margins and the error
 * hooks of the animation schedulers.
 */
public class ox1 {
    private static final String TAG = "ox1";

    /**
     * App folder on external storage; the song cache is v + "/mp3/".
     */
    public static String v;
    /**
     * Path of the last song made ready by the download dialog.
     */
    public static String s;
    /**
     * Finished lyrical videos.
     */
    public static String t;
    /**
     * Prepared page images 0.jpg ... N.jpg.
     */
    public static String u;
    /**
     * Captured frames Image-N.jpg for the encoder.
     */
    public static String w_2;

    /**
     * Screen width and height in pixels, set by the drawer screen.
     */
    public static int r_2;
    public static int q;

    /**
     * The single song preview player.
     */
    public static MediaPlayer f;

    /**
     * Online song names and urls; index i of g and of h belong to the same song.
     */
    public static ArrayList<String> g;
    public static ArrayList<String> h;

    /**
     * Scheduler init hooks (new thread, computation, single, io); none is installed.
     */
    public static Object k;
    public static Object l;
    public static Object m;
    public static Object n;

    static {
        // Computed once at class load. t, u and w_2 are built from v here, so changing v later
        // does not move them.
        v = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.lyricalvideo";
        t = v + "/MyVideos";
        u = v + "/.images";
        w_2 = v + "/.frames";
    }

    /**
     * Creates the app folders; called at start and again once storage permission is granted.
     */
    public static void a() {
        // mkdirs returns false without throwing when the folder already exists or cannot be made.
        // Repeat calls therefore do nothing, and a failure only shows up later when a write fails.
        new File(v, "mp3").mkdirs();
        new File(t).mkdirs();
        new File(u).mkdirs();
        new File(w_2).mkdirs();
    }

    /**
     * Second start step: the song preview player of an earlier screen is let go.
     */
    public static void b() {
        // Goes through g, so a player that is still playing is stopped before it is released.
        g();
    }

    /**
     * Empties the frames folder before a new capture.
     */
    public static void c() {
        File dir = new File(w_2);
        // Making the folder first gives listFiles something to read, and the null check covers an
        // I/O error. Only files directly inside are deleted; a subfolder that has content stays.
        dir.mkdirs();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // ---------------------------------------------------------------- ads

    public static void a(Context context, LinearLayout layout) {
        // A context that is not an Activity gets no banner and no error.
        if (context instanceof Activity) {
            AdHelper.loadAdaptiveBanner((Activity) context, layout);
        }
    }

    /**
     * Interstitial after a new screen has been started.
     */
    public static void a(Activity activity) {
        // The activity is not read; the helper decides what to show.
        AdHelper.showInterstitial();
    }

    /**
     * Interstitial after the screen has been finished.
     */
    public static void c(Activity activity) {
        AdHelper.showInterstitial();
    }

    // ---------------------------------------------------------------- one-time tips

    public static boolean a(Context context, String key) {
        // An unset key reads as true, so a tip shows until a(context, key, false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static void a(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // apply updates the in-memory preferences at once, so a read straight after sees the new
        // value, while the disk write finishes in the background.
        editor.putBoolean(key, value.booleanValue()).apply();
    }

    // ---------------------------------------------------------------- song preview

    public static void e(Context context, String path) {
        // create prepares the player synchronously and returns null when the path cannot be
        // played. In that case f stays null and nothing starts. Any player f held before is
        // replaced.
        f = MediaPlayer.create(context, Uri.parse(path));
        if (f != null) {
            f.start();
        }
    }

    /**
     * Lets go of a preview player that has played to its end.
     */
    public static void f() {
        // A player that is still playing is kept. Calling this after completion frees a finished
        // player and leaves a running preview alone.
        if (f != null && !f.isPlaying()) {
            f.release();
            f = null;
        }
    }

    /**
     * Stops and lets go of the preview player.
     */
    public static void g() {
        if (f != null) {
            if (f.isPlaying()) {
                // stop runs only while the player is playing. release always runs, and f is
                // cleared so later checks see no player.
                f.stop();
            }
            f.release();
            f = null;
        }
    }

    // ---------------------------------------------------------------- lyrical encoder

    /**
     * FFmpeg arguments: the numbered frames at the given rate with the song, as an H.264 mp4 that
     * ends with the shorter of the two.
     */
    public static String[] a(String fps, String framesPattern, String audioPath, String outputPath) {
        // The -map options take the first video stream of input 0 and the first audio stream of
        // input 1. The scale filter rounds both sides down to even numbers, which yuv420p needs,
        // so 721x1281 becomes 720x1280. -y overwrites an existing output.
        return new String[]{"-y", "-framerate", fps, "-i", framesPattern, "-i", audioPath,
                "-map", "0:v:0", "-map", "1:a:0",
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", outputPath};
    }

    // ---------------------------------------------------------------- assets

    public static String d(Context context, String assetPath) {
        // Every line gets a trailing '\n', including the last. On a read error the lines read so
        // far are returned; if the asset cannot be opened, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(assetPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot read asset " + assetPath, e);
        }
        return sb.toString();
    }

    public static ArrayList<String> c(Context context, String assetDir) {
        ArrayList<String> names = new ArrayList<>();
        try {
            // list gives the names directly inside the folder, files and subfolders alike, without
            // the folder prefix.
            String[] list = context.getAssets().list(assetDir);
            if (list != null) {
                names.addAll(Arrays.asList(list));
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot list assets " + assetDir, e);
        }
        return names;
    }

    // ---------------------------------------------------------------- infor.txt of a magic effect
    // First line: <width> <height> <duration ms> <frames with data> <photo count> <cover 0|1>
    // Then one line per photo slot, from slot 1: <slot width> <slot height>
    // Missing file or value reads as 0.

    private static float inforValue(String path, int line, int index) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String text = null;
            for (int i = 0; i <= line; i++) {
                text = reader.readLine();
                if (text == null) {
                    break;
                }
            }
            reader.close();
            if (text == null) {
                return 0;
            }
            // Values are split on any run of whitespace. A missing column or text that is not a
            // number also yields 0, and every read reopens the file.
            String[] values = text.trim().split("\\s+");
            return index < values.length ? Float.parseFloat(values[index]) : 0;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    public static int b(int slot, String inforPath) {
        // The float is truncated toward zero, so 359.9 becomes 359.
        return (int) inforValue(inforPath, slot, 0);
    }

    public static int c(int slot, String inforPath) {
        return (int) inforValue(inforPath, slot, 1);
    }

    public static boolean c(String inforPath) {
        // Compared as a float, so only a cover value of exactly 1 counts.
        return inforValue(inforPath, 0, 5) == 1;
    }

    public static float d(String inforPath) {
        float height = inforValue(inforPath, 0, 1);
        // Width over height from the header: a header starting 720 1280 gives 0.5625. A missing or
        // zero height gives 0 instead of a division by zero.
        return height == 0 ? 0 : inforValue(inforPath, 0, 0) / height;
    }

    public static int e(String inforPath) {
        return (int) inforValue(inforPath, 0, 2);
    }

    public static int f(String inforPath) {
        return (int) inforValue(inforPath, 0, 0);
    }

    public static int g(String inforPath) {
        return (int) inforValue(inforPath, 0, 1);
    }

    public static int h(String inforPath) {
        return (int) inforValue(inforPath, 0, 4);
    }

    public static int i(String inforPath) {
        return (int) inforValue(inforPath, 0, 3);
    }

    // ---------------------------------------------------------------- bitmaps

    /**
     * Draws the view as it is laid out into a new bitmap.
     */
    public static Bitmap a(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG under the crop folder and returns its path.
     */
    public static String a(String name, Bitmap bitmap, Context context) {
        // The context is not used. The name is used as is, so saving twice under one name
        // overwrites the earlier PNG, and quality 100 has no effect on lossless PNG.
        File dir = AppUtils.cropDir;
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Box blur (three passes) of the bitmap; blurs in place when reuse is set and the bitmap is
     * mutable, else on a mutable copy.
     */
    public static Bitmap a(Bitmap source, int radius, boolean reuse, Context context) {
        // When a copy is made the source is left untouched. With reuse on a mutable source, the
        // caller's bitmap itself changes.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[w * height];
        int[] temp = new int[w * height];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, height);
        // Each round blurs the rows into temp, then the columns of temp back into pixels, with len
        // and lines swapped and the steps swapped. After three rounds the result is in pixels, and
        // three box passes approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, height, radius, 1, w);
            boxBlur(temp, pixels, height, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, height);
        return bitmap;
    }

    /**
     * One blur pass along rows of length len (step apart), lines lines of them (lineStep apart).
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        // Keeps a running window of count pixels per channel. The first window clamps indices
        // below 0 to pixel 0, so with radius 1 pixel 0 averages in[0], in[0] and in[1].
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Sums are divided with integer truncation. After pixel i is written, the window
                // drops i-radius and adds i+radius+1, both clamped to the line. With radius 1 the
                // window moves from in[0],in[0],in[1] to in[0],in[1],in[2] for pixel 1. Radius 0
                // copies the line unchanged.
                out[base + i * step] = ((sa / count) << 24) | ((sr / count) << 16) | ((sg / count) << 8) | (sb / count);
                int add = in[base + Math.min(i + radius + 1, len - 1) * step];
                int sub = in[base + Math.max(i - radius, 0) * step];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    /**
     * Decodes the file, sampled down while it stays at least size pixels wide; null if it cannot
     * be decoded.
     */
    public static Bitmap a(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved width is still at least size. A 4000-pixel-wide file
        // with size 1000 goes 1, 2, 4 and stops before 8 because 500 < 1000, giving a bitmap 1000
        // pixels wide. A size of 0 or less keeps sample 1.
        while (size > 0 && options.outWidth / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The bounds pass only fills outWidth and outHeight. This second pass does the real decode
        // and gives null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the decoded bitmap upright as the file's EXIF orientation says.
     */
    public static Bitmap a(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Mirrored and other orientations stay at 0 degrees, as does a file whose EXIF cannot
            // be read, after the error is logged.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read exif of " + path, e);
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new rotated bitmap, with width and height swapped for 90 or 270. The input
        // bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static ImageView a(Context context, int width, int height) {
        ImageView imageView = new ImageView(context);
        // Width and height may be pixel sizes or LayoutParams constants such as -1.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return imageView;
    }

    // ---------------------------------------------------------------- lyric margins
    // Each sets the margins on the shared params and aligns the part to its corner.

    public static void a(TextView view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        // The TextView argument is not read; only the shared params change.
        margins(params, left, top, right, bottom, 81);
    }

    public static void b(TextView view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        margins(params, left, top, right, bottom, 83);
    }

    public static void c(TextView view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        margins(params, left, top, right, bottom, 85);
    }

    public static void d(TextView view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        margins(params, left, top, right, bottom, 51);
    }

    public static void e(TextView view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom) {
        margins(params, left, top, right, bottom, 53);
    }

    private static void margins(LinearLayout.LayoutParams params, int left, int top, int right, int bottom, int gravity) {
        // The gravity number is stored as given. Because the params object is shared, the last
        // call wins for every view that uses it.
        params.setMargins(left, top, right, bottom);
        params.gravity = gravity;
    }

    // ---------------------------------------------------------------- scheduler hooks

    /**
     * Calls the callable and returns its scheduler, which must not be null.
     */
    public static Scheduler a(Callable<Object> callable) {
        try {
            // Any failure from the callable, including this null check, goes through b, which
            // throws it again unchecked.
            Object scheduler = callable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable result can't be null");
            }
            return (Scheduler) scheduler;
        } catch (Throwable th) {
            // b never returns; the throw only satisfies the compiler.
            throw b(th);
        }
    }

    /**
     * Init hook path; no hook is installed, so the callable's scheduler is used as is.
     */
    public static Scheduler d(Callable<Object> callable) {
        return a(callable);
    }

    /**
     * Schedule hook: no hook is installed, so the task is returned as is.
     */
    public static Runnable a(Runnable run) {
        return run;
    }

    /**
     * Error that no one can take: logged, never thrown.
     */
    public static void a(Throwable th) {
        Log.e(TAG, "undeliverable error", th);
    }

    /**
     * Throws th unchanged if unchecked, else wrapped in a RuntimeException; never returns.
     */
    public static RuntimeException b(Throwable th) {
        // Errors and runtime exceptions keep their type. A checked exception such as IOException
        // becomes the cause of a new RuntimeException.
        if (th instanceof Error) {
            throw (Error) th;
        }
        if (th instanceof RuntimeException) {
            throw (RuntimeException) th;
        }
        throw new RuntimeException(th);
    }

    /**
     * Rethrows errors the VM cannot recover from; others return.
     */
    public static void c(Throwable th) {
        // Any other throwable, checked or not, returns normally and is left to the caller.
        if (th instanceof VirtualMachineError) {
            throw (VirtualMachineError) th;
        }
        if (th instanceof ThreadDeath) {
            throw (ThreadDeath) th;
        }
        if (th instanceof LinkageError) {
            throw (LinkageError) th;
        }
    }
}
