/*
 * Backs a list of VideoItem rows, deriving each row's thumbnail and mm:ss duration from the video
 * file itself every time a row is bound. getView reuses recycled rows through a VideoViewHolder
 * tag. It then builds the thumbnail with ThumbnailUtils and reads the duration with
 * MediaMetadataRetriever on the calling thread, so each bind opens the file twice. Tapping a row
 * opens TT_VM_EditorVideoPlayer with the item's path under the key song.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends BaseAdapter {

	public final Context context;
	public ArrayList<VideoItem> allVideos;
	public ArrayList<VideoItem> videos;
	public LayoutInflater inflater;

	public class VideoViewHolder {

		public ImageView thumbnail;
		public TextView titleText;
		public TextView durationText;
	}

	public VideoListAdapter(Context context, ArrayList<VideoItem> ar) {

		this.allVideos = new ArrayList<>();
		this.videos	  = new ArrayList<>();

		this.context = context;
		inflater	 = (LayoutInflater) context.getSystemService("layout_inflater");

		this.videos.addAll(ar);
		this.allVideos.addAll(ar);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if (convertView == null) {
			convertView		   = inflater.inflate(R.layout.tt_mbitt_row_video1, null);
			holder			   = new VideoViewHolder();
			holder.thumbnail   = (ImageView) convertView.findViewById(R.id.image_preview);
			holder.titleText   = (TextView) convertView.findViewById(R.id.file_name);
			holder.durationText= (TextView) convertView.findViewById(R.id.duration);


			convertView.setTag(holder);

		} else {
			holder = (VideoViewHolder) convertView.getTag();

		}

		String videoPath = videos.get(position).uri.toString();
		// createVideoThumbnail returns null when no frame can be decoded, which leaves the
		// ImageView blank.
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, 1);

		Log.e("AAAA","--->>>"+ videos.get(position).uri.toString());
		Log.e("AAAA","Bitmap : --->>>"+  thumb);
		holder.thumbnail.setImageBitmap(thumb);
		Uri uri = Uri.parse(videos.get(position).uri.toString());
		// getPath keeps only the path part of the uri, so a file uri becomes a plain filesystem
		// path for setDataSource.
		String path = uri.getPath();
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(path);
		String timeString =
		mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

		// A file without duration metadata shows 00:00.
		long dur = timeString == null ? 0 : Long.parseLong( timeString );
		String seconds = String.valueOf((dur % 60000 ) / 1000);
		// Releasing here is enough because the formatting below needs only the already parsed dur.
		try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
		// mm:ss of the video length
		String duration= String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(dur),
				TimeUnit.MILLISECONDS.toSeconds(dur) - TimeUnit.MINUTES.
						toSeconds(TimeUnit.MILLISECONDS.toMinutes(dur)));
				// For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
				// 02:05; minutes are not capped at 59, so 3725000 ms shows 62:05.
				holder.durationText.setText(duration);
		Log.e("AAAA", "Duration : --->>>" + duration);


		// Rebinding replaces the listener, so the captured position matches the row's current
		// item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent cutintent = new Intent(context, TT_VM_EditorVideoPlayer.class);
				cutintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cutintent.putExtra("song", videos.get(position).path);
				context.startActivity(cutintent);

			}
		});


		holder.titleText.setText(""+videos.get(position).name);

		return convertView;

	}
}
