/*
 * Holds a container and its particle colours; build() returns an EffectTask for them and starts it
 * unless EffectState.active holds it back for the save screen to start.
 */
package media.lyric.app.magic.effect;

import android.widget.FrameLayout;

/**
 * Builds the overlay effect of a lyric theme: particles that rain down over the given layout.
 */
public class EffectBuilder {
    public final FrameLayout container;
    public final int[] colors;

    public EffectBuilder(FrameLayout container, int[] colors) {
        this.container = container;
        this.colors = colors;
    }

    public static EffectBuilder create(FrameLayout container, int[] colors) {
        return new EffectBuilder(container, colors);
    }

    /**
     * The effect over the container; it runs at once unless EffectState.active asks it to wait
     * for execute().
     */
    public EffectTask build() {
        // EffectState is read only here, at build time: a later change to active or overlayBitmap
        // does not start, hold back or redraw a task already built.
        EffectTask task = new EffectTask(container, colors, EffectState.overlayBitmap);
        if (!EffectState.active) {
            task.execute();
        }
        return task;
    }
}
