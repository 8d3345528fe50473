/*
 * Gson model for one post node: the video flag, the video URL, the display URL and a list of
 * DisplayResource entries, each mapped from a snake_case JSON key through SerializedName.
 */
package app.instagram;

import java.io.Serializable;
import java.util.List;

public class PostNode implements Serializable {

    /**
     * Stays false when the JSON has no is_video key, and videoUrl then stays null.
     */
    @com.google.gson.annotations.SerializedName("is_video")
    public boolean video;

    @com.google.gson.annotations.SerializedName("video_url")
    public String videoUrl;

    @com.google.gson.annotations.SerializedName("display_resources")
    public List<DisplayResource> displayResources;

    @com.google.gson.annotations.SerializedName("display_url")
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
