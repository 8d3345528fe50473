/*
 * Declares an item-click listener for adapter views, with a package-private constructor and an
 * onItemClick that takes the clicked position and row id.
 */
package app.media.picker;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

public class MusicItemClickListener implements AdapterView.OnItemClickListener {
    MusicItemClickListener() {
    }

    @SuppressLint({"NewApi", "LongLogTag"})
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }
}
