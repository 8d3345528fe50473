/*
 * Runs the app from its launcher screen under Robolectric and prints a description of every screen
 * it goes on to open. It starts the server and grants permissions first, then builds the splash.
 * After that it follows each started intent that names a component, launching it and letting it
 * run for 5 s before printing it.
 */
package com.seltenex.vombo;

import android.app.Activity;
import android.content.Intent;

import com.seltenex.vombo.TT_BMTActivity.BMT_SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches the splash as the launcher would, follows the screens the app
 * opens and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        AppHost.startServer();
        AppHost.grantPermissions();
        Activity screen = Robolectric.buildActivity(BMT_SplashActivity.class).setup().get();
        System.out.println(AppHost.describe(screen));
        Intent next;
        // The loop stops when nothing starts within 15 s or when a started intent has no
        // component, such as a chooser. That last intent is printed below rather than launched.
        while ((next = AppHost.nextStarted(15000)) != null && next.getComponent() != null) {
            screen = AppHost.launch(next);
            AppHost.run(5000);
            System.out.println(AppHost.describe(screen));
        }
        if (next != null) {
            System.out.println("then fires " + next);
        }
    }
}
