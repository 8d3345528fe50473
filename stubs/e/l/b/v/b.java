// Stand-in for Firebase com.google.firebase.messaging.RemoteMessage (e = getNotification).
package e.l.b.v;

import android.os.Bundle;

public class b {
    private final Notification notification;

    /** Built from the message extras, as the messaging service receives them. */
    public b(Bundle bundle) {
        String title = param(bundle, "title");
        String body = param(bundle, "body");
        String image = param(bundle, "image");
        notification = title != null || body != null || image != null ? new Notification(title, body, image) : null;
    }

    private static String param(Bundle bundle, String key) {
        String value = bundle.getString("gcm.notification." + key);
        return value != null ? value : bundle.getString("gcm.n." + key);
    }

    /** getNotification: null for a message without a notification part. */
    public Notification e() {
        return notification;
    }

    public static class Notification {
        /** title */
        public final String a;
        /** body */
        public final String b;
        /** imageUrl */
        public final String c;

        Notification(String title, String body, String imageUrl) {
            this.a = title;
            this.b = body;
            this.c = imageUrl;
        }
    }
}
