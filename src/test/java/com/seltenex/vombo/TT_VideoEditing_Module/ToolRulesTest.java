/*
 * Robolectric tests of two rules the tools share. The first picks the second half of the 2 s
 * fading clip in Slow Motion, Audio Changer and Video Cropper, and checks each output's length,
 * brightness or song start. The second makes outputs beside earlier ones, from the same tool or
 * from files left in the Video Cutter folder, and checks that none is replaced.
 */
package com.seltenex.vombo.TT_VideoEditing_Module;

import static com.seltenex.vombo.TT_VideoEditing_Module.ToolRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Rules the tools share: the chosen slice is what the command cuts, and a new output never overwrites an earlier one. */
@RunWith(RobolectricTestRunner.class)
public class ToolRulesTest {
    /**
     * The 2 s clip that fades in from black, made fresh for each test.
     */
    private File clip;

    @Before
    public void setUp() {
        clip = ToolRun.setUp();
    }

    @Test
    public void theChosenSliceIsWhatComesOut() {
        // The second half of the clip, which starts half bright (the clip fades in from black).
        Activity slow = openTool("Slow Motion", clip);
        // The slice runs from 1 s to 2 s.
        secondHalf(slow.findViewById(R.id.seek_bar));
        String out = doneVideo(slow);
        // The 1 s slice at the default half speed lasts 2 s.
        assertEquals(2.0, seconds(out), 0.15);
        // The clip fades in over its 2 s, so the frame at 1 s is about half bright; a slice
        // starting at 0 s would begin black.
        assertTrue(luma(out, 0, null) > 50);

        Activity mixer = openTool("Audio Changer", clip);
        // The song must exist before chooseSong opens the list, which then shows it first.
        makeSong("song.mp3", 3);
        SoundToolsTest.chooseSong(mixer);
        // The mixer's slice bar is seekBar1.
        secondHalf(mixer.findViewById(R.id.seekBar1));
        out = doneVideo(mixer);
        // The picture is copied, so it runs from the keyframe before the slice (the clip's start)
        // to the slice's end; the song comes in where the slice begins.
        assertEquals(2.0, seconds(out), 0.15);
        // The sound starts 1 s in, where the slice begins.
        assertEquals(1.0, Double.parseDouble(stream(out, "a", "start_time")), 0.05);

        Activity cropper = openTool("Video Cropper", clip);
        secondHalf(cropper.findViewById(R.id.seek_bar));
        out = doneVideo(cropper);
        // The cropper keeps the speed, so the 1 s slice stays 1 s long.
        assertEquals(1.0, seconds(out), 0.15);
        assertTrue(luma(out, 0, null) > 50);
    }

    @Test
    public void aNewOutputNeverOverwritesAnEarlierOne() {
        // Two slow motion videos of one clip: slow-0 stays when slow-1 is made.
        String first = doneVideo(openTool("Slow Motion", clip));
        Activity again = openTool("Slow Motion", clip);
        // Level 4 makes the second video 8 s long, so the two files can be told apart.
        SpeedToolsTest.speed(again, 4);
        String second = doneVideo(again);
        // The first output takes number 0; the second takes the next free number rather than
        // replacing it.
        assertEquals("slow-0.mp4", new File(first).getName());
        assertEquals("slow-1.mp4", new File(second).getName());
        assertEquals(4.0, seconds(first), 0.15);
        assertEquals(8.0, seconds(second), 0.15);

        // Cuts kept from earlier days, made at the time of day this cut is made, stay as they are.
        File folder = toolFolder(R.string.VideoCutter);
        // The folder may not exist before the first cut.
        folder.mkdirs();
        long now = System.currentTimeMillis();
        // One file for every second from 1 s before now to 59 s after, 61 in all, so any _HHmmss
        // name the cutter picks in that minute is already taken.
        for (int s = -1; s < 60; s++) {
            String name = "ActivityVideoCutter" + new SimpleDateFormat("_HHmmss", Locale.US).format(new Date(now + s * 1000L)) + ".mp4";
            write(new File(folder, name), "an earlier cut");
        }
        Activity cutter = openTool("Video Cutter", clip);
        ((TT_VM_EditorVideoSliceSeekBar) cutter.findViewById(R.id.seek_bar1)).setLeftProgress(1000);
        // Starting at 1000 keeps the last 1 s of the 2 s clip.
        String cut = doneVideo(cutter);
        assertEquals(1.0, seconds(cut), 0.15);
        for (File f : folder.listFiles()) {
            if (!f.getPath().equals(cut)) {
                // Each earlier file must still hold its text.
                assertEquals(f.getName(), "an earlier cut", read(f));
            }
        }
        // 61 earlier files plus the new cut.
        assertEquals(62, folder.listFiles().length);
    }

    /**
     * Sets the slice to 1000 to 2000, the second half of the 2 s clip, as the 1 s cropper output
     * shows.
     */
    static void secondHalf(TT_VM_EditorVideoSliceSeekBar bar) {
        bar.setLeftProgress(1000);
        bar.setRightProgress(2000);
    }
}
