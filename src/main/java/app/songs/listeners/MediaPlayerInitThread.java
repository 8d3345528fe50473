package app.songs.listeners;

import android.media.MediaPlayer;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

import java.io.IOException;

/**
 * Background thread that runs the seek test and then prepares a MediaPlayer for audioFile.
 */
public class MediaPlayerInitThread extends Thread {
    public final TTBMTSongsListActivity activity;

    public MediaPlayerInitThread(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.useSubsetPlayback = SeekTest.checkAccurateSeek(this.activity.getPreferences(0));
        System.out.println("Seek test done, creating media player.");
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(this.activity.audioFile.getAbsolutePath());
            mp.setAudioStreamType(3);
            // activity.mediaPlayer is set only after prepare() succeeds, so other code never sees an
            // unprepared player.
            mp.prepare();
            this.activity.mediaPlayer = mp;
        } catch (IOException e2) {
            // The error is posted to the UI thread because onPlayerError touches views.
            this.activity.handler.post(new PlayerErrorRunnable(this, e2));
        }
    }
}
