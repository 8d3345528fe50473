/*
 * Static fields hold the mixer's selection for the whole process; any screen can read or reset
 * them.
 */
package app.magic.editor.mixer;

/**
 * What the audio video mixer keeps between its screens: selectedIndex 0 means the mixer builds a
 * fresh audio player on resume; selectedPath is the song last chosen there.
 */
public class SelectionState {
    public static int selectedIndex = 0;
    public static String selectedPath = "";
}
