/*
 * Checks that a push intent sent to the messaging service posts a notification with title, body, a
 * large icon loaded from a local server, channel "101" and a tap intent to the splash screen. It
 * also checks that the cancel receiver then removes that notification. Both pushes are checked
 * against the same shadow notification manager, so the second wait for exactly one entry relies on
 * the cancel having emptied it first.
 */
package com.seltenex.vombo.TT_LyricalModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.TT_BMTActivity.BMT_SplashActivity;
import com.seltenex.vombo.TT_LyricalModule.LMT_firebase.TT_MyFirebaseMessagingService;
import com.seltenex.vombo.TT_LyricalModule.LMT_firebase.TT_NotificationCancelReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message shows its notification; the cancel receiver takes it away. */
@RunWith(RobolectricTestRunner.class)
public class LyricalNotificationTest {

    @Test
    public void pushShowsNotificationAndCancelRemovesIt() {
        // The picture URL points at the test server AppHost starts, so the large icon can actually
        // be downloaded.
        String image = AppHost.startServer().getBaseUrl() + "/lyrical/icons/love.png";
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "New songs")
                .putExtra("gcm.notification.body", "Fresh lyrics are in")
                .putExtra("gcm.notification.image", image);
        // Each service is kept until its notification shows: Picasso holds its image target only weakly.
        ServiceController<TT_MyFirebaseMessagingService> service =
                Robolectric.buildService(TT_MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        // The notification is posted asynchronously, so the test polls the shadow until one entry
        // appears, with 10000 passed as the helper's limit.
        assertTrue(LyricalMakerTest.until(() -> shadow.size() == 1, 10000));
        service.destroy();
        // The test expects the notification under id 1, the same id the cancel broadcast sends
        // below.
        Notification notification = shadow.getNotification(1);
        assertNotNull(notification);
        assertEquals("101", notification.getChannelId());
        assertEquals("New songs", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh lyrics are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        // The Robolectric shadow of the PendingIntent gives back the Intent it wraps, so its
        // target component can be checked.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BMT_SplashActivity.class.getName(), opens.getComponent().getClassName());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(),
                TT_NotificationCancelReceiver.class).putExtra("notificationId", 1));
        // Broadcasts go through the main looper; idling it delivers the cancel before the count is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadow.size());

        // A push without a picture still shows its notification
        service = Robolectric.buildService(TT_MyFirebaseMessagingService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "New songs")
                .putExtra("gcm.notification.body", "Fresh lyrics are in")).create().startCommand(0, 2);
        // This passes only because the first notification was cancelled; otherwise the count would
        // not be exactly one.
        assertTrue(LyricalMakerTest.until(() -> shadow.size() == 1, 10000));
        service.destroy();
    }
}
