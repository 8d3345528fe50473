/*
 * Checks the face module's rules with Robolectric and real ffmpeg renders. It covers how a theme's
 * infor.txt becomes the filter graph and the frames of the video, how favourites persist and leave
 * their tab, and how a missing photo or a broken download is reported. Each test gets fresh
 * storage from FaceTry.storage. The render helper copies the served zip and fills the static
 * VideoFileInfo fields that the create screen starts from, then waits for the intent it opens.
 * Frame colours are read back with FaceTry.rgb and judged with FaceTry.isFace.
 */
package com.seltenex.vombo.TT_Face_Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_ChooseActivity;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_CreateActivity;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FaceMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import app.favorite.data.VideoFileInfo;

/** The rules the face jobs rest on, and the mistakes the module tells the user about. */
@RunWith(RobolectricTestRunner.class)
public class FaceRulesTest {
    /**
     * Storage root of the running test, set again before each test.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = FaceTry.storage();
    }

    /**
     * infor.txt drives the render: the header's size, frame rate, face size and border, each line's
     * frame, centre, size and turn. Stars gives each frame its own size (30% of 640 = 192 px at
     * frame 0, 40% = 256 px at frame 10) and moves the face right; Rose has the header's size and
     * a border from sub.png. None of the working folders exists before the first render; the second
     * render finds the first one's command folder and must replace its graph.
     */
    @Test
    public void inforTxtSetsTheFaceSizesFramesAndFolders() throws Exception {
        // The face is made in MyPic, the only folder besides Android that the final check allows
        // at the storage root.
        File face = DeviceMedia.ffmpeg(new File(storage, "MyPic/img_1.png"),
                "-f", "lavfi", "-i", "color=c=" + FaceTry.FACE_COLOUR + ":size=640x640", "-frames:v", "1");

        String stars = render("stars", face);
        assertTrue(new File(storage, "Android/output_temp").isDirectory());
        // cmd.txt is read as written text, so the graph's sizes and times can be checked without
        // decoding every frame.
        String graph = new String(Files.readAllBytes(new File(storage, "Android/cmd_ext/cmd.txt").toPath()));
        // The header's size; frame 0 is 30% of 640 and unturned; frame 10 shows from 1.0 s (10 fps)
        // to frame 11, 256 px wide around (180, 320).
        for (String part : new String[]{"nullsrc=size=360x640[base];", "[1:v]setpts=PTS-STARTPTS,scale=192.0:192.0,rotate=0*PI/180:",
                "enable='between=(t,1.0,1.1)':x=52.0:y=192.0["}) {
            // Each fragment is matched as a substring, so order and the text between fragments are
            // free. x=52.0 is 180 - 256/2 and y=192.0 is 320 - 256/2.
            assertTrue(part, graph.contains(part));
        }
        int[] info = DeviceMedia.probe(stars);
        // Accepts any duration from 1850 to 2150 ms.
        assertEquals(2000, info[0], 150);
        assertEquals(360, info[1]);
        assertEquals(640, info[2]);
        assertTrue(FaceTry.isFace(FaceTry.rgb(stars, 0.05, 180, 320)));
        assertFalse(FaceTry.isFace(FaceTry.rgb(stars, 0.05, 215, 320)));
        // 1.05 s falls in frame 10's window of 1.0 to 1.1 s, whose 256 px face spans x 52 to 308:
        // 290 lies inside and 40 outside.
        assertTrue(FaceTry.isFace(FaceTry.rgb(stars, 1.05, 290, 320)));
        assertFalse(FaceTry.isFace(FaceTry.rgb(stars, 1.05, 40, 320)));

        String rose = render("rose", face);
        graph = new String(Files.readAllBytes(new File(storage, "Android/cmd_ext/cmd.txt").toPath()));
        // The graph is read again after the second render, so a leftover of the Stars graph would
        // show up here as a rotate filter.
        assertTrue("40% of 640, unturned", graph.contains("scale=256.0:256.0[upper1]") && !graph.contains("rotate"));
        assertTrue(FaceTry.isFace(FaceTry.rgb(rose, 0.05, 180, 300)));
        // This point near the face's left side must show the border: strong red, fair green and
        // little blue.
        int[] ring = FaceTry.rgb(rose, 0.05, 57, 300);
        assertTrue(Arrays.toString(ring), ring[0] > 200 && ring[1] > 150 && ring[2] < 130);
        assertTrue(new File(storage, "Android/face_temp/img_1.png").isFile());
        // Only Android and MyPic may exist at the storage root, so every working folder, face_temp
        // among them, must sit under Android.
        assertEquals(new HashSet<>(Arrays.asList("Android", "MyPic")), new HashSet<>(Arrays.asList(storage.list())));
    }

