/*
 * Takes a template from its preview to a finished video. Create downloads the template and opens a
 * maker. The maker takes photos through its slots and crop, and FFmpeg renders the result for the
 * share screen. Shared helpers open the beat home and press Create on a preview. A third helper
 * reads a status maker's slot count and closes it again, so one grid can be opened several times.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A template, the user's photos through the picker and the crop, and FFmpeg's video. */
@RunWith(RobolectricTestRunner.class)
public class BeatMakerTest {

    @Before
    public void setUp() {
        BeatSteps.freshProcess();
    }

    /**
     * Builds the beat home screen with an explicit intent, as the other tests do.
     */
    private static TT_MbitMainActivity beatHome() {
        return Robolectric.buildActivity(TT_MbitMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_MbitMainActivity.class)).setup().get();
    }

    /** Create on a preview: the template downloads and unzips, and the maker its template names opens. */
    private static Intent create(RecyclerView list, int position) {
        // Taps the thumbnail at the given position to open the preview, then presses Create. It
        // waits up to 10 s for the download and unzip to start the next screen. The preview is
        // finished afterwards so repeated creates do not stack previews. The intent returned is
        // null if nothing started in time.
        TT_BMT_PreviewActivity preview = AppHost.launch(BeatSteps.tap(BeatSteps.rows(list), position, R.id.imgThumb));
        preview.findViewById(R.id.btn_create).performClick();
        Intent maker = AppHost.nextStarted(10000);
        preview.finish();
        return maker;
    }

    @Test
    public void photosMakeTheVideo() {
        // Photos and media-store answers are prepared before the maker is opened.
        BeatSteps.photos();
        DeviceMedia.serveMediaStore();
        Intent next = create(beatHome().trendingRecycler, 0);
        assertEquals(TT_BMT_MakerActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept because fillSlots drives the picker and crop through it.
        ActivityController<TT_BMT_MakerActivity> controller = Robolectric.buildActivity(TT_BMT_MakerActivity.class, next).setup();
        TT_BMT_MakerActivity maker = controller.get();
        BeatSteps.rows(maker.findViewById(R.id.recyclePhotos));
        // The template asks for 2 images, which is the count fillSlots fills below.
        assertEquals("This requires 2 images", maker.totalsText.getText().toString());

        BeatSteps.fillSlots(controller, maker.photoList, 2);
        assertEquals(2, maker.selectedPaths.size());
        for (Object path : maker.selectedPaths) {
            // Each slot holds its photo cropped to the template's 360 x 640
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the bounds are decoded: outWidth and outHeight are filled without loading the
            // pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile((String) path, size);
            assertEquals(360, size.outWidth);
            assertEquals(640, size.outHeight);
        }

        maker.findViewById(R.id.imgCreateVideo).performClick();
        // FFmpeg renders before the share screen starts, so the wait here is 30 s.
        Intent share = AppHost.nextStarted(30000);
        assertEquals(TT_BMT_ActivityShare.class.getName(), share.getComponent().getClassName());
        // The extra defaults to true when absent, so false proves the maker sets it.
        assertFalse(share.getBooleanExtra("backFromGallery", true));
        String video = share.getStringExtra(Intent.EXTRA_TEXT);
        int[] info = DeviceMedia.probe(video);
        // probe gives duration in ms, then width, then height. Two photos at a second each make
        // 2000 ms, within 100 ms.
        assertEquals(2000, info[0], 100);
        assertEquals(360, info[1]);
        assertEquals(640, info[2]);
        assertEquals(Arrays.asList("video", "audio"), BeatSteps.streams(video));
        // The first second shows the red photo, the second the blue one (under the template's layers)
        int[] first = BeatSteps.pixel(video, 0.5, 180, 320);
        int[] second = BeatSteps.pixel(video, 1.5, 180, 320);
        assertTrue(Arrays.toString(first), first[0] > first[2] + 40);
        assertTrue(Arrays.toString(second), second[2] > second[0] + 40);
    }

    /** A harmless mistake: Create with an empty photo slot only asks for the photos. */
    @Test
    public void createWithAnEmptySlotAsksForPhotos() {
        // No photos are prepared in this test, so every slot of the maker stays empty.
        Intent next = create(beatHome().trendingRecycler, 0);
        TT_BMT_MakerActivity maker = Robolectric.buildActivity(TT_BMT_MakerActivity.class, next).setup().get();
        BeatSteps.rows(maker.photoList);
        maker.findViewById(R.id.imgCreateVideo).performClick();
        AppHost.run(1000);
        assertEquals("Please Select All Image First!", ShadowToast.getTextOfLatestToast());
        // Slot 0 is reported as the first empty one.
        assertEquals(Integer.valueOf(0), maker.firstEmptyIndex);
        // No screen starts within 0.5 s, so rendering never began.
        assertNull(AppHost.nextStarted(500));
    }

    /** Which maker opens, and with how many slots, follows the template that was chosen. */
    @Test
    public void theChosenTemplateDecidesTheMaker() {
        // A home (drawer) template is a status template: two img_ files, two slots
        TT_BMTDrawerActivity drawer = Robolectric.buildActivity(TT_BMTDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_BMTDrawerActivity.class)).setup().get();
        // The drawer's trending grid is opened three times by index 0. Each create finishes its
        // preview, so the grid stays usable.
        RecyclerView drawerGrid = drawer.findViewById(R.id.rvTrending);
        Intent next = create(drawerGrid, 0);
        // A drawer template opens the status maker, not the beat maker.
        assertEquals(BMT_StatusMakerMVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("This Requires 2 Images", statusSlots(next));
        // Opened twice more, already unzipped: still two slots
        assertEquals("This Requires 2 Images", statusSlots(create(drawerGrid, 0)));
        assertEquals("This Requires 2 Images", statusSlots(create(drawerGrid, 0)));

        // A beat theme's template opens the beat maker, whatever was opened before
        TT_MbitMainActivity home = beatHome();
        // The first holding row opens a theme screen whose categoryRecycler supplies the beat
        // template.
        BMT_Theme2Activity love = AppHost.launch(BeatSteps.tap(BeatSteps.rows(home.holdingRecycler), 0, 0));
        next = create(love.categoryRecycler, 0);
        assertEquals(TT_BMT_MakerActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String statusSlots(Intent intent) {
        // Opens the status maker for the intent and waits up to 5 s for photoAdapter to be set.
        // Only then is the slot text read. The maker is finished so the next create starts from a
        // clean stack. Its text is capitalised differently from the beat maker's.
        BMT_StatusMakerMVActivity maker = Robolectric.buildActivity(BMT_StatusMakerMVActivity.class, intent).setup().get();
        BeatSteps.waitUntil(() -> maker.photoAdapter != null, 5000);
        String text = ((TextView) maker.findViewById(R.id.txtTotals)).getText().toString();
        maker.finish();
        return text;
    }
}
