/*
 * Set on a grid check mark; a click passes the position captured at construction to the
 * ImageGridAdapter's listener as onImageSelected.
 */
package app.photoedit.adapter;

import android.view.View;

public class ImageCheckClickListener implements View.OnClickListener {
    public final ImageGridAdapter adapter;
    public final int position;

    public ImageCheckClickListener(ImageGridAdapter imageGridAdapter, int index) {
        this.adapter = imageGridAdapter;
        this.position = index;
    }
    public void onClick(View view) {
        adapter.listener.onImageSelected(position);
    }
}
