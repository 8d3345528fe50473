/*
 * Shows a numbered strip of photos from a list of MediaItem, loading each thumbnail from its file
 * path with Glide. Binding wires each row's long press to HolderCallback.onHolderClear. It also
 * wires the thumbnail click, the cancel click and the thumbnail touch to listener objects that
 * receive this adapter and the row position. The list passed in is kept by reference, not copied,
 * so removeItem and the caller work on the same entries.
 */
package app.photoedit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.seltenex.vombo.R;

import app.ads.BannerAdHelper;
import app.lyric.display.OptionOneAction;
import app.model2.MediaItem;
import app.touch.HolderCallback;
import app.touch.Movable;
import app.touch.MoveHandler;
import app.magic.dialog.DialogOption;
import app.magic.dialog.TipBuilder;

import java.io.File;
import java.util.ArrayList;

public class PhotoEditAdapter extends RecyclerView.Adapter<PhotoEditAdapter.PhotoViewHolder> implements MoveHandler {
    public ArrayList<MediaItem> photos;
    public OnItemRemovedListener itemRemovedListener;
    public Activity activity;
    public final HolderCallback listener;


    public PhotoEditAdapter(Activity activity, HolderCallback listener, ArrayList<MediaItem> arrayList, OnItemRemovedListener itemRemovedListener) {
        this.listener = listener;
        this.photos = arrayList;
        this.activity = activity;
        this.itemRemovedListener = itemRemovedListener;
    }

    /**
     * The holder keeps the thumbnail, the cancel icon that also anchors the first-row tip, and the
     * number label.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder implements Movable {
        public ImageView thumbnail;
        public ImageView cancelButton;
        public TextView numberText;

        public void reset() {
        }

        public PhotoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
            this.numberText = (TextView) view.findViewById(R.id.number);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt_mbitt_magic_item_image_edit_swap, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder photoViewHolder, @SuppressLint("RecyclerView") final int i) {
        RequestManager with = Glide.with(this.activity);
        with.asBitmap()
                .load(new File(photos.get(i).path))
                .into(photoViewHolder.thumbnail);
        // The tip is shown from binding, so every bind of position 0 while the "8" setting is
        // enabled calls DialogOption.show again, including after refresh or when that row scrolls
        // back into view.
        if (BannerAdHelper.isEnabled(this.activity, "8") &&
                i == 0) {
            TipBuilder addStep = TipBuilder.create(photoViewHolder.cancelButton,
                    "Edit Your Photo", "Click here to Set Sticker,blur effect to your photo")
                    .setBackgroundColor(R.color.white)
                    .setBackgroundAlpha(0.96f)
                    .setTextColor(R.color.black)
                    .setTextSize(22)
                    .setHighlightColor(R.color.orange)
                    .setSubtextColor(R.color.hintsubcolor)
                    .setSubtextSize(18)
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .setDismissible(true)
                    .setArrowVisible(false)
                    .setShadow(true)
                    .setRounded(true)
                    .setCornerRadius(30)
                    .setArrowSize(8);
            DialogOption.show(activity, addStep, new OptionOneAction(activity));
        }
        StringBuilder append = new StringBuilder("");
        // Labels are one-based, so position 0 shows 1.
        append.append(i + 1);
        photoViewHolder.numberText.setText(append.toString());
        // Returning false leaves the long click unconsumed after onHolderClear runs.
        photoViewHolder.thumbnail.setOnLongClickListener(view -> {
            listener.onHolderClear(photoViewHolder);
            return false;
        });
        // The position is captured at bind time, and rows shifted by removeItem keep their old
        // value until they are bound again.
        photoViewHolder.thumbnail.setOnClickListener(new FilterClickListener(this, i));
        photoViewHolder.cancelButton.setOnClickListener(new FilterItemClickListener(this, i));
        photoViewHolder.thumbnail.setOnTouchListener(new NoOpTouchListener(this));
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(int i);
    }

    /**
     * The item is removed from the shared list and only that row is animated out; an out-of-range
     * index throws inside the try, is only logged, and leaves the list unchanged.
     */
    public void removeItem(int i) {
        try {
            photos.remove(i);
            notifyItemRemoved(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so entries the caller adds show up after refresh.
        return photos.size();
    }

    /**
     * Every row is rebound, which also rebinds position 0 and can show the tip again.
     */
    public void refresh() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHasStableIds(boolean z) {
        super.setHasStableIds(z);
    }
}
