/*
 * Runs a falling-particle overlay. execute() lays an EffectView over the container and starts an
 * endlessly repeating ValueAnimator that calls step() on every frame with the uptime clock. step()
 * sizes the particle pictures once the container has a size, emits at most one particle per
 * interval, moves each one through BitmapSprite.computePosition, fades and drops expired ones,
 * then invalidates the view. The view's onDraw reads the same particles list that step() changes.
 * stop() cancels the ticker, removes the view and empties that list.
 */
package media.lyric.app.magic.effect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.editor.animation.BitmapSprite;
import app.editor.animation.Motion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * One running overlay effect: particles fall from the top edge of the container to its bottom,
 * turning as they fall and fading out at the end, drawn on a view laid over the container.
 */
public class EffectTask {
    /**
     * Time between two new particles.
     */
    public static final long EMIT_INTERVAL_MS = 150L;
    /**
     * Longest life of one particle.
     */
    public static final long MAX_LIFE_MS = 8000L;

    public final FrameLayout container;
    public final int[] colors;
    public final Bitmap picture;
    /**
     * Filled by makePictures on the first step that has a size. stop() does not clear it, so a
     * task that is started again keeps pictures sized to the old width.
     */
    public final ArrayList<Bitmap> pictures = new ArrayList<>();
    public final ArrayList<Particle> particles = new ArrayList<>();
    public final Random random = new Random();
    public EffectView view;
    public ValueAnimator ticker;
    /**
     * Uptime of the last emission. execute() sets it to 0, so the first step with a size emits at
     * once, because the uptime clock is normally well past 150 ms.
     */
    public long lastEmitTime;
    /**
     * Guards against a second execute() and against animator frames that still arrive after
     * stop().
     */
    public boolean running;

    public EffectTask(FrameLayout container, int[] colors, Bitmap picture) {
        this.container = container;
        this.colors = colors;
        this.picture = picture;
    }

