/*
 * Test helpers that play the device around the app. startServer and readyDevice prepare each
 * test's new Robolectric application and keep one StandInServer for the whole run. run and
 * nextStarted move the main looper on while the app's own threads work in real time. launch copies
 * an intent through a Parcel into a new activity. describe turns a screen's visible view tree into
 * text for assertions. The static device field tells a new test's application from the last one,
 * so per-test setup runs once per test.
 */
package com.seltenex.vombo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The device's part for the tests and the start: runs the main looper while the app's own
 * background work (downloads, ffmpeg) goes on, follows the intents the app fires and reads what a
 * screen shows.
 */
public final class AppHost {
    /**
     * Started once and kept for the whole run across all tests; nothing here stops it.
     */
    private static StandInServer server;
    /** The app of the test that last called startServer: each test is a new device. */
    private static Object device;

    private AppHost() {
    }

    /**
     * Brings up the stand-in content server once and points the app's settings at it; for each
     * test's new device, creates the content providers a phone makes at start (Picasso's), with
     * Robolectric's own media player behaviour unless the test then asks for another.
     */
    public static synchronized StandInServer startServer() {
        // An identity check: each test gets a new Application object, so this block runs once per
        // test even when startServer is called many times.
        if (device != RuntimeEnvironment.getApplication()) {
            device = RuntimeEnvironment.getApplication();
            // Removes a media player behaviour an earlier test may have set, so Robolectric's
            // default applies again.
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                    "com.seltenex.vombo.com.squareup.picasso");
        }
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port; the real port is read back with
                // getPort() below.
                server = new StandInServer(Paths.get("stubs/server/catalogue"), 0);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // System properties outlive the application, so they are set once, when the server
            // starts, and every later test reads the same addresses.
            System.setProperty("vombo.server.port", String.valueOf(server.getPort()));
            System.setProperty("vombo.pixabay.url", server.getBaseUrl() + "/");
            System.setProperty("vombo.instagram.url", server.getBaseUrl() + "/instagram/");
        }
        return server;
    }

    /** A new device as the savers and wallpapers use it: the server up, Retrofit on Android, storage allowed and mounted. */
    public static Context readyDevice() {
        // Order matters: the server must be up before its addresses are used, and Retrofit's
        // platform must be chosen before the app first builds a client.
        startServer();
        androidRetrofit();
        grantPermissions();
        mountStorage();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets Retrofit see Android's VM, as on a phone, so that it hands enqueue() callbacks to the
     * main thread; call it before the app first builds a Retrofit client.
     */
    public static void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        // retrofit2.Platform picks its platform from java.vm.name when the class initialises, so
        // the class is loaded with initialisation turned on while the name reads Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Runs even when loading fails, so later code sees the JVM's real name again.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The phone's shared storage as the app finds it: mounted, and FileProvider's roots read again
     * for this test's storage folder (FileProvider keeps them in a static cache across tests).
     */
    public static void mountStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            // Clears FileProvider's private static cache through reflection. If the field is
            // missing, setup fails with an IllegalStateException instead of going on with the
            // roots of an earlier test.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's answers a device keeps: storage and camera allowed. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
    }

    /** Lets the main looper run for the given time, as the clock and the app's threads move on. */
    public static void run(long millis) {
        // Each turn advances Robolectric's clock by 100 ms and then sleeps 20 ms of real time for
        // background threads, so looper time runs about five times faster than real time. The
        // do-while makes even run(0) take one turn.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops early instead of hiding the interruption.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the app starts an activity (or the time is up) and returns its intent. */
    public static Intent nextStarted(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Takes the intent off the queue: each call returns the next started intent, or null
            // when none is waiting.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Checks before running, so an intent that is already waiting comes back at once. Null
            // means none came before the deadline.
            if (intent != null || System.currentTimeMillis() > end) {
                return intent;
            }
            run(100);
        }
    }

    /**
     * Starts the activity an intent names, as the system would: the new screen gets a copy of the
     * intent, passed through a Parcel, never the objects the sender put in it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // The intent must name an explicit component, whose class is loaded by name.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through creation to resumed and visible before it is
            // returned.
            return Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Recycled in finally, so the Parcel goes back to the pool even when the class is not
            // found.
            parcel.recycle();
        }
    }

    /** The texts a screen shows, one per line, with each list's row count. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Trims the text and leaves out blank views, so empty labels add no lines.
            if (text != null && text.toString().trim().length() > 0) {
                out.append(indent).append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // The row count comes from the adapter, not from the rows laid out, so rows off screen
            // are counted too. The rows below it are indented one level deeper.
            out.append(indent).append("[list of ").append(((RecyclerView) view).getAdapter().getItemCount())
                    .append(" rows]\n");
            indent = indent + "  ";
        }
        // A RecyclerView is also a ViewGroup, so its laid-out rows are walked as well, under the
        // count line.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }
}
