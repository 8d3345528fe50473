/*
 * Click handler created for each grid cell. It keeps the adapter, the cell position and the item
 * from bind time, and on a click it posts a DelayedOpenTask for 500 ms later on the object that
 * a.getClickView returns.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.view.View;

import e.b.b.a.a;
import app.models.TemplateItem;

public class ItemClickListener implements View.OnClickListener {
    public final TT_mbitMVTheme2Activity.ThemeAdapter adapter;
    /**
     * This is the adapter position when the cell was bound. DelayedOpenTask copies it into
     * adapter.position.
     */
    public final int position;
    public final TemplateItem item;

    public ItemClickListener(TT_mbitMVTheme2Activity.ThemeAdapter adapter, int position, TemplateItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Opens the preview after a short delay
        a.getClickView(adapter.getActivity().activity, view).postDelayed(new DelayedOpenTask(this), 500);
    }
}
