/*
 * Holds one decoded search response: the total and totalHits counts and the list of hits on this
 * page.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.models;

import java.util.List;

public class TT_PixabayImageList {
    public int                   total;
    public int                   totalHits;
    public List<TT_PixabayImage> hits;

    public TT_PixabayImageList(int total, int totalHits, List<TT_PixabayImage> hits) {
        this.total     = total;
        this.totalHits = totalHits;
        this.hits      = hits;
    }

    public List<TT_PixabayImage> getHits() {
        return hits;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public int getTotalOfPages() {
        // Assumes 20 items per page and rounds up: a total of 45 gives 2.25, so 3 pages, and a
        // total of 0 gives 0.
        return (int) Math.ceil(this.total / 20.0);
    }
}
