/*
 * Holds two ascending arrays of attribute ids. Every entry of the second array except its first
 * also appears in the first array.
 */
package app.ui.attrs;

public final class StyleIds {
    public static final int[] attributeIds = {2130969187, 2130969200, 2130969203, 2130969399, 2130969401, 2130969402, 2130969582, 2130969583, 2130969584, 2130969592, 2130969593, 2130969594, 2130969595};
    public static final int[] subsetAttributeIds = {2130969400, 2130969401, 2130969402, 2130969582, 2130969583, 2130969584, 2130969592, 2130969593, 2130969594, 2130969595};
}
