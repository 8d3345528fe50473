/*
 * Shows a list of albums in a RecyclerView, one card per LabeledPath, with its name as the title
 * and the image at its path loaded into the thumbnail by Glide. Each bind attaches an
 * AlbumClickListener holding the bound position, which reads the context, items and listener back
 * from this adapter when the card is tapped. The item list is kept by reference, so the row count
 * and the bound rows follow whatever the caller's list holds when RecyclerView asks.
 */
package app.photoedit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.model2.LabeledPath;
import e.b.b.a.a;

import java.util.ArrayList;

public class AlbumAdapter

        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<LabeledPath> items;
    public AlbumSelectListener listener;
    /**
     * Counts over the items from 1 to 5 and wraps, so after construction it holds ((n - 1) % 5) +
     * 1 for n items, or 0 for an empty list; for example 7 items step through 1,2,3,4,5,1,2 and
     * leave 2.
     */
    public  int cycle;

    public AlbumAdapter(Context context, ArrayList<LabeledPath> items, AlbumSelectListener listener) {
        new ArrayList<>();
        cycle = 0;
        this.context = context;
        this.items = items;
        this.listener = listener;
        new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (this.cycle == 5) {
                this.cycle = 0;
            }
            this.cycle++;

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1ViewHolder, @SuppressLint("RecyclerView") final int position) {
        AlbumViewHolder holder = (AlbumViewHolder) holder1ViewHolder;
        holder.title.setText(items.get(position).getName());
        com.bumptech.glide.Glide.with(context).load(items.get(position).path).into(holder.thumbnail);
        RelativeLayout relativeLayout = holder.folder;

        // A new listener is made on every bind; because RecyclerView reuses holders, rebinding
        // replaces the old listener so a tap reports the row now shown.
        relativeLayout.setOnClickListener(new AlbumClickListener(this, position));

    }

    
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout folder;
        public ImageView thumbnail;
        public TextView title;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            folder = view.findViewById(R.id.rl_folder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AlbumViewHolder(a.a(parent, R.layout.tt_mbitt_magic_item_album_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface AlbumSelectListener {

        void onAlbumSelected(int index);
    }
}
