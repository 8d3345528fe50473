/*
 * RecyclerView adapter for the main product list: each row shows a title, a random views count, a
 * Glide-loaded thumbnail and a favourite toggle. Taps on the thumbnail or apply button play a
 * bounce, wait 500 ms and pass the view and position to the VideoItemListener, which decides what
 * to download. The favourite toggle updates the product, the favourites list saved through
 * FavoriteStore, the static FavoriteStore.favorites list and the per-title preference. It then
 * refreshes FavoriteFragment's static adapter and this one.
 */
package app.video.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltenex.vombo.R;
import app.magic.AppUtils;
import app.favorite.data.FavoriteStore;
import app.favorite.data.Product;
import app.favorite.ui.FavoriteFragment;
import app.gesture.VideoItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoAdapter extends RecyclerView.Adapter {

    public Context context;
    public VideoItemListener itemListener;
    /**
     * A private copy filled in the constructor, so the caller's list can be cleared and refilled
     * without changing what this adapter shows; the Product objects themselves are shared.
     */
    public ArrayList<Product> videos = new ArrayList<>();
    public FavoriteStore favourites;


    public VideoAdapter(Context context, ArrayList<Product> videos, VideoItemListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
        this.videos.addAll(videos);
        
        // Initialize FavoriteStore
        this.favourites = new FavoriteStore();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder mHolder = (VideoViewHolder) holder;

        // Random view count shown on each item
        Random r = new Random();
        // nextInt(900) returns 0 to 899, so the count runs from 100 to 999 and shows as, for
        // example, 457.k. It is drawn again on every bind, so it changes whenever a row is
        // rebound.
        int randview = r.nextInt(900) + 100;

        mHolder.viewsText.setText(String.valueOf(randview) + ".k");
        final Product video = videos.get(position);

        mHolder.titleText.setText(video.getTitle());
        mHolder.loadingView.setVisibility(View.VISIBLE);
        // Returning false from both listener methods lets Glide go on as usual; the spinner hides
        // only when the image is ready.
        Glide.with(this.context)
                .load(video.getThumb() + ".png")
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        mHolder.loadingView.setVisibility(View.VISIBLE);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        mHolder.loadingView.setVisibility(View.GONE);
                        return false;
                    }
                }).into(mHolder.thumbnail);

        // Clips both views to their outlines, so the thumbnail does not draw past the container's
        // shape.
        mHolder.thumbnail.setClipToOutline(true);
        mHolder.thumbLayout.setClipToOutline(true);

        mHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                AppUtils.startBounceAnimation(context, view);

                // The delay lets the bounce animation play before the listener acts; position is
                // the value captured at bind time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        itemListener.onItemClick(view, position);
                    }
                }, 500);
            }
        });

        // Icon state comes from the per-title preference, so two products with the same title
        // share it.
        if (FavoriteStore.getPreference(context, videos.get(position).getTitle())) {
            Glide.with(context).load(R.drawable.ic_favourite).into(mHolder.favouriteIcon);
        } else {
            Glide.with(context).load(R.drawable.ic_unfavourite).into(mHolder.favouriteIcon);
        }

        mHolder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AppUtils.startBounceAnimation(context, view);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        itemListener.onItemClick(view, position);
                    }
                }, 500);
            }
        });


        mHolder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AppUtils.startBounceAnimation(context, view);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean preference;
                        // The stored preference, not the product's own flag, decides which way the
                        // toggle goes.
                        if (!FavoriteStore.getPreference(context, videos.get(position).getTitle())) {
                            Product product = videos.get(position);
                            product.setFavorite(true);
                            videos.set(position, product);

                            FavoriteStore favoriteManager = favourites;
                            Context context1 = context;
                            Product product2 = videos.get(position);

                            // A null result from loadFavorites is treated as an empty list; the
                            // product is appended and the whole list is saved back.
                            List<Product> favorites = favoriteManager.loadFavorites(context1);
                            if (favorites == null) {
                                favorites = new ArrayList();
                            }
                            favorites.add(product2);
                            favoriteManager.saveFavorites(context1, favorites);



                            FavoriteStore.favorites.add(product);
                            // FavoriteFragment.adapter is static and must already exist, or this
                            // call throws.
                            FavoriteFragment.adapter.notifyDataSetChanged();
                            Glide.with(context).load(R.drawable.ic_favourite).into(mHolder.favouriteIcon);
                            preference = true;
                        } else {
                            Product product = videos.get(position);
                            product.setFavorite(false);
                            videos.set(position, product);

                        // The product is dropped from the static list and passed to removeFavorite
                        // before the preference is switched off below.
                        FavoriteStore.favorites.remove(product);

                  favourites.removeFavorite(context, videos.get(position));


                            FavoriteFragment.adapter.notifyDataSetChanged();
                            Glide.with(context).load(R.drawable.ic_unfavourite).into(mHolder.favouriteIcon);
                            preference = false;
                        }

                        // Written last in both branches and keyed by title, the same key that
                        // getPreference reads here and in FavouriteGridAdapter.
                        FavoriteStore.setPreference(context, videos.get(position).getTitle(), preference);

                        // Rebinds every row, which redraws the favourite icons and also rolls new
                        // random view counts.
                        notifyDataSetChanged();


                    }
                }, 500);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same cell layout as FavouriteGridAdapter; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_com_edit_selectv_adapter, parent, false);
        return new VideoAdapter.VideoViewHolder(itemView);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, favouriteIcon;
        public TextView titleText, viewsText;
        public Button applyButton;
        public ProgressBar loadingView;
        public RelativeLayout thumbLayout;

        /**
         * Looks up the child views once per holder, so onBindViewHolder only sets their content.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txttitle);
            favouriteIcon = itemView.findViewById(R.id.imgfavourite);
            thumbnail = itemView.findViewById(R.id.mainimage);
            loadingView = itemView.findViewById(R.id.loading_view);
            applyButton = itemView.findViewById(R.id.btnapply);

            viewsText = itemView.findViewById(R.id.txtviews);
            thumbLayout = itemView.findViewById(R.id.imglayi);
        }
    }


}
