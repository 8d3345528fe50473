/*
 * getInstance and create return the same lazily made object, so every screen that previews audio
 * drives one MediaPlayer. setSource replaces the player. The seek bar and button setters may be
 * called before or after it, and each syncs with the current player. play starts a main-thread
 * loop that moves the bar every 100 ms; pause, completion and release stop that loop.
 */
package app.magic.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * The one audio preview player the song lists share. It plays a local file, follows it on a
 * SeekBar (dragging the bar seeks), and swaps a play and a pause button: while playing the pause
 * button shows, otherwise the play button.
 */
public class AudioPlayer {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    public static AudioPlayer instance;

    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ImageView playButton;
    public ImageView pauseButton;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * It re-posts itself every 100 ms only while the player is playing, so the loop ends on its
     * own once playback pauses or finishes.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (seekBar != null) {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, 100);
            }
        }
    };

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public static AudioPlayer create() {
        return getInstance();
    }

    /**
     * Loads the file to play, dropping whatever was loaded before.
     */
    public void setSource(Context context, Uri uri) {
        // Releasing first means a failed load leaves no player at all: mediaPlayer stays null and
        // play() does nothing.
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            // prepare() is synchronous, so the calling thread waits until the file is ready.
            player.prepare();
        } catch (Exception e) {
            Log.e("AudioPlayer", "setSource: " + e.getMessage());
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the bar returns to 0 and the play button shows again. The player
                // is kept, so play() starts the song from the beginning.
                handler.removeCallbacks(progressUpdater);
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                showPlayButton(true);
            }
        });
        mediaPlayer = player;
        if (seekBar != null) {
            // The max is the duration in ms, so bar progress maps one to one onto the positions
            // passed to seekTo.
            seekBar.setMax(player.getDuration());
            seekBar.setProgress(0);
        }
    }

    public void init(Context context, Uri uri) {
        setSource(context, uri);
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        // Null only clears the field.
        if (seekBar == null) {
            return;
        }
        if (mediaPlayer != null) {
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the updater's own setProgress calls, which would otherwise
                // seek the player to its current position on every tick.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }
    }

    public void setPlayView(ImageView playButton) {
        setPlayButton(playButton);
    }

    public void setPauseButton(ImageView pauseButton) {
        this.pauseButton = pauseButton;
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pause();
                }
            });
        }
    }

    public void setPauseView(ImageView pauseButton) {
        setPauseButton(pauseButton);
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showPlayButton(false);
        // Removing before posting keeps a single update loop when play is tapped twice.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void pause() {
        handler.removeCallbacks(progressUpdater);
        // Only a playing player is paused; the buttons are reset either way.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        showPlayButton(true);
    }

    /**
     * Stops playback and goes back to the start; play() starts it again.
     */
    public void stop() {
        // pause stops the updater first, so it cannot move the bar away from 0 after the reset.
        pause();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
    }

    /**
     * Frees the loaded file. The buttons are left as the caller set them; calling it again does
     * nothing.
     */
    public void release() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e("AudioPlayer", "release: " + e.getMessage());
            }
            // Set to null so that later calls see no player and a second release does nothing.
            mediaPlayer = null;
        }
    }

    /**
     * true shows play and hides pause, false does the reverse; either button may be unset.
     */
    public void showPlayButton(boolean show) {
        if (playButton != null) {
            playButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
