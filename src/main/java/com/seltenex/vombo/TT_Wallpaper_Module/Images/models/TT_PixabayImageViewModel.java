/*
 * Wraps one image so that views read display values through it. Each getter forwards to the
 * wrapped image and stores nothing of its own. The high-res getter returns the webformat URL and
 * the plain image getter returns the preview URL.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.models;

public class TT_PixabayImageViewModel {
    public TT_PixabayImage TTPixabayImage;

    public TT_PixabayImageViewModel(TT_PixabayImage pixabayImage) {
        this.TTPixabayImage = pixabayImage;
    }

    public String getComments() {
        return TTPixabayImage.getComments();
    }

    public String getFavorites() {
        return TTPixabayImage.getFavorites();
    }

    public String getHighResImageUrl() {
        return TTPixabayImage.getWebformatURL();
    }

    public String getImageUrl() {
        return TTPixabayImage.getPreviewURL();
    }

    public String getLikes() {
        return TTPixabayImage.getLikes();
    }

    public String getTags() {
        return TTPixabayImage.getTags();
    }

    public String getUserName() {
        return TTPixabayImage.getUser();
    }
}
