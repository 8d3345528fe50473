/*
 * Wraps an ImageView so that its scale type and image matrix are handed to an ImageZoomAttacher
 * created in init. Every way of setting a picture, and every size change, asks the attacher to
 * rebuild its base matrix for the current drawable. ImageView's own constructor calls the
 * overridden methods before init has run. Each of them therefore checks for a null attacher, and
 * either falls back to ImageView or stores the value for init to apply.
 */
package app.story.editor.template.view.base.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.animation.ImageZoomAttacher;
import app.animation.ViewPositioner;
import app.story.editor.template.animation.OnPhotoViewClickListener;

/**
 * The picture inside a template image slot. While enabled (the slot is being edited) the user can
 * pinch, drag and double-tap to place the picture in its frame; while disabled it only reports
 * taps. Either way a single tap goes to the OnPhotoViewClickListener.
 */
@SuppressLint("AppCompatCustomView")
public class SelectablePhotoView extends ImageView {
    public ImageZoomAttacher attacher;
    /**
     * None of these three fields has an initializer, so a value written while super() runs is not
     * wiped when this class's own field setup follows.
     */
    public ImageView.ScaleType pendingScaleType;
    public OnPhotoViewClickListener clickListener;

    public SelectablePhotoView(Context context) {
        this(context, null);
    }

    public SelectablePhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SelectablePhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    public final void init() {
        attacher = new ImageZoomAttacher(this);
        // Taps reach the attacher's viewTapListener; TapForwarder turns the point it is given into
        // an event for clickListener.
        attacher.viewTapListener = new TapForwarder();
        // The attacher draws through the image matrix; the requested scale type is kept by it.
        super.setScaleType(ScaleType.MATRIX);
        // Applies a scale type that ImageView's constructor set, for example from the layout's
        // scaleType attribute, before the attacher existed; it is cleared once handed over.
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    /**
     * Rebuilds a tap event at the tapped point, in this view's coordinates.
     */
    public class TapForwarder implements ViewPositioner {

        @Override
        public void moveView(View view, float x, float y) {
            if (clickListener != null) {
                long now = SystemClock.uptimeMillis();
                // Down time and event time are both now, the action is ACTION_UP and the meta
                // state is 0. The event is recycled as soon as the listener returns, so the
                // listener must read what it needs then and not keep the event.
                MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
                clickListener.onPhotoViewClick(event);
                event.recycle();
            }
        }
    }

    public void setOnPhotoViewClickListener(OnPhotoViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * true while the slot is selected: the picture can then be zoomed and moved.
     */
    public void setEnable(boolean enable) {
        attacher.zoomable = enable;
        if (!enable) {
            // A fling that is still running would otherwise keep moving the picture after the slot
            // is deselected.
            attacher.cancelFling();
        }
    }

    public boolean isEnable() {
        return attacher.zoomable;
    }

    @Override
    public ScaleType getScaleType() {
        // While the attacher is null, ImageView's constructor and layout code get ImageView's own
        // values.
        return attacher != null ? attacher.getScaleType() : super.getScaleType();
    }

    @Override
    public Matrix getImageMatrix() {
        return attacher != null ? attacher.getImageMatrix() : super.getImageMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // ImageView's constructor calls this before the attacher exists.
        if (attacher == null) {
            pendingScaleType = scaleType;
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The attacher is told after super, so the view already holds the new picture; during
        // ImageView's constructor this step is skipped.
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.updateBaseMatrix(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.updateBaseMatrix(getDrawable());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.updateBaseMatrix(getDrawable());
        }
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // The base matrix is rebuilt only when the bounds really changed, such as on the first
        // layout from 0x0.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.updateBaseMatrix(getDrawable());
        }
        return changed;
    }
}
