// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.hls.HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import e.l.a.b.h1.x;
import e.l.a.b.l1.j_2;

import java.io.IOException;

public final class HlsMediaSource implements x {

    private final Uri playlistUri;
    private final j_2.a dataSourceFactory;

    private HlsMediaSource(Uri playlistUri, j_2.a dataSourceFactory) {
        this.playlistUri = playlistUri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** The player is given the playlist and loads the stream itself. */
    @Override
    public void prepareSource(Context context, MediaPlayer player) throws IOException {
        dataSourceFactory.open(context, player, playlistUri);
    }

    public static final class Factory {

        private final j_2.a dataSourceFactory;

        public Factory(j_2.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public HlsMediaSource a(Uri playlistUri) {
            // Unlike ExoPlayer, nothing parses the playlist here; the URI goes unchanged to the
            // data source factory.
            return new HlsMediaSource(playlistUri, dataSourceFactory);
        }
    }
}
