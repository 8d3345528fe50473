/*
 * Walks the app from its splash screen through every way into a further screen, touching each
 * control as a finger would and checking each screen it reaches. The single test drives touch,
 * open, drawFrames and assertUsable in turn. Problems go into the shared faults list rather than
 * failing at once, so one run reports all of them in the final assertion. The choreographer is
 * paused before any activity is built and every wait goes through AppHost, so frames and
 * animations advance only with the clock.
 */
package com.seltenex.vombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltenex.vombo.TT_BMTActivity.BMT_SplashActivity;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The ways in from the start on a 360 by 740 dp phone: each is followed by touch, and every screen
 * reached shows its controls and texts with a size, on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Filled by touch, open and check as the walk goes on, and read once at the end of the test.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyWayInFromTheStartIsReachedByTouch() {
        AppHost.readyDevice();
        // Frames come with the clock, as on a phone: the cover grid's previews animate without end.
        ShadowChoreographer.setPaused(true);
        // The splash screen must start the drawer activity itself. The intent it sent is then used
        // to build the real drawer, so anything it carries reaches the drawer.
        Robolectric.buildActivity(BMT_SplashActivity.class).setup();
        Intent home = AppHost.nextStarted(15000);
        assertEquals(TT_BMTDrawerActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<TT_BMTDrawerActivity> drawer = Robolectric.buildActivity(TT_BMTDrawerActivity.class, home).setup();
        AppHost.run(3000);
        assertUsable(drawer.get());

        int[] tiles = {R.id.rl_MVBitVideo, R.id.rl_AppFace, R.id.rl_LyricalVideo, R.id.rl_Magical, R.id.wallpaper,
                R.id.cover_grid, R.id.editor_tools};
        for (int tile : tiles) {
            open(drawer, tile);
        }
        // Before each saver, img_OpenMenu is touched and the screen checked again, so the saver is
        // found and touched where the opened menu places it.
        for (int saver : new int[] {R.id.llinstgram, R.id.llfacebook, R.id.llwhatsapp}) {
            touch(drawer.get(), R.id.img_OpenMenu);
            AppHost.run(1000);
            assertUsable(drawer.get());
            open(drawer, saver);
        }
        // Each row is reached through toolbarD with drawFrames in between, so the touch lands
        // where the row has slid to rather than where it started.
        for (int row : new int[] {R.id.llMoreApp, R.id.llMyCreation, R.id.llRate, R.id.llShare, R.id.llprivacy}) {
            touch(drawer.get(), R.id.toolbarD);
            drawFrames(drawer.get());
            assertUsable(drawer.get());
            open(drawer, row);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Touches a control of the home screen, opens the screen it starts and checks it, then comes back. */
    private void open(ActivityController<TT_BMTDrawerActivity> drawer, int control) {
        touch(drawer.get(), control);
        Intent next = AppHost.nextStarted(3000);
        if (next == null) {
            faults.add(name(drawer.get().findViewById(control)) + " opens nothing");
            return;
        }
        if (next.getComponent() == null) {
            return; // the store, the share sheet or the browser
        }
        // The drawer is paused while the new screen runs and resumed after that screen finishes,
        // the order a phone gives when one screen covers another and is then closed.
        drawer.pause();
        Activity screen = AppHost.launch(next);
        AppHost.run(3000);
        assertUsable(screen);
        screen.finish();
        drawer.resume();
        AppHost.run(200);
    }

    /** A touch at the control's middle, as a finger gives it, after its list has scrolled it into view. */
    private void touch(Activity activity, int id) {
        View control = activity.findViewById(id);
        // The Rect is in the control's own coordinates, so the whole control is asked for. With
        // immediate set to true, each scrolling parent jumps instead of animating, and the run
        // afterwards lets layout settle before the location is read.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        AppHost.run(200);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The middle in window coordinates: a control at 20,100 that is 80 by 40 is touched at
        // 60,120.
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // An off-screen point is recorded, yet the touch is still sent so the walk goes on.
        if (x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
            faults.add(name(control) + " is off the screen at " + x + "," + y);
        }
        long time = SystemClock.uptimeMillis();
        // The touch is sent to the decor view, not the control, so it travels down the hierarchy
        // and any view lying over the control or intercepting it gets it first. The up follows the
        // down 50 ms later at the same point, which makes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's frames for a second, drawn as the phone draws them, so that the drawer slides in. */
    private static void drawFrames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms advance the looper clock by 960 ms, and each draw after a step renders
        // the state that frame reached.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** Every shown control and text has a size and lies on the screen, or in a list that scrolls to it. */
    private void assertUsable(Activity activity) {
        View window = activity.getWindow().getDecorView();
        check(window, window, activity.getClass().getSimpleName(), false);
    }

    private void check(View view, View window, String screen, boolean scrolls) {
        // Returning here skips the whole subtree, so nothing inside a hidden group or a template
        // preview is checked.
        if (view.getVisibility() != View.VISIBLE || view instanceof TemplateView) {
            return; // a template preview places its own views by the template's numbers
        }
        // A control is anything with a click listener or any text view with non-blank text, so
        // buttons and filled edit fields count and a bare layout does not.
        boolean control = view.hasOnClickListeners()
                || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (control) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Only the first problem is recorded for a view: a zero size, then an image view with
            // neither drawable nor background, then bounds outside the window.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": " + name(view) + " is 0 px");
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null) {
                faults.add(screen + ": " + name(view) + " shows nothing");
            } else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth()
                    || at[1] + view.getHeight() > window.getHeight())) {
                faults.add(screen + ": " + name(view) + " is off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (view instanceof ViewGroup) {
            // Once true, it stays true for every descendant, so anything nested at any depth in a
            // scroller, list or pager is exempt from the bounds check but still checked for size
            // and content.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof NestedScrollView || view instanceof RecyclerView || view instanceof AbsListView
                    || view instanceof ViewPager;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(group.getChildAt(i), window, screen, inner);
            }
        }
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        // A view with an id is named by its resource entry name, otherwise by its class name, and
        // text views add their text in quotes; a TextView with no id reading Hi gives TextView
        // 'Hi'.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + text
                : view.getClass().getSimpleName() + text;
    }
}
