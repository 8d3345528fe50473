package app.gesture;

/**
 * Declares no methods; implementing it adds no behavior by itself.
 */
public interface VideoItemListener {

}
