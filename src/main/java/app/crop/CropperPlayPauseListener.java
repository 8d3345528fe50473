package app.crop;

import android.view.View;
import android.widget.VideoView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCropper.TT_VM_ActivityVideoCropper;

public class CropperPlayPauseListener implements View.OnClickListener {
    public final TT_VM_ActivityVideoCropper cropper;

    public CropperPlayPauseListener(TT_VM_ActivityVideoCropper cropper) {
        this.cropper = cropper;
    }

    @Override
    public void onClick(View view) {
        // The icon is chosen from the state before togglePlayback runs, so a playing video
        // shows the play icon once it is paused.
        VideoView videoView = cropper.videoView;
        if (videoView != null && videoView.isPlaying()) {
            cropper.playButton.setBackgroundResource(R.drawable.btn_play_song);
        } else {
            cropper.playButton.setBackgroundResource(R.drawable.btn_pause_song);
        }
        // Runs after the icon change, so the click both swaps the button image and toggles
        // playback.
        cropper.togglePlayback();
    }
}
