package app.instagram;

import java.io.Serializable;
import java.util.List;

/**
 * Fields follow the tagged names. displayUrl has no getter and is read through the public field.
 */
public class PostNode implements Serializable {

    @e.l.c.t.c_2("is_video")
    public boolean video;

    @e.l.c.t.c_2("video_url")
    public String videoUrl;

    @e.l.c.t.c_2("display_resources")
    public List<DisplayResource> displayResources;

    @e.l.c.t.c_2("display_url")
    public String displayUrl;

    public PostNode() {
    }

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return video;
    }
}
