package app.instagram;

import java.io.Serializable;
import java.util.List;

/**
 * displayUrl and accessibilityCaption have no getters and are read through the public fields.
 */
public class ShortcodeMedia implements Serializable {
    @e.l.c.t.c_2("is_video")
    public boolean video;

    @e.l.c.t.c_2("video_url")
    public String videoUrl;

    @e.l.c.t.c_2("edge_sidecar_to_children")
    public SidecarChildren sidecarChildren;

    @e.l.c.t.c_2("display_resources")
    public List<DisplayResource> displayResources;

    @e.l.c.t.c_2("display_url")
    public String displayUrl;

    @e.l.c.t.c_2("accessibility_caption")
    public String accessibilityCaption;

    public ShortcodeMedia() {
    }

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    public SidecarChildren getSidecarChildren() {
        return sidecarChildren;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return video;
    }
}
