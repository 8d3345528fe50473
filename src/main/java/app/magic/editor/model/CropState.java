/*
 * Plain holder whose four getters all return endMs minus startMs, so startMs 1500 and endMs 4000
 * give 2500. When endMs is below startMs the result is negative.
 */
package app.magic.editor.model;

/**
 * What a video-tool screen keeps across a configuration change: the file it edits, the chosen
 * range in milliseconds and the playback position. The screens hand it back through
 * onRetainCustomNonConfigurationInstance.
 */
public class CropState {
    public String path;
    public int startMs = 0;
    public int endMs = 0;
    public int currentPosition = 0;

    /**
     * Length of the chosen range in milliseconds.
     */
    public int duration() {
        return endMs - startMs;
    }

    public int durationMs() {
        return duration();
    }

    public int getDuration() {
        return duration();
    }

    public int getDurationMs() {
        return duration();
    }
}
