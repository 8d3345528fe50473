/*
 * Backs a GridView of favourite products: each cell shows a title, a thumbnail and a favourite
 * icon, and taps on the thumbnail or apply button are forwarded as GridView item clicks. Tapping
 * the favourite icon removes the product from this list and through FavoriteStore, and clears the
 * matching title's preference on VideoListFragment's static list. It then refreshes that list's
 * adapter and shows FavoriteFragment's empty view once no favourites remain. The callback passed
 * in must be the FavoriteFragment itself, since the icon handler casts it.
 */
package app.video.list.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.seltenex.vombo.R;

import app.favorite.data.FavoriteStore;
import app.favorite.data.Product;
import app.favorite.ui.FavoriteFragment;
import app.video.list.VideoListFragment;

import java.util.ArrayList;

public class FavouriteGridAdapter extends BaseAdapter {

    public Context context;
    /**
     * A single holder field reused by every getView call; it points at the current cell's holder
     * only until the next call.
     */
    public GridViewHolder holder = null;
    public LayoutInflater inflater = null;
    public ArrayList<Product> videos;
    public FavoriteStore favourites;
    public GridItemCallback callback;

    /**
     * Leaves every field null; getCount and getView need the three-argument constructor.
     */
    public FavouriteGridAdapter(){}
    /**
     * The list is kept by reference, so removals in the favourite handler change the caller's list
     * too.
     */
    public FavouriteGridAdapter(Context context, ArrayList<Product> videos, GridItemCallback callback){
        this.context = context;
        this.videos = videos;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.favourites = new FavoriteStore();
        this.callback = callback;
        Log.d("sdsdssds","sdsdssdsd");
    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycles cells: a new view has its children looked up once and stored as its tag, while a
     * reused view takes them back from the tag.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.tt_mbitt_com_edit_selectv_adapter,null);
            holder.titleText = (TextView) view.findViewById(R.id.txttitle);
            holder.favouriteIcon =  (ImageView) view.findViewById(R.id.imgfavourite);
            holder.thumbnail = (ImageView) view.findViewById(R.id.mainimage);
            holder.loadingView = (ProgressBar) view.findViewById(R.id.loading_view);
            holder.viewsText = (TextView) view.findViewById(R.id.txtviews);
            holder.applyButton = (Button) view.findViewById(R.id.btnapply);
            holder.viewsIcon = (ImageView) view.findViewById(R.id.imgsview);

            view.setTag(holder);
        }
        else{
            holder = (GridViewHolder) view.getTag();
        }

        // The views counter is always hidden in this grid, even though the shared layout contains
        // it.
        holder.viewsText.setVisibility(View.GONE);
        holder.viewsIcon.setVisibility(View.GONE);
        final Product video = videos.get(i);

        holder.titleText.setText(video.getTitle());
        holder.loadingView.setVisibility(View.VISIBLE);
        final ProgressBar loadingView = holder.loadingView;

        // The thumbnail URL is the product's thumb value plus .png; the spinner hides only on
        // success and stays up on error.
        Picasso.get()
                .load(video.getThumb() + ".png")
                .into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.VISIBLE);

                    }
                });

        // Favourite state is read per title from FavoriteStore preferences, not from the product
        // object.
        if (FavoriteStore.getPreference(context, videos.get(i).getTitle())) {
            Glide.with(context).load(R.drawable.ic_favourite).into(holder.favouriteIcon);
        } else {
            Glide.with(context).load(R.drawable.ic_unfavourite).into(holder.favouriteIcon);
        }

        // performItemClick hands the tap to the GridView's item click listener with position i and
        // id 0; the parent must be a GridView or the cast fails.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridView)viewGroup).performItemClick(view, i, 0);
            }
        });

        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridView)viewGroup).performItemClick(view, i, 0);
            }
        });

        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product selected = videos.get(i);
                // Matching is by title, so every product in the main list with that title has its
                // preference cleared, and the main adapter is refreshed after each match.
                for (int j=0; j<VideoListFragment.videos.size(); j++){
                    if(selected.getTitle().equals(VideoListFragment.videos.get(j).getTitle())){
                        FavoriteStore.setPreference(context, VideoListFragment.videos.get(j).getTitle(), false);

                        if (VideoListFragment.adapter != null){
                            VideoListFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The product is removed from the shared list and passed to removeFavorite, then
                // this grid redraws without the cell.
                videos.remove(selected);
                favourites.removeFavorite(context,selected);
                notifyDataSetChanged();

                FavoriteFragment fragment = (FavoriteFragment) callback;
                // When the fragment's favorites list is null or empty, the grid is hidden and the
                // fragment's static empty view is shown.
                if (fragment.favorites == null || fragment.favorites.isEmpty() || fragment.favorites.size() == 0){
                    fragment.gridView.setVisibility(View.GONE);
                    FavoriteFragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Has no methods and serves only as the callback's type; the icon handler casts it to
     * FavoriteFragment.
     */
    public interface GridItemCallback {
    }

    public class GridViewHolder{
        public ImageView thumbnail, favouriteIcon, viewsIcon;
        public TextView titleText, viewsText;
        public ProgressBar loadingView;
        public Button applyButton;
    }
}
