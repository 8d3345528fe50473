/*
 * Gson model of one shortcode media object, reached through GraphqlResponse.graphql and then
 * ShortcodeMediaHolder. It carries the item's video flag and URLs, its display resources, its
 * accessibility caption, and sidecarChildren, which holds the child items of a multi-item post.
 */
package app.instagram;

import java.io.Serializable;
import java.util.List;

public class ShortcodeMedia implements Serializable {
    @com.google.gson.annotations.SerializedName("is_video")
    public boolean video;

    @com.google.gson.annotations.SerializedName("video_url")
    public String videoUrl;

    /**
     * Null when the JSON has no edge_sidecar_to_children key.
     */
    @com.google.gson.annotations.SerializedName("edge_sidecar_to_children")
    public SidecarChildren sidecarChildren;

    @com.google.gson.annotations.SerializedName("display_resources")
    public List<DisplayResource> displayResources;

    @com.google.gson.annotations.SerializedName("display_url")
    public String displayUrl;

    @com.google.gson.annotations.SerializedName("accessibility_caption")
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
