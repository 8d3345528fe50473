/*
 * Empty marker type. The gesture listener casts it to GestureCallbackBridge.
 */
package app.player.gesture;

public interface GestureHost {
}
