/*
 * Handles a tap on a category row. It records the row as the adapter's selection, reports the
 * index and title to the adapter's listener, then refreshes the list so the marker moves.
 */
package app.animation;

import android.view.View;

import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditMusicView;

import java.io.IOException;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;
    public final String category;

    public CategoryClickListener(CategoryAdapter adapter, int position, String category) {
        this.adapter = adapter;
        this.position = position;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The selection is stored first, so the listener receives the new index.
        adapter.selected = this.position;
        if (this.adapter.listener != null) {
            try {
                // The stored listener must be an EditMusicView.MusicEditListener; any other
                // implementation causes a ClassCastException.
                CategoryAdapter.CategorySelectListener editMusicView2 = this.adapter.listener;
                int i = adapter.selected;
                ((EditMusicView.MusicEditListener) editMusicView2).onCategorySelected(i,category);

            } catch (IOException e) {
                // An IOException from the listener is only printed. The list is still rebound
                // below.
                e.printStackTrace();
            }
        }
        // A full refresh clears the marker on the previously selected row as well.
        adapter.notifyDataSetChanged();
    }
}
