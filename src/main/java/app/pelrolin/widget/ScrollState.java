/*
 * Scroll states: idle, scrolling under a touch, or flinging.
 */
package app.pelrolin.widget;

public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING;
}