    /**
     * Starts the effect; a running effect goes on unchanged.
     */
    public void execute() {
        // Without this guard a second call would add a second view and a second ticker. A task
        // built without a container does nothing.
        if (running || container == null) {
            return;
        }
        running = true;
        view = new EffectView(container.getContext(), this);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lastEmitTime = 0L;
        // The animated 0..1 value and the one-second duration are never read. The infinite repeat
        // only supplies a callback on every frame, and step() reads the clock itself.
        ticker = ValueAnimator.ofFloat(0.0f, 1.0f);
        ticker.setDuration(1000L);
        ticker.setRepeatCount(ValueAnimator.INFINITE);
        ticker.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Uses the same clock as the particles' startTime, so each particle's age is
                // measured on one time base.
                step(SystemClock.uptimeMillis());
            }
        });
        ticker.start();
    }

    /**
     * Ends the effect and takes its view off the container.
     */
    public void stop() {
        running = false;
        // stop() may come before execute() or twice; the null checks make those calls do nothing.
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
        if (view != null) {
            container.removeView(view);
            view = null;
        }
        // A later execute() starts with no particles. lastEmitTime is reset there.
        particles.clear();
    }

    /**
     * Particle pictures sized to the container: the theme picture, or one dot per colour.
     */
    public void makePictures(int width) {
        // Example: a width of 1080 gives 90 px pictures and 30 px dots; a width of 60 gives the
        // minimum of 8 px, with 4 px dots.
        int size = Math.max(8, width / 12);
        if (picture != null) {
            // Keeps the picture's aspect ratio: a 200×100 picture at size 90 becomes 90×45. The
            // max(1, …) avoids dividing by zero for a picture of width 0.
            pictures.add(Bitmap.createScaledBitmap(picture, size, size * picture.getHeight() / Math.max(1, picture.getWidth()), true));
            return;
        }
        int dot = Math.max(4, size / 3);
        // Null or empty colours fall back to a single opaque white dot.
        int[] dotColors = colors != null && colors.length != 0 ? colors : new int[]{0xFFFFFFFF};
        for (int color : dotColors) {
            Bitmap bitmap = Bitmap.createBitmap(dot, dot, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // A circle centred in the square with half its side as radius fills the whole bitmap
            // edge to edge.
            new Canvas(bitmap).drawCircle(dot / 2.0f, dot / 2.0f, dot / 2.0f, paint);
            pictures.add(bitmap);
        }
    }

    /**
     * Adds one particle just above the top edge, with a random picture, horizontal place, drift,
     * speed, angle and spin. Its life is fixed at birth.
     */
    public void emit(long now, int width, int height) {
        Bitmap bitmap = pictures.get(random.nextInt(pictures.size()));
        Particle particle = new Particle(bitmap);
        particle.clipBounds = new Rect(0, 0, width, height);
        // Keeps a picture that is narrower than the container from starting past the right edge. A
        // picture wider than the container gets a negative x.
        particle.positionX = random.nextFloat() * (width - bitmap.getWidth());
        // Starts exactly one picture height above the top, so the particle slides into view
        // instead of appearing.
        particle.positionY = -bitmap.getHeight();
        // speeds in pixels per millisecond, scaled to the screen height
        particle.velocityX = (random.nextFloat() - 0.5f) * height / 20000.0f;
        // Example for a height of 1920: the fall speed is 0.12 to 0.36 px/ms and the sideways
        // drift is at most ±0.048 px/ms.
        particle.velocityY = (0.5f + random.nextFloat()) * height / 8000.0f;
        particle.accelerationX = 0.0f;
        // step() passes this value for the Y axis where it passes accelerationX for X. For a
        // height of 1920 it is 0.000048.
        particle.verticalPathFactor = height / 40000000.0f;
        particle.rotationOffset = random.nextFloat() * 360.0f;
        // Degrees per millisecond, between -0.1 and 0.1, so a particle turns up to 100 degrees a
        // second.
        particle.spin = (random.nextFloat() - 0.5f) * 0.2f;
        particle.alpha = 255;
        particle.startTime = now;
        // Its life is the time Motion.timeToBoundary gives for the range from one picture height
        // above the top to the container height, capped at MAX_LIFE_MS, so slow particles are
        // dropped after 8 s even if still on screen.
        long toBottom = Motion.timeToBoundary(particle.positionY, particle.velocityY, particle.verticalPathFactor,
                null, 0.0f, -bitmap.getHeight(), height);
        particle.durationMillis = Math.min(toBottom, MAX_LIFE_MS);
        particle.started = true;
        particles.add(particle);
    }

    /**
     * Moves every particle to its place at the given time, adds new ones and drops the ones that
     * have left the container.
     */
    public void step(long now) {
        // Ignores animator frames that come after stop() or before a view exists.
        if (!running || view == null) {
            return;
        }
        int width = container.getWidth();
        int height = container.getHeight();
        // Before the first layout the container has no size. Waiting keeps the pictures from being
        // sized to width 0 and particles from being placed in an empty area.
        if (width == 0 || height == 0) {
            return;
        }
        if (pictures.isEmpty()) {
            makePictures(width);
        }
        // At most one particle per frame: after a long frame, emission does not catch up with a
        // burst, it only restarts its interval.
        if (now - lastEmitTime >= EMIT_INTERVAL_MS) {
            emit(now, width, height);
            lastEmitTime = now;
        }
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            long time = now - particle.startTime;
            // Expired particles are taken out through the iterator, because removing them from the
            // list while iterating over it would throw.
            if (time >= particle.durationMillis) {
                iterator.remove();
                continue;
            }
            // The coordinates array is reused for output, so X is copied out before the Y call
            // overwrites index 0.
            particle.computePosition(particle.coordinates, time, particle.positionX, particle.velocityX, particle.accelerationX, null, null);
            particle.currentX = particle.coordinates[0];
            particle.computePosition(particle.coordinates, time, particle.positionY, particle.velocityY, particle.verticalPathFactor, null, null);
            particle.currentY = particle.coordinates[0];
            // Example: an offset of 30, a spin of 0.05 and an age of 2000 ms give 130 degrees.
            particle.zRotation = particle.rotationOffset + particle.spin * time;
            // the last fifth of the life fades out
            long fade = particle.durationMillis / 5;
            long left = particle.durationMillis - time;
            // Example: a life of 5000 ms gives a fade of 1000 ms; at age 4500, left is 500 and
            // alpha is 127. Lives under 5 ms give a fade of 0 and stay fully opaque, which also
            // avoids dividing by zero.
            particle.alpha = fade > 0 && left < fade ? (int) (255 * left / fade) : 255;
        }
        // Only schedules a redraw; onDraw then uses the values just set.
        view.invalidate();
    }

    /**
     * A falling picture: Motion's start values plus the place and turn speed it has now.
     */
    public static class Particle extends BitmapSprite {
        /**
         * Place at the last step, written by step() and read by onDraw.
         */
        public float currentX;
        public float currentY;
        /**
         * Turn speed in degrees per millisecond; zRotation is the offset plus spin times age.
         */
        public float spin;

        public Particle(Bitmap bitmap) {
            super(bitmap);
        }
    }

    /**
     * Draws the particles of one effect.
     */
    public static class EffectView extends View {
        public final EffectTask task;

        public EffectView(Context context, EffectTask task) {
            super(context);
            this.task = task;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Particle particle : task.particles) {
                // Draws the place and angle of the last step at scale 1, so a redraw between steps
                // shows the same frame again.
                particle.draw(canvas, particle.currentX, particle.currentY, particle.zRotation, 1.0f);
            }
        }
    }
}
