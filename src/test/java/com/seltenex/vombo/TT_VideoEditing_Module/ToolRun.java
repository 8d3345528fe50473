/*
 * Static helpers shared by the video tool tests, used in one order: setUp makes and registers the
 * clip, picker and list find it, tapRow and openScreen open the tool and ready its players, then
 * done or doneVideo taps Done and returns the intent for the next screen. Output files are then
 * read with ffprobe and ffmpeg through DeviceMedia.run. The state they share lives in AppHost,
 * which starts and waits for screens, and in DeviceMedia, which holds the phone's media list.
 * Every file the app should see must go through register, because both the MediaStore and the
 * metadata retriever read from it.
 */
package com.seltenex.vombo.TT_VideoEditing_Module;

import static com.seltenex.vombo.DeviceMedia.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ActivityMain.TT_VideoEditMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's and the phone's part for the video tool tests: makes the small input video, walks
 * from the hub through the picker to a tool, lets the tool's players get ready, taps Done and
 * reads what ffprobe says of the result.
 */
final class ToolRun {
    /**
     * Only static helpers; never instantiated.
     */
    private ToolRun() {
    }

    /** Starts the server, allows storage and puts a 2 s 160x284 clip (with sound) in the phone's MediaStore. */
    static File setUp() {
        // The server is started and storage allowed before any clip is written or served.
        AppHost.startServer();
        AppHost.grantPermissions();
        // A name of its own in each test, as the phone's list may still hold earlier tests' clips.
        File clip = makeVideo("clip" + System.currentTimeMillis() + ".mp4", 2);
        // Runs after the clip is registered.
        DeviceMedia.serveMediaStore();
        return clip;
    }

