/*
 * Inherits the bounds, clamping setters and coordinate mapping from RangeSeekBar and replaces only
 * onDraw, so calling setSelectedMaxValue is what advances the marker.
 */
package app.magic.editor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Playback marker laid over a RangeSeekBar of the same bounds: it fills the part from the
 * selected minimum to the selected maximum, which the screens move along with the playing video,
 * and draws a thin thumb at the maximum. It only shows; the screens keep it disabled.
 */
public class ThumbRangeBar<T extends Number> extends RangeSeekBar<T> {

    public int progressColor = 0xFFFF4081;

    public ThumbRangeBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(absoluteMinValue, absoluteMaxValue, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so no track or round thumbs appear beneath.
        float centerY = getHeight() / 2f;
        float half = thumbRadius() / 3f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        rect.set(minX, centerY - half, maxX, centerY + half);
        canvas.drawRect(rect, paint);
        paint.setStrokeWidth(2f * density);
        // With a 20 px radius the span is about 13 px thick and the line about 47 px tall, centred
        // on it; the shared paint is still in FILL style, which drawLine ignores.
        canvas.drawLine(maxX, centerY - 2 * half - thumbRadius() / 2f, maxX, centerY + 2 * half + thumbRadius() / 2f, paint);
    }
}
