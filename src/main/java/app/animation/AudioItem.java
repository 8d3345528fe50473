/*
 * Value holder for one track listed from the device. All fields are public and set in the
 * constructor, and the getters simply return them.
 */
package app.animation;

/**
 * One audio file found on the device: display name, file path, length in ms and that length as
 * text.
 */
public class AudioItem {
    public String name;
    public String path;
    public long duration;
    /**
     * Formatted by the caller; nothing here keeps it in step with duration.
     */
    public String durationText;

    public AudioItem(String name, String path, long duration, String durationText) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.durationText = durationText;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationText() {
        return durationText;
    }
}
