/*
 * One static int shared by every editor screen; its changes and its reset are left to the callers.
 */
package app.story.editor.state;

/**
 * Number of template image slots the user has filled in the current story editor session. Raised
 * when a slot gets its first picture, lowered when a picture is cleared, and reset to 0 when the
 * editor is left.
 */
public class SelectionCounter {
    public static int count = 0;
}
