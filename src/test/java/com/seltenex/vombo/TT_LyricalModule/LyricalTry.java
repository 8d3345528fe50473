/*
 * Shared setup for the lyrical tests. It resets the statics that the song screens, editor and save
 * screen read, points the app's folders at the mounted storage, and recreates what earlier screens
 * leave behind: photos, a downloaded song and its lyrics. setUp must run first, because photos,
 * songFile and chooseSong build their paths from storage and ox1.v. photos records the album name
 * that swapIntent and albumRow use afterwards. streams and meanColor inspect the results.
 */
package com.seltenex.vombo.TT_LyricalModule;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_SaveActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_TTLMT_SwapAndEditActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import app.lyric.display.LyricViewFactory;
import app.model2.MediaItem;
import e.l.a.d.g.a.ox1;

/**
 * The device and the earlier screens for the lyrical tests: the phone's storage and photos, the
 * served songs, and the choice the song screens leave behind (the app keeps it in statics, which
 * a fresh process starts empty).
 */
final class LyricalTry {
    /** The served song "Dil Ki Baat" (language 1, category 1) and its eight lyric lines. */
    static final String SONG_PATH = "/lyrical/audio/dil_ki_baat.mp3";
    static final String SONG_NAME = "Dil Ki Baat";
    static final String[] SONG_LINES = {"Dil ki baat,aaj keh doon", "Teri aankhon mein,sapne mere",
            "Har pal tera,intezaar hai", "Chal saath mere,door kahin", "Chaandni raat,tera saath",
            "Dhadkan boli,tera naam", "Pyaar ka rang,gehra hua", "Dil ki baat,sun le zara"};
    /** The served song "Long Road" (language 2, category 3), 30 s, lines of one to three parts. */
    static final String LONG_PATH = "/lyrical/audio/long_road.mp3";
    static final String LONG_NAME = "Long Road";
    /**
     * The lines have one to three comma parts; "Home" and "Sing it loud" have a single part.
     */
    static final String[] LONG_LINES = {"On the long road,we ride,side by side", "Home", "Miles and miles,of open sky",
            "Wheels turn,hearts burn", "No turning back,no looking down", "Sing it loud",
            "Through the night,into the light", "On the long road,we ride"};
    /**
     * photos and makePages pick colours by index, so more than nine photos would run past the end
     * of this array.
     */
    static final String[] COLORS = {"red", "green", "blue", "yellow", "cyan", "magenta", "white", "orange", "purple"};

    /**
     * Set by setUp to the mounted external storage; the photos live under its DCIM folder.
     */
    static File storage;
    /** The album (camera folder) of this try's photos. */
    static String album;

    private LyricalTry() {
    }

    /** The app as started: its drawer screen (which keeps the screen size and itself for later screens). */
    static TT_BMTDrawerActivity start() {
        // setup() takes the drawer screen through create, start and resume before it is returned.
        return org.robolectric.Robolectric.buildActivity(TT_BMTDrawerActivity.class).setup().get();
    }

    /** Server, permissions, this try's storage as the app's folders, and the statics of a fresh start. */
    static void setUp() {
        AppHost.startServer();
        // a real MediaPlayer throws IllegalStateException when used after release(); the app relies on it
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        AppHost.mountStorage();
        AppHost.grantPermissions();
        // The app's folders all sit under ox1.v: MyVideos for finished videos, .images for
        // prepared pages and .frames for captured frames.
        storage = Environment.getExternalStorageDirectory();
        ox1.v = storage + "/com.lyricalvideo";
        ox1.t = ox1.v + "/MyVideos";
        ox1.u = ox1.v + "/.images";
        ox1.w_2 = ox1.v + "/.frames";
        ox1.a();
        // These statics survive between tests in one JVM, so each is set back to a fresh start's
        // value.
        TT_LyricalMainActivity.categoryId = 0;
        TT_LyricalMainActivity.savedCount = 0;
        TT_LyricalMainActivity.lastLanguageName = "";
        TT_LyricalMainActivity.lastCategoryName = "";
        TT_LyricalMainActivity.searchText = "";
        LyricViewFactory.lyricsText = "";
        LyricViewFactory.upperCase = false;
        LyricViewFactory.clearLyrics();
        TT_LMTVideoEditActivity.themeIndex = 0;
        TT_LMTVideoEditActivity.directionIndex = 0;
        TT_LMTVideoEditActivity.selectedTextColor = Color.WHITE;
        TT_LMTVideoEditActivity.selectedBackColor = Integer.MIN_VALUE;
        TT_LMT_SaveActivity.backgroundMode = false;
        TT_TTLMT_SwapAndEditActivity.hasPendingEdit = false;
        TT_TTLMT_SwapAndEditActivity.editedImagePath = null;
    }

