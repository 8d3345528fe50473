package app.gesture;

import android.view.View;

/**
 * Told which row of a video list was tapped.
 */
public interface VideoItemListener {
    void onItemClick(View view, int position);
}
