/*
 * Wraps a video's small rendition, which getSmallItems returns.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.model;

public class TT_VideosModel {
    public TT_SmallItem small;

    public TT_SmallItem getSmallItems() {
        return small;
    }

}
