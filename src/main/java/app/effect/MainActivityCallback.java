/*
 * Keeps a reference to the main activity while acting as the selected-photo listener; it declares
 * nothing beyond that field and constructor.
 */
package app.effect;

import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_MainActivityTT;

import app.magic.music.SelectedPhotoAdapter;

public final class MainActivityCallback implements SelectedPhotoAdapter.SelectedPhotoListener {
    private final TT_MMT_MainActivityTT activity;

    public MainActivityCallback(TT_MMT_MainActivityTT activity) {
        this.activity = activity;
    }
}
