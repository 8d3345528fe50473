/*
 * Holds a context and a layout and passes both to ox1.a when run() is called, on whatever thread
 * calls it.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import e.l.a.d.g.a.ox1;

public final class AdLoadRunnable implements Runnable {
    public final Context context;
    public final LinearLayout layout;

    public AdLoadRunnable(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void run() {
        ox1.a(context, layout);
    }
}
