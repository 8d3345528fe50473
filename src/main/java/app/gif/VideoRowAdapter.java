/*
 * List adapter for the video picker: each row shows a Glide-loaded thumbnail from the item's
 * content URI, its display name and its raw duration text, and a tap on the row opens the tool
 * chosen by AppConfig.toolType with the item's file path. Rows are recycled through a holder
 * stored in the view's tag. Items are copied from the constructor list into two lists, and only
 * items is read by the adapter methods.
 */
package app.gif;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoToGIF;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoToImage.TT_VM_ActivityVideoToImage;

import app.config.AppConfig;
import app.model.VideoItem;

import java.util.ArrayList;

public class VideoRowAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<VideoItem> allItems = new ArrayList();
    public ArrayList<VideoItem> items = new ArrayList();
    public LayoutInflater inflater;

    public VideoRowAdapter(Context context, ArrayList<VideoItem> arraylist) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items.addAll(arraylist);
        allItems.addAll(arraylist);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they change whenever items is reordered.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        VideoRowHolder videomodelholder;
        View view1 = view;
        // Without a recycled row, inflate a new one and cache its preview, name and duration views
        // in the tag.
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.tt_mbitt_row_video, null);
            videomodelholder = new VideoRowHolder();
            videomodelholder.preview = view1.findViewById(R.id.image_preview);
            videomodelholder.fileName = view1.findViewById(R.id.file_name);
            videomodelholder.duration = view1.findViewById(R.id.duration);
            view1.setTag(videomodelholder);
        } else {
            videomodelholder = (VideoRowHolder) view1.getTag();
        }

        com.bumptech.glide.Glide.with(context).load(items.get(i).uri.toString())
                .into(videomodelholder.preview);
        // Rebinding the click listener on every call keeps a recycled row pointing at the position
        // now shown in it.
        view1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view1) {
                // Any toolType other than 7 or 12 leaves obj unset and the tap does nothing.
                Object obj;
                // Mode 7 opens the video-to-image screen, mode 12 the video-to-GIF screen.
                if (AppConfig.toolType == 7) {
                    // The intent's flags are replaced with 0x4000000 and the file path is passed
                    // under the key videouri, while the GIF branch below uses videoPath instead.
                    obj = new Intent(context, TT_VM_ActivityVideoToImage.class);
                    ((Intent) (obj)).setFlags(0x4000000);
                    ((Intent) (obj)).putExtra("videouri", items.get(i).path);
                    context.startActivity(((Intent) (obj)));
                } else
                if (AppConfig.toolType == 12) {
                    obj = new Intent(context, TT_VM_ActivityVideoToGIF.class);
                    ((Intent) (obj)).setFlags(0x4000000);
                    ((Intent) (obj)).putExtra("videoPath", items.get(i).path);
                    context.startActivity(((Intent) (obj)));
                    return;
                }
            }
        });
        TextView textview = videomodelholder.fileName;
        StringBuilder stringbuilder = new StringBuilder("");
        // The display name is shown as stored, without stripping any path.
        String s = items.get(i).name;
        textview.setText(stringbuilder.append(s).toString());
        TextView textview1 = videomodelholder.duration;
        StringBuilder stringbuilder1 = new StringBuilder("");
        String s1 = items.get(i).duration;
        textview1.setText(stringbuilder1.append(s1).toString());
        return view1;
    }

    public class VideoRowHolder {
        public ImageView preview;
        public TextView duration;
        public TextView fileName;

        public VideoRowHolder() {

        }
    }
}
