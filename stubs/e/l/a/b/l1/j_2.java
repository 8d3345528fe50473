// Stands in for ExoPlayer 2: com.google.android.exoplayer2.upstream.DataSource (j_2.a = DataSource.Factory).
package e.l.a.b.l1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Declares no open, read or close, unlike ExoPlayer's DataSource.
 */
public interface j_2 {

    interface a {

        /** Sets uri as the player's data source, opened the way this factory's data sources open it. */
        void open(Context context, MediaPlayer player, Uri uri) throws IOException;
    }
}
