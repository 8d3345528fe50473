/*
 * Holds one video entry's metadata in public fields, and each getter returns its field unchanged.
 * The nested videos object carries the small rendition.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.model;

import java.io.Serializable;

public class TT_VideoDetail implements Serializable {

    public int id;
    public int picture_id;
    public String pageURL;
    public int duration;
    public int downloads;
    public int likes;
    public String tags;

    /**
     * The view count is a long, while the other counters are int.
     */
    public long views;
    public String user;
    public String userImageURL;

    /**
     * Nested object whose small field holds the small rendition of this video.
     */
    public TT_VideosModel videos;

    public int getId() {
        return id;
    }

    /**
     * Returns the integer picture_id as it stands, not a URL or an image, whatever the getter's
     * name suggests.
     */
    public int getThumb() {
        return picture_id;
    }

    public int getLikes() {
        return likes;
    }

    public String getTags() {
        return tags;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getUserImageUrl() {
        return userImageURL;
    }

    public int getDuration() {
        return duration;
    }

    public String getpageUrl() {
        return pageURL;
    }

    public long getViews() {
        return views;
    }

    public String getUser() {
        return user;
    }

    public TT_VideosModel getVideosModel() {
        return videos;
    }
}