    /**
     * A clip made with Debian's ffmpeg: test pattern at 10 fps that fades in from black and a
     * tone that fades in from silence, so a reversed clip ends dark and quiet. Registered as the
     * phone's media.
     */
    static File makeVideo(String name, int seconds) {
        // The fade runs over the whole clip, so brightness rises from black at 0 s to full at the
        // end; halfway through the frame is about half bright. Both inputs last the same time, and
        // -shortest ends the file with the shorter one.
        File out = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name),
                "-f", "lavfi", "-i", "testsrc=size=160x284:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050:duration=" + seconds,
                "-vf", "fade=in:st=0:d=" + seconds, "-af", "afade=in:st=0:d=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        // Without this the picker would not list the clip.
        register(out.getPath());
        return out;
    }

    /** A song made with Debian's ffmpeg, registered as the phone's media. */
    static File makeSong(String name, int seconds) {
        // An 880 Hz tone with no picture, encoded as MP3.
        File out = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "Music/" + name),
                "-f", "lavfi", "-i", "sine=frequency=880:sample_rate=44100:duration=" + seconds, "-c:a", "libmp3lame");
        register(out.getPath());
        return out;
    }

    /** What the phone knows of a file: duration and size (DeviceMedia) and whether it has sound. */
    static void register(String path) {
        DeviceMedia.add(path);
        // HAS_AUDIO is "yes" only when ffprobe finds an audio stream; a silent file gets no value.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, streams(path).contains("audio") ? "yes" : null);
    }

    /** The hub as the drawer opens it. */
    static Activity hub() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the hub through create, start and resume, so its tiles are laid out.
        return Robolectric.buildActivity(TT_VideoEditMainActivity.class,
                new Intent(app, TT_VideoEditMainActivity.class)).setup().get();
    }

    /** Taps the hub's tile and opens the picker it starts. */
    static Activity picker(String tile) {
        Activity hub = hub();
        // The label is found by its exact text; the click goes to its parent, the tile.
        View label = findText(hub.getWindow().getDecorView(), tile);
        assertNotNull(tile, label);
        ((View) label.getParent()).performClick();
        // Waits up to 3 s for the picker's intent.
        Intent next = AppHost.nextStarted(3000);
        assertNotNull("the tile opens no picker", next);
        return AppHost.launch(next);
    }

    /** The list the picker shows in its frame, once it is filled. */
    static ListView list(Activity picker) {
        // Polls up to 100 times, letting the app run 100 between tries, until a list with an
        // adapter appears in the picker's fram view.
        for (int i = 0; i < 100; i++) {
            ListView list = findList(picker.findViewById(R.id.fram));
            // A list without an adapter is not yet filled.
            if (list != null && list.getAdapter() != null) {
                return list;
            }
            AppHost.run(100);
        }
        throw new AssertionError("the picker shows no list");
    }

    /** Taps a row of the list (by the name it shows) and returns the intent the tap fires. */
    static Intent tapRow(ListView list, String name) {
        // Rows are built through the adapter, so rows off screen are found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, name) != null) {
                row.performClick();
                // Returns null when the tap starts nothing within 1 s, as happens for the joiner's
                // first pick.
                return AppHost.nextStarted(1000);
            }
        }
        // No row shows the name.
        throw new AssertionError(name + " not listed");
    }

    /** From the hub: the tool's tile, then the clip in the picker's list; the tool's players get ready. */
    static Activity openTool(String tile, File clip) {
        Intent intent = tapRow(list(picker(tile)), clip.getName());
        // A null here means the picker's tap started nothing.
        assertNotNull("the picker opens no tool", intent);
        return openScreen(intent);
    }

    /**
     * Opens the screen, readies its players, then lets the app run 200 so work it does after
     * preparing can finish.
     */
    static Activity openScreen(Intent intent) {
        Activity screen = AppHost.launch(intent);
        prepareVideos(screen.getWindow().getDecorView());
        AppHost.run(200);
        return screen;
    }

    /** The phone's part: each VideoView's player gets ready and tells the screen. */
    static void prepareVideos(View view) {
        // Walks the whole view tree depth-first.
        if (view instanceof VideoView) {
            ShadowVideoView s = shadowOf((VideoView) view);
            // A VideoView may be given a file path or a URI; either is used.
            String path = s.getVideoPath() != null ? s.getVideoPath() : s.getVideoURIString();
            // Views with no source or no prepared listener are skipped.
            if (path != null && s.getOnPreparedListener() != null) {
                try {
                    MediaPlayer mp = new MediaPlayer();
                    mp.setDataSource(path);
                    mp.prepare();
                    // The prepared player's duration is copied to the VideoView, so the screen
                    // reads the clip's real length.
                    s.setDuration(mp.getDuration());
                    s.getOnPreparedListener().onPrepared(mp);
                } catch (IOException e) {
                    // A failed prepare fails the test.
                    throw new IllegalStateException(e);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                prepareVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps Done and waits for the screen the tool opens on its output; that screen is opened too. */
    static Intent done(Activity tool, Class<?> expected) {
        // Taps the Done item of the options menu.
        shadowOf(tool).clickMenuItem(R.id.Done);
        // Waits up to 30 s, as the tool runs ffmpeg before starting the next screen.
        Intent next = AppHost.nextStarted(30000);
        // On failure the message carries the latest toast, which tells why the tool refused.
        assertNotNull("the tool opened no screen: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The tool must close once it hands its output on.
        assertTrue("the tool closes", tool.isFinishing());
        return next;
    }

    /** Done on a video tool: the path of the video the player is opened on. */
    static String doneVideo(Activity tool) {
        // Every video tool opens the editor's video player on its output.
        Intent next = done(tool, com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer.class);
        // The path comes in the "song" extra, even for videos.
        String out = next.getStringExtra("song");
        assertTrue(out, new File(out).isFile());
        // Registered so seconds() and the player know the new file.
        register(out);
        AppHost.launch(next);
        return out;
    }

    /** A tap at x (pixels from the view's left), held and let go there, as a finger does. */
    static void touch(View view, float x) {
        // All three events share the same down time t and come 0, 50 and 100 ms after it.
        long t = SystemClock.uptimeMillis();
        // Touches the middle of the view's height.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; contentEquals also
     * works with styled text. Returns null if none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = findText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first ListView at or under the view; null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView v = findList(((ViewGroup) view).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Builds the path to the tool's folder under the app's main folder in external storage; the
     * folder is not created.
     */
    static File toolFolder(int folderName) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        return new File(Environment.getExternalStorageDirectory(), res.getString(R.string.MainFolderName) + "/" + res.getString(folderName));
    }

    static void write(File file, String text) {
        try {
            // Overwrites the file with the text.
            java.nio.file.Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(File file) {
        try {
            return java.nio.file.Files.readString(file.toPath());
        } catch (IOException e) {
            // A file that cannot be read gives "", so the text compare fails instead of throwing.
            return "";
        }
    }

    // ---- what ffprobe and ffmpeg tell of a file ----

    /** The kinds of the file's streams, e.g. [video, audio]. */
    static List<String> streams(String path) {
        // With csv=p=0 each stream prints its type on its own line. No streams give an empty list
        // rather than a list holding one empty string.
        String out = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).trim();
        return out.isEmpty() ? new ArrayList<>() : Arrays.asList(out.split("\\s+"));
    }

    /** One entry of the first stream of a kind ("v" or "a"), e.g. codec_name, width, duration. */
    static String stream(String path, String kind, String entry) {
        // kind + ":0" picks the first stream of that kind; several entries come back joined by
        // commas, as "160,284".
        return run("ffprobe", "-v", "error", "-select_streams", kind + ":0", "-show_entries", "stream=" + entry,
                "-of", "csv=p=0", path).trim();
    }

    static double seconds(String path) {
        // probe returns milliseconds first: 2000 becomes 2.0.
        return DeviceMedia.probe(path)[0] / 1000.0;
    }

    /** Average brightness (0-255) of the frame shown at t seconds. */
    static double luma(String path, double t, String crop) {
        // -ss before -i seeks to t in the input. signalstats measures the frame, metadata=print
        // logs its YAVG at info level, and the output is thrown away. A crop filter, if given,
        // runs first.
        String out = run("ffmpeg", "-v", "info", "-ss", String.valueOf(t), "-i", path, "-frames:v", "1",
                "-vf", (crop != null ? crop + "," : "") + "signalstats,metadata=print:key=lavfi.signalstats.YAVG", "-f", "null", "-");
        // Reads the first YAVG value in the log.
        Matcher m = Pattern.compile("YAVG=([0-9.]+)").matcher(out);
        assertTrue(out, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** SSIM (0-1) of a video against another one seen through an FFmpeg filter, e.g. hflip. */
    static double similarity(String path, String other, String filter) {
        // The second video is passed through the filter, then compared with the first; ssim prints
        // an overall score after "All:".
        String out = run("ffmpeg", "-v", "info", "-i", path, "-i", other, "-filter_complex",
                "[1:v]" + filter + "[b];[0:v][b]ssim", "-f", "null", "-");
        Matcher m = Pattern.compile("All:([0-9.]+)").matcher(out);
        assertTrue(out, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Mean loudness in dB of the sound from start for length seconds. */
    static double loudness(String path, double start, double length) {
        String out = run("ffmpeg", "-v", "info", "-ss", String.valueOf(start), "-t", String.valueOf(length), "-i", path,
                "-af", "volumedetect", "-vn", "-f", "null", "-");
        // volumedetect prints -inf for silence.
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+|-inf) dB").matcher(out);
        assertTrue(out, m.find());
        // Silence becomes -200 dB, so callers can still compare numbers.
        return m.group(1).equals("-inf") ? -200 : Double.parseDouble(m.group(1));
    }
}
