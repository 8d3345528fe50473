package widget;

/**
 * Told by HomeKeyWatcher when the home key or the recent-apps key closes the system dialogs.
 */
public interface ActionCallback {
    void onHomePressed();

    void onHomeLongPressed();
}
