package app.touch;

/**
 * MoveCallback casts the handler it receives to PhotoEditAdapter, so that adapter must implement
 * this.
 */
public interface MoveHandler {
}
