/*
 * Turns a fling into a zoom request by passing the horizontal velocity to the waveform view's
 * listener through onZoomBy.
 */
package app.waveform;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seltenex.vombo.TT_BMT_view.TT_BMT_WaveformView;

public class FlingListener extends GestureDetector.SimpleOnGestureListener {
    public final TT_BMT_WaveformView waveformView;

    public FlingListener(TT_BMT_WaveformView waveformView) {
        this.waveformView = waveformView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        waveformView.listener.onZoomBy(velocityX);
        // Returning true tells the GestureDetector that the fling was handled.
        return true;
    }
}
