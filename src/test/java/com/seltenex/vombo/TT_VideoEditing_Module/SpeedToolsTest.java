/*
 * Robolectric tests of Fast Motion and Slow Motion that check how long the output of the 2 s clip
 * lasts at the default level 2 and at level 3, with and without its sound. The speed helper sets a
 * level by touching the bar where that level's section lies, as a finger would. ToolRulesTest uses
 * it too.
 */
package com.seltenex.vombo.TT_VideoEditing_Module;

import static com.seltenex.vombo.TT_VideoEditing_Module.ToolRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.seltenex.vombo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Fast and slow motion, and the speed filters that keep their sound with the picture. */
@RunWith(RobolectricTestRunner.class)
public class SpeedToolsTest {
    /**
     * The 2 s input clip, made fresh for each test.
     */
    private File clip;

    @Before
    public void setUp() {
        clip = ToolRun.setUp();
    }

    @Test
    public void fastMotionPlaysTwiceAsFast() {
        // The speed bar starts at 2 and "Keep Audio" is off.
        String out = doneVideo(openTool("Fast Motion", clip));
        // Fast motion writes to its CalsaRelVideo folder.
        assertEquals(toolFolder(R.string.CalsaRelVideo), new File(out).getParentFile());
        // 2 s played twice as fast lasts 1 s.
        assertEquals(1.0, seconds(out), 0.1);
        // With Keep Audio off, the output has no sound stream.
        assertEquals(Arrays.asList("video"), streams(out));
    }

    @Test
    public void slowMotionPlaysTwiceAsSlow() {
        String out = doneVideo(openTool("Slow Motion", clip));
        assertEquals(toolFolder(R.string.SlowMotionVideo), new File(out).getParentFile());
        // 2 s played at half speed lasts 4 s.
        assertEquals(4.0, seconds(out), 0.15);
        assertEquals(Arrays.asList("video"), streams(out));
    }

    @Test
    public void speedFiltersKeepTheSoundWithThePicture() {
        // Slow motion at level 3 with the sound kept: picture and sound both three times as long.
        Activity slow = openTool("Slow Motion", clip);
        speed(slow, 3);
        // The tap turns Keep Audio on.
        slow.findViewById(R.id.checkBox1).performClick();
        String out = doneVideo(slow);
        // Each stream's own duration is checked: 2 s × 3 = 6 s for both picture and sound.
        assertEquals(6.0, Double.parseDouble(stream(out, "v", "duration")), 0.15);
        assertEquals(6.0, Double.parseDouble(stream(out, "a", "duration")), 0.15);

        // Fast motion at level 3 with the sound kept: both a third as long.
        Activity fast = openTool("Fast Motion", clip);
        speed(fast, 3);
        fast.findViewById(R.id.checkBox1).performClick();
        out = doneVideo(fast);
        // 2 s / 3 ≈ 0.667 s for both streams.
        assertEquals(0.667, Double.parseDouble(stream(out, "v", "duration")), 0.07);
        assertEquals(0.667, Double.parseDouble(stream(out, "a", "duration")), 0.07);
    }

    /** Drags the speed bar's thumb to a level (1 to 8, seven sections) and lets go. */
    static void speed(Activity tool, int level) {
        View bar = tool.findViewById(R.id.seekBar);
        // With a width of zero every level would fall on the same spot.
        assertTrue("the speed bar is laid out", bar.getWidth() > 0);
        // 14 dp in pixels, the margin left at each end of the bar before its track starts.
        float bubble = 14 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Levels are spread evenly across the track. At density 1 and 1000 px wide, level 3 lands
        // at 14 + 2/7 × 972 ≈ 291.7 px.
        touch(bar, bubble + (level - 1) / 7f * (bar.getWidth() - 2 * bubble));
    }
}
