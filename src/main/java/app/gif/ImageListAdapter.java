/*
 * List adapter that shows one row per VideoItem with a Glide-loaded preview of its path, its base
 * file name and its duration text, and opens the GIF preview screen when the preview is tapped.
 * Rows are recycled through a holder kept in the view's tag, so each bind only rebinds data and
 * the listener. getCount, getItem and getView read only items.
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
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityGIFPreview;

import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Both lists are filled from the same constructor argument; adding to or removing from the
     * caller's list later does not change them.
     */
    public ArrayList<VideoItem> allItems = new ArrayList();
    public ArrayList<VideoItem> items = new ArrayList();
    public LayoutInflater inflater;

    public ImageListAdapter(Context context, ArrayList<VideoItem> arraylist) {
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
        // The row position doubles as its id, so ids shift if items changes order.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        ImageListHolder imagelistholder;
        // A null convertView means there is no row to recycle: inflate one and cache its three
        // child views in a holder tag.
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.tt_mbitt_videotoimage_item_layout, null);
            imagelistholder = new ImageListHolder();
            imagelistholder.preview = view1.findViewById(R.id.image_preview);
            imagelistholder.fileName = view1.findViewById(R.id.file_name);
            imagelistholder.duration = view1.findViewById(R.id.duration);
            view1.setTag(imagelistholder);
        } else {
            imagelistholder = (ImageListHolder) view1.getTag();
        }

        com.bumptech.glide.Glide.with(context).load(items.get(i).path)
                .into(imagelistholder.preview);
        // The listener is replaced on every bind so a recycled row opens the item at its current
        // position.
        imagelistholder.preview.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view1) {
                Intent intent = new Intent(context, TT_VM_ActivityGIFPreview.class);
                intent.putExtra("videourl", items.get(i).path);
                intent.putExtra("isfrommain", true);
                context.startActivity(intent);
            }
        });
        TextView textview = imagelistholder.fileName;
        StringBuilder stringbuilder = new StringBuilder("");
        // File.getName keeps only the last path segment, so a stored name of a/b/clip.gif is shown
        // as clip.gif.
        String s = (new File(items.get(i).name)).getName();
        textview.setText(stringbuilder.append(s).toString());
        TextView textview1 = imagelistholder.duration;
        StringBuilder stringbuilder1 = new StringBuilder("");
        String s1 = items.get(i).duration;
        textview1.setText(stringbuilder1.append(s1).toString());
        return view1;
    }

    public class ImageListHolder {
        public ImageView preview;
        public TextView duration;
        public TextView fileName;

        public ImageListHolder() {

        }
    }
}