    /** n small photos in an album of this try, each one colour, known to MediaStore. */
    static ArrayList<File> photos(int n) {
        ArrayList<File> photos = new ArrayList<>();
        // nanoTime in hex makes a new album name on every call, so albumRow finds only this call's
        // photos.
        album = "Try" + Long.toHexString(System.nanoTime());
        for (int i = 0; i < n; i++) {
            // For example p0.jpg in DCIM/<album>, a 160x284 red image; each photo is added to the
            // media store.
            File photo = DeviceMedia.ffmpeg(new File(storage, "DCIM/" + album + "/p" + i + ".jpg"), "-f", "lavfi", "-i",
                    "color=c=" + COLORS[i] + ":size=160x284", "-frames:v", "1");
            DeviceMedia.add(photo.getPath());
            photos.add(photo);
        }
        // The media store is served only after every photo has been added.
        DeviceMedia.serveMediaStore();
        return photos;
    }

    /** The place the song dialog keeps a served song: ox1.v/mp3/name. */
    static File songFile(String servedPath) {
        // For example "/lyrical/audio/dil_ki_baat.mp3" maps to ox1.v + "/mp3/dil_ki_baat.mp3".
        return new File(ox1.v + "/mp3/" + new File(servedPath).getName());
    }

    /** Tells the media player what a served song is, under the names the app will open it by. */
    static void knowSong(String servedPath) {
        File local = songFile(servedPath);
        // The length is read from the song's copy among the server stubs, so the download does not
        // have to finish first.
        int ms = DeviceMedia.probe("stubs/server/catalogue/files" + servedPath)[0];
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        // The length is registered under both the plain path and the file Uri, since the shadow
        // player matches a data source by how it was given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(local)), info);
    }

    /**
     * The song chosen as the song dialog leaves it (LyricsSongFragment's listener): the served
     * file downloaded into the song folder, its path, name and lyrics.
     */
    static File chooseSong() throws Exception {
        return chooseSong(SONG_PATH, SONG_NAME, SONG_LINES, 1);
    }

    static File chooseSong(String servedPath, String name, String[] lines, int language) throws Exception {
        File local = songFile(servedPath);
        local.getParentFile().mkdirs();
        // Downloads the served song over HTTP, replacing an earlier copy of the same name.
        try (InputStream in = new URL(AppHost.startServer().getBaseUrl() + servedPath).openStream()) {
            Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        knowSong(servedPath);
        // The remaining statics are set as the song dialog's listener leaves them; the lyric lines
        // are joined by newlines, one line per page.
        ox1.s = local.getAbsolutePath();
        TT_LyricalMainActivity.categoryId = language;
        TT_LyricalMainActivity.savedCount = language;
        TT_LyricalMainActivity.lastLanguageName = local.getAbsolutePath();
        TT_LyricalMainActivity.lastCategoryName = local.getAbsolutePath();
        TT_LyricalMainActivity.searchText = name;
        LyricViewFactory.lyricsText = String.join("\n", lines);
        return local;
    }

    /** The intent the image picker fires with the picked photos. */
    static Intent swapIntent(ArrayList<File> photos) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (File photo : photos) {
            // Each picked photo becomes a MediaItem of this call's album and the photo's path.
            items.add(new MediaItem(album, photo.getPath()));
        }
        Bundle bundle = new Bundle();
        // The list is put in a Bundle, and that Bundle goes into the intent, both under "IMAGE".
        bundle.putParcelableArrayList("IMAGE", items);
        return new Intent(RuntimeEnvironment.getApplication(), TT_TTLMT_SwapAndEditActivity.class).putExtra("IMAGE", bundle);
    }

    /** Position of this try's album in the picker's album list. */
    static int albumRow(app.photoedit.adapter.AlbumAdapter albums) {
        // Scans in order and throws AssertionError when the album is missing, so a test fails at
        // once rather than clicking a wrong row.
        for (int i = 0; i < albums.items.size(); i++) {
            if (albums.items.get(i).getName().equals(album)) {
                return i;
            }
        }
        throw new AssertionError("no album " + album);
    }

    /** What ffprobe reads of a video's first video stream and its audio: codec, size, rate. */
    static String streams(String path) {
        StringBuilder out = new StringBuilder();
        try {
            // Runs ffprobe from the PATH. csv=p=0 prints one line per stream, such as
            // "h264,video,160,284,5/2" and then an audio line starting with "aac".
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "stream=codec_type,codec_name,width,height,r_frame_rate", "-of", "csv=p=0", path)
                    .redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    out.append(line.trim()).append('\n');
                }
            }
            // Waits for ffprobe to exit; its exit code is not checked.
            p.waitFor();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** The average colour of a picture file, as 0xRRGGBB. */
    static int meanColor(File picture) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(picture.getPath());
        long r = 0, g = 0, b = 0;
        int n = 0;
        // Samples every fourth pixel in each direction, one in sixteen.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                int c = bitmap.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        // Each channel's integer mean is packed as 0xRRGGBB; a pure red picture gives 255 << 16 =
        // 0xFF0000. A bitmap with no pixels leaves n at zero, and the division then throws.
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }
}
