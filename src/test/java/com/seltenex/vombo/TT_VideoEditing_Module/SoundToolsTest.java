/*
 * Robolectric tests of the tools that take a video's sound out or put a song under it, driven
 * through the ToolRun helpers from the hub to Done. Each test starts from a fresh 2 s clip with a
 * fading tone. The MP3 test registers the output so the picker's album can list and play it. The
 * mixer tests get a song through chooseSong, which hands the song list's result back to the mixer
 * by hand. ToolRulesTest uses chooseSong too. The last test checks the toasts shown when Done is
 * tapped without a usable slice or song.
 */
package com.seltenex.vombo.TT_VideoEditing_Module;

import static com.seltenex.vombo.DeviceMedia.run;
import static com.seltenex.vombo.TT_VideoEditing_Module.ToolRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer.TT_VM_ActivityAudioVideoMixer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer.TT_VM_AllSongListActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityGIFPreview;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The tools that take the sound out of a video or put a song under it, and the mistakes they refuse. */
@RunWith(RobolectricTestRunner.class)
public class SoundToolsTest {
    /**
     * The 2 s input clip with sound, made fresh for each test.
     */
    private File clip;

    @Before
    public void setUp() {
        clip = ToolRun.setUp();
    }

    @Test
    public void videoToMp3SavesTheSoundAndItsAlbumListsIt() {
        Activity picker = picker("Video To MP3");
        Activity tool = openScreen(tapRow(list(picker), clip.getName()));
        Intent player = done(tool, TT_VM_EditorAudioPlayer.class);
        // The audio player receives the output path in its "song" extra.
        String out = player.getStringExtra("song");
        assertEquals(toolFolder(R.string.VideoToMP3), new File(out).getParentFile());
        assertTrue(out.endsWith(".mp3"));
        // Only an audio stream is left; the picture is dropped.
        assertEquals(Arrays.asList("audio"), streams(out));
        assertEquals("mp3", stream(out, "a", "codec_name"));
        // The sound lasts as long as the 2 s clip.
        assertEquals(2.0, seconds(out), 0.15);
        // Registered so the phone's media list holds the mp3 before the album tab looks for it.
        register(out);
        AppHost.launch(player);

        // The album tab lists the song the phone found in the tool's folder; a tap plays it.
        picker.findViewById(R.id.myalbum).performClick();
        // Lets the album list fill.
        AppHost.run(300);
        ListView songs = list(picker);
        // Album rows show the song's name without ".mp3", so that is the text searched for.
        String title = new File(out).getName().replace(".mp3", "");
        Intent play = null;
        // The loop stops at the first row showing the title, because play is then set.
        for (int i = 0; i < songs.getAdapter().getCount() && play == null; i++) {
            android.view.View row = songs.getAdapter().getView(i, null, songs);
            if (findText(row, title) != null) {
                // The click goes to mainlinearid inside the row, not to the row itself.
                row.findViewById(R.id.mainlinearid).performClick();
                play = AppHost.nextStarted(1000);
            }
        }
        assertEquals(TT_VM_EditorAudioPlayer.class.getName(), play.getComponent().getClassName());
        // The player is opened on the same path the tool wrote.
        assertEquals(out, play.getStringExtra("song"));
    }

    @Test
    public void mixerPutsTheChosenSongUnderTheVideo() {
        // The song lasts 3 s, longer than the 2 s clip, so the output length shows it is cut to
        // the clip.
        makeSong("song.mp3", 3);
        // A turn of the phone before the song is chosen keeps the clip
        Activity tool = Robolectric.buildActivity(TT_VM_ActivityAudioVideoMixer.class,
                tapRow(list(picker("Audio Changer")), clip.getName())).setup().recreate().get();
        // recreate() has already run, so these are the players of the new activity, which must
        // still hold the clip.
        prepareVideos(tool.getWindow().getDecorView());
        // Gives the screen time to act on the prepared players.
        AppHost.run(200);
        chooseSong(tool);
        String out = doneVideo(tool);
        assertEquals(toolFolder(R.string.AudioVideoMixer), new File(out).getParentFile());
        assertEquals(Arrays.asList("video", "audio"), streams(out));
        // The clip's own sound (AAC) is gone; the song (MP3) plays for the clip's length.
        assertEquals("mp3", stream(out, "a", "codec_name"));
        // 2 s, not the song's 3 s.
        assertEquals(2.0, seconds(out), 0.15);
        // The picture starts at 0 s and lasts the slice: 2 s at 10 frames a second.
        String[] picture = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-count_frames",
                "-show_entries", "stream=start_time,nb_read_frames", "-of", "csv=p=0", out).trim().split(",");
        // The csv line holds start_time, then nb_read_frames; the picture must start within 0.05 s
        // of zero.
        assertEquals(0.0, Double.parseDouble(picture[0]), 0.05);
        // With -count_frames ffprobe decodes every frame: 2 s at 10 frames a second makes 20.
        assertEquals("20", picture[1]);
    }

    @Test
    public void doneWithoutASliceOrASongIsRefused() {
        // A slice of no length: both thumbs on the same spot.
        Activity mirror = openTool("Video Mirror", clip);
        TT_VM_EditorVideoSliceSeekBar bar = mirror.findViewById(R.id.seek_bar);
        // Both ends at 1000 leave a slice of zero length.
        bar.setLeftProgress(1000);
        bar.setRightProgress(1000);
        shadowOf(mirror).clickMenuItem(R.id.Done);
        // The tool refuses with this toast instead of running.
        assertEquals("Please Select Video Part", ShadowToast.getTextOfLatestToast());
        // No screen is started within 1 s.
        assertNull(AppHost.nextStarted(1000));
        // The tool stays open, and its output folder was never made.
        assertTrue(!mirror.isFinishing() && !toolFolder(R.string.VideoMirror).exists());

        // Music under a video with no song chosen.
        Activity mixer = openTool("Audio Changer", clip);
        // No chooseSong call, so the mixer has no song.
        shadowOf(mixer).clickMenuItem(R.id.Done);
        assertEquals("Please Select Song", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted(1000));
        assertTrue(!mixer.isFinishing() && !toolFolder(R.string.AudioVideoMixer).exists());
    }

    /** Opens the song list from the mixer, taps the first song's choose button and hands the answer back. */
    static void chooseSong(Activity mixer) {
        // The add button starts the song list; nextStarted returns that intent.
        mixer.findViewById(R.id.imgbtn_add).performClick();
        Intent pick = AppHost.nextStarted(1000);
        assertEquals(TT_VM_AllSongListActivity.class.getName(), pick.getComponent().getClassName());
        Activity songs = AppHost.launch(pick);
        ListView list = songs.findViewById(R.id.listMusiclibGL);
        // The first song in the list is chosen, so callers must make a song first (makeSong).
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivChooseGL).performClick();
        // Choosing a song sets a result and closes the list.
        assertTrue(songs.isFinishing());
        // The list's result code and intent are handed to the mixer by hand, matched to the
        // request by the pick intent.
        shadowOf(mixer).receiveResult(pick, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
    }
}
