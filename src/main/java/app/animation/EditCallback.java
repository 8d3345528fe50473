package app.animation;

/**
 * Has no members, so implementing it adds no obligations.
 */
public interface EditCallback {
}
