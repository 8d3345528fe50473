/*
 * Binds each MediaFile like the status grid, but always hides the download icon and ignores
 * selected. A thumbnail tap calls AppUtils.startBounceAnimation on the tapped view and, 500 ms
 * later, starts TT_WM_WhatsStatusShowImageActivity with the whole list, the tapped index and wtype
 * false. The list is held by reference, so getItemCount follows any change made to it.
 */
package app.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsStatusShowImageActivity;

import app.magic.AppUtils;

import java.util.ArrayList;

/**
 * Grid of the files saved in WDownload; a tap opens the viewer without its save button, since the
 * file is already saved.
 */
public class SavedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<MediaFile> mediaFiles;

    public SavedMediaAdapter(Context context, ArrayList<MediaFile> mediaFiles) {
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
        return new SavedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_item_whatsapp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SavedViewHolder savedViewHolder = (SavedViewHolder) holder;
        String path = mediaFiles.get(position).path;
        // The extension test is case sensitive, so "a.MKV" shows no play badge.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
            savedViewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            savedViewHolder.playIcon.setVisibility(View.GONE);
        }
        // Loading is skipped once the hosting activity is finishing; a context that is not an
        // Activity always loads.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            Glide.with(context).load(path).placeholder(R.drawable.bg_rect_blackwhite).into(savedViewHolder.thumbnail);
        }
        // Hidden on every bind, so the download icon never shows in this grid.
        savedViewHolder.downloadButton.setVisibility(View.GONE);
        savedViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startBounceAnimation(context, view);
                // new Handler() binds to the looper of the click's thread, the main thread, so
                // startActivity runs there 500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, TT_WM_WhatsStatusShowImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("array", mediaFiles);
                        intent.putExtras(bundle);
                        // The index refers to the list put under "array", so both extras must come
                        // from the same list.
                        intent.putExtra("wposition", position);
                        intent.putExtra("wtype", false);
                        context.startActivity(intent);
                    }
                }, 500);
            }
        });
    }

    public class SavedViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;
        public ImageView downloadButton;

        public SavedViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivWhatspp);
            playIcon = itemView.findViewById(R.id.ivPlay);
            downloadButton = itemView.findViewById(R.id.ivDownload);
        }
    }
}
