/*
 * Backs a grid of VideoItem rows, each showing a thumbnail, name and duration, and sends a tap to
 * one of the video editing screens. The constructor copies the given list into videos and
 * allVideos, and the count, item lookup and row binding all read videos. getView reuses recycled
 * rows through a RoundedViewHolder kept as the view's tag, loads the thumbnail through Glide from
 * the item's uri, and attaches a fresh click listener. The listener reads the static
 * AppConfig.toolType only at tap time, not at bind time, so a tool chosen after the grid is shown
 * still takes effect. It passes the item's path in an extra whose key depends on the target
 * screen.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer.TT_VM_ActivityAudioVideoMixer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_CalsaRel.TT_VM_ActivityCalsaRel;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_Slowmotion.TT_VM_ActivitySlowMotionVideo;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCompressor.TT_VM_ActivityVideoCompressor;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCropper.TT_VM_ActivityVideoCropper;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCutter.TT_VM_ActivityVideoCutter;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMirror.TT_VM_ActivityVideoMirror;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMute.TT_VM_ActivityVideoMute;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoReverse.TT_VM_ActivityVideoReverse;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_FenviTix.TT_VM_ActivityFenviTix;

import app.config.AppConfig;

import java.util.ArrayList;

/**
 * Video grid whose tap target depends on AppConfig.toolType.
 */
public class VideoGridAdapter extends BaseAdapter {
	public ArrayList<VideoItem> allVideos;
	public final Context context;
	public LayoutInflater inflater;
	/**
	 * Backing list for every adapter method; its indexes are the grid positions.
	 */
	public ArrayList<VideoItem> videos;

	/**
	 * Caches the three child views of one inflated row so that a recycled row needs no
	 * findViewById calls.
	 */
	public class RoundedViewHolder {
		public RoundedImageView thumbnail;
		public TextView titleText;
		public TextView durationText;
	}

	/**
	 * Copies the elements of ar into both lists, so later adds or removes on ar do not reach the
	 * grid, though the VideoItem objects themselves are shared.
	 */
	public VideoGridAdapter(Context context, ArrayList<VideoItem> ar) {
		this.allVideos = new ArrayList();
		this.videos = new ArrayList();
		this.context = context;
		// layout_inflater is the system service name under which the context supplies its
		// LayoutInflater.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.videos.addAll(ar);
		this.allVideos.addAll(ar);
	}

	public int getCount() {
		return this.videos.size();
	}

	public Object getItem(int position) {
		return this.videos.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever videos is reordered.
	 */
	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		RoundedViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout params are not resolved
			// against the grid.
			convertView = this.inflater.inflate(R.layout.tt_mbitt_row_video, null);
			holder = new RoundedViewHolder();
			holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.image_preview);
			holder.titleText = (TextView) convertView.findViewById(R.id.file_name);
			holder.durationText = (TextView) convertView.findViewById(R.id.duration);
			// The holder is stored in the tag so the else branch can recover it from a recycled
			// row.
			convertView.setTag(holder);
		} else {
			holder = (RoundedViewHolder) convertView.getTag();
		}
		// Glide loads asynchronously, and a new load into the same ImageView replaces any request
		// still pending from the row's previous item.
		com.bumptech.glide.Glide.with(this.context).load(((VideoItem) this.videos.get(position)).uri.toString()).into(holder.thumbnail);
		// A new listener is set on every bind, so a recycled row opens the item now at this
		// position rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent;
				// open the editing screen for the currently chosen tool
				switch (AppConfig.toolType) {
					case 1:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityVideoCutter.class);
						// Every case sets this same flags value before starting its screen.
						intent.setFlags(67108864);
						intent.putExtra("path", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 2:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityVideoCompressor.class);
						intent.setFlags(67108864);
						intent.putExtra("videouri", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					// The mixer gets the path through a Bundle under the key song; putExtras
					// copies that entry into the intent, the same as a direct putExtra.
					case 4:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityAudioVideoMixer.class);
						intent.setFlags(67108864);
						Bundle mBundle = new Bundle();
						mBundle.putString("song", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						intent.putExtras(mBundle);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 5:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityVideoMute.class);
						intent.setFlags(67108864);
						intent.putExtra("videouri",  ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 9:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityCalsaRel.class);
						intent.setFlags(67108864);
						intent.putExtra("videofilename", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 10:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivitySlowMotionVideo.class);
						intent.setFlags(67108864);
						intent.putExtra("videofilename", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 11:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityVideoCropper.class);
						intent.setFlags(67108864);
						intent.putExtra("videofilename", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 13:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityFenviTix.class);
						intent.setFlags(67108864);
						intent.putExtra("videoPath", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 14:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityVideoMirror.class);
						intent.setFlags(67108864);
						intent.putExtra("videouri", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					case 16:
						intent = new Intent(VideoGridAdapter.this.context, TT_VM_ActivityVideoReverse.class);
						intent.setFlags(67108864);
						intent.putExtra("videouri", ((VideoItem) VideoGridAdapter.this.videos.get(position)).path);
						VideoGridAdapter.this.context.startActivity(intent);
						return;
					// Tool types with no case here, for example 3, 6 or 12, make a tap do nothing.
					default:
						return;
				}
			}
		});
		// Appending to an empty StringBuilder turns a null name into the text null instead of
		// throwing.
		holder.titleText.setText(new StringBuilder().append("").append(((VideoItem) this.videos.get(position)).name).toString());
		// Duration is shown as stored on VideoItem, with no formatting.
		holder.durationText.setText(new StringBuilder().append("").append(((VideoItem) this.videos.get(position)).duration).toString());
		return convertView;
	}
}
