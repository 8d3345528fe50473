/*
 * Each test writes tiny statuses into WhatsApp's status folder with the helpers from
 * WhatsAppStatusTest, opens the status screen, and taps the first tile to start the viewer. It
 * then drives the viewer's pager and buttons and checks what follows: the title, toasts, files on
 * storage, the delete dialog, and the intents the viewer starts. The video test goes one step
 * further, into the player the viewer starts, and checks its gestures and buttons. The only state
 * the tests share is the context from setUp; openViewer and name are used by all three tests.
 */
package com.seltenex.vombo.TT_Whps_Module;

import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.open;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.row;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.savedFolder;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.shown;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.status;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.statuses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;

import app.status.MediaFile;
import app.status.StatusImagesFragment;
import app.status.StatusVideosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The status viewer opened from a status tile, and the video player it opens: swiping, deleting
 * with confirmation, saving, reposting to WhatsApp, "set as", and playing a status video.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusViewerTest {
    Context app;

    @Before
    public void setUp() {
        // Every test starts from the device AppHost.readyDevice prepares; its context is later
        // used for the package manager, the content resolver and AppOps.
        app = AppHost.readyDevice();
    }

    /** Opens the viewer from the first tile of a status list, as a tap does. */
    static TT_WM_WhatsStatusShowImageActivity openViewer(RecyclerView list) {
        // The tile's ivWhatspp view is the one whose click opens the viewer; the play and download
        // views in the same row do other things.
        row(list, 0, R.id.ivWhatspp).performClick();
        // The viewer is only recorded as started, so the test waits up to 1.5 s for its intent and
        // then launches it itself.
        Intent intent = AppHost.nextStarted(1500);
        TT_WM_WhatsStatusShowImageActivity viewer = AppHost.launch(intent);
        // Gives the viewer time to lay out its pager and set the title from the shown page.
        AppHost.run(200);
        return viewer;
    }

    /**
     * Titles show only the file name, so a full path in the list is cut to its last part before it
     * is compared.
     */
    static String name(List<MediaFile> files, int position) {
        return new File(files.get(position).path).getName();
    }

    @Test
    public void swipeSaveAndDeleteWithConfirmation() {
        status(statuses(), "IMG-1.jpg");
        status(statuses(), "IMG-2.jpg");
        status(statuses(), "IMG-3.png");
        StatusImagesFragment images = shown(open(app), null);
        // The list is copied before anything is deleted, so its indices keep naming the three
        // files after the adapter changes: after position 1 is deleted, files.get(2) is the file
        // expected at position 1.
        List<MediaFile> files = new ArrayList<>(images.adapter.mediaFiles);
        TT_WM_WhatsStatusShowImageActivity viewer = openViewer(images.recyclerView);
        assertEquals(name(files, 0), viewer.titleView.getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fabDownload).getVisibility());

        // Stands in for a swipe; the wait lets the page-change handling update the title to the
        // second file.
        viewer.viewPager.setCurrentItem(1);
        AppHost.run(300);
        assertEquals(name(files, 1), viewer.titleView.getText().toString());

        viewer.findViewById(R.id.fabDownload).performClick();
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(savedFolder(), name(files, 1)).isFile());

        viewer.findViewById(R.id.fabDelete).performClick();
        // The confirmation is a support AlertDialog, and its text is read from the platform's
        // message view.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);
        assertFalse(new File(files.get(1).path).exists());
        // Three statuses minus the deleted one leaves two pages.
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        // The next status has moved into the deleted one's place and is the one shown.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(name(files, 2), viewer.titleView.getText().toString());
        assertEquals(files.get(2).path, viewer.currentFile.getPath());
    }

    @Test
    public void repostToWhatsAppAndSetAs() {
        File picture = status(statuses(), "IMG-4.jpg");
        PackageManager packages = app.getPackageManager();
        PackageInfo whatsappPackage = new PackageInfo();
        whatsappPackage.packageName = "com.whatsapp";
        shadowOf(packages).installPackage(whatsappPackage);
        ComponentName share = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(packages).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(packages).addIntentFilterForActivity(share, filter);
        // Both repost and set-as must hand out this exact content URI from the app's file
        // provider, not a file URI.
        Uri content = FileProvider.getUriForFile(app, "com.seltenex.vombo.fileprovider", picture);

        StatusImagesFragment images = shown(open(app), null);
        TT_WM_WhatsStatusShowImageActivity viewer = openViewer(images.recyclerView);
        viewer.findViewById(R.id.fabRepost).performClick();
        Intent repost = AppHost.nextStarted(300);
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(content, repost.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((repost.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A timeout of 0 returning null shows that the repost started exactly one screen, with no
        // chooser after it.
        assertEquals(null, AppHost.nextStarted(0));

        viewer.findViewById(R.id.fabSetas).performClick();
        // The started intent carries the ATTACH_DATA intent in EXTRA_INTENT, the way a chooser
        // wraps its target.
        Intent setAs = AppHost.nextStarted(300).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertEquals(content, setAs.getData());
        assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void playStatusVideoWithItsControls() {
        File clip = status(statuses(), "VID-3.mp4");
        // The clip is registered with DeviceMedia under its file URI before any screen tries to
        // play it.
        DeviceMedia.add(Uri.fromFile(clip).toString());
        TT_WM_WhatsappMainActivity whatsapp = open(app);
        StatusVideosFragment videos = shown(whatsapp, whatsapp.videosLayout);
        TT_WM_WhatsStatusShowImageActivity viewer = openViewer(videos.recyclerView);
        // Set-as applies only to pictures, so a video page hides it.
        assertEquals(View.GONE, viewer.findViewById(R.id.fabSetas).getVisibility());
        // Each page is tagged with its Integer position, so tag 0 finds the first page's play
        // view.
        viewer.viewPager.findViewWithTag(0).findViewById(R.id.ivVideo).performClick();
        Intent intent = AppHost.nextStarted(300);
        assertEquals(clip.getAbsolutePath(), intent.getStringExtra("medium"));
        assertEquals(0, intent.getIntExtra("videoPos", -1));

        TT_superVideoPlayerActivity player = AppHost.launch(intent);
        // 600 ms lets playback begin, so the current position is past 0 when it is checked.
        AppHost.run(600);
        assertEquals("VID-3.mp4", player.titleView.getText().toString());
        // The player's duration must match the first value DeviceMedia.probe reports for the clip.
        assertEquals(DeviceMedia.probe(clip.getPath())[0], player.videoView.player.getDuration());
        assertTrue(player.videoView.player.getCurrentPosition() > 0);
        // The controls, given the playing player again, pause it on their first tap.
        player.videoView.controller.setPlayer(null);
        player.videoView.controller.setPlayer(player.videoView.player);
        player.videoView.controller.playPauseButton.performClick();
        assertFalse(player.videoView.player.getPlayWhenReady());

        // Automatic brightness, which the app may not switch off: a swipe up a tenth of the
        // screen on the left side starts from the 0.6 fallback, not from the window's -1.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        // With WRITE_SETTINGS ignored, the app cannot switch automatic brightness off and has to
        // fall back.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        DisplayMetrics screen = player.getResources().getDisplayMetrics();
        // The move is one tenth of the shorter screen side, upward, at x = 10 on the left edge:
        // from 0.6, one tenth up gives the 0.7 checked below.
        float step = Math.min(screen.widthPixels, screen.heightPixels) / 10f;
        // All three events share the down time t and are 50 ms apart, so they read as one gesture.
        long t = SystemClock.uptimeMillis();
        View controls = player.videoView.controller;
        controls.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * step, 0));
        controls.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 3 * step, 0));
        controls.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 3 * step, 0));
        assertEquals(0.7f, player.getWindow().getAttributes().screenBrightness, 0.02f);

        // Locking hides rotate and makes back do nothing; the second tap unlocks and brings rotate
        // back.
        player.lockButton.performClick();
        assertTrue(TT_superVideoPlayerActivity.isLocked);
        assertEquals(View.INVISIBLE, player.rotateButton.getVisibility());
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.lockButton.performClick();
        assertFalse(TT_superVideoPlayerActivity.isLocked);
        assertEquals(View.VISIBLE, player.rotateButton.getVisibility());

        // Rotate asks for portrait, and the back button finishes the player.
        player.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }
}
