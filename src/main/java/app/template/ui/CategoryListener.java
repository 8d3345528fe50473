package app.template.ui;

/**
 * Marker type; CategoryAdapter casts it to CategoryHost.CategoryHandler before use.
 */
public interface CategoryListener {
}
