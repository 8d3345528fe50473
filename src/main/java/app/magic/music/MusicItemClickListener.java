/*
 * Handles a tap on a music row's use button by opening the trim screen for that track, or by
 * showing a toast when the track is shorter than EditorState.frameCount. The track's link is
 * checked twice: once as a local file, then through MediaPaths.getOnlineMusicPath. The two checks
 * are not exclusive, and each runs whatever the other found. Any preview playing in the adapter is
 * stopped before the trim activity starts.
 */
package app.magic.music;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.effect.EditorState;

import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_TrimMusicActicity;

import media.effect.MediaPaths;
import media.effect.MediaUtils;

public class MusicItemClickListener implements View.OnClickListener {

    /**
     * Despite its name, this is the adapter, read for its items, activity and player helpers.
     */
    public final MusicListAdapter holder;
    /**
     * The position is fixed when the row is bound, so it indexes whatever is at that slot of items
     * when the tap arrives.
     */
    public final int position;

    public MusicItemClickListener(MusicListAdapter myViewHolder, int position) {

        this.holder = myViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (MediaUtils.fileExists(holder.items.get(position).link)) {

            // readDurationMs gives 0 when the duration can't be read, so such a file passes only
            // if frameCount is at most 0.
            if(holder.readDurationMs(holder.items.get(position).link)>= EditorState.frameCount) {
                holder.stopPlayer();
                Intent videoEditor = new Intent(holder.activity, TT_MMT_TrimMusicActicity.class);
                videoEditor.putExtra("link_music", holder.items.get(position).link);
                videoEditor.putExtra("name_music", holder.items.get(position).name);
                // The trim screen's result returns to the list activity's onActivityResult with
                // request code 16.
                holder.activity.startActivityForResult(videoEditor, 16);
            }else{
                Toast.makeText(holder.activity, "Music too short",
                        Toast.LENGTH_LONG).show();
            }
        }
        // A track that exists both locally and at its online-music path runs both blocks, so the
        // trim activity can be started twice.
        if (MediaUtils.fileExists(MediaPaths.getOnlineMusicPath(holder.items.get(position).link))) {
            if(holder.readDurationMs(MediaPaths.getOnlineMusicPath(holder.items.get(position).link))>=EditorState.frameCount) {
                holder.stopPlayer();
                Intent videoEditor = new Intent(holder.activity, TT_MMT_TrimMusicActicity.class);
                videoEditor.putExtra("link_music", MediaPaths.getOnlineMusicPath(holder.items.get(position).link));
                videoEditor.putExtra("name_music", holder.items.get(position).name);
                holder.activity.startActivityForResult(videoEditor, 16);
            }else{
                Toast.makeText(holder.activity, "Music too short",
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
