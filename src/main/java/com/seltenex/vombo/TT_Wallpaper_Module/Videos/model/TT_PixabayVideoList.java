/*
 * Gson maps the reply's top-level total, totalHits and hits keys onto these fields; hits stays
 * null when the key is missing, and the counts default to 0.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the Pixabay video search reply.
 */
public class TT_PixabayVideoList {
    @SerializedName("total")
    public int total;
    @SerializedName("totalHits")
    public int totalHits;
    @SerializedName("hits")
    public List<TT_VideoDetail> hits;

    public List<TT_VideoDetail> getHits() {
        return hits;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalHits() {
        return totalHits;
    }
}
