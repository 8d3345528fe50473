/*
 * Each field is filled by Gson from the JSON key named in its SerializedName, and a key missing
 * from the reply leaves its field null.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.models;

import com.google.gson.annotations.SerializedName;

/**
 * One hit of the Pixabay image search. The counts are kept as Strings because the screens hand
 * them straight to TextView.setText; Gson reads the JSON numbers into them as text.
 */
public class TT_PixabayImage {
    @SerializedName("webformatURL")
    public String webformatURL;
    @SerializedName("previewURL")
    public String previewURL;
    @SerializedName("tags")
    public String tags;
    @SerializedName("user")
    public String user;
    /**
     * The fields are public as well as exposed by getters. Gson sets them by reflection, not
     * through setters.
     */
    @SerializedName("likes")
    public String likes;
    @SerializedName("comments")
    public String comments;
    @SerializedName("favorites")
    public String favorites;

    public String getWebformatURL() {
        return webformatURL;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public String getTags() {
        return tags;
    }

    public String getUser() {
        return user;
    }

    public String getLikes() {
        return likes;
    }

    public String getComments() {
        return comments;
    }

    public String getFavorites() {
        return favorites;
    }
}
