package widget;

/**
 * Has no methods; HomeKeyWatcher casts it to a concrete callback type.
 */
public interface ActionCallback {
}
