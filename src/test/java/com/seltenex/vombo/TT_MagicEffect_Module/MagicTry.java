package com.seltenex.vombo.TT_MagicEffect_Module;

import static com.seltenex.vombo.DeviceMedia.bytes;
import static com.seltenex.vombo.DeviceMedia.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.TextureView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_MagicActivityCrop;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.magic.AppUtils;
import media.effect.MediaPaths;

/**
 * A try of the magic effect module: the user's storage and device media, and the steps the tests
 * share (opening the composer for an effect, giving a texture view its surface, picking photos,
 * answering a screen that asked for a result).
 */
final class MagicTry {
    final File storage;

    MagicTry() {
        AppHost.startServer();
        AppHost.grantPermissions();
        // The phone's player knows every media file it is given, the app's own outputs too.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                DeviceMedia.probe(ReflectionHelpers.getField(source, "dataSource"))[0], 0));
        storage = Environment.getExternalStorageDirectory();
        // The module keeps its folders in static fields set when its classes first load; each try
        // has its own storage, so they are pointed at it as a fresh start of the app would.
        MediaPaths.rootDir = storage.getPath();
        MediaPaths.basePath = MediaPaths.rootDir + "/.MagicEffect";
        AppUtils.magicVideoDir = new File(storage, "MagiclyParticleVideo");
        AppUtils.cropDir = new File(AppUtils.magicVideoDir, ".Crop");
        // FileProvider keeps the storage folder it first read, so it reads this try's afresh.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A photo of one colour in the device's camera folder. */
    File photo(String name, String colour) {
        return DeviceMedia.ffmpeg(new File(storage, "DCIM/Camera/" + name), "-f", "lavfi", "-i",
                "color=c=" + colour + ":size=300x400", "-frames:v", "1");
    }

    /** A 5 s song in the device's music folder: 2 s of silence, then a 880 Hz tone. */
    File song(String name) {
        return DeviceMedia.ffmpeg(new File(storage, "Music/" + name), "-f", "lavfi", "-i",
                "aevalsrc='if(lt(t,2),0,0.5*sin(2*PI*880*t))':s=22050:d=5", "-c:a", "libmp3lame", "-b:a", "32k");
    }

    static void waitFor(String what, BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            AppHost.run(100);
        }
    }

    /**
     * Waits, with the main looper stopped, until the AsyncTasks started so far (they run one after
     * another) have done their background part; what they post to the main thread is still queued.
     */
    static void waitForBackground() {
        FutureTask<Void> mark = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        try {
            mark.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("background tasks still running", e);
        }
    }

