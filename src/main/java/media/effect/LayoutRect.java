/*
 * Holds one rectangle as public mutable floats that readers of the effect data fill and read
 * directly. The four-argument constructor delegates to the five-argument one.
 */
package media.effect;

/**
 * One frame of a photo slot in a magic effect, as read from a data file line: x and y in template
 * pixels, then width, height and rotation. A line without the fifth value gets rotation -1
 * (the preview reads that value as "keep the alpha").
 */
public class LayoutRect {
    public float x;
    public float y;
    public float width;
    public float height;
    public float rotation;

    public LayoutRect(float x, float y, float width, float height) {
        this(x, y, width, height, -1f);
    }

    public LayoutRect(float x, float y, float width, float height, float rotation) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
