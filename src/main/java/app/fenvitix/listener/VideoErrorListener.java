/*
 * Handles any media player error by showing a short toast and setting the activity's
 * isVideoPlayable flag to false.
 */
package app.fenvitix.listener;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_FenviTix.TT_VM_ActivityFenviTix;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final TT_VM_ActivityFenviTix activity;

    public VideoErrorListener(TT_VM_ActivityFenviTix activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
        activity.isVideoPlayable = false;
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
