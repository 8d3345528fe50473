/*
 * Each cell is a bare ImageView built in code at size by size pixels. A recycled convertView is
 * always such an ImageView, so it is cast back and rebound. getView reads Image.selected on every
 * bind to set the dimming and has Glide load the picture at the cell's size. A change to selected
 * therefore shows once notifyDataSetChanged rebinds the cells.
 */
package app.magic.core.effect.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.magic.core.effect.gallery.model.Image;

import java.util.ArrayList;

/**
 * Square cells of the gallery's picture grid, size pixels a side. A selected picture is shown
 * dimmed. The list is the activity's own, so a refill there shows after notifyDataSetChanged.
 */
public class ImageAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Image> images;
    public int size;

    public ImageAdapter(Activity activity, ArrayList<Image> images, int size) {
        this.activity = activity;
        this.images = images;
        this.size = size;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the pictures' own ids, so they stay with a picture when the list order changes.
        return images.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell;
        if (convertView == null) {
            cell = new ImageView(parent.getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            cell = (ImageView) convertView;
        }
        Image image = images.get(position);
        // Alpha is set on every bind because a recycled cell keeps the previous picture's opacity.
        cell.setAlpha(image.selected ? 0.5f : 1f);
        // override(size, size) has Glide load no larger than the cell, which keeps memory per cell
        // bounded.
        Glide.with(parent.getContext()).load(image.path).override(size, size).centerCrop().into(cell);
        return cell;
    }
}
