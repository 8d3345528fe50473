package com.seltenex.vombo.TT_VideoEditing_Module;

import static com.seltenex.vombo.TT_VideoEditing_Module.ToolRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tools that change a video's picture or sound, each run from the hub on a 2 s clip. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    private File clip;

    @Before
    public void setUp() {
        clip = ToolRun.setUp();
    }

    @Test
    public void cutterKeepsTheChosenSliceAndItsAlbumListsIt() {
        Activity picker = picker("Video Cutter");
        Activity tool = openScreen(tapRow(list(picker), clip.getName()));
        ((TT_VM_EditorVideoSliceSeekBar) tool.findViewById(R.id.seek_bar1)).setLeftProgress(1000);
        String out = doneVideo(tool);
        assertEquals(toolFolder(R.string.VideoCutter), new File(out).getParentFile());
        assertEquals(1.0, seconds(out), 0.15);
        assertEquals(Arrays.asList("video", "audio"), streams(out));

        // The picker's album tab lists the cut, and a tap plays it.
        picker.findViewById(R.id.myalbum).performClick();
        AppHost.run(300);
        Intent play = tapRow(list(picker), new File(out).getName());
        assertEquals(TT_VM_EditorVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(out, play.getStringExtra("song"));

        // The tab's view made again (detach, attach) lists each file once, not twice.
        FragmentManager fm = ((androidx.fragment.app.FragmentActivity) picker).getSupportFragmentManager();
        Fragment album = fm.findFragmentById(R.id.fram);
        fm.beginTransaction().detach(album).commitNow();
        fm.beginTransaction().attach(album).commitNow();
        AppHost.run(300);
        assertEquals(toolFolder(R.string.VideoCutter).list().length, list(picker).getAdapter().getCount());
    }

    /** Leaving the album tab before its list loads drops the load instead of crashing in the background. */
    @Test
    public void albumLeftBeforeItLoads() {
        Activity picker = picker("Video Cutter");
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        try {
            picker.findViewById(R.id.myalbum).performClick();
            AppHost.run(100);
            picker.findViewById(R.id.myhome).performClick();
            AppHost.run(100);
            // The album's queued load (its doInBackground) runs only now, after the tab was left.
            loads.get(0).run();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void compressorReencodesAtLowQuality() {
        Activity tool = openTool("Video Compressor", clip);
        tool.findViewById(R.id.btnlow).performClick();
        String out = doneVideo(tool);
        assertEquals(toolFolder(R.string.VideoCompressor), new File(out).getParentFile());
        assertEquals("mpeg4", stream(out, "v", "codec_name"));
        assertEquals("160,284", stream(out, "v", "width,height"));
        assertEquals(2.0, seconds(out), 0.15);
        assertTrue(streams(out).contains("audio"));
    }

    @Test
    public void muteDropsTheSound() {
        String out = doneVideo(openTool("Video Mute", clip));
        assertEquals(toolFolder(R.string.VideoMute), new File(out).getParentFile());
        assertEquals(Arrays.asList("video"), streams(out));
        assertEquals(2.0, seconds(out), 0.15);
    }

    @Test
    public void cropperCutsASquare() {
        Activity tool = openTool("Video Cropper", clip);
        tool.findViewById(R.id.imgbtn_square).performClick();
        AppHost.run(200);
        String out = doneVideo(tool);
        assertEquals(toolFolder(R.string.VideoCroper), new File(out).getParentFile());
        String[] size = stream(out, "v", "width,height").split(",");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        // Square to a pixel or two: each edge is turned from screen to video pixels on its own.
        assertTrue(size[0] + "x" + size[1], Math.abs(width - height) <= 2 && width >= 100 && width <= 160);
        assertEquals(2.0, seconds(out), 0.15);
        // The phone's media scan is told of the written file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().toString(),
                ShadowMediaScannerConnection.getSavedPaths().contains(new File(out).getAbsolutePath()));
    }

    @Test
    public void rotateTurnsThePictureOnItsSide() {
        String out = doneVideo(openTool("Video Rotate", clip));
        assertEquals(toolFolder(R.string.FenviTix), new File(out).getParentFile());
        assertEquals("284,160", stream(out, "v", "width,height"));
        assertTrue(similarity(out, clip.getPath(), "transpose=1") > 0.9);
    }

    @Test
    public void mirrorFlipsLeftAndRight() {
        Activity tool = openTool("Video Mirror", clip);
        tool.findViewById(R.id.option1).performClick();
        String out = doneVideo(tool);
        assertEquals(toolFolder(R.string.VideoMirror), new File(out).getParentFile());
        assertTrue(similarity(out, clip.getPath(), "hflip") > 0.9);
        assertTrue(similarity(out, clip.getPath(), "null") < 0.8);
    }

    @Test
    public void reverseRunsPictureAndSoundBackwards() {
        // "Reversed" sound is the choice the screen shows at first.
        String out = doneVideo(openTool("Video Reverse", clip));
        assertEquals(toolFolder(R.string.VideoReverse), new File(out).getParentFile());
        assertEquals(2.0, seconds(out), 0.15);
        // The clip fades in, so backwards it starts bright and loud and ends dark and quiet.
        assertTrue(luma(out, 0, null) > luma(out, 1.8, null) + 40);
        assertTrue(loudness(out, 0, 0.6) > loudness(out, 1.4, 0.6) + 6);
    }
}
