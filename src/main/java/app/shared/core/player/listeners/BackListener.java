/*
 * One method, onBack, receives the pressed view and returns a boolean to its caller.
 */
package app.shared.core.player.listeners;

import android.view.View;

/**
 * Told when the player's back control is pressed; isPortrait is the player's orientation at that
 * moment.
 */
public interface BackListener {
    boolean onBack(View view, boolean isPortrait);
}
