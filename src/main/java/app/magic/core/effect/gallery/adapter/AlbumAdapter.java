/*
 * Builds each row in code rather than from a layout: a horizontal LinearLayout holding a square
 * cover image, then a name text that fills the rest. The first getView for a slot creates the row
 * and a ViewHolder and keeps the holder in the row's tag. Recycled rows hand their holder back,
 * and every call rebinds the name and starts a Glide load of the cover.
 */
package app.magic.core.effect.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.magic.core.effect.gallery.model.Album;

import java.util.ArrayList;

/**
 * Rows of the gallery's folder list: the folder's cover picture and its name. The list is the
 * activity's own, so a refill there shows after notifyDataSetChanged.
 */
public class AlbumAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Album> albums;

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an album's id changes when the list is refilled in another
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context ctx = parent.getContext();
            // 64 dp in pixels: at density 2 the cover is 128 px square and the padding is 128 / 8
            // = 16 px.
            int size = (int) (64 * ctx.getResources().getDisplayMetrics().density);
            int padding = size / 8;
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.cover = new ImageView(ctx);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams(size, size));

            holder.name = new TextView(ctx);
            holder.name.setTextColor(Color.parseColor("#282828"));
            holder.name.setTextSize(16);
            // Width 0 with weight 1 gives the name all the width left after the cover and the
            // margins.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = padding * 2;
            row.addView(holder.name, nameParams);

            // The holder travels in the tag, so a recycled row skips building its views again.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Album album = albums.get(position);
        holder.name.setText(album.name);
        // This runs for reused rows too; loading into the same ImageView replaces any pending load
        // of the previous album's cover.
        Glide.with(parent.getContext()).load(album.cover).centerCrop().into(holder.cover);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView cover;
        public TextView name;
    }
}
