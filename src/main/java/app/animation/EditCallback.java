package app.animation;

/**
 * Receives the text entered in the input dialog.
 */
public interface EditCallback {
    void onEdit(String text);
}
