/*
 * The sticker's size comes from the background drawable through getWidth and getHeight. The
 * constructor sets bounds and textBounds to that size, and draw paints the background into bounds
 * before the text. Text sizes start at 32sp and 6sp converted to pixels. measureLineCount lets a
 * caller try sizes against textBounds without touching the drawing paint. draw uses textPaint
 * alone for the text.
 */
package app.magic.editor.sticker.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.seltenex.vombo.R;

/**
 * A text sticker: the text laid out in textBounds over the background drawable, which gives the
 * sticker its size. The caller sets text, paints and the final layout; draw() lays the text out
 * itself when no layout is set.
 */
public class TextStickerData extends Sticker {
    public final Context context;
    public String text;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Drawable background;
    /**
     * Both rects are fixed at construction to the background's size; replacing background later
     * does not resize them.
     */
    public final Rect bounds;
    public final Rect textBounds;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout layout;
    /**
     * Largest and smallest text size in pixels; the text starts at textSize and is made smaller
     * until it fits textBounds.
     */
    public float textSize;
    public float minTextSize;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingAdd = 0.0f;

    public TextStickerData(Context context) {
        this.context = context;
        // This must come before bounds and textBounds, because getWidth and getHeight read
        // background.
        background = ContextCompat.getDrawable(context, R.drawable.tempdrawable);
        // applyDimension turns sp into pixels with the screen's scaled density, so at a scale of
        // 2, 32sp is 64 px and 6sp is 12 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        outlinePaint.setTextSize(textSize);
        // The stroke style makes this paint trace glyph edges; its width and colour are left to
        // the caller.
        outlinePaint.setStyle(Paint.Style.STROKE);
        bounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return background != null ? Math.max(1, background.getIntrinsicWidth()) : 1;
    }

    @Override
    public int getHeight() {
        return background != null ? Math.max(1, background.getIntrinsicHeight()) : 1;
    }

    /**
     * Height in pixels of the text laid out at the given width and size (its lines times the line
     * height).
     */
    public int measureLineCount(String source, int width, float size) {
        // A copy of textPaint is measured, so trying sizes never changes the paint the sticker
        // draws with.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(size);
        StaticLayout measured = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingAdd, true);
        // This is the laid-out text's height in pixels, not a count of lines.
        return measured.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        if (text != null && textBounds.width() > 0) {
            // Once built, the layout is reused. After text, textPaint, alignment or textBounds
            // change, layout has to be set to null before draw rebuilds it.
            if (layout == null) {
                layout = new StaticLayout(text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, lineSpacingAdd, true);
            }
            // the text block is centred on the height of textBounds
            canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2.0f - layout.getHeight() / 2.0f);
            layout.draw(canvas);
        }
        canvas.restore();
    }
}
