/*
 * Exposes a static one-element int array holding a single fixed id.
 */
package app.animation;

public final class AttrIds {
    public static final int[] ids = new int[]{2130968799};
}
