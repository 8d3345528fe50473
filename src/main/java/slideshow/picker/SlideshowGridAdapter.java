/*
 * Shows the items of one SlideshowState album as a grid of square thumbnails and lets the user
 * pick at most two videos. Picks are tracked by file path in the shared
 * SlideshowState.selectedPaths. Each getView inflates a new row, marks it selected when its
 * resolved path is already in that list, and loads a Picasso thumbnail resized to a third of
 * SlideshowState.screenWidth. Tapping a thumbnail toggles the item: a path already held is
 * removed, otherwise it is added while fewer than two are held. getPathFromUri turns each content
 * uri into a file path through a MediaStore query.
 */
package slideshow.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltenex.vombo.R;

import e.p.a.b.d_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import slideshow.state.SlideshowState;

@SuppressLint("WrongConstant")
public class SlideshowGridAdapter extends BaseAdapter {
	public int			albumIndex = 0;
	public Context		context;
	public int			thumbSize;

	public LayoutInflater inflater;
	/**
	 * Static, so all instances share one count; the constructor resets it to zero, and both
	 * binding and taps change it.
	 */
	public static int		selectedCount = 0;

	public class GridViewHolder {
		public ImageView	thumbImage;
		public ImageView	selectionImage;
	}

	public SlideshowGridAdapter(Context context, int albumIndex, d_2 listener) {
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.selectedCount = 0;
		this.albumIndex = albumIndex;
		this.context = context;
		// With a screenWidth of 1080 this gives 360, used for both sides of the Picasso resize;
		// screenWidth has to be set before construction.
		thumbSize = SlideshowState.screenWidth / 3 ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no convertView reuse here: every call inflates and wires a fresh row and
		// holder.
		GridViewHolder holder = new GridViewHolder();
		View row = inflater.inflate(R.layout.tt_mbitt_slideshow_row_grid, null);
		holder.thumbImage		= (ImageView) row.findViewById(R.id.ivThumbImg);
		holder.selectionImage	= (ImageView) row.findViewById(R.id.ivImgSelection);


		holder.thumbImage.setLayoutParams(new RelativeLayout.LayoutParams(-1,(int) (SlideshowState.screenWidth/3)));
		holder.selectionImage.setImageResource(R.drawable.album_gridimage_frame);
		final String uri = SlideshowState.albums.get(albumIndex).items.get(position).uri.toString();
		// mark the item as selected when its file path is already in the selection
		for (int k = 0; k < SlideshowState.selectedPaths.size(); k++) {
			String path = SlideshowState.selectedPaths.get(k);
			String path1 = getPathFromUri(SlideshowState.albums.get(albumIndex).items.get(position).uri);
			if (path.equals(path1)) {
				selectedCount++;
				holder.selectionImage.setImageResource(R.drawable.album_gridimage_frameselect);
			}
		}

		RequestCreator request = Picasso.get().load(uri);
		request.resize(thumbSize, thumbSize);
		// Picasso loads the uri asynchronously; the null callback means no success or error hook
		// runs.
		request.into(holder.thumbImage, null);

		holder.thumbImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("size", String.valueOf(SlideshowState.selectedPaths.size()));

				// A negative selectedIndex, such as the field's default of -1, leads to the
				// path-based toggle; a non-negative one leads to the unselect branch below.
				if (SlideshowState.albums.get(albumIndex).items.get(position).selectedIndex < 0) {

					// a second tap on a selected item removes it from the selection
					boolean chk = false;
					for (int k = 0; k < SlideshowState.selectedPaths.size(); k++) {
						String path = SlideshowState.selectedPaths.get(k);
						String path1 = getPathFromUri(SlideshowState.albums.get(albumIndex).items.get(position).uri);
						if (path.equals(path1)) {
							chk = true;
							SlideshowState.selectedPaths.remove(k);
							holder.selectionImage.setImageResource(R.drawable.album_gridimage_frame);
						}
					}

					// Returning here keeps a deselect tap from falling through to the add step.
					if (chk) {
						return;
					}

					// With paths A and B held, tapping a third item C finds no match and reaches
					// this check, so only the toast shows; tapping A instead removes it in the
					// loop above.
					if (SlideshowState.selectedPaths.size()>=2)
					{
						Toast.makeText(context,"Select Maximum two Videos",Toast.LENGTH_SHORT).show();
					}
					else {
						SlideshowState.selectedPaths.add(getPathFromUri(SlideshowState.albums.get(albumIndex).items.get(position).uri));
						holder.selectionImage.setImageResource(R.drawable.album_gridimage_frameselect);
						selectedCount++;
					}

				} else {
					holder.selectionImage.setImageResource(R.drawable.album_gridimage_frame);
					// Compares against the item at position, so entries are matched
					// by the tapped item.
					for (int k = 0; k < SlideshowState.selectedPaths.size(); k++) {
						String path = SlideshowState.selectedPaths.get(k);
						String path1 = getPathFromUri(SlideshowState.albums.get(albumIndex).items.get(position).uri);
						if (path.equals(path1)) {
							SlideshowState.selectedPaths.remove(k);
						}
					}
					// Resetting to -1 sends the next tap on this item through the path-based
					// branch above.
					SlideshowState.albums.get(albumIndex).items.get(position).selectedIndex = -1;
					selectedCount--;
				}
			}
		});
		return row;
	}

	/**
	 * Returns the data column of the first row found for the uri, or null when the query yields no
	 * rows; the cursor is closed in both cases before returning.
	 */
	public String getPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Video.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		String res = null;
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}


	@Override
	public int getCount() {
		// Any exception during the album lookup, such as an albumIndex past the end of albums, is
		// reported as an empty grid.
		try {
			return SlideshowState.albums.get(albumIndex).items.size();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MediaItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
