/*
 * Horizontal strip of background colors taken from the color_background array resource. A tap in
 * the ColorAdapter reaches onColorPicked, which updates the linked ColorSelectedView and, once a
 * listener is registered, sets the background of the static
 * TT_CreateVideoStoryActivityTT.templateView. The swatch and the listener are both optional and
 * are set from outside through the two setters.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;

import app.animation.ColorAdapter;

public class EditBackgroundView extends LinearLayout {


    public RecyclerView colorList;
    public ColorAdapter adapter;
    public ColorSelectListener listener;
    public ColorSelectedView selectedView;

    public interface ColorSelectListener {

    }

    /**
     * Each target is updated only if set, so without a registered listener the swatch changes but
     * the template background does not.
     */
    public final void onColorPicked(int color) {
        if (selectedView != null)
            selectedView.setColorSelect(color);
        if (listener != null)
            TT_CreateVideoStoryActivityTT.templateView.setBackgroundColor(color);
    }


    public EditBackgroundView(Context context) {
        super(context);
        initView();
    }

    public EditBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        // attachToRoot true adds the inflated layout as children of this view, so the findViewById
        // call below searches it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_background, this, true);
        colorList = findViewById(R.id.rcvColorBackground);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        Context context = getContext();
        // The palette is read from resources while the view is constructed, so every constructor
        // builds the same list.
        int[] colors = getResources().getIntArray(R.array.color_background);
        adapter = new ColorAdapter(context, colors, new ColorPickListener());
        colorList.setAdapter(adapter);
    }

    public class ColorPickListener implements ColorAdapter.ColorSelectListener {

        @Override
        public void onDefaultSelected() {

        }

        @Override
        public void onColorSelected(int color) {
            onColorPicked(color);
        }
    }

    public void setColorSelectedView(ColorSelectedView colorSelectedView) {
        this.selectedView = colorSelectedView;
    }

    public void setOnColorBackgroundSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }
}
