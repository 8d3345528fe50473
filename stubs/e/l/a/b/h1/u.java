// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.ExtractorMediaSource (u.a = its EventListener).
package e.l.a.b.h1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import e.l.a.b.d1.e_2;
import e.l.a.b.l1.j_2;

import java.io.IOException;

public final class u implements x {

    private final Uri uri;
    private final j_2.a dataSourceFactory;
    private final Handler eventHandler;
    private final a eventListener;

    /**
     * The extractors factory is ignored here, whereas ExoPlayer's ExtractorMediaSource uses it to
     * pick the container extractor.
     */
    public u(Uri uri, j_2.a dataSourceFactory, e_2 extractorsFactory, Handler eventHandler, a eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** A load error also goes to the event listener, on its handler. */
    @Override
    public void prepareSource(Context context, MediaPlayer player) throws IOException {
        try {
            dataSourceFactory.open(context, player, uri);
        } catch (IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(() -> eventListener.a(e));
            }
            throw e;
        }
    }

    public interface a {

        /** onLoadError */
        void a(IOException error);
    }
}
