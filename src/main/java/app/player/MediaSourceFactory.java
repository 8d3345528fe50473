/*
 * Builds playback sources for a URI, choosing smooth streaming, HLS, DASH or progressive handling
 * from a type code. Every source it creates shares one bandwidth meter, one Handler and one
 * PlayerListener. The constructor prepares a metered data-source factory that the DASH,
 * smooth-streaming and progressive branches reuse, and each streaming branch also builds a fresh
 * unmetered one. Events from the smooth-streaming, DASH and progressive sources are posted through
 * handler to listener.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import e.l.a.b.d1.e_2;
import e.l.a.b.h1.n0.h_2;
import e.l.a.b.h1.u;
import e.l.a.b.h1.x;
import e.l.a.b.l1.j_2;
import e.l.a.b.l1.o_2;
import e.l.a.b.l1.q;
import e.l.a.b.l1.s;
import e.l.a.b.m1.d0;

public class MediaSourceFactory {

    /**
     * Static, so every instance and every metered factory feeds the same meter.
     */
    public static final o_2 bandwidthMeter = new o_2();
    public PlayerListener listener;
    public Context context;
    public j_2.a dataSourceFactory;
    public Handler handler;
    public e.l.a.b.j1.c_2 trackSelector;
    /**
     * Field initializers run before the constructor body, so the factory built there already uses
     * this agent; changing the field later only affects factories made afterwards.
     */
    public String userAgent = "exo_video_view";

    public MediaSourceFactory(Context context) {
        this.context = context;
        dataSourceFactory = createDataSourceFactory(true);
        // Binds to the constructing thread's Looper, so the factory must be created on a thread
        // that has one.
        handler = new Handler();
        e.l.a.b.j1.a.d_2 adaptiveTrackSelectionFactory = new e.l.a.b.j1.a.d_2(bandwidthMeter);
        trackSelector = new e.l.a.b.j1.c_2(e.l.a.b.j1.c_2.c_3.D, adaptiveTrackSelectionFactory);
        listener = new PlayerListener();
    }

    /**
     * With forMedia false, both the outer and the inner factory get null instead of the meter.
     */
    public final j_2.a createDataSourceFactory(boolean forMedia) {
        return new q(
                context,
                forMedia ? bandwidthMeter : null,
                new s(userAgent, forMedia ? bandwidthMeter : null));
    }

    public x createMediaSource(Uri uri, String extension) {
        // Without an extension the code comes from the URI; with extension mp4 the string .mp4 is
        // passed instead.
        int type = TextUtils.isEmpty(extension)
                ? d0.a(uri)
                : d0.d("." + extension);
        switch (type) {
            // smooth streaming
            case 1:

                j_2.a mediaDataSourceFactory = createDataSourceFactory(false);
                e.l.a.b.h1.p0.b.a smoothStreamingFactory =
                        new e.l.a.b.h1.p0.b.a(dataSourceFactory);

                return new SsMediaSource(
                        uri,
                        mediaDataSourceFactory,
                        new e.l.a.b.h1.p0.e.b(),
                        smoothStreamingFactory,
                        3,
                        30000L,
                        handler,
                        listener);

            // HLS
            case 2:

                mediaDataSourceFactory = createDataSourceFactory(false);

                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .a(uri);

            // DASH
            case 0:

                mediaDataSourceFactory = createDataSourceFactory(false);
                h_2.a dashStreamingFactory =
                        new h_2.a(dataSourceFactory);

                return new DashMediaSource(
                        uri,
                        mediaDataSourceFactory,
                        new e.l.a.b.h1.n0.k.c_2(),
                        dashStreamingFactory,
                        3,
                        -1L,
                        handler,
                        listener);

            // any other progressive media
            case 3:

                return new u(
                        uri,
                        dataSourceFactory,
                        new e_2(),
                        handler,
                        listener);

            // Any code outside 0 to 3 fails here instead of returning null.
            default:

                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public PlayerListener getListener() {
        return listener;
    }
}
