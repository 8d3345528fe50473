/*
 * Holds the picker activity. A click calls clearSelection, then tells chosenAdapter and
 * photoAdapter their data changed.
 */
package app.magic.core.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;

/**
 * The picker's clear button: drops every chosen photo and redraws both lists.
 */
public class ClearButtonClickListener implements View.OnClickListener {
    public final TTBMT_SelectPhotosActivity activity;

    public ClearButtonClickListener(TTBMT_SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clearing has to come first; notifying before it would redraw the old selection.
        this.activity.clearSelection();
        // The chosen strip and the grid's selection marks are redrawn from the emptied list.
        this.activity.chosenAdapter.notifyDataSetChanged();
        this.activity.photoAdapter.notifyDataSetChanged();
    }
}
