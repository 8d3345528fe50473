// Stands in for ExoPlayer 2: com.google.android.exoplayer2.ui.SimpleExoPlayerView, showing the player's video on a SurfaceView.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import e.l.a.b.n1.v;
import e.l.a.b.w0;

public class SimpleExoPlayerView extends FrameLayout implements v {

    /**
     * Unlike ExoPlayer's view, this stub has no playback controls, shutter, artwork or subtitle
     * layer; it holds only this SurfaceView, which onMeasure shrinks to the video's aspect ratio.
     */
    private final SurfaceView surfaceView;
    private w0 player;
    /** Width over height of the video, or 0 while unknown. */
    private float videoAspectRatio;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayer(w0 player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurfaceView(null);
            this.player.removeVideoDebugListener(this);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
            player.addVideoDebugListener(this);
        }
    }

    /** onVideoSizeChanged: the surface is fitted to the video's shape. */
    @Override
    public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        float aspectRatio = height == 0 ? 0 : width * pixelWidthHeightRatio / height;
        if (aspectRatio != videoAspectRatio) {
            videoAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        if ((float) width / height > videoAspectRatio) {
            width = (int) (height * videoAspectRatio);
        } else {
            height = (int) (width / videoAspectRatio);
        }
        surfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
