/*
 * Set on a grid thumbnail; a click reports its captured position to the ImageGridAdapter's
 * listener through onImageSelected, the same call the check mark makes.
 */
package app.photoedit.adapter;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {
    public final ImageGridAdapter adapter;
    public final int position;

    public ImageClickListener(ImageGridAdapter imageGridAdapter, int index) {
        this.adapter = imageGridAdapter;
        this.position = index;
    }

    public void onClick(View view) {
        adapter.listener.onImageSelected(position);
    }
}
