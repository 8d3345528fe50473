// Stands in for ExoPlayer 2: com.google.android.exoplayer2.upstream.DefaultDataSourceFactory.
package e.l.a.b.l1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public final class q implements j_2.a {

    private final j_2.a baseDataSourceFactory;

    public q(Context context, o_2 listener, j_2.a baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    /** Files, resources and content are opened directly; anything else goes to the base (HTTP) factory. */
    @Override
    public void open(Context context, MediaPlayer player, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // Unlike ExoPlayer's DefaultDataSource, this stub does not open asset uris itself; it
        // sends them to the base factory.
        if (scheme == null || "file".equals(scheme) || "content".equals(scheme)
                || "android.resource".equals(scheme)) {
            player.setDataSource(context, uri);
        } else {
            baseDataSourceFactory.open(context, player, uri);
        }
    }
}
