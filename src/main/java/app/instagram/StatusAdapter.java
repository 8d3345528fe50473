/*
 * A RecyclerView adapter that loads MediaFile thumbnails by path with Glide and marks videos with
 * a play icon. Each bound thumbnail gets a ThumbnailClickListener, which reads this adapter's
 * list, Context and package name to open the viewer at that position. The Context is cast to
 * Activity when binding, so it must be one. The list passed to the constructor is stored as it is
 * and shared with the listeners.
 */
package app.instagram;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.status.MediaFile;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MediaFile> statuses;
    public Context context;
    public String packageName;

    public StatusAdapter(Context context, ArrayList<MediaFile> statuses, String packageName) {
        this.context = context;
        this.statuses = statuses;
        this.packageName = packageName;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_item_whatsapp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        String statusPath = statuses.get(position).path;
        // Only these four lowercase extensions count as video; a path ending in .mp4 shows the
        // play icon and one ending in .jpg hides it.
        if (statusPath.endsWith(".mp4") || statusPath.endsWith(".mkv") || statusPath.endsWith(".avi") || statusPath.endsWith(".3gp")) {
            statusViewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            statusViewHolder.playIcon.setVisibility(View.GONE);
        }
        // No Glide load is started once the Activity is finishing.
        if (!((Activity) context).isFinishing()) {
            com.bumptech.glide.RequestBuilder requestOptions = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asDrawable().load(statusPath).placeholder(R.drawable.bg_rect_blackwhite);
            requestOptions.into(statusViewHolder.thumbnail);
        }
        // This adapter always hides the download button.
        statusViewHolder.downloadButton.setVisibility(View.GONE);
        // A new listener is made on each bind and captures the position being bound.
        statusViewHolder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, position));
    }

    /**
     * Looks up the thumbnail, play icon and download button views by id once per inflated row.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ImageView playIcon;

        public ImageView downloadButton;

        public StatusViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivWhatspp);
            LinearLayout card = itemView.findViewById(R.id.llMain);
            playIcon = itemView.findViewById(R.id.ivPlay);
            downloadButton = itemView.findViewById(R.id.ivDownload);
        }
    }
}
