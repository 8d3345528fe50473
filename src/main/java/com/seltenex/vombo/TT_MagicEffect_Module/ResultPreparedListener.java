/*
 * Starts the activity's video view as soon as its media is prepared; FfmpegResultTask installs it
 * for the joined result.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.media.MediaPlayer;

public class ResultPreparedListener implements android.media.MediaPlayer.OnPreparedListener
{
    public final FfmpegResultTask task;

    public ResultPreparedListener(FfmpegResultTask task)
    {
        this.task = task;
    }

    @Override
    public void onPrepared(MediaPlayer paramMediaPlayer)
    {
        task.callback.encoder.videoView.start();
    }
}
