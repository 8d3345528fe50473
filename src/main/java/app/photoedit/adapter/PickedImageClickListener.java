/*
 * Set on a picked image's cancel icon; a click passes the captured position to the adapter's
 * listener through onImageRemoved. Any exception the listener throws is printed rather than
 * propagated, so the click itself does not crash.
 */
package app.photoedit.adapter;

import android.view.View;

public class PickedImageClickListener implements View.OnClickListener {
    public  final PickedImageAdapter adapter;
    public final int position;

    public PickedImageClickListener(PickedImageAdapter pickedImageAdapter, int position) {
        this.adapter = pickedImageAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        try {
            adapter.listener.onImageRemoved(position);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
