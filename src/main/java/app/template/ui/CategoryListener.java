package app.template.ui;

/**
 * Told which category chip was tapped.
 */
public interface CategoryListener {
    /**
     * position is the chip's index in the strip.
     */
    void onCategoryClick(CategoryItem categoryItem, int position);
}
