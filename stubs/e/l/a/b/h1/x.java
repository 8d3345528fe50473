// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.MediaSource (x.a = MediaPeriodId).
package e.l.a.b.h1;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public interface x {

    /** Gives the player the media to load, the way this source's data sources open it. */
    void prepareSource(Context context, MediaPlayer player) throws IOException;

    /**
     * Holds no period fields, unlike ExoPlayer's MediaPeriodId.
     */
    final class a {
    }
}
