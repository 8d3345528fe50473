/*
 * Sticker that draws one drawable at its intrinsic size in its own frame, after the matrix has
 * been applied to the canvas.
 */
package app.magic.editor.sticker.model;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker (an emoji of the sticker panel), as big as the drawable.
 */
public class StickerItem extends Sticker {
    public Drawable drawable;

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size reports -1; the floor of 1 keeps the size positive.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the matrix from affecting whatever the view draws next.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
