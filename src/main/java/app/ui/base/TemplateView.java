package app.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Each public playback method forwards to an abstract hook, so subclasses implement only the
 * hooks. getTotalTime returns getDuration, and setInEdit picks select or deselect.
 */
public abstract class TemplateView extends FrameLayout {
    public void start() {
        startAnimation();
    }

    public void refresh() {
        resetAnimation();
    }

    public int getTotalTime() {
        return getDuration();
    }

    public void stop() {
        stopAnimation();
    }

    public void setDurationTemplate(int i) {
        setDuration(i);
    }

    public void setFrameInTime(int i) {
        updateFrame(i);
    }

    public void setInEdit(boolean inEdit) {
        if (inEdit) {
            select();
        } else {
            deselect();
        }
    }

    public TemplateView(Context context) {
        super(context);
    }

    public abstract int getDuration();

    public abstract void deselect();

    public abstract void resetAnimation();

    public abstract void updateFrame(int i);

    public abstract void setDuration(int i);

    public abstract void select();

    public abstract void startAnimation();

    public abstract void stopAnimation();

    /**
     * Called by subclasses when they leave the window, so a running animation does not outlive
     * the view.
     */
    public void releaseResources() {
        stopAnimation();
    }
}
