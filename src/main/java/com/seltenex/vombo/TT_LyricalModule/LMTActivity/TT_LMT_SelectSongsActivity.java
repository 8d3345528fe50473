/*
 * Before the inherited song screen builds itself, copies categoryId into savedCount and clears
 * needsReload; if needsReload is set while the screen is in the background, onResume copies the
 * language again and calls loadCategories once.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.os.Bundle;

/**
 * The song screen that TT_LMT_LanguageActivity opens after a language is chosen: the categories
 * and songs of TT_LyricalMainActivity.categoryId, as TT_New_LyricalSelectSongsActivityTT shows
 * them. needsReload asks it to load the categories again once it is back in front.
 */
public class TT_LMT_SelectSongsActivity extends TT_New_LyricalSelectSongsActivityTT {
    public static Boolean needsReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The category request of the song screen reads savedCount.
        TT_LyricalMainActivity.savedCount = TT_LyricalMainActivity.categoryId;
        // Cleared first so a request left over from an earlier visit doesn't cause a second load
        // on the first resume.
        needsReload = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            TT_LyricalMainActivity.savedCount = TT_LyricalMainActivity.categoryId;
            loadCategories();
        }
    }
}
