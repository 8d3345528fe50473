package com.seltenex.vombo.TT_LyricalModule.LMT_firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.BMT_SplashActivity;

import d.i.e.f_2;
import d.i.e.h_2;

import e.l.b.v.b;
import e.r.a.d0;
import e.r.a.e0;
import e.r.a.g0;
import e.r.a.q;
import e.r.a.u;
import e.r.a.x;
import e.r.a.y;

/**
 * Shows the message's notification part as a system notification with the image as large icon and
 * big picture; the notification appears only after that image arrives.
 */
public class TT_MyFirebaseMessagingService extends FirebaseMessagingService {

    public String notificationTitle;
    public String notificationBody;
    public String imageUrl;


    @Override
    public void a(b remoteMessage) {
        super.a(remoteMessage);

        Log.d("FirebaseNotification", "FirebaseNotification");
        if (remoteMessage.e() != null) {
            notificationTitle = remoteMessage.e().a;
            notificationBody = remoteMessage.e().b;
            String imageLink = remoteMessage.e().c;
            // A missing link becomes the text "null" here, because String.valueOf of a null
            // reference gives "null".
            imageUrl= String.valueOf(imageLink == null? null: Uri.parse(imageLink));
            Log.d("FirebaseNotification", notificationTitle + "\n" + notificationBody + "\n" + imageUrl);

            // Loads the image into imageTarget on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    y request = u.a().a(imageUrl);
                    // Reads the field at run time; the anonymous target is assigned when the
                    // service is constructed, so it is set by now.
                    d0 target = imageTarget;
                    long started = System.nanoTime();
                    g0.a();
                    if (target == null) {
                        throw new IllegalArgumentException("Target must not be null.");
                    }
                    if (request.d) {
                        throw new IllegalStateException("Fit cannot be used with a Target.");
                    }
                    boolean hasImage = request.b.a();
                    Drawable noDrawable = null;
                    // With no image to load, the target only receives the placeholder, and the
                    // large-icon callback, and so the notification, never runs.
                    if (!hasImage) {
                        request.a_4.a(target);
                        Drawable placeholder = request.e_4 ? request.a() : noDrawable;
                        target.a(placeholder);
                    } else {
                        x data = request.a(started);
                        String key = g0.a(data);
                        // A memory-cache hit delivers the bitmap at once and returns without
                        // queueing a network action.
                        if (q.a(request.h)) {
                            Bitmap cached = request.a_4.b(key);
                            if (cached != null) {
                                request.a_4.a(target);
                                u.c_2 from = u.c_2.MEMORY;
                                target.a(cached, from);
                                return;
                            }
                        }
                        Drawable placeholder = request.e_4 ? request.a() : noDrawable;
                        target.a(placeholder);
                        e0 action = new e0(request.a_4, target, data, request.h, request.i, request.k, key, request.l, request.g);
                        request.a_4.a(action);
                    }
                }
            });


        }
    }

    /**
     * Only the bitmap callback reaches showNotification; placeholder drawables are ignored.
     */
    public d0 imageTarget = new d0() {
        @Override
        public void a(Drawable drawable) {

        }

        @Override
        public void a(Bitmap bitmap, u.c_2 from) {
            onBitmapLoaded(TT_MyFirebaseMessagingService.this, bitmap);
        }
    };

    public static void onBitmapLoaded(TT_MyFirebaseMessagingService currentActivity, Bitmap largeIcon) {
        currentActivity.showNotification(largeIcon);
    }


    public final void showNotification(Bitmap largeIcon) {

        f_2 bigPicture = new f_2();
        bigPicture.e= largeIcon;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // CLEAR_TOP with SINGLE_TOP reuses an existing splash screen on tap rather than stacking a
        // new one.
        Intent intent = new Intent(getApplicationContext(), BMT_SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android O; re-creating an existing channel id leaves its user
        // settings in place.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Game Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id "101" must match the one created above, or on O and later the
        // notification is not shown.
        h_2 notificationBuilder = new h_2(this, "101");
        notificationBuilder.O.icon = R.mipmap.ic_launcher_round;
        notificationBuilder.b(notificationTitle);
        notificationBuilder.a(Notification.FLAG_AUTO_CANCEL, true);
        notificationBuilder.a(defaultSoundUri);
        notificationBuilder.a(notificationBody);
        notificationBuilder.f = pendingIntent;
        notificationBuilder.a(bigPicture);
        notificationBuilder.a(largeIcon);
        notificationBuilder.O.when = System.currentTimeMillis();
        notificationBuilder.l = 2;
        // The fixed id 1 means each new message replaces the previous notification rather than
        // adding another.
        notificationManager.notify(1, notificationBuilder.a());
    }

}
