/*
 * Two mutable static fields shared process-wide, read and written directly with no accessors or
 * locking.
 */
package app.magic.editing.state;

/**
 * What the joiner's audio mixer keeps between its screens: state 0 means the mixer builds a fresh
 * audio player on resume; path is the song last chosen there.
 */
public class PlaybackState {
    public static int state = 0;
    public static String path = "";
}
