/*
 * Gson fills videoPath from the JSON url key, and the getter returns it unchanged, or null when
 * the key is absent.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "small" rendition of a Pixabay video; its url is streamed and downloaded.
 */
public class TT_SmallItem {
    @SerializedName("url")
    public String videoPath;

    public String getvideoPath() {
        return videoPath;
    }
}