    /** Waits until no ffmpeg run is going on or about to follow another. */
    static void waitForFfmpeg(long millis) {
        waitFor("ffmpeg", () -> {
            for (int i = 0; i < 2; i++) {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().startsWith("ffmpeg-") && thread.isAlive()) {
                        return false;
                    }
                }
                AppHost.run(200);
            }
            return true;
        }, millis);
    }

    /** The next screen the app starts, which must be of the given class. */
    static Intent next(Class<?> screen) {
        Intent intent = AppHost.nextStarted(5000);
        assertNotNull("expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    static void answer(Activity caller, Intent request, Activity callee) {
        waitFor(callee.getClass().getSimpleName() + " to finish", callee::isFinishing, 20000);
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The display gives the texture view its surface (Robolectric's host never makes one). */
    static void giveSurface(TextureView view) {
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position + " of " + list.getAdapter().getItemCount() + " in a list shown " + list.isShown()
                + " " + list.getWidth() + "x" + list.getHeight(), () -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Opens the composer for an effect the way a user does: the effect list (which also puts the
     * module's sample files in place), the effect's row, the preview's Start; the effect's data is
     * downloaded if missing and the display gives the preview its surface.
     */
    TT_MMT_MainActivityTT openComposer(String link) {
        TT_MMT_EffectMainActivity effects = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TT_MMT_EffectMainActivity.class));
        waitFor("the effect list and sample files", () -> effects.recyclerView.getAdapter() != null
                && new File(MediaPaths.getVideoTemplatePath()).isFile() && new File(MediaPaths.getImageExDir(), "d6.jpg").isFile(), 10000);
        int position = 0;
        while (!effects.effects.get(position).title.equals(link)) {
            position++;
        }
        row(effects.recyclerView, position).itemView.performClick();
        TT_MMT_PreviewVideoActivityTT preview = AppHost.launch(next(TT_MMT_PreviewVideoActivityTT.class));
        waitFor("the effect's preview", () -> preview.dataReady, 10000);
        preview.startButton.performClick();
        TT_MMT_MainActivityTT compose = AppHost.launch(next(TT_MMT_MainActivityTT.class));
        if (!new File(MediaPaths.getSourceEffectSubDir(link), "infor.txt").exists()) {
            Intent download = next(TT_MMT_DownloadIpFileActivityTT.class);
            answer(compose, download, AppHost.launch(download));
        }
        waitFor("the composer's texture view", () -> compose.textureView != null, 10000);
        giveSurface(compose.textureView);
        waitFor("the composed preview", () -> compose.resultPath != null, 20000);
        return compose;
    }

    /** Picks the photos in the composer's photo picker, cropping each as it is. */
    void pickPhotos(TT_MMT_MainActivityTT compose, File... photos) {
        compose.messageText.performClick();
        Intent request = next(TT_MMT_SelectPhotosActivity.class);
        TT_MMT_SelectPhotosActivity select = AppHost.launch(request);
        AppHost.run(300);
        TT_BMLFWT_MyApplication app = TT_BMLFWT_MyApplication.instance;
        for (File photo : photos) {
            String folder = photo.getParentFile().getAbsolutePath();
            if (!folder.equals(app.getSelectedFolder()) || !TT_MMT_SelectPhotosActivity.rightFolderList.isShown()) {
                if (!TT_MMT_SelectPhotosActivity.leftFolderList.isShown()) {
                    select.findViewById(R.id.rl_song).performClick();
                    AppHost.run(700);
                }
                List<String> folders = new ArrayList<>(app.getAlbumMap().keySet());
                row(TT_MMT_SelectPhotosActivity.leftFolderList, folders.indexOf(folder)).itemView.findViewById(R.id.click).performClick();
                AppHost.run(200);
            }
            int index = -1;
            for (int i = 0; i < app.getImagesByFolder(folder).size(); i++) {
                if (app.getImagesByFolder(folder).get(i).imagePath.equals(photo.getPath())) {
                    index = i;
                }
            }
            row(TT_MMT_SelectPhotosActivity.rightFolderList, index).itemView.findViewById(R.id.mView1).performClick();
            Intent cropRequest = next(TT_MMT_MagicActivityCrop.class);
            TT_MMT_MagicActivityCrop crop = AppHost.launch(cropRequest);
            AppHost.run(300);
            crop.doneButton.performClick();
            answer(select, cropRequest, crop);
            // the user takes a moment per photo; the crop screen names its files by the second
            AppHost.run(1100);
        }
        TT_MMT_SelectPhotosActivity.doneButton.performClick();
        answer(compose, request, select);
        AppHost.run(300);
    }

    /** What ffprobe says of a file's streams: codec names, in stream order, joined by commas. */
    static String codecs(File file) {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", file.getPath())
                .trim().replace('\n', ',');
    }

    /** How long a file's sound or picture lasts, in ms, as ffmpeg finds by decoding it. */
    static int decodedMillis(File file) {
        String log = run("ffmpeg", "-v", "info", "-i", file.getPath(), "-f", "null", "-");
        int at = log.lastIndexOf("time=");
        assertTrue(log, at >= 0);
        String[] hms = log.substring(at + 5, log.indexOf(' ', at)).trim().split(":");
        return (int) Math.round((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2])) * 1000);
    }

    /** The loudest sample (dB) in the first second of a file's sound. */
    static double firstSecondPeak(File file) {
        String log = run("ffmpeg", "-v", "info", "-t", "1", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        int at = log.indexOf("max_volume:");
        assertTrue(log, at >= 0);
        return Double.parseDouble(log.substring(at + 11, log.indexOf("dB", at)).trim());
    }

    /** The RGB colour of a pixel of the video's frame at the given second. */
    static int[] pixel(File video, double second, int x, int y) {
        int[] size = DeviceMedia.probe(video.getPath());
        byte[] rgb = bytes("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", video.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        int at = (y * size[1] + x) * 3;
        return new int[]{rgb[at] & 0xff, rgb[at + 1] & 0xff, rgb[at + 2] & 0xff};
    }
}
