/*
 * Checks that the crop screen hands back a photo at exactly the size stored for its slot. setUp
 * builds two three-colour test images with ffmpeg. crop stores the slot size on the application,
 * opens the screen on a photo, optionally switches to full-image mode, presses Done and decodes
 * the returned file. The test then samples pixels of that file with the tolerant colour check is.
 */
package com.seltenex.vombo.TT_BMT_crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The crop rule: a photo leaves the crop screen at its slot's size, cropped or whole over a blur. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BeatCropTest {
    private File wide;
    private File tall;

    @Before
    public void setUp() {
        AppHost.startServer();
        // Both images are made of three 200 px squares in red, lime (pure green) and blue, so they
        // are 600 by 200 or 200 by 600 and their middle third is green.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Red, green and blue thirds, side by side and one above the other
        wide = DeviceMedia.ffmpeg(new File(dir, "wide.png"), "-f", "lavfi", "-i",
                "color=c=red:s=200x200[a];color=c=lime:s=200x200[b];color=c=blue:s=200x200[c];[a][b][c]hstack=3", "-frames:v", "1");
        tall = DeviceMedia.ffmpeg(new File(dir, "tall.png"), "-f", "lavfi", "-i",
                "color=c=red:s=200x200[a];color=c=lime:s=200x200[b];color=c=blue:s=200x200[c];[a][b][c]vstack=3", "-frames:v", "1");
    }

    /** The picker opens the crop for a photo after the maker stored its slot's size; Done returns the file. */
    private static Bitmap crop(File photo, int width, int height, boolean fullImage) {
        // Stored before the screen is built, in the order the doc comment gives; the same width
        // and height are the exact size Done must return.
        TT_BMLFWT_MyApplication.instance.setVideoWidth(width);
        TT_BMLFWT_MyApplication.instance.setVideoHeight(height);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_ActivityCrop.class).putExtra("mUrl", Uri.parse(photo.getPath()));
        TT_ActivityCrop screen = Robolectric.buildActivity(TT_ActivityCrop.class, intent).setup().get();
        AppHost.run(200);
        if (fullImage) {
            screen.findViewById(R.id.txtFullImg).performClick();
            AppHost.run(500);
        }
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result holds a file path under cropUrl. Checking both sides of the decoded file
        // shows it was scaled to the slot, not only cut to the slot's aspect.
        Bitmap out = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("cropUrl"));
        assertEquals(width, out.getWidth());
        assertEquals(height, out.getHeight());
        return out;
    }

    private static boolean is(int pixel, int r, int g, int b) {
        // Each channel may be off by up to 39, so drift from scaling and compression still
        // matches; (20, 230, 15) counts as green.
        return Math.abs(Color.red(pixel) - r) < 40 && Math.abs(Color.green(pixel) - g) < 40 && Math.abs(Color.blue(pixel) - b) < 40;
    }

    @Test
    public void photoLeavesAtItsSlotsSize() {
        // Crop at a tall slot's aspect: the middle of a wide photo fills it
        Bitmap portrait = crop(wide, 360, 640, false);
        // The 360x640 aspect cut from the 600x200 photo is 200 * 360 / 640 = 112.5 px wide and
        // centred on x = 300. It spans about 244 to 356, all inside the green third, so both edges
        // sample green.
        assertTrue(is(portrait.getPixel(2, 320), 0, 255, 0) && is(portrait.getPixel(357, 320), 0, 255, 0));

        // At a wide slot's aspect: the middle of a tall photo fills it
        Bitmap landscape = crop(tall, 640, 360, false);
        assertTrue(is(landscape.getPixel(320, 2), 0, 255, 0) && is(landscape.getPixel(320, 357), 0, 255, 0));

        // Full image: the whole photo, fitted, over its blurred copy
        Bitmap whole = crop(wide, 360, 640, true);
        // Fitted to 360 px wide, the 600x200 photo becomes 360x120, centred on row 320: red on x 0
        // to 119, green on 120 to 239, blue on 240 to 359.
        assertTrue(is(whole.getPixel(3, 320), 255, 0, 0));
        assertTrue(is(whole.getPixel(180, 320), 0, 255, 0));
        assertTrue(is(whole.getPixel(356, 320), 0, 0, 255));
        // Row 20 lies above the fitted strip, so it can only come from the background copy. Being
        // opaque and mostly green shows that copy fills the frame there.
        int blurred = whole.getPixel(180, 20);
        assertTrue(Integer.toHexString(blurred), Color.alpha(blurred) == 255 && Color.green(blurred) > 100);
    }
}
