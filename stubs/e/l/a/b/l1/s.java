// Stands in for ExoPlayer 2: com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory.
package e.l.a.b.l1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class s implements j_2.a {

    private final String userAgent;

    /**
     * The listener is ignored; ExoPlayer's factory would report transfers to it.
     */
    public s(String userAgent, o_2 listener) {
        this.userAgent = userAgent;
    }

    /** Requests are sent with this factory's User-Agent. */
    @Override
    public void open(Context context, MediaPlayer player, Uri uri) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        player.setDataSource(context, uri, headers);
    }
}
