/*
 * Copies three string fields of the object returned by e() into notificationTitle,
 * notificationBody and imageUrl, then asks Picasso, on the main thread, to load imageUrl into
 * imageTarget. The loaded and failed callbacks both end in showNotification. On Android 8.0 and
 * later, showNotification first creates a channel. It then posts a single notification that opens
 * the splash screen when tapped. The fields are the state shared between the receive step and the
 * later callback.
 */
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

import androidx.core.app.NotificationCompat;

import e.l.b.v.b;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Shows the message's notification part as a system notification with the image as large icon and
 * big picture; the notification appears once that image arrives, or without it if it cannot load.
 */
public class TT_MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These hold the latest message's values until the image callback runs. A message that arrives
     * before then overwrites them, and the notification shows whatever they hold at that moment.
     */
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
            // A null link makes the ternary yield a null Uri, and String.valueOf turns that into
            // the text "null", so imageUrl itself is never a null reference.
            imageUrl= String.valueOf(imageLink == null? null: Uri.parse(imageLink));
            Log.d("FirebaseNotification", notificationTitle + "\n" + notificationBody + "\n" + imageUrl);

            // Loads the image into imageTarget on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Picasso.get().load(imageUrl).into(imageTarget);
                }
            });


        }
    }

    /**
     * The bitmap and failure callbacks reach showNotification; placeholder drawables are ignored.
     */
    public Target imageTarget = new Target() {
        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            TT_MyFirebaseMessagingService.onBitmapLoaded(TT_MyFirebaseMessagingService.this, bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed load still posts the notification, just without a large icon or big
            // picture.
            showNotification(null);
        }
    };

    /**
     * Only forwards the bitmap to the given service's showNotification.
     */
    public static void onBitmapLoaded(TT_MyFirebaseMessagingService currentActivity, Bitmap largeIcon) {
        currentActivity.showNotification(largeIcon);
    }


    public final void showNotification(Bitmap largeIcon) {

        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
        bigPicture.bigPicture(largeIcon);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), BMT_SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. The id "101" must match the one given to the
        // builder below, or the notification is not shown on those versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Game Notifications");
            notificationChannel.enableLights(true);
            // The pattern alternates off and on times in milliseconds: 0 ms delay, 1000 ms buzz,
            // 500 ms pause, 1000 ms buzz.
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "101");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentText(notificationBody);
        notificationBuilder.setContentIntent(pendingIntent);
        // BigPictureStyle is applied only when there is a bitmap, so a failed load gives a plain
        // text notification.
        if (largeIcon != null) notificationBuilder.setStyle(bigPicture);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setWhen(System.currentTimeMillis());
        // 2 is NotificationCompat.PRIORITY_MAX, which sets urgency on versions before channels.
        notificationBuilder.setPriority(2);
        // The fixed id 1 means each new message replaces the notification already shown rather
        // than adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

}
