/*
 * Feeds a RecyclerView with image cards. Each bind wraps the list item in a view model, sizes the
 * card to half the screen width with a height that alternates by position, and loads the image
 * with a loading placeholder. It also shows the item's tags and opens a full-image screen on tap.
 * The screen width is read once in the constructor and shared by every bind.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.TT_FullImageActivityTT;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImage;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImageViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class TT_PixabayImageListAdapter extends RecyclerView.Adapter<TT_PixabayImageListAdapter.PixabayImageViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so getItemCount and each bind read it as it
     * stands at that moment.
     */
    public List<TT_PixabayImage> TTPixabayImageList;
    /**
     * Cast to Activity during binds, so it must be an Activity.
     */
    public Context               context;
    public int                   screenWidth;

    public TT_PixabayImageListAdapter(Context context, List<TT_PixabayImage> TTPixabayImageList) {
        this.context           = context;
        this.TTPixabayImageList = TTPixabayImageList;

        // Width of the default display in pixels, measured once here; nothing else in the adapter
        // changes screenWidth afterwards.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        this.screenWidth = size.x;
    }

    @Override
    public int getItemCount() {
        return TTPixabayImageList.size();
    }

    @Override
    public void onBindViewHolder(PixabayImageViewHolder holder, final int i) {
        TT_PixabayImageViewModel TTPixabayImageViewModel = new TT_PixabayImageViewModel(TTPixabayImageList.get(i));

        // Alternate item heights to get a staggered look
        if (i % 2 == 0) {
            // Even positions get a tall cell and odd positions a short one. On a 1080-pixel-wide
            // screen that is 540 by 600 pixels for even positions and 540 by 350 for odd ones.
            holder.rlMain.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, 600));

            // Loads are skipped once the activity is finishing. Otherwise the webformat URL is
            // loaded and cropped to fill the cell, with the loading drawable shown until it
            // arrives.
            if (!((Activity) context).isFinishing()) {
                ((RequestBuilder) Glide.with(context)
                        .load(TTPixabayImageViewModel.getHighResImageUrl())
                        .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.loading)))
                        .centerCrop())
                        .into(holder.ivImage);
            }
        } else {
            holder.rlMain.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, 350));

            if (!((Activity) context).isFinishing()) {
                ((RequestBuilder) Glide.with(context)
                        .load(TTPixabayImageViewModel.getHighResImageUrl())
                        .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.loading)))
                        .centerCrop())
                        .into(holder.ivImage);
            }
        }


        final TT_PixabayImage TTPixabayImage = TTPixabayImageList.get(i);
        holder.tvName.setText(TTPixabayImageViewModel.getTags());
        // Each bind replaces the listener, so a recycled holder always opens the item it now
        // shows.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TT_FullImageActivityTT.class);
                // The whole item is sent as JSON under both extra keys, so the receiving screen
                // can read either one.
                String json =  new Gson().toJson(TTPixabayImage);

                intent.putExtra("PIXABAY_IMAGE", json);
                intent.putExtra("image", json);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public PixabayImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the item layout's params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt_pixabay_image_item, viewGroup, false);
        PixabayImageViewHolder rv = new PixabayImageViewHolder(view);
        return rv;
    }

    /**
     * Looks up the three views once at creation, so binds need no lookups.
     */
    public static class PixabayImageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlMain;
        public TextView tvName;
        public ImageView ivImage;

        public PixabayImageViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvName  = itemView.findViewById(R.id.tvName);
            rlMain  = itemView.findViewById(R.id.rlMain);
        }
    }
}
