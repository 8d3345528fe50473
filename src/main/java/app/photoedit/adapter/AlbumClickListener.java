/*
 * Handles a tap on an album card: it reports the album index to the adapter's listener, then sets
 * the image picker screen's static list icon, hides its down icon, puts the album name in the page
 * title and finally rebinds every row. The picker's static views must already be set when a card
 * is tapped.
 */
package app.photoedit.adapter;

import android.view.View;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_ImagePickerActivity;

public class AlbumClickListener implements View.OnClickListener {

    public final AlbumAdapter adapter;
    public final int position;

    public AlbumClickListener(AlbumAdapter albumAdapter, int albumIndex) {
        this.adapter = albumAdapter;
        this.position = albumIndex;
    }
    public void onClick(View v) {
        adapter.listener.onAlbumSelected(position);
        TT_LMT_ImagePickerActivity.listIcon.setImageDrawable(adapter.context.getDrawable(R.drawable.img_image));
        TT_LMT_ImagePickerActivity.listDownIcon.setVisibility(View.GONE);
        TT_LMT_ImagePickerActivity.pageTitle.setText(adapter.items.get(position).name);
        // Rebinding comes after the listener call, so the rows are redrawn with whatever state the
        // selection left behind.
        adapter.notifyDataSetChanged();
    }
}
