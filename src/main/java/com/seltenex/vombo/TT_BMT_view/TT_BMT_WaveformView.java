/*
 * Holds a song's loudness at five zoom levels and draws the visible part of one of them.
 * setSoundFile runs computeValuesForAllZoomLevels once to build 0..1 values for every level and
 * picks the starting level. Pixel heights for the current level and view height are built lazily
 * in onDraw and set to null whenever the zoom, size or density changes. offset, selectionStart,
 * selectionEnd and playbackPos are all waveform pixels at the current level, so changeZoomLevel
 * rescales them together; setPositions and setPlayback store them without redrawing.
 */
package com.seltenex.vombo.TT_BMT_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.magic.moreapps.MoreAppsAdapter;
import app.waveform.FlingListener;
import app.waveform.WaveformListener;

/**
 * Draws a song's loudness over time as vertical lines, one per pixel, with the selection
 * highlighted, a grid line every second (or every five), time codes along the top and the
 * playback cursor.
 *
 * Positions are waveform pixels at the current zoom level. Zoom level 0 shows two pixels per sound
 * file frame, level 1 one pixel per frame, and levels 2 to 4 halve that each time. When a song is
 * set, the most detailed level that still fits the view's width is chosen.
 *
 * Time conversions used by the trimmer: framesToPixels(seconds) gives waveform pixels,
 * secondsToPixels(seconds) gives the sound file's frame number, pixelsToSeconds,
 * pixelsToMillis and millisToPixels go between pixels and time.
 *
 * Touches go to the listener: down as onScrollBy(x), move as onFlingBy(x), up as onScrollEnd(),
 * a fling (through FlingListener) as onZoomBy(velocityX); after each draw the listener hears
 * onScrollStart().
 */
public class TT_BMT_WaveformView extends View {

    public static final int NUM_ZOOM_LEVELS = 5;

    public WaveformListener listener;
    /**
     * Source of the sample rate, frame size, frame count and per-frame gains; read only in
     * setSoundFile and computeValuesForAllZoomLevels.
     */
    public MoreAppsAdapter soundFile;
    public GestureDetector gestureDetector;

    public int sampleRate;
    public int samplesPerFrame;
    public int zoomLevel;
    /**
     * These three per-level arrays hold width in pixels, pixels per sound file frame and 0..1
     * heights, all filled by computeValuesForAllZoomLevels.
     */
    public int[] lenByZoomLevel;
    public double[] zoomFactorByZoomLevel;
    public double[][] valuesByZoomLevel;
    /**
     * Pixel heights for zoomLevel at the current view height, or null when they must be rebuilt
     * before the next draw.
     */
    public int[] heightsAtThisZoomLevel;

    /**
     * First waveform pixel shown at the view's left edge.
     */
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    /**
     * -1 means no cursor; no waveform pixel is negative, so onDraw never matches it.
     */
    public int playbackPos = -1;
    /**
     * Starts at 1, so the text size set in init is 12 pixels until setDensity is called.
     */
    public float density = 1.0f;
    public boolean initialized;

    public final Paint gridPaint = new Paint();
    public final Paint selectedLinePaint = new Paint();
    public final Paint unselectedLinePaint = new Paint();
    public final Paint unselectedBackgroundPaint = new Paint();
    public final Paint borderLinePaint = new Paint();
    public final Paint playbackLinePaint = new Paint();
    public final Paint timecodePaint = new Paint();

    public TT_BMT_WaveformView(Context context) {
        super(context);
        init(context);
    }

    public TT_BMT_WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TT_BMT_WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setFocusable(false);
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(Color.argb(0x60, 0xFF, 0xFF, 0xFF));
        selectedLinePaint.setAntiAlias(false);
        selectedLinePaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        unselectedLinePaint.setAntiAlias(false);
        unselectedLinePaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        unselectedBackgroundPaint.setAntiAlias(false);
        unselectedBackgroundPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
        borderLinePaint.setAntiAlias(true);
        borderLinePaint.setStrokeWidth(1.5f);
        borderLinePaint.setColor(Color.WHITE);
        playbackLinePaint.setAntiAlias(false);
        playbackLinePaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
        timecodePaint.setTextSize(12 * density);
        timecodePaint.setAntiAlias(true);
        timecodePaint.setColor(Color.WHITE);
        timecodePaint.setShadowLayer(2, 1, 1, Color.BLACK);

