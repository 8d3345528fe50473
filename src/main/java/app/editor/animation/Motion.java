/*
 * Holds an animated sprite's state and the kinematics that move it. computePosition gives position
 * and velocity at a time, timeToBoundary gives the time until an edge is reached, timeToZero gives
 * a truncated (speed − offset) / acceleration, and draw paints the sprite. draw reuses the shared
 * matrix and paint fields, overwriting them on each call.
 */
package app.editor.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;

public abstract class Motion {

    public final float[] coordinates = new float[2];
    public final Matrix matrix = new Matrix();         // used to rotate and translate bitmaps
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float positionX, positionY;
    public float speedX, speedY;
    public float accelerationX;
    public float touchX, touchY;
    public float velocityX, velocityY;
    public float startVelocityX, startVelocityY;
    public float delayOffset;
    public float rotationOffset;
    public float scaleOffset;
    public float boundsWidth, boundsHeight;
    public float zRotation;
    public float verticalPathFactor;
    public Interpolator interpolator;
    public Float startPosition;
    public Float startVelocity;
    public Float startAcceleration;
    public int alpha;
    public Rect clipBounds;
    public long startTime;
    public long durationMillis;
    public Long delayMillis;
    public Long maxTimeMillis;
    public Long endTimeMillis;
    public boolean started;
    public boolean bounce1, bounce2;

    /**
     * The instance must be a BitmapSprite or the cast throws ClassCastException. save and restore
     * bracket the clip, and the shared matrix is reset so transforms from earlier calls do not
     * stack.
     */
    public final void draw(final Canvas canvas, final float x, final float y, final float degrees, final float scale) {
        canvas.save();

        canvas.clipRect(clipBounds);
        matrix.reset();
        paint.setAlpha(alpha);
        final BitmapSprite sprite = (BitmapSprite) this;
        matrix.preTranslate(x, y);
        // With pre-operations the rotation about the bitmap center applies first, then the
        // translation, so the sprite spins in place and lands at (x, y).
        matrix.preRotate(degrees, sprite.centerX, sprite.centerY);
        canvas.drawBitmap(sprite.bitmap, matrix, paint);

        canvas.restore();
    }

    /**
     * Time until the position reaches the edge it is moving towards, or Long.MAX_VALUE if it never does.
     */
    public static long timeToBoundary(final float position, final float velocity, final float acceleration, Long time,
                                      final Float startAccelerationCombinations, final int pathEdge, final int oppositePathEdge) {
        if (acceleration != 0) {
            // The sign of acceleration picks the edge: positive uses oppositePathEdge, negative
            // uses pathEdge.
            final int edge = acceleration > 0 ? oppositePathEdge : pathEdge;
            if (time != null && time >= 0) {
                // after the given time the motion goes on at startAccelerationCombinations
                final double endPosition = edge - position - velocity * time;
                // Solves position + velocity·time + ½·acceleration·time² + s·(t − time) = edge for
                // t, with s the speed after time, so t counts from the start. s must not be null;
                // if it is zero, t is infinite or NaN and Long.MAX_VALUE results.
                final double t = (endPosition - acceleration * 0.5 * time * time
                        + startAccelerationCombinations * time) / startAccelerationCombinations;
                return t > 0.0 ? (long) t : Long.MAX_VALUE;
            }
            // v^2 = u^2 + 2as
            final float twoAcceleration = 2f * acceleration;
            // A negative term under the root means the edge is never reached: sqrt gives NaN, both
            // tests below fail, and Long.MAX_VALUE is returned. Example: position 0, velocity 0,
            // acceleration 2, edge 100 gives root 20 and roots −10, rejected, and 10.
            final double velAtBound1 = Math.sqrt(velocity * velocity + (edge * twoAcceleration - twoAcceleration * position));
            double t = (-velAtBound1 - velocity) / acceleration;
            if (t > 0) {
                return (long) t;
            }
            t = (velAtBound1 - velocity) / acceleration;
            if (t > 0.0) {
                return (long) t;
            }
            return Long.MAX_VALUE;
        } else {
            final float speed = time != null ? startAccelerationCombinations : velocity;
            if (speed == 0) {
                return Long.MAX_VALUE;
            }
            // Example: position 10, speed −2, pathEdge 0 gives (0 − 10) / −2 = 5; a result of zero
            // or less gives Long.MAX_VALUE.
            final double t = ((speed > 0 ? oppositePathEdge : pathEdge) - position) / speed;
            return t > 0 ? (long) t : Long.MAX_VALUE;
        }
    }

    /**
     * Returns (speed − offset) / acceleration, truncated and raised to at least 0; for example
     * speed 10, offset 4, acceleration 2 gives 3. With zero acceleration it returns 0 if speed is
     * below offset, else null, and null whenever speed is null.
     */
    public static Long timeToZero(Float speed, final float offset, final float acceleration) {
        if (speed != null) {
            if (acceleration != 0) {
                final long t = (long) ((speed - offset) / acceleration);
                return t <= 0 ? 0L : t;
            }
            return speed < offset ? 0L : null;
        }
        return null;
    }

    /**
     * Position and velocity at the given time.
     */
    public final void computePosition(final float[] coordinates, final long time, final float offset,
                                      final float velocity, final float acceleration, final Long previousTime, final Float finalVelocity) {
        // v = u + at
        coordinates[1] = velocity + acceleration * time;
        // From previousTime on, position grows linearly at finalVelocity, which must then be
        // non-null; index 1 stays velocity + acceleration·time. Example: offset 0, velocity 1,
        // acceleration 2, previousTime 3, finalVelocity 7, time 5 gives 12 at previousTime, then
        // 12 + 7·2 = 26.
        if (previousTime != null && time >= previousTime) {
            // s = ut + 1/2at^2
            final float pos = offset + (velocity * previousTime)
                    + (0.5f * acceleration * previousTime * previousTime);
            final long diff = time - previousTime;
            // s = ut
            coordinates[0] = pos + (finalVelocity * diff);
        } else {
            // s = ut + 1/2at^2
            coordinates[0] = offset + (velocity * time) + (0.5f * acceleration * time * time);
        }
    }
}
