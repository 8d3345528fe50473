/*
 * Binds each video entry to a grid tile that shows a Glide-loaded thumbnail and its duration in
 * seconds, and opens the detail screen with the entry as JSON when tapped. The activity passes its
 * own list, so the adapter reads from the same object the activity clears and extends, and its
 * item count is that list's size. The screen width is read once in the constructor and halved for
 * every tile's width.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.TT_VideoDetailActivity;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_VideoDetail;

import com.bumptech.glide.Glide;

import java.util.List;

public class TT_VideoGridAdapter extends RecyclerView.Adapter<TT_VideoGridAdapter.QuestionsHolder> {

    public Context context;
    public List<TT_VideoDetail> TTVideoDetails;
    public int screenWidth;

    /**
     * The context must be an Activity, because onBindViewHolder casts it to check isFinishing.
     */
    public TT_VideoGridAdapter(Context context, List<TT_VideoDetail> TTVideoDetails) {
        this.context = context;
        this.TTVideoDetails = TTVideoDetails;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    @NonNull
    @Override
    public QuestionsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The tile is not attached here; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt_pixavideo_item, viewGroup, false);
        return new QuestionsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsHolder viewHolder, final int i) {
        final TT_VideoDetail viewModel = TTVideoDetails.get(i);
        viewModel.getVideosModel().getSmallItems();
        // The thumbnail address is built from the entry's thumb id plus a fixed 640x360 size
        // suffix.
        String thumb = "https://i.vimeocdn.com/video/" + viewModel.getThumb() + "_640x360.jpg";

        // alternate tall and short tiles for the staggered grid
        if (i % 2 == 0) {
            // Even positions get tiles 600 px tall, decoded at 1200x1200; odd positions get 350
            // px, decoded at 600x600. On a 1080 px wide screen, every tile is 540 px wide.
            viewHolder.rlMain.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, 600));
            // Glide is not started for an activity that is finishing.
            if (!((Activity) context).isFinishing())
                Glide.with(context)
                        .load(thumb)
                        .thumbnail(Glide.with(context).load(R.drawable.loading))
                        .override(1200,1200)
                        .centerCrop()
                        .into(viewHolder.ivImage);
        } else {
            viewHolder.rlMain.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, 350));
            if (!((Activity) context).isFinishing())
                Glide.with(context)
                        .load(thumb)
                        .thumbnail(Glide.with(context).load(R.drawable.loading))
                        .override(600,600)
                        .centerCrop()
                        .into(viewHolder.ivImage);
        }

        // For example, a duration of 15 shows as "15 sec".
        String time = viewModel.getDuration() + " sec";
        viewHolder.tvName.setText(time);

        // The listener is set on every bind so that a recycled tile opens the entry at its current
        // position, which is captured in viewModel.
        viewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), TT_VideoDetailActivity.class);
                Gson gson = new Gson();
                String myJson = gson.toJson(viewModel);
                intent.putExtra("PIXABAY_VIDEO",myJson);
                // The same JSON string is stored under both extra keys.
                intent.putExtra("video",myJson);

                view.getContext().startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return TTVideoDetails.size();
    }

    /**
     * Looks up the three views once per inflated tile, so binding reuses them.
     */
    public class QuestionsHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvName;
        public RelativeLayout rlMain;

        public QuestionsHolder(View v) {
            super(v);
            ivImage = v.findViewById(R.id.ivImage);
            tvName = v.findViewById(R.id.tvName);
            rlMain = v.findViewById(R.id.rlMain);
        }
    }
}