    /**
     * The favourites follow the hearts: set on two themes and taken off one in the list, kept when
     * the screen opens again, taken off in the favourites tab, which then says it is empty; a
     * favourite's Apply downloads the theme again for the chooser.
     */
    @Test
    public void favouritesFollowTheHearts() {
        TT_FaceMainActivity face = FaceTry.openFaceScreen();
        heart(FaceTry.row(face, "Rose Frame"));
        heart(FaceTry.row(face, "Star Spin"));
        // The second tap on Rose Frame takes its heart off again, leaving only Star Spin as a
        // favourite.
        heart(FaceTry.row(face, "Rose Frame"));

        // A newly opened screen shows that the hearts were kept, not just held in the first
        // screen's views.
        face = FaceTry.openFaceScreen();
        face.findViewById(R.id.ll_favourite).performClick();
        AppHost.run(300);
        GridView grid = face.findViewById(R.id.grid2);
        assertEquals(1, grid.getAdapter().getCount());
        String shown = AppHost.describe(face);
        assertTrue(shown, shown.contains("Star Spin") && !shown.contains("Rose Frame"));

        // The zip must exist by the time the chooser's intent appears, so Apply on a favourite
        // downloads the theme again first.
        grid.getChildAt(0).findViewById(R.id.btnapply).performClick();
        Intent next = AppHost.nextStarted(10000);
        assertEquals(TT_FMT_ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(storage, "Android/stars.zip").length() > 0);

        // Taking the last heart off empties the tab at once: the grid hides and the empty message
        // shows.
        heart(grid.getChildAt(0));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, face.findViewById(R.id.txtmsg).getVisibility());
        // Switching away and back checks that the empty state survives a tab change.
        face.findViewById(R.id.ll_all_video).performClick();
        AppHost.run(300);
        face.findViewById(R.id.ll_favourite).performClick();
        AppHost.run(300);
        assertEquals(View.GONE, face.findViewById(R.id.grid2).getVisibility());
    }

    /**
     * Harmless mistakes: with no photo on the device the chooser says so and offers none; a theme
     * whose download failed still reaches the create screen, which says to download it again and
     * closes without a video.
     */
    @Test
    public void noPhotoAndAFailedDownloadAreTold() {
        // Called before any photo is added, so the chooser's first listing has nothing in it.
        DeviceMedia.serveMediaStore();
        TT_FaceMainActivity face = FaceTry.openFaceScreen();
        Activity chooser = FaceTry.apply(face, "Rose Frame");
        String shown = AppHost.describe(chooser);
        assertTrue(shown, shown.contains("No photos found"));
        assertEquals(0, ((GridView) chooser.findViewById(R.id.gridPhotos)).getAdapter().getCount());

        // The photo is added only now, after the empty listing was checked.
        FaceTry.photo(storage);
        // chooseAndCut asserts that each screen opens, so reaching the create screen already shows
        // the failed theme gets that far.
        Activity create = FaceTry.chooseAndCut(FaceTry.apply(face, "Old Candles"));
        AppHost.run(2000);
        assertEquals("Can't load video. Download again", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // Nothing starts within 500 ms and no output folder appears, which shows that no render
        // began.
        assertNull(AppHost.nextStarted(500));
        assertFalse(new File(storage, "Android/output_temp").exists());
    }

    /** Taps a theme's heart and waits out its bounce. */
    private static void heart(View row) {
        row.findViewById(R.id.imgfavourite).performClick();
        AppHost.run(700);
    }

    /**
     * Renders a served theme with this face as the screens before the create screen leave it: the
     * theme's zip downloaded into Android/ and the cut face saved; returns the MP4 it hands on.
     */
    private String render(String theme, File face) throws Exception {
        // The zip lands at Android/<theme>.zip, for example Android/stars.zip, the same place
        // favouritesFollowTheHearts expects the downloaded Stars zip.
        File zip = new File(storage, "Android/" + theme + ".zip");
        try (InputStream in = new URL(AppHost.startServer().getBaseUrl() + "/face/zips/" + theme + ".zip").openStream()) {
            // Files.copy without a replace option throws if the file already exists, so each theme
            // can be rendered at most once per test storage.
            Files.copy(in, zip.toPath());
        }
        // facePath is set to null each time, leaving originalFacePath as the only face handed to
        // the create screen.
        VideoFileInfo.themeArchivePath = zip.getPath();
        VideoFileInfo.themeName = theme;
        VideoFileInfo.originalFacePath = face.getPath();
        VideoFileInfo.facePath = null;
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TT_FMT_CreateActivity.class));
        // Waits up to 30000 for the screen the create activity opens when the video is done. Its
        // EXTRA_TEXT holds the MP4 path, for example one ending in _stars.mp4.
        Intent done = AppHost.nextStarted(30000);
        assertNotNull(theme + " is made", done);
        String out = done.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(out, out.endsWith("_" + theme + ".mp4") && new File(out).isFile());
        return out;
    }
}
