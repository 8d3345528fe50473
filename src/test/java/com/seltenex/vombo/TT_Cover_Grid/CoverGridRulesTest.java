/*
 * Pins down three editor rules under Robolectric. Every bundled template file is loaded into one
 * reused TemplateView and compared item by item with its JSON. Save refuses with a toast until
 * every photo slot is filled, even after a photo is replaced or deleted. The chosen music start is
 * kept for the story's whole length. Each test goes through StorySteps to open the editor, fill
 * slots and press Save, then reads the editor's static templateView and selectedImages, so the
 * editor must be opened before those statics are read.
 */
package com.seltenex.vombo.TT_Cover_Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.seekbar.TT_TimeStartAudioSeekBar;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_SelectAudioFromLocalActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.view.image.PhotoPreviewView;
import app.view.overlay.MaskView;
import app.view.text.TextSelectView;

/**
 * The rules the story jobs rest on: a template file read into the editor's views, the slot count
 * that lets Save go on (and Save with an empty slot, which the editor refuses), and the part of the
 * music a story keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverGridRulesTest {
    /** The effect each animation name of a template file stands for. */
    private static final Map<String, String> EFFECTS = new HashMap<>();

    static {
        // Keys are the animation values found in template items. Values are the simple class names
        // of the animator the built view holds, so renaming an effect class means changing its
        // entry here.
        EFFECTS.put("TranslateImage", "TranslateImageAnimation");
        EFFECTS.put("ZoomImage", "ScaleClipAnimation");
        EFFECTS.put("FreezeImage", "ScaleClipEffect");
        EFFECTS.put("AlphaImage", "AlphaImageAnimation");
        EFFECTS.put("ExpandImage", "ExpandImageAnimation");
        EFFECTS.put("TranslateRotateImage", "RotateSlideAnimation");
        EFFECTS.put("ExpandOverlay", "ExpandOverlayAnimation");
        EFFECTS.put("CircleExpandOverlay", "RippleEffect");
        EFFECTS.put("SeparateOverlay", "SeparateOverlayAnimation");
        EFFECTS.put("EvaporateText", "EvaporateTextAnimation");
        EFFECTS.put("TyperText", "TyperTextAnimation");
        EFFECTS.put("OpacityText", "OpacityText");
        EFFECTS.put("ExpandScaleText", "TextZoomInEffect");
    }

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.grantPermissions();
        ShadowChoreographer.setPaused(true);
        StorySteps.sameStorage();
    }

    @Test
    public void everyTemplateFileIsReadIntoOneViewPerItem() throws Exception {
        // The editor is opened only so that its TemplateView exists at the editor's size; the
        // activity is not used further.
        TT_CreateVideoStoryActivityTT story = StorySteps.openEditor("template/Basic/basic_1.json");
        TemplateView template = TT_CreateVideoStoryActivityTT.templateView;
        // Width and height are read once and reused, so every file is laid out at the editor's
        // size.
        int w = template.viewWidth;
        int h = template.viewHeight;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/assets/template"), 2)) {
            // Depth 2 reaches the files inside each folder. Keeping only paths whose parent starts
            // with a capital drops the folders themselves and the lowercase index files beside
            // them, whose parent is template. Sorting fixes the order.
            files = walk.filter(p -> p.getParent().getFileName().toString().matches("[A-Z].*")).sorted().collect(Collectors.toList());
        }
        // Exactly ten template files are expected, so adding or removing one means changing this
        // number.
        assertEquals(10, files.size());
        // one after the other into the same view, as a recycled list cell gets them
        for (Path file : files) {
            // Built in the same asset-relative form the editor is opened with, for example
            // template/Basic/basic_1.json.
            String name = "template/" + file.getParent().getFileName() + "/" + file.getFileName();
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file)));
            template.loadTemplate(name, w, h, false, false);
            assertEquals(name, Color.parseColor(json.getString("background")), ((ColorDrawable) template.getBackground()).getColor());
            // The view's duration is the file's duration plus a 2000 ms tail: a file saying 4000
            // gives 6000.
            assertEquals(name, json.getInt("duration") + 2000, template.getDuration());
            // The set drops repeated entries while keeping first-seen order, so index i lines up
            // with JSON item i.
            List<app.ui.base.TemplateView> views = new ArrayList<>(new LinkedHashSet<>(template.getViews()));
            JSONArray items = json.getJSONArray("items");
            assertEquals(name, items.length(), views.size());
            // Checking the child count as well shows that each reload removed the previous file's
            // views instead of adding to them.
            assertEquals(name, items.length(), template.getChildCount());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                app.ui.base.TemplateView view = views.get(i);
                String effect = EFFECTS.get(item.getString("animation"));
                String where = name + " item " + i;
                // Any type other than image or overlay is read as text.
                switch (item.getString("type")) {
                    case "image":
                        PhotoPreviewView slot = (PhotoPreviewView) view;
                        assertEquals(where, effect, slot.animator.getClass().getSimpleName());
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slot.getLayoutParams();
                        // The fraction is narrowed to float, multiplied and truncated: a width of
                        // 0.5 on a 720 px view expects 360. The top margin is taken from the view
                        // height.
                        assertEquals(where, (int) (w * (float) item.getDouble("width")), lp.width);
                        assertEquals(where, (int) (h * (float) item.getDouble("height")), lp.height);
                        assertEquals(where, (int) (h * (float) item.getDouble("top")), lp.topMargin);
                        break;
                    case "overlay":
                        MaskView overlay = (MaskView) view;
                        assertEquals(where, effect, overlay.effect.getClass().getSimpleName());
                        assertEquals(where, Color.parseColor(item.getJSONObject("animation_data").getString("color")), overlay.color);
                        break;
                    default:
                        TextSelectView text = (TextSelectView) view;
                        assertEquals(where, effect, text.animate.getClass().getSimpleName());
                        assertEquals(where, item.getString("text"), text.getText());
                        assertEquals(where, Color.parseColor(item.getString("text_color")), text.animate.textColor);
                }
            }
        }
    }

    @Test
    public void saveGoesOnOnlyWhenEverySlotHasAPhoto() {
        StorySteps.photo("blue.jpg", "blue");
        StorySteps.photo("green.jpg", "green");
        DeviceMedia.serveMediaStore();
        // basic_2 has two photo slots, reached as entries 0 and 1 of the editor's static slot
        // list.
        TT_CreateVideoStoryActivityTT story = StorySteps.openEditor("template/Basic/basic_2.json");
        TemplateView template = TT_CreateVideoStoryActivityTT.templateView;
        PhotoPreviewView first = TT_CreateVideoStoryActivityTT.selectedImages.get(0);
        PhotoPreviewView second = TT_CreateVideoStoryActivityTT.selectedImages.get(1);

        // the harmless mistake: Save with the slots still empty
        StorySteps.pressSave(story);
        assertEquals("Please Select All Image", ShadowToast.getTextOfLatestToast());
        // A null encoder and a hidden loading dialog show that the refused Save started no video
        // work.
        assertNull(template.encoder);
        assertFalse(story.loadingDialog.isShowing());

        // one slot, filled and then given another photo, is still one slot
        StorySteps.fillSlot(story, first, "blue.jpg");
        // Selecting row 0 in the strip makes Replace act on the first slot.
        stripRow(story, 0);
        story.editImageView.replaceImageLayout.performClick();
        StorySteps.pickPhoto(story, "green.jpg");
        // Replace changed the first slot's path instead of filling the empty second slot, so Save
        // still refuses.
        assertTrue(first.getCurrentImage().endsWith("/green.jpg"));
        // Without the reset, the toast from the previous press would satisfy the next assertion on
        // its own.
        ShadowToast.reset();
        StorySteps.pressSave(story);
        assertEquals("Please Select All Image", ShadowToast.getTextOfLatestToast());
        assertNull(template.encoder);

        // both slots filled, then one photo taken out again
        StorySteps.fillSlot(story, second, "blue.jpg");
        stripRow(story, 1);
        story.editImageView.deleteImageLayout.performClick();
        // Delete leaves an empty path, which counts as an empty slot.
        assertEquals("", second.getCurrentImage());
        ShadowToast.reset();
        StorySteps.pressSave(story);
        assertEquals("Please Select All Image", ShadowToast.getTextOfLatestToast());
        assertNull(template.encoder);

        // every slot has its photo: Save goes on to the video
        StorySteps.fillSlot(story, second, "blue.jpg");
        ShadowToast.reset();
        StorySteps.pressSave(story);
        // After the reset, no toast at all shows this Save was not refused.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(story.loadingDialog.isShowing());
        String out = StorySteps.awaitShare().getStringExtra(Intent.EXTRA_TEXT);
        // probe's first value is the length in ms. 6500 within 100 ms includes the 2000 ms tail
        // the template adds to its file's duration.
        assertEquals(6500, DeviceMedia.probe(out)[0], 100);
    }

    /** A photo in the image editor's strip of slots. */
    private static void stripRow(TT_CreateVideoStoryActivityTT story, int position) {
        // findViewByPosition returns null for rows that are not laid out yet, so the strip gets
        // time to lay out first. The second run lets the selection take effect before the caller
        // clicks.
        AppHost.run(200);
        RecyclerView strip = story.editImageView.imageRecycler;
        strip.getLayoutManager().findViewByPosition(position).findViewById(R.id.clickevent).performClick();
        AppHost.run(200);
    }

    @Test
    public void theStoryKeepsTheMusicFromTheChosenStartForItsWholeLength() {
        StorySteps.photo("blue.jpg", "blue");
        // 2 s of silence, then 2 s of a tone
        File song = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-af", "volume='if(lt(t,2),0,1)':eval=frame");
        // Registered so that the local music screen lists the song.
        DeviceMedia.add(song.getPath());
        DeviceMedia.serveMediaStore();
        TT_CreateVideoStoryActivityTT story = StorySteps.openEditor("template/Basic/basic_1.json");
        TemplateView template = TT_CreateVideoStoryActivityTT.templateView;
        StorySteps.fillSlot(story, TT_CreateVideoStoryActivityTT.selectedImages.get(0), "blue.jpg");

        // The editor never shows its local-music panel itself (its Music button opens the online
        // panel); here it is shown as that button would, to reach the panel's own controls.
        story.musicEditView.setVisibility(View.VISIBLE);
        AppHost.run(200);
        story.musicEditView.selectLocalMusicLayout.performClick();
        // The started intent is captured and the song screen launched by hand. Its result is later
        // passed back to the editor with receiveResult, since the two activities are not linked on
        // their own here.
        Intent request = AppHost.nextStarted(1000);
        assertEquals(TT_SelectAudioFromLocalActivityTT.class.getName(), request.getComponent().getClassName());
        Activity songs = AppHost.launch(request);
        AppHost.run(300);
        RecyclerView list = songs.findViewById(R.id.rcvMusicLocal);
        View row = null;
        // Rows are matched by their shown name, and only rows already laid out are returned by
        // findViewByPosition.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View candidate = list.getLayoutManager().findViewByPosition(i);
            if ("song.mp3".contentEquals(((TextView) candidate.findViewById(R.id.tvName)).getText())) {
                row = candidate;
            }
        }
        row.findViewById(R.id.clickevent).performClick();
        songs.findViewById(R.id.actionSelectMusic).performClick();
        shadowOf(story).receiveResult(request, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        AppHost.run(300);
        assertEquals(song.getPath(), template.musicPath);

        // drag the start to 60% of the song
        TT_TimeStartAudioSeekBar bar = story.musicEditView.timeStartSeekBar;
        float y = bar.getHeight() / 2f;
        // The drop point is 60% along the track: with minX 20 and maxX 320 it is 20 + 0.6 * 300 =
        // 200.
        float to = bar.minX + 0.6f * (bar.maxX - bar.minX);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.minX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
        AppHost.run(200);
        int songMs = DeviceMedia.probe(song.getPath())[0];
        // Measured against the file's probed length in ms; for this 4000 ms song the start must be
        // near 2400.
        assertEquals(0.6 * songMs, template.musicStart, 50);

        StorySteps.pressSave(story);
        String out = StorySteps.awaitShare().getStringExtra(Intent.EXTRA_TEXT);
        List<String> streams = StorySteps.streams(out);
        // Each stream entry is read as its type and its length separated by a space; index 0 is
        // video and 1 is audio.
        int video = Integer.parseInt(streams.get(0).split(" ")[1]);
        int audio = Integer.parseInt(streams.get(1).split(" ")[1]);
        // as long as the story, though the rest of the song is shorter
        assertEquals(video, audio, 100);
        // it begins inside the tone (from 2.4 s of the song), and is silent after the song's end
        assertTrue(StorySteps.meanVolume(out, 0, 1) > -40);
        // Only 4000 - 2400 = 1600 ms of song remain, so the audio is silence from about 1.6 s on,
        // and the 3 to 6 s window lies wholly after that point.
        assertTrue(StorySteps.meanVolume(out, 3, 6) < -80);
    }
}
