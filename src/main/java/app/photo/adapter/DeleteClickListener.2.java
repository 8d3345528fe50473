package app.photo.adapter;

import android.view.View;

import app.common.ui.effects.ClickEffects;

/**
 * Delete button handler; waits 500 ms for the click effect before asking for confirmation.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final VideoShareAdapter adapter;
    public final int position;

    public DeleteClickListener(VideoShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClickEffects.apply(adapter.activity, v).postDelayed(new DeleteDialogRunnable(this), 500);

    }
}
