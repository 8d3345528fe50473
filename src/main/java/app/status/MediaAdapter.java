/*
 * onBindViewHolder fills a recycled MediaViewHolder for one MediaFile: it sets the play badge by
 * extension, loads a Glide thumbnail, and sets a download icon whose look and listener depend on
 * selected. Clicks are handled by DownloadClickListener and OpenImageClickListener, which receive
 * this adapter and the bound position. mediaFiles holds the list that was passed in, by reference,
 * and getItemCount follows its size.
 */
package app.status;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import java.util.ArrayList;

/**
 * Grid of WhatsApp statuses: a tap opens the viewer, the download icon saves the file into
 * WDownload; a saved entry shows the done icon instead.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<MediaFile> mediaFiles;

    public MediaAdapter(Context context, ArrayList<MediaFile> mediaFiles) {
        this.context = context;
        this.mediaFiles = mediaFiles;
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_item_whatsapp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        MediaFile mediaFile = mediaFiles.get(position);
        String path = mediaFile.path;
        // The test is case sensitive, so "clip.MP4" gets no play badge.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
            mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            mediaViewHolder.playIcon.setVisibility(View.GONE);
        }
        // Glide is skipped while the hosting activity is finishing; a context that is not an
        // Activity always loads.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            Glide.with(context).load(path).placeholder(R.drawable.bg_rect_blackwhite).into(mediaViewHolder.thumbnail);
        }
        mediaViewHolder.downloadButton.setVisibility(View.VISIBLE);
        if (mediaFile.selected) {
            mediaViewHolder.downloadButton.setImageResource(R.drawable.donebtn);
            // The listener is cleared so that a recycled holder which last showed an unsaved file
            // does not keep that file's download action.
            mediaViewHolder.downloadButton.setOnClickListener(null);
        } else {
            mediaViewHolder.downloadButton.setImageResource(R.drawable.btn_download_song);
            // path and position are fixed at bind time.
            mediaViewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, path, position));
        }
        mediaViewHolder.thumbnail.setOnClickListener(new OpenImageClickListener(this, position));
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;
        public ImageView downloadButton;

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivWhatspp);
            playIcon = itemView.findViewById(R.id.ivPlay);
            downloadButton = itemView.findViewById(R.id.ivDownload);
        }
    }
}