        // Fling detection goes to FlingListener, which is given this view.
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        // Empty state: onDraw draws nothing and getNumFrames returns 0 until setSoundFile.
        soundFile = null;
        lenByZoomLevel = null;
        valuesByZoomLevel = null;
        heightsAtThisZoomLevel = null;
        offset = 0;
        playbackPos = -1;
        selectionStart = 0;
        selectionEnd = 0;
        initialized = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // An event the detector reports as handled skips the plain listener calls below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // CANCEL and other actions are consumed without a listener call.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollBy(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onFlingBy(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollEnd();
                break;
        }
        return true;
    }

    public boolean isLoaded() {
        return initialized;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public void setSoundFile(MoreAppsAdapter soundFile) {
        this.soundFile = soundFile;
        // soundFile must not be null; it is dereferenced at once.
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        computeValuesForAllZoomLevels();
        heightsAtThisZoomLevel = null;
        // The most detailed level that still fits the width; before layout, one pixel per frame.
        zoomLevel = 1;
        int width = getMeasuredWidth();
        // With a 1080-pixel view and 5000 frames, level 1 is 5000 wide, level 2 2500 and level 3
        // 1250, so the loop ends at level 4 (625), the last level, which is kept even if still too
        // wide. Before measurement the width is 0 and level 1 is kept.
        while (width > 0 && zoomLevel < NUM_ZOOM_LEVELS - 1 && lenByZoomLevel[zoomLevel] > width) {
            zoomLevel++;
        }
        initialized = true;
        invalidate();
    }

    /**
     * Sets the screen density: the time code text and the waveform heights are recomputed for it.
     */
    public void setDensity(float density) {
        heightsAtThisZoomLevel = null;
        this.density = density;
        // Truncated here but not in init: density 1.33 gives 15 rather than 15.96.
        timecodePaint.setTextSize((int) (12 * density));
        invalidate();
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean canZoomIn() {
        return initialized && zoomLevel > 0;
    }

    public boolean canZoomOut() {
        return initialized && zoomLevel < NUM_ZOOM_LEVELS - 1;
    }

    /**
     * Doubles the detail, keeping the centre of the view and the selection on the same time.
     */
    public void zoomIn() {
        if (canZoomIn()) {
            changeZoomLevel(zoomLevel - 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            changeZoomLevel(zoomLevel + 1);
        }
    }

    public void changeZoomLevel(int level) {
        // Ratio of pixels per frame between the levels: going from level 2 (0.5) to level 1 (1.0)
        // gives 2.
        double ratio = zoomFactorByZoomLevel[level] / zoomFactorByZoomLevel[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * ratio);
        selectionEnd = (int) (selectionEnd * ratio);
        if (playbackPos >= 0) {
            playbackPos = (int) (playbackPos * ratio);
        }
        heightsAtThisZoomLevel = null;
        // Rescales the time at the view's centre and puts it back at the centre: offset 300, width
        // 1000 and ratio 2 give centre (300 + 500) * 2 = 1600 and offset 1100. offset is clamped
        // only at 0.
        int center = (int) ((offset + getMeasuredWidth() / 2) * ratio);
        offset = Math.max(0, center - getMeasuredWidth() / 2);
        invalidate();
    }

    /**
     * Width of the whole waveform in pixels at the current zoom level: positions run from 0 to
     * this value.
     */
    public int getNumFrames() {
        if (!initialized) {
            return 0;
        }
        return lenByZoomLevel[zoomLevel];
    }

    public double zoomFactor() {
        return zoomFactorByZoomLevel[zoomLevel];
    }

    /**
     * Waveform pixel at the given time in seconds.
     */
    public int framesToPixels(double seconds) {
        // 10 seconds at 44100 Hz with 1152 samples per frame is 10 * 44100 / 1152 = 382.8 frames;
        // at level 0 that is 765.6 pixels, rounded to 766 by the + 0.5.
        return (int) (zoomFactor() * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    /**
     * Sound file frame number at the given time in seconds, as used for writing and for byte
     * offsets.
     */
    public int secondsToPixels(double seconds) {
        // The same sum without the zoom factor, so the result never depends on zoomLevel: 10
        // seconds gives 383 in the example above.
        return (int) (1.0 * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // Not rounded: at level 1 in the example, one pixel is 1152 / 44100, about 0.026 s.
        return (pixels * (double) samplesPerFrame) / (sampleRate * zoomFactor());
    }

    public int millisToPixels(int msecs) {
        // Same as framesToPixels with msecs / 1000 as seconds: 10000 ms gives 383 pixels at level
        // 1.
        return (int) ((msecs * 1.0 * sampleRate * zoomFactor()) / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillis(int pixels) {
        // Rounded to the nearest millisecond: 383 pixels at level 1 give 383 * 1152000 / 44100 =
        // 10004.9, so 10005 ms.
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactor()) + 0.5);
    }

    /**
     * The selection (start and end pixels) and the first pixel shown at the left edge.
     */
    public void setPositions(int start, int end, int offset) {
        // Stored as given, with no range check and no redraw.
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Pixel of the playback cursor, or -1 for none.
     */
    public void setPlayback(int pos) {
        // Stored without a redraw.
        playbackPos = pos;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Heights depend on the view's height, so they are rebuilt at the next draw.
        heightsAtThisZoomLevel = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        if (heightsAtThisZoomLevel == null) {
            // Built here, the one place that needs them, after any change has nulled them.
            computeHeightsForThisZoomLevel();
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int start = offset;
        // Columns to draw: the rest of the waveform after offset, capped at the view width, and 0
        // when offset is past the end, so x = i + start below indexes inside
        // heightsAtThisZoomLevel.
        int width = Math.max(0, heightsAtThisZoomLevel.length - start);
        int center = measuredHeight / 2;
        if (width > measuredWidth) {
            width = measuredWidth;
        }

        // Grid: a line at each whole second, or each fifth second when seconds are narrow.
        double onePixelInSecs = pixelsToSeconds(1);
        // Fewer than 50 pixels per second means a line only every fifth second: at level 1 in the
        // 44100 Hz / 1152 example one pixel is about 0.026 s, above 0.02; at level 0 it is 0.013 s
        // and every second gets a line.
        boolean onlyEveryFiveSecs = onePixelInSecs > 1.0 / 50.0;
        double fractionalSecs = offset * onePixelInSecs;
        int integerSecs = (int) fractionalSecs;
        // fractionalSecs is the time at column i; a line goes wherever the whole-second part
        // differs from the column before.
        for (int i = 1; i <= width; i++) {
            fractionalSecs += onePixelInSecs;
            int integerSecsNew = (int) fractionalSecs;
            if (integerSecsNew != integerSecs) {
                integerSecs = integerSecsNew;
                if (!onlyEveryFiveSecs || integerSecs % 5 == 0) {
                    canvas.drawLine(i, 0, i, measuredHeight, gridPaint);
                }
            }
        }

        // Waveform: the selection in colour, the rest grey on a dark background.
        for (int i = 0; i < width; i++) {
            Paint paint;
            int x = i + start;
            if (x >= selectionStart && x < selectionEnd) {
                paint = selectedLinePaint;
            } else {
                canvas.drawLine(i, 0, i, measuredHeight, unselectedBackgroundPaint);
                paint = unselectedLinePaint;
            }
            int height = heightsAtThisZoomLevel[x];
            // The + 1 makes even a zero height draw a one-pixel line at the centre.
            canvas.drawLine(i, center - height, i, center + 1 + height, paint);
            if (x == playbackPos) {
                // Drawn after the waveform line so the cursor covers it.
                canvas.drawLine(i, 0, i, measuredHeight, playbackLinePaint);
            }
        }
        // Past the end of the song the view is drawn as unselected background.
        for (int i = width; i < measuredWidth; i++) {
            canvas.drawLine(i, 0, i, measuredHeight, unselectedBackgroundPaint);
        }

        // Selection borders.
        canvas.drawLine(selectionStart - offset + 0.5f, 30, selectionStart - offset + 0.5f, measuredHeight, borderLinePaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0, selectionEnd - offset + 0.5f, measuredHeight - 30, borderLinePaint);

        // Time codes every 1, 5 or 15 seconds, whichever leaves at least 50 pixels between them.
        double timecodeIntervalSecs = 1.0;
        // Pixels per interval is interval / onePixelInSecs: at 38.3 pixels per second, 1 s gives
        // 38, under 50, and 5 s gives 191, so labels come every 5 s.
        if (timecodeIntervalSecs / onePixelInSecs < 50) {
            timecodeIntervalSecs = 5.0;
        }
        // 15 s is the largest interval and is used even if it still leaves fewer than 50 pixels.
        if (timecodeIntervalSecs / onePixelInSecs < 50) {
            timecodeIntervalSecs = 15.0;
        }
        fractionalSecs = offset * onePixelInSecs;
        int integerTimecode = (int) (fractionalSecs / timecodeIntervalSecs);
        for (int i = 1; i <= width; i++) {
            fractionalSecs += onePixelInSecs;
            integerSecs = (int) fractionalSecs;
            int integerTimecodeNew = (int) (fractionalSecs / timecodeIntervalSecs);
            // A label goes where the interval count changes, centred on that column, with its
            // baseline 12 * density from the top to match the text size.
            if (integerTimecodeNew != integerTimecode) {
                integerTimecode = integerTimecodeNew;
                // 67 seconds is shown as "1:07".
                String seconds = String.valueOf(integerSecs % 60);
                if (integerSecs % 60 < 10) {
                    seconds = "0" + seconds;
                }
                String timecode = (integerSecs / 60) + ":" + seconds;
                float half = 0.5f * timecodePaint.measureText(timecode);
                canvas.drawText(timecode, i - half, (int) (12 * density), timecodePaint);
            }
        }

        if (listener != null) {
            // Called after every draw, whether or not anything changed.
            listener.onScrollStart();
        }
    }

    /**
     * Turns the frame gains into heights from 0 to 1 for every zoom level: the gains are smoothed
     * over three frames, the quietest 5% and loudest 1% are clipped, and the result is squared so
     * loud parts stand out.
     */
    public void computeValuesForAllZoomLevels() {
        int numFrames = soundFile.getNumFrames();
        int[] frameGains = soundFile.getFrameGains();
        double[] smoothedGains = new double[numFrames];
        // Each frame is averaged with its neighbours and the two end frames with their single
        // neighbour: gains 3, 6, 9 become 4.5, 6, 7.5. One or two frames are copied unsmoothed,
        // and zero frames leave every array empty.
        if (numFrames == 1) {
            smoothedGains[0] = frameGains[0];
        } else if (numFrames == 2) {
            smoothedGains[0] = frameGains[0];
            smoothedGains[1] = frameGains[1];
        } else if (numFrames > 2) {
            smoothedGains[0] = frameGains[0] / 2.0 + frameGains[1] / 2.0;
            for (int i = 1; i < numFrames - 1; i++) {
                smoothedGains[i] = frameGains[i - 1] / 3.0 + frameGains[i] / 3.0 + frameGains[i + 1] / 3.0;
            }
            smoothedGains[numFrames - 1] = frameGains[numFrames - 2] / 2.0 + frameGains[numFrames - 1] / 2.0;
        }

        // Scale into 0..255.
        double maxGain = 1.0;
        for (int i = 0; i < numFrames; i++) {
            if (smoothedGains[i] > maxGain) {
                maxGain = smoothedGains[i];
            }
        }
        // The maximum starts at 1, so quiet songs are never scaled up; only a maximum above 255
        // scales down, for example 510 gives 0.5.
        double scaleFactor = maxGain > 255.0 ? 255 / maxGain : 1.0;

        // One bucket per whole scaled gain 0..255, used to find the clipping points.
        int[] gainHist = new int[256];
        maxGain = 0;
        for (int i = 0; i < numFrames; i++) {
            int smoothedGain = (int) (smoothedGains[i] * scaleFactor);
            if (smoothedGain < 0) {
                smoothedGain = 0;
            }
            if (smoothedGain > 255) {
                smoothedGain = 255;
            }
            if (smoothedGain > maxGain) {
                maxGain = smoothedGain;
            }
            gainHist[smoothedGain]++;
        }
        double minGain = 0;
        int sum = 0;
        // Walks up from 0 until at least numFrames / 20 frames are counted, leaving minGain one
        // past the last bucket counted; with fewer than 20 frames the target is 0 and minGain
        // stays 0. The loop also stops at 255.
        while (minGain < 255 && sum < numFrames / 20) {
            sum += gainHist[(int) minGain];
            minGain++;
        }
        sum = 0;
        // Walks down from the loudest value until numFrames / 100 frames are counted, never going
        // below 2.
        while (maxGain > 2 && sum < numFrames / 100) {
            sum += gainHist[(int) maxGain];
            maxGain--;
        }
        double range = maxGain - minGain;
        // A range of 0 or less, reached when the clipping points meet or cross, becomes 1 so the
        // division below stays defined.
        if (range <= 0) {
            range = 1;
        }
        double[] heights = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            double value = (smoothedGains[i] * scaleFactor - minGain) / range;
            if (value < 0.0) {
                value = 0.0;
            }
            if (value > 1.0) {
                value = 1.0;
            }
            // Squaring keeps 0 and 1 but lowers the middle: 0.5 becomes 0.25.
            heights[i] = value * value;
        }

        lenByZoomLevel = new int[NUM_ZOOM_LEVELS];
        zoomFactorByZoomLevel = new double[NUM_ZOOM_LEVELS];
        valuesByZoomLevel = new double[NUM_ZOOM_LEVELS][];

        // Level 0: two pixels per frame, the extra one interpolated.
        lenByZoomLevel[0] = numFrames * 2;
        zoomFactorByZoomLevel[0] = 2.0;
        valuesByZoomLevel[0] = new double[lenByZoomLevel[0]];
        if (numFrames > 0) {
            // Heights 0.4 and 0.8 give 0.2, 0.4, 0.6, 0.8: the first pixel is half the first
            // height, each even pixel halfway between neighbours.
            valuesByZoomLevel[0][0] = 0.5 * heights[0];
            valuesByZoomLevel[0][1] = heights[0];
        }
        for (int i = 1; i < numFrames; i++) {
            valuesByZoomLevel[0][2 * i] = 0.5 * (heights[i - 1] + heights[i]);
            valuesByZoomLevel[0][2 * i + 1] = heights[i];
        }

        // Level 1: one pixel per frame.
        lenByZoomLevel[1] = numFrames;
        zoomFactorByZoomLevel[1] = 1.0;
        // Shares the heights array rather than copying it.
        valuesByZoomLevel[1] = heights;

        // Levels 2 to 4: each halves the one before.
        for (int j = 2; j < NUM_ZOOM_LEVELS; j++) {
            // Integer halving drops an odd last pixel: 5 pixels give 2, averaging pixels 0-1 and
            // 2-3.
            lenByZoomLevel[j] = lenByZoomLevel[j - 1] / 2;
            zoomFactorByZoomLevel[j] = zoomFactorByZoomLevel[j - 1] / 2.0;
            valuesByZoomLevel[j] = new double[lenByZoomLevel[j]];
            for (int i = 0; i < lenByZoomLevel[j]; i++) {
                valuesByZoomLevel[j][i] = 0.5 * (valuesByZoomLevel[j - 1][2 * i] + valuesByZoomLevel[j - 1][2 * i + 1]);
            }
        }
    }

    /**
     * Pixel heights for the current zoom level and view height.
     */
    public void computeHeightsForThisZoomLevel() {
        // One pixel is kept free: a 200-pixel view gives half height 99, so a value of 0.5 becomes
        // 49 and is drawn from 51 to 150 around centre 100.
        int halfHeight = (getMeasuredHeight() / 2) - 1;
        double[] values = valuesByZoomLevel[zoomLevel];
        heightsAtThisZoomLevel = new int[lenByZoomLevel[zoomLevel]];
        for (int i = 0; i < heightsAtThisZoomLevel.length; i++) {
            // Math.max guards views shorter than 2 pixels, whose half height would be -1.
            heightsAtThisZoomLevel[i] = (int) (values[i] * Math.max(0, halfHeight));
        }
    }
}
