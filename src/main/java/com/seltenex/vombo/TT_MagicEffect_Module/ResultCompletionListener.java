/*
 * Restarts the activity's video view each time playback ends, so the result video loops;
 * FfmpegResultTask installs it.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.media.MediaPlayer;

public class ResultCompletionListener implements android.media.MediaPlayer.OnCompletionListener
{
    public final FfmpegResultTask task;

    public ResultCompletionListener(FfmpegResultTask task)
    {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer paramMediaPlayer)
    {
        task.callback.encoder.videoView.start();
    }
}
