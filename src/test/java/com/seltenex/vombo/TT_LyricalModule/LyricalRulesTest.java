package com.seltenex.vombo.TT_LyricalModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_ImagePickerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_SaveActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_TTLMT_SwapAndEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMT_Extera.TT_LMT_SquareRelativeLayout;
import com.seltenex.vombo.TT_LyricalModule.LMT_Service.TT_LMT_BackgroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.dialogs.SelectionDialog;
import app.editor.fragment.AlbumFragment;
import app.editor.fragment.ImageFragment;
import app.photoedit.adapter.AlbumAdapter;
import app.photoedit.adapter.ImageGridAdapter;
import e.l.a.d.g.a.ox1;

/** The rules the lyrical jobs rest on: lyric pages, frame rate and FFmpeg arguments, the file name; and the mistakes refused. */
@RunWith(RobolectricTestRunner.class)
public class LyricalRulesTest {

    @Before
    public void setUp() {
        LyricalTry.setUp();
    }

    /** Page i shows lyric line i, one view per comma part; the preview stops after the eighth page. */
    @Test
    public void lyricsAreSplitIntoPages() throws Exception {
        LyricalTry.start();
        LyricalTry.chooseSong(LyricalTry.LONG_PATH, LyricalTry.LONG_NAME, LyricalTry.LONG_LINES, 2);
        TT_LMTVideoEditActivity edit = LyricalMakerTest.openEditor(LyricalTry.photos(8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        for (int page = 0; page < 8; page++) {
            assertEquals(page, edit.viewPager.getCurrentItem());
            assertEquals(LyricalTry.LONG_LINES[page].replace(",", "|"), LyricalMakerTest.texts(edit.textViews));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        }
        assertFalse(edit.autoAdvance);
        assertEquals(7, edit.viewPager.getCurrentItem());
    }

    /**
     * The service's rate is frames / 40 s written with a dot whatever the language, the frames
     * and the song go in as H.264 and AAC of even size ending with the shorter, an old file of the
     * name is replaced; without the song nothing is left and no share screen opens.
     */
    @Test
    public void frameRateAndFfmpegArguments() throws Exception {
        File song = LyricalTry.chooseSong();
        makePages();
        Robolectric.buildActivity(TT_LMT_SaveActivity.class).setup();
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            File out = encode(100, song.getPath(), "Rate");
            assertTrue(LyricalTry.streams(out.getPath()), LyricalTry.streams(out.getPath()).contains("h264,video,160,284,5/2"));
            assertTrue(LyricalTry.streams(out.getPath()).contains("aac"));
            // 40 s of frames, cut to the song
            int[] info = DeviceMedia.probe(out.getPath());
            assertTrue("" + info[0], info[0] >= DeviceMedia.probe(song.getPath())[0] - 300 && info[0] < 10000);

            Locale.setDefault(Locale.US);
            out = encode(120, song.getPath(), "Rate");
            assertTrue(LyricalTry.streams(out.getPath()).contains("h264,video,160,284,3/1"));

            File broken = encode(120, new File(ox1.v, "missing.mp3").getPath(), "Broken");
            assertFalse(broken.exists());
            assertTrue(logged("BackGround", "Encode failed"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The name offered is MyPic_Lyrical_ and the time; the video goes to the videos folder under the name given, replacing one of that name. */
    @Test
    public void fileNameOfTheVideo() throws Exception {
        LyricalTry.chooseSong();
        makePages();
        File old = new File(ox1.t, "Mine.mp4");
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        ActivityController<TT_LMT_SaveActivity> controller = Robolectric.buildActivity(TT_LMT_SaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_LMT_SaveActivity.class)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText);
        String offered = name.getText().toString();
        assertTrue(offered, offered.matches("MyPic_Lyrical_" + today + "\\d{4}"));
        name.setText("Mine");
        dialog.findViewById(R.id.llDone).performClick();
        assertEquals(new File(ox1.t, "Mine.mp4"), controller.get().com_test_dir);
        assertFalse(old.exists());
        assertFalse(dialog.isShowing());
        controller.pause().stop();
    }

    /** Too few photos and an empty file name are refused with a word to the user. */
    @Test
    public void tooFewPhotosAndEmptyNameAreRefused() throws Exception {
        LyricalTry.start();
        ArrayList<File> photos = LyricalTry.photos(7);
        TT_LMT_ImagePickerActivity picker = AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), TT_LMT_ImagePickerActivity.class));
        AppHost.run(300);
        int album = LyricalTry.albumRow((AlbumAdapter) AlbumFragment.albumList.getAdapter());
        ((AlbumAdapter.AlbumViewHolder) LyricalMakerTest.holder(AlbumFragment.albumList, album)).folder.performClick();
        AppHost.run(300);
        for (int i = 0; i < 7; i++) {
            ((ImageGridAdapter.ImageViewHolder) LyricalMakerTest.holder(ImageFragment.imageList, i)).thumbnail.performClick();
        }
        picker.nextButton.performClick();
        AppHost.run(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SelectionDialog refused = (SelectionDialog) picker.getFragmentManager().findFragmentByTag("");
        String words = ((TextView) refused.dialog.findViewById(R.id.tv_discription)).getText().toString();
        assertEquals("Please Select Total 8 Images To make Lyrical Video ", words);

        TT_TTLMT_SwapAndEditActivity swap = AppHost.launch(LyricalTry.swapIntent(photos));
        swap.findViewById(R.id.iv_next).performClick();
        AppHost.run(200);
        assertEquals("please select 8 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        LyricalTry.chooseSong();
        makePages();
        TT_LMT_SaveActivity save = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TT_LMT_SaveActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText);
        name.setText("");
        dialog.findViewById(R.id.llDone).performClick();
        assertEquals("Enter Files Name ", name.getError().toString());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, new File(ox1.w_2).list().length);
        assertNull(save.com_test_dir);
    }

    /** In a vertically scrolling parent (exact width, unbounded height) the square layout is as high as wide. */
    @Test
    public void squareLayoutInAScroll() {
        TT_LMT_SquareRelativeLayout square = new TT_LMT_SquareRelativeLayout(RuntimeEnvironment.getApplication());
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("300x300", square.getMeasuredWidth() + "x" + square.getMeasuredHeight());
    }

    // ---- helpers ----

    /** The eight prepared pages the swap screen leaves in ox1.u. */
    static void makePages() {
        for (int i = 0; i < 8; i++) {
            DeviceMedia.ffmpeg(new File(ox1.u, i + ".jpg"), "-f", "lavfi", "-i",
                    "color=c=" + LyricalTry.COLORS[i] + ":size=720x1280", "-frames:v", "1");
        }
    }

    /**
     * n captured frames of 161x285 (odd, as a view may be) and the service started by the save
     * screen on them, as after the capture; the output file once the share screen opens or the
     * encode has failed.
     */
    static File encode(int n, String audio, String name) {
        File frames = new File(ox1.w_2);
        for (File f : frames.listFiles()) {
            f.delete();
        }
        DeviceMedia.ffmpeg(new File(frames, "Image-%d.jpg"), "-f", "lavfi", "-i", "testsrc=size=161x285:rate=10",
                "-frames:v", String.valueOf(n), "-start_number", "0");
        File out = new File(ox1.t, name + ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_LMT_BackgroundService.class)
                .putExtra("audiopath", audio).putExtra("OutputPath", out).putExtra("setSave", false);
        ShadowLog.clear();
        Robolectric.buildService(TT_LMT_BackgroundService.class, intent).create().startCommand(0, 1);
        LyricalMakerTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || logged("BackGround", "Encode failed"), 30000);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (share != null) {
            assertEquals(out.getAbsolutePath(), share.getStringExtra(Intent.EXTRA_TEXT));
        }
        return out;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
