/*
 * Holds one video's path, name, duration and date taken, and can be serialized.
 */
package app.video.model;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String path;
    public String name;
    public long duration;
    public long dateTaken;
}
