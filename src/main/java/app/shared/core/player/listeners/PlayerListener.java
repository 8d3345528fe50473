package app.shared.core.player.listeners;

import e.l.a.b.p0;

/**
 * Player events for the screen that hosts TT_ExoVideoView; every callback does nothing unless
 * overridden, so an empty instance is valid.
 */
public interface PlayerListener extends p0.c_2 {
}
