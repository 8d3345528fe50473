// Stands in for ExoPlayer 2: com.google.android.exoplayer2.ExoPlayerFactory.
package d.w;

import android.content.Context;

import e.l.a.b.j1.c_2;
import e.l.a.b.w0;

public final class v {

    private v() {
    }

    /** newSimpleInstance(context, trackSelector) */
    public static w0 a(Context context, c_2 trackSelector) {
        return new w0(context, trackSelector);
    }
}
