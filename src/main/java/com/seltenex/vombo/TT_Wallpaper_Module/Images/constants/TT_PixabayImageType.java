/*
 * Fixed set of image kinds: photo, vector and illustration.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.constants;

public enum TT_PixabayImageType {
    photo,
    vector,
    illustration
}
