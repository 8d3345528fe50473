/*
 * Switches the songs screen between the local music list and the online list. The flag
 * activity.showingOnline is shared with the activity and records which list is visible, and each
 * tap flips it.
 */
package app.songs.listeners;

import android.view.View;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class AlbumToggleListener implements View.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public AlbumToggleListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView album = (TextView) this.activity.findViewById(R.id.txtOfflineMusic);
        // The label names the list a tap would switch to. When the online list is showing, the tap
        // shows the local list and sets the label to Online.
        if (this.activity.showingOnline) {
            album.setText("Online");
            this.activity.showingOnline = false;
            this.activity.findViewById(R.id.linMusic).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.linMusicOnline).setVisibility(View.GONE);
            // A playing preview is paused in both branches, so audio does not keep running after
            // the lists are swapped.
            if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                this.activity.mediaPlayer.pause();
            }
        } else {
            album.setText("My Album");
            this.activity.showingOnline = true;
            this.activity.findViewById(R.id.linMusic).setVisibility(View.GONE);
            this.activity.findViewById(R.id.linMusicOnline).setVisibility(View.VISIBLE);
            if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                this.activity.mediaPlayer.pause();
            }
        }
    }
}
