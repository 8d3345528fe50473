/*
 * Checks the launcher screen's first run and a later run. The ad load fails and the splash opens
 * the drawer exactly once, after which it finishes. On the first launch it stores the launch date
 * and clears the default-preferences flag. A date already stored survives a second launch.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seltenex.vombo.AppHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen: it waits on the app-open ad (which the stand-in never fills) and opens the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BMT_SplashActivityTest {

    /** The ad load fails, the splash goes on to the drawer after its 3 s grace and stores the first launch date once. */
    @Test
    public void failedAdLeadsToDrawerAndFirstLaunchDateIsStored() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        Context app = RuntimeEnvironment.getApplication();
        // The stored date keeps only whole seconds, so the lower bound is cut to whole seconds
        // too. A launch at …:05.750 stores …:05 and parses back to …:05.000, which would fail
        // against the untruncated millis.
        long before = System.currentTimeMillis() / 1000 * 1000;

        BMT_SplashActivity splash = Robolectric.buildActivity(BMT_SplashActivity.class).setup().get();
        SharedPreferences recent = app.getSharedPreferences("RecentmagicData", Context.MODE_PRIVATE);
        String stored = recent.getString("mydatemagicData", null);
        assertNotNull("first launch date stored", stored);
        // This is a 12-hour pattern with an AM/PM marker. Locale.US keeps the marker parseable as
        // AM or PM whatever the default locale is.
        Date date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US).parse(stored);
        assertTrue(stored, date.getTime() >= before && date.getTime() <= System.currentTimeMillis());
        // The flag reads as true when absent, so false here shows the splash wrote it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstRecentMagicData", true));

        Intent next = AppHost.nextStarted(10000);
        assertNotNull("the splash opens a screen", next);
        assertEquals(TT_BMTDrawerActivity.class.getName(), next.getComponent().getClassName());
        // loadFailed tells the ad-failure path apart from any other route to the drawer.
        assertTrue("reached by the ad-failure path", splash.loadFailed);
        assertTrue(splash.isFinishing());
        AppHost.run(2000);
        // The next 2 s of running must start nothing more, so a second drawer start is caught
        // here.
        assertNull("the drawer is opened once", AppHost.nextStarted(0));

        // A later launch keeps the first date.
        recent.edit().putString("mydatemagicData", "01-01-2024 10:00:00 AM").commit();
        // A second launch runs over a preset date and flag. The assertion below shows it does not
        // overwrite them.
        Robolectric.buildActivity(BMT_SplashActivity.class).setup();
        assertEquals("01-01-2024 10:00:00 AM", recent.getString("mydatemagicData", null));
    }
}
