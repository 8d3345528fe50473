/*
 * Lists filter thumbnails from an array of resource ids, loading each id through Glide into the
 * row image. A single click listener, the adapter itself, is set on every row view when the row is
 * created. The tapped index is found later by asking the attached RecyclerView for that view's
 * adapter position. That lookup needs onAttachedToRecyclerView to have run first, because it
 * stores the RecyclerView that onClick queries.
 */
package app.photoedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.editor.fragment.FilterFragment;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public Context context;
    public int[] ids;
    public FilterSelectListener listener;
    public RecyclerView recyclerView;

    public interface FilterSelectListener {
        void onFilterSelected(int index);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The resource id this holder last bound; it is overwritten on each bind.
         */
        public int selectedId;
        public ImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_image_recycler);
            ImageView alpha = (ImageView) view.findViewById(R.id.iv_image_alpha);
        }
    }

    public FilterAdapter(Context context, int[] ids, FilterSelectListener listener) {
        this.ids = ids;
        this.listener = listener;
        this.context = context;
    }

    public FilterViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so layout attributes that depend on the parent are not
        // applied to the row's root view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_item_recycler_filter_florance, null);
        FilterViewHolder holder = new FilterViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.selectedId = this.ids[position];;
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(holder.selectedId)).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return this.ids.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The framework calls this generic overload; the cast holds because onCreateViewHolder
        // only ever returns a FilterViewHolder.
        onBindViewHolder((FilterViewHolder) holder, position);
    }


    @Override
    public void onClick(View view) {
        // getChildAdapterPosition gives the view's current position, so the index stays correct
        // after rows shift; if the view is no longer tied to an item it yields NO_POSITION (-1),
        // which is passed on unchanged.
        listener.onFilterSelected(recyclerView.getChildAdapterPosition(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }
}
