/*
 * Robolectric tests that walk from the hub through a tool's picker to the tool, tap Done and check
 * the file it writes with ffprobe, all through the ToolRun helpers. Each test starts from a fresh
 * 2 s clip that setUp registers with the phone. The joiner test picks two videos in turn. The
 * Video To Image test counts the saved images. The GIF test also returns to the same picker's
 * album, opens the GIF there and deletes it through the confirm dialog.
 */
package com.seltenex.vombo.TT_VideoEditing_Module;

import static com.seltenex.vombo.TT_VideoEditing_Module.ToolRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer.TT_VM_AllSongListActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityGIFPreview;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The tools that join two videos or make images or a GIF of one. */
@RunWith(RobolectricTestRunner.class)
public class JoinAndFrameToolsTest {
    /**
     * The 2 s input clip, made again for each test with the current time in its name so it never
     * matches an earlier test's entry.
     */
    private File clip;

    @Before
    public void setUp() {
        // Must run before any picker opens, as the picker lists the clips that ToolRun.setUp puts
        // in the phone's media.
        clip = ToolRun.setUp();
    }

    @Test
    public void joinerPlaysOneVideoAfterTheOther() {
        // The second video lasts 1 s, so the joined one should last 2 + 1 = 3 s.
        File second = makeVideo("second" + System.currentTimeMillis() + ".mp4", 1);
        ListView videos = list(picker("Video Joiner"));
        // The first tap only picks the first video and starts no screen, so no intent comes back;
        // only the second tap fires the join.
        assertNull(tapRow(videos, clip.getName()));
        Intent join = tapRow(videos, second.getName());
        assertEquals(TT_VM_ActivityZalneNia.class.getName(), join.getComponent().getClassName());
        String out = doneVideo(openScreen(join));
        // The output goes to the tool's own folder under the app's main folder.
        assertEquals(toolFolder(R.string.ZalneNia), new File(out).getParentFile());
        // The 2 s clip then the 1 s one makes 3 s, give or take 0.15 s.
        assertEquals(3.0, seconds(out), 0.15);
        assertEquals(Arrays.asList("video", "audio"), streams(out));
        // Both inputs are 160x284, so the joined picture keeps that size.
        assertEquals("160,284", stream(out, "v", "width,height"));
    }

    @Test
    public void videoToImageSavesTwoImagesASecond() {
        Activity tool = openTool("Video To Image", clip);
        // With option2 chosen, the 2 s clip is expected to give 4 images, two for each second.
        tool.findViewById(R.id.option2).performClick();
        Intent preview = done(tool, TT_VM_ActivityGIFPreview.class);
        // The preview gets the path of the first saved image in its "videourl" extra.
        File first = new File(preview.getStringExtra("videourl"));
        File[] images = toolFolder(R.string.VideoToImage).listFiles();
        assertEquals(4, images.length);
        assertTrue(first.getName().endsWith(".jpg"));
        // ffprobe reports a JPEG as a single video stream whose codec is mjpeg.
        assertEquals("mjpeg", stream(first.getPath(), "v", "codec_name"));
        assertEquals("160,284", stream(first.getPath(), "v", "width,height"));
        // Opening the preview must load the image into its gifImageView.
        assertNotNull(((TT_VM_ActivityGIFPreview) AppHost.launch(preview)).gifImageView.getDrawable());
    }

    @Test
    public void videoToGifMakesAnAnimatedGifThatTheAlbumShowsAndDeletes() {
        // The picker is kept so its My album button can be tapped after the GIF is made.
        Activity picker = picker("Video To GIF");
        Activity tool = openScreen(tapRow(list(picker), clip.getName()));
        Intent preview = done(tool, TT_VM_ActivityGIFPreview.class);
        String out = preview.getStringExtra("videourl");
        assertEquals(toolFolder(R.string.VideoToGIF), new File(out).getParentFile());
        assertEquals("gif", stream(out, "v", "codec_name"));
        // The GIF lasts as long as the 2 s clip.
        assertEquals(2.0, seconds(out), 0.15);
        assertTrue(preview.getBooleanExtra("isfrommain", false));
        // Only an animated GIF gives a drawable that is Animatable.
        assertTrue(((TT_VM_ActivityGIFPreview) AppHost.launch(preview)).gifImageView.getDrawable() instanceof Animatable);

        // My album lists the GIF; a tap on it opens the preview, whose Delete asks first.
        picker.findViewById(R.id.myalbum).performClick();
        // Lets the album list fill before it is read.
        AppHost.run(300);
        ListView album = list(picker);
        // Row 0 is built straight from the adapter and must show the GIF's file name.
        View row = album.getAdapter().getView(0, null, album);
        assertNotNull(findText(row, new File(out).getName()));
        row.findViewById(R.id.image_preview).performClick();
        // The tap on the row's image starts the preview within 1 s; that intent is then opened.
        TT_VM_ActivityGIFPreview shown = (TT_VM_ActivityGIFPreview) AppHost.launch(AppHost.nextStarted(1000));
        assertNotNull(shown.gifImageView.getDrawable());
        shown.findViewById(R.id.btnDelete).performClick();
        // The first Delete tap only opens the dialog, so the file is still there.
        assertTrue(new File(out).exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the app time to delete the file after the positive button is tapped.
        AppHost.run(300);
        assertFalse(new File(out).exists());
    }
}
