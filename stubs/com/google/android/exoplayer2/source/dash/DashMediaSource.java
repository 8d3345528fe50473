// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.dash.DashMediaSource.
package com.google.android.exoplayer2.source.dash;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import e.l.a.b.h1.n0.h_2;
import e.l.a.b.h1.n0.k.c_2;
import e.l.a.b.h1.x;
import e.l.a.b.h1.z;
import e.l.a.b.l1.j_2;

import java.io.IOException;

public final class DashMediaSource implements x {

    private final Uri manifestUri;
    private final j_2.a manifestDataSourceFactory;

    /**
     * Keeps only the URI and data source factory; ExoPlayer would also use the parser, chunk
     * source, retry count, live delay and listener, all ignored here.
     */
    public DashMediaSource(Uri manifestUri, j_2.a manifestDataSourceFactory, c_2 manifestParser,
                           h_2.a chunkSourceFactory, int minLoadableRetryCount,
                           long livePresentationDelayMs, Handler eventHandler, z eventListener) {
        this.manifestUri = manifestUri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    /** The player is given the manifest and loads the stream itself. */
    @Override
    public void prepareSource(Context context, MediaPlayer player) throws IOException {
        manifestDataSourceFactory.open(context, player, manifestUri);
    }
}
