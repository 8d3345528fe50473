package app.stories.editor.ui.common;

/**
 * Attribute arrays for obtainStyledAttributes in the story editor views.
 */
public final class StyleAttrs {

    /**
     * TrebucTextView reads index 0: the text style, 0 for normal and anything else for bold.
     */
    public static final int[] trebucTextView = {android.R.attr.textStyle};
}
