/*
 * Robolectric tests for the Cover Grid screens, run against the app's stub server with permissions
 * granted and choreographer frames paused. openCoverGrid reaches the main screen through the
 * drawer tile, building it from the intent the drawer starts. The first test matches each template
 * list against its asset JSON index and drags the centre carousel with synthetic touches. The
 * second makes a whole story (photo, edited text, an added styled text, a background colour and a
 * downloaded song) and probes the saved video's size, length, streams and pixels. The third plays,
 * shares, rates and deletes a story made beforehand.
 */
package com.seltenex.vombo.TT_Cover_Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_MainActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_SelectTextStyleActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_VideoViewActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import app.animation.ConfirmDialog;
import app.animation.EditTextDialog;
import app.animation.RateDialog;
import app.animation.StoragePaths;
import app.view.image.PhotoPreviewView;
import app.view.text.TextSelectView;

/** The cover grid jobs: choose a template, make a story from it, and play, share and delete a saved story. */
@RunWith(RobolectricTestRunner.class)
public class CoverGridTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.grantPermissions();
        // Frames come with the clock, as on a phone: the template previews animate without end.
        ShadowChoreographer.setPaused(true);
        StorySteps.sameStorage();
    }

    /** From the drawer's Cover Grid tile: the drawer sets the folders the music download uses. */
    private static ActivityController<TT_MainActivityTT> openCoverGrid() {
        // The tile click only starts an intent, so the test captures it and builds the activity
        // from it.
        Activity drawer = Robolectric.buildActivity(TT_BMTDrawerActivity.class).setup().get();
        drawer.findViewById(R.id.cover_grid).performClick();
        Intent intent = AppHost.nextStarted(3000);
        assertEquals(TT_MainActivityTT.class.getName(), intent.getComponent().getClassName());
        ActivityController<TT_MainActivityTT> screen = Robolectric.buildActivity(TT_MainActivityTT.class, intent).setup();
        // Gives the screen 500 ms of AppHost run time before callers read its lists.
        AppHost.run(500);
        return screen;
    }

    @Test
    public void templateTabListsTheAssetTemplatesAndOpensTheChosenOne() throws Exception {
        TT_MainActivityTT main = openCoverGrid().get();
        // Lists and asset folders are paired by index: basic goes with Basic, discreteScrollView1
        // with Cinema, and so on.
        int[] lists = {R.id.basic, R.id.discreteScrollView1, R.id.discreteScrollView2, R.id.discreteScrollView3, R.id.discreteScrollView4};
        String[] folders = {"Basic", "Cinema", "Digital", "Fashion", "Photography"};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = main.findViewById(lists[i]);
            // The index file is named after the folder in lower case, so Cinema reads
            // template/cinema.json.
            JSONObject index = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/template/" + folders[i].toLowerCase() + ".json"))));
            int count = 0;
            // The expected count is the sum of the lengths of every array in the index, whatever
            // the keys: arrays of 3 and 2 give 5.
            for (Iterator<String> keys = index.keys(); keys.hasNext(); ) {
                count += index.getJSONArray(keys.next()).length();
            }
            assertEquals(folders[i], count, list.getAdapter().getItemCount());
            // Each cell plays its template: the preview holds the template's text.
            View cell = list.getLayoutManager().findViewByPosition(0);
            TemplateView preview = cell.findViewById(R.id.templateView);
            assertTrue(folders[i], preview.getViews().size() > 0);
        }

        // a finger drags the centre carousel on by one template and lets go: the category strip follows
        RecyclerView centre = main.findViewById(R.id.discreteScrollView);
        // Starts at 90% of the width and moves left by one and a half item widths: with a 1000 px
        // list and 400 px items, that is from 900 to 300.
        float y = centre.getHeight() / 2f, from = centre.getWidth() * 0.9f, to = from - centre.getChildAt(0).getWidth() * 1.5f;
        long t = SystemClock.uptimeMillis();
        centre.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Eight moves 40 ms apart cover the distance in equal steps; in the example, step 4 is at
        // 900 + (300 − 900)·4/8 = 600.
        for (int i = 1; i <= 8; i++) {
            centre.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, from + (to - from) * i / 8, y, 0));
        }
        // held still before letting go, so the list rests where the finger left it
        centre.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, to, y, 0));
        // Up at the same point and time as the last move, so the release carries almost no fling
        // speed.
        centre.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, to, y, 0));
        // The category strip moves from position 0 to 1 along with the carousel.
        assertEquals(1, main.templateFragment.categoryAdapter.getSelectedPosition());

        RecyclerView cinema = main.findViewById(R.id.discreteScrollView1);
        // Position 1 of the Cinema list is its second template, which gives cinema_2.
        cinema.getLayoutManager().findViewByPosition(1).findViewById(R.id.click).performClick();
        Intent open = AppHost.nextStarted(1000);
        assertEquals(TT_CreateVideoStoryActivityTT.class.getName(), open.getComponent().getClassName());
        // The extra is the asset path, using the folder name as it is capitalised.
        assertEquals("template/Cinema/cinema_2.json", open.getStringExtra("template_select"));

        RecyclerView photography = main.findViewById(R.id.discreteScrollView4);
        photography.getLayoutManager().findViewByPosition(0).findViewById(R.id.click).performClick();
        assertEquals("template/Photography/photography_1.json", AppHost.nextStarted(1000).getStringExtra("template_select"));
    }

    @Test
    public void makeAStoryWithPhotoTextBackgroundAndOnlineMusic() {
        StorySteps.photo("blue.jpg", "blue");
        DeviceMedia.serveMediaStore();
        ActivityController<TT_MainActivityTT> screen = openCoverGrid();
        TT_MainActivityTT main = screen.get();
        RecyclerView basic = main.findViewById(R.id.basic);
        basic.getLayoutManager().findViewByPosition(0).findViewById(R.id.click).performClick();
        TT_CreateVideoStoryActivityTT story = AppHost.launch(AppHost.nextStarted(1000));
        AppHost.run(800);
        // The template view is a static field of the story activity, read after the 800 ms run.
        TemplateView template = TT_CreateVideoStoryActivityTT.templateView;

        // the photo slot
        PhotoPreviewView slot = TT_CreateVideoStoryActivityTT.selectedImages.get(0);
        StorySteps.fillSlot(story, slot, "blue.jpg");
        // The slot now holds the photo's path under DCIM.
        assertTrue(slot.getCurrentImage().endsWith("/DCIM/blue.jpg"));

        // the template's text: tap it, then the edit button, type, Done
        TextSelectView title = null;
        // If there are several text views, the last one found wins; the check below expects it to
        // show the template's default text.
        for (app.ui.base.TemplateView view : template.getViews()) {
            if (view instanceof TextSelectView) {
                title = (TextSelectView) view;
            }
        }
        assertEquals("My Story", title.getText());
        StorySteps.tap(title);
        assertEquals(View.VISIBLE, story.textEditView.getVisibility());
        story.textEditView.editTextButton.performClick();
        // The edit button opens an EditTextDialog, taken here as the latest dialog shown.
        EditTextDialog input = (EditTextDialog) ShadowDialog.getLatestDialog();
        input.editText.setText("Summer 24");
        input.doneButton.performClick();
        assertEquals("Summer 24", title.getText());

        // a new text in a chosen style
        int before = template.getViews().size();
        story.mainEditView.textButton.performClick();
        Intent styleRequest = AppHost.nextStarted(1000);
        assertEquals(TT_SelectTextStyleActivityTT.class.getName(), styleRequest.getComponent().getClassName());
        Activity styles = AppHost.launch(styleRequest);
        AppHost.run(300);
        RecyclerView styleList = styles.findViewById(R.id.rcvTextStyle);
        styleList.getLayoutManager().findViewByPosition(1).findViewById(R.id.clickevent).performClick();
        // The style screen's result is delivered to the story screen by hand through the shadow,
        // and the template must then hold one more view.
        shadowOf(story).receiveResult(styleRequest, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        AppHost.run(300);
        assertEquals(before + 1, template.getViews().size());

        // red background (#F44336, the third colour after the default entry)
        story.mainEditView.backgroundButton.performClick();
        AppHost.run(200);
        story.backgroundEditView.colorList.getLayoutManager().findViewByPosition(3).findViewById(R.id.clickevent).performClick();

        // online music: the first song of the first genre from the server, downloaded, then Create
        story.mainEditView.musicButton.performClick();
        AppHost.run(500);
        RecyclerView songs = story.customMusicView.recyclerView;
        // The stub server's first genre lists two songs.
        assertEquals(2, songs.getAdapter().getItemCount());
        songs.getLayoutManager().findViewByPosition(0).findViewById(R.id.liniarmain).performClick();
        File song = new File(TT_BMTDrawerActivity.coverGridPath + "/mp3/moonlight.mp3");
        File served = new File("stubs/server/catalogue/files/covergrid/audio/moonlight.mp3");
        // Polls up to 50 × 100 ms = 5 s; audioReady can be null before a download, which is why
        // Boolean.TRUE.equals is used.
        for (int i = 0; i < 50 && !Boolean.TRUE.equals(story.customMusicView.audioReady); i++) {
            AppHost.run(100);
        }
        // The same length as the served file shows that the whole song was written.
        assertEquals(served.length(), song.length());
        // The song is registered with the device media stub before Create is pressed.
        DeviceMedia.add(song.getPath());
        story.customMusicView.createButton.performClick();
        AppHost.run(300);
        assertEquals(song.getPath(), template.musicPath);

        StorySteps.pressSave(story);
        Intent share = StorySteps.awaitShare();
        String out = share.getStringExtra(Intent.EXTRA_TEXT);
        // Once the share screen has started, the story screen is finishing.
        assertTrue(story.isFinishing());

        // a 720x1280 video of the template's length (4 s plus the 2 s tail) with the song
        int[] info = DeviceMedia.probe(out);
        assertEquals(720, info[1]);
        assertEquals(1280, info[2]);
        // The length is in ms, with a tolerance of 100 ms.
        assertEquals(6000, info[0], 100);
        assertEquals("video", StorySteps.streams(out).get(0).split(" ")[0]);
        assertEquals("audio", StorySteps.streams(out).get(1).split(" ")[0]);
        // the frames show the story: the photo in its slot, the chosen colour round it
        assertTrue(StorySteps.near(StorySteps.colourAt(out, 3, 360, 454), 0, 0, 255));
        assertTrue(StorySteps.near(StorySteps.colourAt(out, 3, 40, 1250), 0xF4, 0x43, 0x36));
        // with its thumbnail beside it
        File thumb = new File(StoragePaths.imageDir + new File(out).getName().replace(".mp4", ".jpeg"));
        assertTrue(thumb.exists());
        // The thumbnail is half as wide as the template view's viewWidth, with integer division.
        assertEquals(TT_CreateVideoStoryActivityTT.templateView.viewWidth / 2, DeviceMedia.probe(thumb.getPath())[1]);

        // and listed in My stories, when the user is back on the Cover Grid screen
        screen.pause().resume();
        main.storyTab.performClick();
        AppHost.run(300);
        RecyclerView stories = main.findViewById(R.id.rcvMyStory);
        assertEquals(1, stories.getAdapter().getItemCount());
    }

    @Test
    public void myStoriesPlaysSharesAndDeletesAStory() {
        // a story saved earlier, with its thumbnail
        File saved = DeviceMedia.ffmpeg(new File(StoragePaths.storyPath, "CoverGrid_1700000000000.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=160x284:rate=10:duration=1", "-c:v", "libx264", "-pix_fmt", "yuv420p");
        DeviceMedia.ffmpeg(new File(StoragePaths.imageDir, "CoverGrid_1700000000000.jpeg"),
                "-f", "lavfi", "-i", "testsrc=size=80x142", "-frames:v", "1");
        DeviceMedia.add(saved.getPath());
        // Opened directly here, not through openCoverGrid.
        ActivityController<TT_MainActivityTT> screen = Robolectric.buildActivity(TT_MainActivityTT.class).setup();
        TT_MainActivityTT main = screen.get();
        main.storyTab.performClick();
        AppHost.run(300);
        RecyclerView stories = main.findViewById(R.id.rcvMyStory);
        assertEquals(1, stories.getAdapter().getItemCount());

        stories.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageStory).performClick();
        Intent play = AppHost.nextStarted(1000);
        assertEquals(TT_VideoViewActivityTT.class.getName(), play.getComponent().getClassName());
        // The full absolute path travels in the path_video extra.
        assertEquals(saved.getAbsolutePath(), play.getStringExtra("path_video"));
        TT_VideoViewActivityTT player = AppHost.launch(play);
        assertEquals(saved.getAbsolutePath(), shadowOf(player.videoView).getVideoPath());

        player.shareButton.performClick();
        Intent chooser = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI from the app's provider, and the URI path ends with
        // the CoverGrid folder and the file name.
        assertEquals("com.seltenex.vombo.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/CoverGrid/CoverGrid_1700000000000.mp4"));

        // back asks for a rating first (the user has not rated yet)
        player.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // three stars: the first shows its filled picture whole, the last its empty one
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        rate.ratingBar.setRating(3);
        AppHost.run(100);
        // Drawable levels run from 0 to 10000: for a rating of 3, star 1 is fully filled at 10000
        // and star 5 is empty at 0.
        assertEquals(10000, rate.ratingBar.stars.get(0).filledImage.getDrawable().getLevel());
        assertEquals(0, rate.ratingBar.stars.get(4).filledImage.getDrawable().getLevel());
        rate.dismiss();

        // Delete asks for confirmation first; OK removes the file and closes the player screen.
        player.deleteButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okView.performClick();
        assertFalse(saved.exists());
        assertTrue(player.isFinishing());

        // back on My stories
        screen.pause().resume();
        AppHost.run(300);
        assertEquals(0, stories.getAdapter().getItemCount());
    }
}
