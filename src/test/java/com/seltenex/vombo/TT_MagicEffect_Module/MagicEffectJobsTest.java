/*
 * Drives the magic-effect screens end to end under Robolectric, launching each screen from the
 * intent the previous one started and handing results back by hand, then checks the media files
 * each step leaves behind. The MagicTry helpers do most of the work: next takes a started intent
 * for a class, answer is called with the requesting screen, the request and the launched screen,
 * waitFor polls a condition with a time limit, and row, codecs, pixel and firstSecondPeak inspect
 * lists and files. AppHost launches screens, dumps them as text and runs the main looper for a
 * given number of milliseconds. A screen's intent must be taken with next before it is launched,
 * and nested results are answered innermost first.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.answer;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.codecs;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.next;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.row;
import static com.seltenex.vombo.TT_MagicEffect_Module.MagicTry.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import media.effect.MediaPaths;

/**
 * The magic effect jobs, each from where the app starts it: browse the effects, preview and
 * download one, compose it with photos, change its music, and save the video.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicEffectJobsTest {
    /**
     * Replaced before every test by setUp, so each test works through its own helper for photos,
     * songs and an opened composer.
     */
    private MagicTry t;

    @Before
    public void setUp() {
        t = new MagicTry();
    }

    /** The drawer's Magic tile: the effects from the server; a row opens its preview. */
    @Test
    public void browseEffects() {
        // setup() takes the drawer through create, start and resume, so its views exist before the
        // tile is clicked.
        Activity drawer = Robolectric.buildActivity(TT_BMTDrawerActivity.class).setup().get();
        drawer.findViewById(R.id.rl_Magical).performClick();
        TT_MMT_EffectMainActivity effects = AppHost.launch(next(TT_MMT_EffectMainActivity.class));
        // The adapter is set only once the effect list has been loaded, so the test polls for it
        // for up to 10 s instead of asserting at once.
        waitFor("the effect list", () -> effects.recyclerView.getAdapter() != null, 10000);

        String shown = AppHost.describe(effects);
        assertTrue(shown, shown.contains("[list of 2 rows]") && shown.contains("Flying Hearts") && shown.contains("Sparkle Dust"));
        // Row 1 is the second effect; the checks below show that its server fields travel to the
        // preview as string extras, counts included.
        row(effects.recyclerView, 1).itemView.performClick();
        Intent preview = next(TT_MMT_PreviewVideoActivityTT.class);
        assertEquals("sparkle", preview.getStringExtra("source_link"));
        assertEquals("icon.png", preview.getStringExtra("icon_link"));
        assertEquals("Sparkle Dust", preview.getStringExtra("name"));
        assertEquals("Dream Bells", preview.getStringExtra("music"));
        assertEquals("980", preview.getStringExtra("download"));
        assertEquals("512", preview.getStringExtra("like"));
    }

    /**
     * The preview downloads and plays the effect's sample video; Start opens the composer, which
     * downloads the effect's data archive first.
     */
    @Test
    public void previewAndDownloadEffect() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_MMT_PreviewVideoActivityTT.class);
        intent.putExtra("download", "1520");
        intent.putExtra("like", "340");
        intent.putExtra("source_link", "hearts");
        intent.putExtra("icon_link", "icon.png");
        intent.putExtra("name", "Flying Hearts");
        intent.putExtra("music", "Soft Piano");
        TT_MMT_PreviewVideoActivityTT preview = AppHost.launch(intent);
        // dataReady turns true once the preview has its sample video, which is then stored under
        // the effect's directory named by source_link.
        waitFor("the preview video", () -> preview.dataReady, 10000);

        File video = new File(MediaPaths.getVideoExDir("hearts"), "video.mp4");
        assertEquals("h264,aac", codecs(video));
        // Hands the texture view a surface, after which the preview's player is expected to be
        // prepared.
        MagicTry.giveSurface(preview.textureView);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(preview.mediaPlayer).getState());
        String shown = AppHost.describe(preview);
        // The download count of 1520 is shown as "1.52k", and likes as "340 like".
        assertTrue(shown, shown.contains("1.52k") && shown.contains("340 like") && shown.contains("Soft Piano"));

        preview.startButton.performClick();
        Intent start = next(TT_MMT_MainActivityTT.class);
        assertEquals("hearts", start.getStringExtra("source_link"));
        // Launching the composer for an effect whose data is absent starts the download screen at
        // once, with linkvideo set to the same source_link.
        TT_MMT_MainActivityTT compose = AppHost.launch(start);
        Intent request = next(TT_MMT_DownloadIpFileActivityTT.class);
        assertEquals("hearts", request.getStringExtra("linkvideo"));
        Activity download = AppHost.launch(request);
        answer(compose, request, download);
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());

        // The downloaded archive is unpacked into the effect's subdirectory, and the .ip archive
        // is removed afterwards.
        File data = new File(MediaPaths.getSourceEffectSubDir("hearts"));
        for (String name : new String[]{"infor.txt", "data1.txt", "data2.txt", "sound.aac", "static.png", "data/d30.png"}) {
            assertTrue(name, new File(data, name).isFile());
        }
        assertFalse(new File(MediaPaths.getSourceEffectDir(), "hearts.ip").exists());
        waitFor("the composer", () -> compose.textureView != null, 10000);
        // The count in this message comes from the effect's data; the hearts effect asks for 2.
        assertEquals("Please select 2 photos", compose.messageText.getText().toString());
    }

    /** The composer's preview clip, then two photos picked and cropped into the effect's slots. */
    @Test
    public void composeWithPhotos() {
        // The second argument sets the photo's colour; the slot checks below expect these two
        // photos to come out red and blue.
        File red = t.photo("red.jpg", "0xD02020");
        File blue = t.photo("blue.jpg", "0x2040D0");
        DeviceMedia.add(red.getPath(), blue.getPath());
        // Makes the files added above visible to the app's media queries, so the pickers can list
        // them.
        DeviceMedia.serveMediaStore();
        TT_MMT_MainActivityTT compose = t.openComposer("hearts");

        // Before any music change, the composer's preview clip is add_audio.mp4.
        File clip = new File(compose.resultPath);
        assertEquals("add_audio.mp4", clip.getName());
        assertEquals("h264,aac", codecs(clip));
        assertEquals(2, compose.photoViews.size());

        t.pickPhotos(compose, red, blue);
        assertEquals(View.GONE, compose.messageText.getVisibility());
        assertEquals(View.VISIBLE, compose.recyclerView.getVisibility());
        assertEquals(2, compose.recyclerView.getAdapter().getItemCount());
        // the preview plays (the player reports it is prepared) and its frames put the photos in
        // their slots
        shadowOf(compose.mediaPlayer).invokePreparedListener();
        // Runs the main looper for 200 ms so that work posted by the prepared callback is done
        // before a frame update is simulated.
        AppHost.run(200);
        // The frame update is what sizes the slots and places the cropped photos; the slot widths
        // are only checked after it.
        compose.textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(new SurfaceTexture(0));
        String[] colours = {"red", "blue"};
        for (int i = 0; i < 2; i++) {
            ImageView slot = compose.photoViews.get(i);
            assertTrue(slot.getLayoutParams().width > 0);
            Bitmap photo = ((BitmapDrawable) slot.getDrawable()).getBitmap();
            // Checks the centre pixel, so a crop that is off by a few pixels at the edges still
            // passes.
            assertColour(colours[i], photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        }
    }

    /**
     * Replace Music with a featured song: downloaded, played, trimmed to the effect's 2 s. With the
     * server unreachable the Featured tab's loading overlay still goes; Featured tapped right after
     * Local lists the featured songs alone, added on the main thread.
     */
    @Test
    public void replaceMusicFromServer() throws IOException {
        DeviceMedia.add(t.song("mine.mp3").getPath());
        DeviceMedia.serveMediaStore();
        TT_MMT_MainActivityTT compose = t.openComposer("sparkle");
        compose.musicNameText.performClick();
        Intent request = next(TT_MMT_ListMusicActivityTT.class);
        TT_MMT_ListMusicActivityTT list = AppHost.launch(request);
        // Lets the list's first load finish before the server address is swapped, so only the
        // Featured request sees the bad address.
        MagicTry.waitForBackground();
        AppHost.run(200);
        String server = TT_MMT_AppConst.serverUrl;
        // Opening and closing a socket on port 0 yields a local port that nothing listens on once
        // it is closed, so the request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            TT_MMT_AppConst.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/magic";
        }
        // The Featured request is started during the click while the bad address is set; the
        // finally block restores the address even if the click throws, so later steps and tests
        // reach the server.
        try {
            // the Featured tab of the tab bar built in code, which shows the loading overlay
            ((ViewGroup) list.tabsFrame.getChildAt(1)).getChildAt(0).performClick();
        } finally {
            TT_MMT_AppConst.serverUrl = server;
        }
        MagicTry.waitForBackground();
        AppHost.run(200);
        // The loading overlay has to be hidden again even though the request failed.
        assertEquals(View.INVISIBLE, list.loadingOverlay.getVisibility());

        // Local and then Featured in quick succession: only the featured songs, the last tab
        // chosen, may end up in the list.
        list.localCard.performClick();
        list.featuredCard.performClick();
        MagicTry.waitForBackground();
        // songList is still empty after the background work ends and before the main looper runs,
        // which shows the songs are added on the main thread.
        assertEquals("songs added off the main thread", 0, TT_MMT_ListMusicActivityTT.songList.size());
        AppHost.run(300);
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        waitFor("the featured songs", () -> list.recyclerView.getAdapter().getItemCount() == 3, 10000);
        String[] names = {"Soft Piano", "Dream Bells", "Street Drums"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(list.recyclerView, i).itemView.findViewById(R.id.txtName)).getText().toString());
        }

        RecyclerView.ViewHolder row = row(list.recyclerView, 2);
        row.itemView.findViewById(R.id.layout_item).performClick();
        File song = new File(MediaPaths.getOnlineMusicPath("street_drums.mp3"));
        // Waits until the downloaded file has reached its full served size and the adapter has a
        // player for it.
        waitFor("the song's download", () -> song.length() == 3429 && list.musicAdapter.player != null, 10000);
        DeviceMedia.add(song.getPath()); // the phone reads the downloaded song's length
        View use = row.itemView.findViewById(R.id.txtUse);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();
        Intent trimRequest = next(TT_MMT_TrimMusicActicity.class);
        TT_MMT_TrimMusicActicity trim = AppHost.launch(trimRequest);
        trim.btn_done.performClick();
        // Answered innermost first: the trim result goes to the music list, and only then does the
        // list's result go to the composer.
        answer(list, trimRequest, trim);
        answer(compose, request, list);

        File trimmed = new File(shadowOf(list).getResultIntent().getStringExtra("new_music"));
        assertEquals("aac", codecs(trimmed));
        // The trimmed clip must last the sparkle effect's 2 s, within 250 ms.
        assertEquals(2000, MagicTry.decodedMillis(trimmed), 250);
        // The composer rebuilds its preview with the new music as new_audio.mp4; that can take up
        // to 20 s.
        waitFor("the preview with the new music", () -> compose.resultPath.endsWith("new_audio.mp4"), 20000);
        assertEquals("Street Drums", compose.musicNameText.getText().toString());
        assertEquals("h264,aac", codecs(new File(compose.resultPath)));
    }

    /**
     * Start Making with two photos and the user's own song (the Local list, tapped right after
     * Featured, has it alone): the encoded video shows the photos in their slots and has the song;
     * it is shared, then deleted.
     */
    @Test
    public void saveVideo() {
        File red = t.photo("red.jpg", "0xD02020");
        File blue = t.photo("blue.jpg", "0x2040D0");
        File song = t.song("song.mp3");
        DeviceMedia.add(red.getPath(), blue.getPath(), song.getPath());
        DeviceMedia.serveMediaStore();
        TT_MMT_MainActivityTT compose = t.openComposer("hearts");
        t.pickPhotos(compose, red, blue);
        // the music: the user's own song from the Local list
        compose.musicNameText.performClick();
        Intent request = next(TT_MMT_ListMusicActivityTT.class);
        TT_MMT_ListMusicActivityTT list = AppHost.launch(request);
        // Featured and then Local: the list must end up holding only the one local song.
        list.featuredCard.performClick();
        list.localCard.performClick();
        MagicTry.waitForBackground();
        assertEquals("songs added off the main thread", 0, TT_MMT_ListMusicActivityTT.songList.size());
        AppHost.run(300);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = row(list.recyclerView, 0);
        row.itemView.findViewById(R.id.layout_item).performClick();
        row.itemView.findViewById(R.id.txtUse).performClick();
        Intent trimRequest = next(TT_MMT_TrimMusicActicity.class);
        TT_MMT_TrimMusicActicity trim = AppHost.launch(trimRequest);
        trim.btn_done.performClick();
        answer(list, trimRequest, trim);
        answer(compose, request, list);
        waitFor("the preview with the song", () -> compose.resultPath.endsWith("new_audio.mp4"), 20000);

        // Start Making opens the save screen with encode set to true and finishes the composer.
        compose.startButton.performClick();
        Intent save = next(TT_MMT_SaveActivityMediaEncoderTT.class);
        assertTrue(save.getBooleanExtra("encode", false));
        assertTrue(compose.isFinishing());
        TT_MMT_SaveActivityMediaEncoderTT saver = AppHost.launch(save);
        // TT_MMT_AppConst.isEnabled turns false when encoding ends; the test allows up to 60 s.
        waitFor("the encoded video", () -> !TT_MMT_AppConst.isEnabled, 60000);

        File video = new File(MediaPaths.musicMagicFilePath("tempvideo.mp4"));
        assertEquals(video.getPath(), saver.videoPath);
        // The array is read as the duration in ms at index 0, followed by the width and the
        // height.
        int[] info = DeviceMedia.probe(video.getPath());
        assertEquals(360, info[1]);
        assertEquals(640, info[2]);
        assertEquals(3000, info[0], 300);
        assertEquals("h264,aac", codecs(video));
        // the photos at their slots' places on the first frame, and the song (silent at first)
        assertColour("red", MagicTry.pixel(video, 0, 60, 190));
        assertColour("blue", MagicTry.pixel(video, 0, 240, 380));
        assertTrue(MagicTry.firstSecondPeak(video) < -60);

        saver.shareAllButton.performClick();
        // Waits up to 3 s for the next intent started by the save screen.
        Intent chooser = AppHost.nextStarted(3000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and the send intent carries the video's Uri as its
        // stream.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("/Music_Magic/tempvideo.mp4"));

        saver.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The fourth child of the dialog's root is the confirm control, which is fired by a raw
        // ACTION_UP touch at (1, 1) rather than by performClick.
        View confirm = ((ViewGroup) dialog.findViewById(R.id.layout_root_dialog)).getChildAt(3);
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(video.exists());
        assertTrue(saver.isFinishing());
    }

    /** The sparkle effect's archive also brings the app's intro clip, which the save joins on. */
    @Test
    public void saveVideoJoiningTheIntro() {
        File red = t.photo("red.jpg", "0xD02020");
        DeviceMedia.add(red.getPath());
        DeviceMedia.serveMediaStore();
        TT_MMT_MainActivityTT compose = t.openComposer("sparkle");
        // The intro clip is unpacked directly into the effects directory, not into the effect's
        // own subdirectory.
        assertTrue(new File(MediaPaths.getSourceEffectDir(), "intro_h.mp4").isFile());
        t.pickPhotos(compose, red);
        compose.startButton.performClick();
        TT_MMT_SaveActivityMediaEncoderTT saver = AppHost.launch(next(TT_MMT_SaveActivityMediaEncoderTT.class));
        // videoPath ends in final.mp4 only once the intro has been joined on, so waiting for it
        // covers both the encoding and the joining.
        waitFor("the joined video", () -> saver.videoPath.endsWith("/final.mp4"), 60000);

        File video = new File(MediaPaths.musicMagicFilePath("final.mp4"));
        int[] info = DeviceMedia.probe(video.getPath());
        assertEquals(360, info[1]);
        assertEquals(640, info[2]);
        // The duration is the effect's 2 s plus 1 s for the intro, within 400 ms.
        assertEquals(2000 + 1000, info[0], 400);
        assertEquals("h264,aac", codecs(video));
        // Once the join is done, the intermediate tempvideo.mp4 is removed.
        assertFalse(new File(MediaPaths.musicMagicFilePath("tempvideo.mp4")).exists());
        assertColour("red", MagicTry.pixel(video, 0, 60, 190));
        // Half a second before the end, the frame comes from the intro, whose centre (180, 320 in
        // a 360 by 640 frame) must be green.
        assertColour("green", MagicTry.pixel(video, info[0] / 1000.0 - 0.5, 180, 320));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        // Registers the package with the shadow package manager, so the share button finds it
        // installed and targets it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        saver.whatsappButton.performClick();
        Intent share = ((Intent) AppHost.nextStarted(3000).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("com.whatsapp", share.getPackage());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("/Music_Magic/final.mp4"));
    }

    /**
     * Unpacks the colour into its red, green and blue bytes; for example, 0xFF10C020 gives [16,
     * 192, 32].
     */
    private static void assertColour(String name, int argb) {
        assertColour(name, new int[]{argb >> 16 & 0xff, argb >> 8 & 0xff, argb & 0xff});
    }

    /**
     * Takes the strongest channel, where a tie goes to the later channel (with red equal to green
     * above blue, green wins). That channel must be the named colour's, and it must be above 150.
     * A name other than red, green or blue yields index -1, which never matches.
     */
    private static void assertColour(String name, int[] rgb) {
        int strongest = rgb[0] > rgb[1] && rgb[0] > rgb[2] ? 0 : rgb[1] > rgb[2] ? 1 : 2;
        assertEquals(name + " " + java.util.Arrays.toString(rgb), java.util.Arrays.asList("red", "green", "blue").indexOf(name), strongest);
        assertTrue(name + " " + java.util.Arrays.toString(rgb), rgb[strongest] > 150);
    }
}
