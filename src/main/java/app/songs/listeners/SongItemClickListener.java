/*
 * Handles a tap on a song row. It makes that row the only checked one and stops playback. If the
 * tapped song differs from the loaded one, it loads that song, and in every case it sets
 * playOnLoad.
 */
package app.songs.listeners;

import android.view.View;

import app.video.model.FolderInfo;

public class SongItemClickListener implements View.OnClickListener {
    public final SongsListAdapter adapter;
    public final int position;

    public SongItemClickListener(SongsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clearing first keeps single selection, so the map holds at most one true entry.
        this.adapter.selectedItems.clear();
        this.adapter.selectedItems.put(this.position, true);
        // playFromPosition(-1) is called before the reload so the current song is stopped first.
        this.adapter.activity.playFromPosition(-1);
        // Tapping the row that is already selected skips the reload but still updates
        // selectedPosition and playOnLoad.
        if (this.adapter.selectedPosition != this.position) {
            this.adapter.activity.selectedSong = (FolderInfo) this.adapter.activity.localSongs.get(this.position);
            this.adapter.activity.selectedPath = this.adapter.activity.selectedSong.getFolderName();
            this.adapter.activity.loadSoundFile();
        }
        this.adapter.selectedPosition = this.position;
        this.adapter.activity.playOnLoad = true;
    }
}
