package app.animation;

import android.view.View;

/**
 * Callback that moves a given view to an x, y position.
 */
public interface ViewPositioner {
    void moveView(View view, float x, float y);
}
