/*
 * Backs a list of video files. Each row shows a thumbnail, the file name and a mm:ss duration read
 * from the file, and tapping a row opens TT_VM_EditorVideoPlayer with that item's path. getCount,
 * getItem and getView all index filteredItems, so a position always refers to that list; items
 * holds the same entries but is not read here.
 */
package app.zalnenia;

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

import app.model.VideoItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends BaseAdapter {
    public final Context context;
    public LayoutInflater inflater;
    /**
     * Both lists start as separate copies of the list given to the constructor, so later changes
     * to the caller's list do not show up here.
     */
    public ArrayList<VideoItem> items = new ArrayList<>();
    public ArrayList<VideoItem> filteredItems = new ArrayList<>();

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder stored in its tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (view == null) {
            view = this.inflater.inflate(R.layout.tt_mbitt_row_video, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_preview);
            viewHolder.nameView = (TextView) view.findViewById(R.id.file_name);
            viewHolder.durationView = (TextView) view.findViewById(R.id.duration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The thumbnail and the metadata below are read on the calling thread on every bind,
        // including each rebind of a recycled row.
        Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(this.filteredItems.get(position).uri.toString(), 1);
        Log.e("AAAA", "--->>>" + this.filteredItems.get(position).uri.toString());
        Log.e("AAAA", "Bitmap : --->>>" + createVideoThumbnail);
        viewHolder.imageView.setImageBitmap(createVideoThumbnail);
        // For items built by VideoListFragment, uri was parsed from a plain absolute path, so
        // getPath hands that file path back to the retriever.
        String path = Uri.parse(this.filteredItems.get(position).uri.toString()).getPath();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        // A file without duration metadata shows 00:00.
        String durationValue = mediaMetadataRetriever.extractMetadata(9);
        // The extracted value is treated as milliseconds.
        long parseLong = durationValue == null ? 0 : Long.parseLong(durationValue);
        String.valueOf((parseLong % 60000) / 1000);
        try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        // The string shows whole minutes and the leftover seconds: 125000 ms gives 2 minutes and
        // 125 - 120 = 5 seconds, shown as 02:05. Durations of 100 minutes or more print three
        // minute digits.
        String format = String.format("%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(parseLong)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(parseLong) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(parseLong))));
        viewHolder.durationView.setText(format);
        Log.e("AAAA", "Duration : --->>>" + format);
        // A fresh listener is set on every bind so that a recycled row opens the item at its
        // current position. The item's path goes under the extra key song, and CLEAR_TOP reuses an
        // existing player activity by closing the activities above it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                Intent intent = new Intent(VideoListAdapter.this.context, TT_VM_EditorVideoPlayer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("song", ((VideoItem) VideoListAdapter.this.filteredItems.get(position)).path);
                VideoListAdapter.this.context.startActivity(intent);
            }
        });
        viewHolder.nameView.setText("" + this.filteredItems.get(position).name);
        return view;
    }

    public VideoListAdapter(Context context, ArrayList<VideoItem> arrayList) {
        this.context = context;
        // The inflater is looked up through the context's layout_inflater system service.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.filteredItems.addAll(arrayList);
        this.items.addAll(arrayList);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.filteredItems.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.filteredItems.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // Ids are simply positions, so they do not stay with an item when the list changes.
        return i;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView durationView;
        public TextView nameView;

        public ViewHolder() {
        }
    }
}
