/*
 * Wraps a PlayerController as a GestureHost; the gesture listener casts back to reach controller.
 */
package app.player.bridge;

import app.player.PlayerController;
import app.player.gesture.GestureHost;

public class GestureCallbackBridge implements GestureHost {

    public final PlayerController controller;

    public GestureCallbackBridge(PlayerController controller) {
        this.controller = controller;
    }
}
