/*
 * Wraps a PlayerController as its event listener; the gesture listener casts back to reach
 * controller.
 */
package app.player.bridge;

import app.player.PlayerController;

public class PlayerEventBridge implements PlayerController.PlayerEventListener {

    public final PlayerController controller;

    public PlayerEventBridge(PlayerController controller) {
        this.controller = controller;
    }
}
