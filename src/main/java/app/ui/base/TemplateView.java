package app.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Each public playback method forwards to an abstract hook, so subclasses implement only the
 * hooks. getTotalTime returns getDurationMillis, and setInEdit picks showEditor or hideEditor.
 */
public abstract class TemplateView extends FrameLayout {
    public void play() {
        startPlayback();
    }

    public void pause() {
        pausePlayback();
    }

    public int getTotalTime() {
        return getDurationMillis();
    }

    public void stop() {
        stopPlayback();
    }

    public void setDurationTemplate(int i) {
        setDuration(i);
    }

    public void setFrameInTime(int i) {
        seekTo(i);
    }

    public void setInEdit(boolean inEdit) {
        if (inEdit) {
            showEditor();
        } else {
            hideEditor();
        }
    }

    public TemplateView(Context context) {
        super(context);
    }

    public abstract int getDurationMillis();

    public abstract void hideEditor();

    public abstract void pausePlayback();

    public abstract void seekTo(int i);

    public abstract void setDuration(int i);

    public abstract void showEditor();

    public abstract void startPlayback();

    public abstract void stopPlayback();
}
