/*
 * Feeds a ListView with rows for VideoItem entries, each showing a Glide-loaded preview, the file
 * name and the duration text. Rows are recycled through a view holder kept in the row's tag.
 * Tapping a row reads the global AppConfig.toolType and opens the matching editing activity with
 * the item's file path as an extra, or does nothing for an unhandled tool type.
 */
package app.media.picker;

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
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCompressor.TT_VM_ActivityVideoCompressor;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCutter.TT_VM_ActivityVideoCutter;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_PelroLin.TT_VM_ActivityPelroLin;

import app.config.AppConfig;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    /**
     * The constructor copies the caller's entries into both lists, so adding or removing entries
     * here leaves the caller's list unchanged; the count, the items and the rows all come from
     * displayedVideos.
     */
    public ArrayList<VideoItem> allVideos = new ArrayList<>();
    public final Context context;
    public ArrayList<VideoItem> displayedVideos = new ArrayList<>();
    public LayoutInflater inflater;

    public class VideoViewHolder {
        public TextView duration;
        public TextView fileName;
        public RoundedImageView preview;

        VideoViewHolder() {
        }
    }

    public VideoAdapter(Context context2, ArrayList<VideoItem> arrayList) {
        this.context = context2;
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayedVideos.addAll(arrayList);
        this.allVideos.addAll(arrayList);
    }

    public int getCount() {
        return this.displayedVideos.size();
    }

    public Object getItem(int i) {
        return this.displayedVideos.get(i);
    }

    /**
     * The id is just the position, so it changes whenever the displayed list is reordered.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        VideoViewHolder videoViewHolder;
        View view2 = view;
        // A fresh row is inflated only when no recycled view is offered; its holder is stored as
        // the tag so later binds skip the findViewById lookups.
        if (view2 == null) {
            view2 = this.inflater.inflate(R.layout.tt_mbitt_row_video, null);
            videoViewHolder = new VideoViewHolder();
            videoViewHolder.preview = (RoundedImageView) view2.findViewById(R.id.image_preview);
            videoViewHolder.fileName = (TextView) view2.findViewById(R.id.file_name);
            videoViewHolder.duration = (TextView) view2.findViewById(R.id.duration);
            view2.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) view2.getTag();
        }
        com.bumptech.glide.Glide.with(this.context).load(((VideoItem) this.displayedVideos.get(i)).uri.toString()).into(videoViewHolder.preview);
        // The listener is replaced on every bind and captures this position, so a recycled row
        // opens the item it currently shows.
        view2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                // toolType 1 opens the cutter with extra "path"; 2 opens the compressor with extra
                // "videouri", which still holds the file path rather than the Uri; 3 opens a third
                // editor with Bundle key "videopath". Any other value returns without starting
                // anything.
                if (AppConfig.toolType != 1) {
                    if (AppConfig.toolType != 2) {
                        if (AppConfig.toolType == 3) {
                            intent = new Intent(VideoAdapter.this.context, TT_VM_ActivityPelroLin.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("videopath", ((VideoItem) VideoAdapter.this.displayedVideos.get(i)).path);
                            intent.putExtras(bundle);
                        } else {
                            return;
                        }
                    } else {
                        intent = new Intent(VideoAdapter.this.context, TT_VM_ActivityVideoCompressor.class);
                        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing instance of the
                        // target activity in the task is brought forward and the activities above
                        // it are finished.
                        intent.setFlags(67108864);
                        intent.putExtra("videouri", ((VideoItem) VideoAdapter.this.displayedVideos.get(i)).path);
                    }
                } else {
                    intent = new Intent(VideoAdapter.this.context, TT_VM_ActivityVideoCutter.class);
                    intent.setFlags(67108864);
                    intent.putExtra("path", ((VideoItem) VideoAdapter.this.displayedVideos.get(i)).path);
                }
                VideoAdapter.this.context.startActivity(intent);
            }
        });
        TextView textView = videoViewHolder.fileName;
        // Appending to an empty builder turns a null name into the text "null" instead of
        // throwing.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(((VideoItem) this.displayedVideos.get(i)).name);
        textView.setText(sb.toString());
        TextView textView2 = videoViewHolder.duration;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(((VideoItem) this.displayedVideos.get(i)).duration);
        textView2.setText(sb2.toString());
        return view2;
    }
}
