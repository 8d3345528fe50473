/*
 * A touch listener that ignores the adapter it is given and always returns false, so it never
 * consumes a touch and normal click handling still runs.
 */
package app.photoedit.adapter;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements View.OnTouchListener {

    public NoOpTouchListener(PhotoEditAdapter photoEditAdapter) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
