// Stands in for ExoPlayer 2: com.google.android.exoplayer2.SimpleExoPlayer, playing through android.media.MediaPlayer.
package e.l.a.b;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import e.l.a.b.h1.x;
import e.l.a.b.n1.v;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class w0 extends r {

    /** C.TIME_UNSET */
    private static final long TIME_UNSET = -9223372036854775807L;

    private final Context context;
    /** The application thread: listeners are told and MediaPlayer calls back here. */
    private final Handler handler;
    private final CopyOnWriteArrayList<r.a> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<v> videoListeners = new CopyOnWriteArrayList<>();
    /** Events raised while listeners are being told wait here, so each listener sees them in order. */
    private final ArrayDeque<Runnable> pendingNotifications = new ArrayDeque<>();
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            attachSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private SurfaceHolder surfaceHolder;
    private x0 timeline = new x0(null);
    private boolean playWhenReady;
    /** 1 idle, 2 buffering, 3 ready, 4 ended */
    private int playbackState = 1;
    /** Position of a seek not yet done by the MediaPlayer, or -1. */
    private long seekPositionMs = -1;

    /**
     * The track selector argument is ignored in this stub, whereas SimpleExoPlayer uses its track
     * selector to choose which of the source's tracks are played.
     */
    public w0(Context context, e.l.a.b.j1.c_2 trackSelector) {
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** addListener */
    public void a(p0.c_2 listener) {
        listeners.addIfAbsent(new r.a(listener));
    }

    /** prepare: opens the source in a new MediaPlayer, from position 0. */
    public void a(x mediaSource) {
        releaseMediaPlayer();
        seekPositionMs = -1;
        if (!timeline.e()) {
            timeline = new x0(null);
            x0 empty = timeline;
            notifyListeners(listener -> listener.a(empty, 1));
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnSeekCompleteListener(mp -> onSeekComplete());
        player.setOnCompletionListener(mp -> setPlaybackState(4));
        player.setOnInfoListener((mp, what, extra) -> onInfo(what));
        player.setOnErrorListener((mp, what, extra) -> {
            onError(new z(new IOException("MediaPlayer error " + what + ", " + extra)));
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (v listener : videoListeners) {
                // This stub always reports rotation 0 and pixel ratio 1, unlike ExoPlayer, which
                // passes the unapplied rotation and pixel width-to-height ratio of the video
                // format to onVideoSizeChanged.
                listener.a(width, height, 0, 1f);
            }
        });
        attachSurface();
        setPlaybackState(2);
        try {
            mediaSource.prepareSource(context, player);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            handler.post(() -> {
                if (mediaPlayer == player) {
                    onError(new z(e));
                }
            });
        }
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady && playbackState == 3) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        int state = playbackState;
        notifyListeners(listener -> listener.a(playWhenReady, state));
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** seekTo(positionMs) in the current window */
    public void a(long positionMs) {
        seekPositionMs = positionMs;
        if (prepared) {
            setPlaybackState(2);
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** release */
    public void f() {
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
        }
        playbackState = 1;
    }

    @Override
    public x0 P() {
        return timeline;
    }

    @Override
    public int T() {
        return 0;
    }

    @Override
    public long getDuration() {
        if (!prepared || mediaPlayer.getDuration() <= 0) {
            return TIME_UNSET;
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (seekPositionMs >= 0) {
            return seekPositionMs;
        }
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Shows the video on the view's surface; null takes it off. */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(surfaceCallback);
        }
        attachSurface();
    }

    /** The listener hears the video size, as a(width, height, rotation, pixelRatio). */
    public void addVideoDebugListener(v listener) {
        videoListeners.addIfAbsent(listener);
    }

    public void removeVideoDebugListener(v listener) {
        videoListeners.remove(listener);
    }

    private void attachSurface() {
        if (mediaPlayer == null) {
            return;
        }
        Surface surface = surfaceHolder == null ? null : surfaceHolder.getSurface();
        mediaPlayer.setDisplay(surface != null && surface.isValid() ? surfaceHolder : null);
    }

    private void onPrepared() {
        prepared = true;
        x0.c_2 window = new x0.c_2();
        window.b = mediaPlayer.getDuration() > 0;
        timeline = new x0(window);
        x0 preparedTimeline = timeline;
        notifyListeners(listener -> listener.a(preparedTimeline, 0));
        if (seekPositionMs > 0 && window.b) {
            mediaPlayer.seekTo((int) seekPositionMs);
        } else {
            seekPositionMs = -1;
            becomeReady();
        }
    }

    private void onSeekComplete() {
        if (!prepared) {
            return;
        }
        seekPositionMs = -1;
        if (playbackState == 2) {
            becomeReady();
        }
        notifyListeners(p0.c_2::j);
    }

    private boolean onInfo(int what) {
        if (prepared && what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playbackState == 3) {
            setPlaybackState(2);
        } else if (prepared && what == MediaPlayer.MEDIA_INFO_BUFFERING_END && playbackState == 2 && seekPositionMs < 0) {
            becomeReady();
        }
        return false;
    }

    /** The player goes idle after an error, until it is prepared again. */
    private void onError(z error) {
        releaseMediaPlayer();
        seekPositionMs = -1;
        notifyListeners(listener -> listener.a(error));
        setPlaybackState(1);
    }

    private void becomeReady() {
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        setPlaybackState(3);
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        boolean play = playWhenReady;
        notifyListeners(listener -> listener.a(play, state));
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void notifyListeners(Consumer<p0.c_2> event) {
        boolean idle = pendingNotifications.isEmpty();
        pendingNotifications.addLast(() -> {
            for (r.a holder : listeners) {
                event.accept(holder.listener);
            }
        });
        if (!idle) {
            return;
        }
        while (!pendingNotifications.isEmpty()) {
            pendingNotifications.peekFirst().run();
            pendingNotifications.removeFirst();
        }
    }
}
