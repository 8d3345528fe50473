package com.seltenex.vombo.TT_MagicEffect_Module;

import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.answer;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.codecs;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.firstSecondPeak;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import media.effect.MediaPaths;

/**
 * The rules the magic effect jobs rest on: the music trim range and the FFmpeg cut made from it,
 * and the sizes read from an effect's infor.txt; plus the mistakes the screens catch.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicEffectRulesTest {
    private MagicTry t;

    @Before
    public void setUp() {
        t = new MagicTry();
    }

    /**
     * A device song picked through the system picker, trimmed to the effect's length (3 s): the
     * range first shown is centred on the 5 s song and is the one cut when left alone; dragged to
     * the end, the cut starts there. The cut starts at whole seconds and is re-encoded to AAC. A
     * song the phone can't read, or one whose cut fails, gives a notice and closes the progress.
     */
    @Test
    public void trimRangeAndItsCut() throws IOException {
        File song = t.song("song.mp3");
        DeviceMedia.add(song.getPath());
        DeviceMedia.serveMediaStore();
        TT_MMT_MainActivityTT compose = t.openComposer("hearts");

        // the range first shown: the effect's 3 s in the middle of the song
        int length = DeviceMedia.probe(song.getPath())[0];
        int start = (length - 3000) / 2 - 1;
        Opened opened = openTrim(compose, song);
        String shown = AppHost.describe(opened.trim);
        assertTrue(shown, shown.contains("song.mp3") && shown.contains("\n  " + start + "\n") && shown.contains("\n  " + (start + 3000) + "\n"));
        File kept = cut(compose, opened, start);
        assertEquals("aac", codecs(kept));
        assertEquals(3000, MagicTry.decodedMillis(kept), 100);
        // -ss 0:00: the song's silent start
        assertTrue(firstSecondPeak(kept) < -60);

        opened = openTrim(compose, song);
        View bar = opened.trim.layout_seekbarContainer.getChildAt(0);
        float density = opened.trim.getResources().getDisplayMetrics().density;
        float x = 10 * density + (float) start / length * (bar.getWidth() - 20 * density);
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        shown = AppHost.describe(opened.trim);
        assertTrue(shown, shown.contains("0:02") && shown.contains("0:05"));
        File dragged = cut(compose, opened, length - 3000);
        assertEquals(3000, MagicTry.decodedMillis(dragged), 100);
        // -ss 0:02: the tone
        assertTrue(firstSecondPeak(dragged) > -20);

        // an empty download: the phone reads no length, so nothing is cut
        File empty = new File(t.storage, "Music/empty.mp3");
        Files.write(empty.toPath(), new byte[0]);
        cannotCut(openTrim(compose, empty));
        // MP3 sound saved as .aac: it is copied, not re-encoded, and AAC can't hold it
        File misnamed = DeviceMedia.ffmpeg(new File(t.storage, "Music/voice.aac"), "-f", "lavfi", "-i", "sine=d=5", "-f", "mp3");
        DeviceMedia.add(misnamed.getPath());
        cannotCut(openTrim(compose, misnamed));
    }

    /** Done on the trim screen, for a song the music list can't cut: a notice, the progress closed. */
    private static void cannotCut(Opened opened) {
        ShadowToast.reset();
        opened.trim.btn_done.performClick();
        answer(opened.list, opened.trimRequest, opened.trim);
        MagicTry.waitForFfmpeg(20000);
        assertFalse("progress still shown", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Can't pick music", ShadowToast.getTextOfLatestToast());
        assertFalse(opened.list.isFinishing());
    }

    /** A trim screen opened from the music list, and the requests that opened both. */
    private static final class Opened {
        TT_MMT_ListMusicActivityTT list;
        Intent listRequest;
        TT_MMT_TrimMusicActicity trim;
        Intent trimRequest;
    }

    /** Replace Music, then a file from the system picker: the trim screen it opens. */
    private Opened openTrim(TT_MMT_MainActivityTT compose, File song) {
        Opened opened = new Opened();
        compose.musicNameText.performClick();
        opened.listRequest = next(TT_MMT_ListMusicActivityTT.class);
        TT_MMT_ListMusicActivityTT list = AppHost.launch(opened.listRequest);
        opened.list = list;
        list.listFrame.performClick();
        Intent picker = AppHost.nextStarted(3000);
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Intent get = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("audio/*", get.getType());
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        opened.trimRequest = next(TT_MMT_TrimMusicActicity.class);
        opened.trim = AppHost.launch(opened.trimRequest);
        AppHost.run(300);
        return opened;
    }

    /** Done on the trim screen: the start it returns and the clip the music list cuts with it. */
    private File cut(TT_MMT_MainActivityTT compose, Opened opened, int start) {
        opened.trim.btn_done.performClick();
        answer(opened.list, opened.trimRequest, opened.trim);
        assertEquals(start, shadowOf(opened.trim).getResultIntent().getIntExtra("start_trim", -1));
        answer(compose, opened.listRequest, opened.list);
        Intent result = shadowOf(opened.list).getResultIntent();
        assertEquals("song.mp3", result.getStringExtra("name_music"));
        File clip = new File(result.getStringExtra("new_music"));
        assertTrue(clip.getPath(), clip.isFile());
        MagicTry.waitForFfmpeg(20000);
        assertTrue(new File(MediaPaths.tempVideoFilePath("new_audio.mp4")).isFile());
        return clip;
    }

    /**
     * infor.txt of each effect gives the photo count, the frame's aspect, the cover and each
     * slot's size, which the sample photos shown in the slots take.
     */
    @Test
    public void slotSizesFromInforTxt() {
        TT_MMT_MainActivityTT hearts = t.openComposer("hearts");
        assertEquals("Please select 2 photos", hearts.messageText.getText().toString());
        assertEquals(2, hearts.photoViews.size());
        assertSize(180, 180, hearts.photoViews.get(0).getDrawable());
        assertSize(160, 240, hearts.photoViews.get(1).getDrawable());
        assertEquals(360f / 640, (float) hearts.videoFrame.getLayoutParams().width / hearts.videoFrame.getLayoutParams().height, 0.01);
        assertNotNull(hearts.coverImage);

        TT_MMT_MainActivityTT sparkle = t.openComposer("sparkle");
        assertEquals("Please select 1 photos", sparkle.messageText.getText().toString());
        assertEquals(1, sparkle.photoViews.size());
        assertSize(200, 200, sparkle.photoViews.get(0).getDrawable());
        assertNull(sparkle.coverImage);
        assertEquals(2000, DeviceMedia.probe(sparkle.resultPath)[0], 300);
    }

    private static void assertSize(int width, int height, Object drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * An effect whose data the server lacks: the download fails with a notice and the composer
     * closes. Start Making with no photo chosen: a notice, and nothing is made.
     */
    @Test
    public void failedDownloadAndNoPhotoChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_MMT_MainActivityTT.class);
        intent.putExtra("source_link", "vanished");
        intent.putExtra("icon_link", "icon.png");
        intent.putExtra("name", "Vanished");
        intent.putExtra("music", "None");
        TT_MMT_MainActivityTT lost = AppHost.launch(intent);
        Intent request = next(TT_MMT_DownloadIpFileActivityTT.class);
        Activity download = AppHost.launch(request);
        answer(lost, request, download);
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        assertTrue(lost.isFinishing());
        assertFalse(new File(MediaPaths.getSourceEffectSubDir("vanished")).exists());

        TT_MMT_MainActivityTT compose = t.openComposer("sparkle");
        compose.startButton.performClick();
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted(300));
        assertFalse(compose.isFinishing());
    }
}
