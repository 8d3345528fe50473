/*
 * RecyclerView adapter for the local song list; each row is a check box labelled with a
 * FolderInfo's folderPath. selectedItems holds the checked state for each position, and
 * selectedPosition holds the loaded song. Both start at row 0, and SongItemClickListener updates
 * them on a tap.
 */
package app.songs.listeners;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

import app.video.model.FolderInfo;

import java.util.ArrayList;

public class SongsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final TTBMTSongsListActivity activity;
    public ArrayList songs;
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public int selectedPosition = 0;

    public SongsListAdapter(TTBMTSongsListActivity activity, ArrayList songs) {
        this.activity = activity;
        this.songs = songs;
        // Row 0 starts checked so that it matches the initial selectedPosition of 0.
        this.selectedItems.put(0, true);
    }

    public int getItemCount() {
        return this.songs.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) holder;
        viewHolder.checkBox.setText(((FolderInfo) this.songs.get(position)).folderPath);
        // Positions missing from the map read as unchecked.
        viewHolder.checkBox.setChecked(this.selectedItems.get(position, false));
        // A new listener is created on each bind, so it captures this row's current position.
        viewHolder.checkBox.setOnClickListener(new SongItemClickListener(this, position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new CheckBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_music_item, parent, false));
    }
}
