package app.animation;

import android.view.MotionEvent;

/**
 * Receives fling gestures with their start and end events and velocities.
 */
public interface FlingListener {
  /**
   * Called when a fling gesture is detected.
   */
  boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
