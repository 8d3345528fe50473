/*
 * Builds a video control overlay entirely in code and keeps it in step with a player object.
 * buildViews adds the top bar, a hidden quality list, the bottom bar and two centred texts, then
 * wires the back button, the play/pause button and the seek bar. One Handler queue carries three
 * timed tasks: the auto-hide armed by show(), the one-second hide of the info text, and a progress
 * refresh that reposts itself every 500 ms while the top bar is visible. setPlayer registers
 * playerEvents so player changes refresh the icon and times. release() clears every pending task
 * and drops the player, and lock() keeps the bars hidden until unlock().
 */
package app.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.shared.core.player.listeners.BackListener;
import e.l.a.b.p0;
import e.l.a.b.w0;

import java.util.Locale;

/**
 * Control layer laid over the video: a top bar with back and quality buttons, a bottom bar with
 * play/pause, position, seek bar and duration, and two centred texts that show a swipe's seek
 * target and volume or brightness. The bars hide themselves 3 s after being shown.
 */
public class PlayerController extends FrameLayout {

    /**
     * Marker for the object that gives the gesture listener the controller's player.
     */
    public interface PlayerEventListener {
    }

    /**
     * Delay between show() and the automatic hide(); each later show() call starts it over.
     */
    public static final int SHOW_TIMEOUT_MS = 3000;
    /**
     * How long the info text stays up after the latest showGestureInfo call.
     */
    public static final int INFO_TIMEOUT_MS = 1000;

    /**
     * Null until setPlayer gives one, and null again after release(); every method here that uses
     * it checks for null first.
     */
    public w0 player;
    /**
     * Local copy of the player's play-when-ready flag, set by setPlayer and playerEvents; the
     * play/pause click passes its inverse to the player.
     */
    public boolean playWhenReady;
    /**
     * While true, show() returns at once, so neither taps nor unlock-free calls can bring the bars
     * back.
     */
    public boolean isLocked;
    /**
     * Only handed on to the back listener; nothing in the layout depends on it.
     */
    public boolean isPortrait;
    /**
     * True between the start and stop of a seek-bar touch. Meanwhile updateProgress leaves the
     * thumb and position text alone, and setSeekPosition leaves the thumb alone, so the periodic
     * refresh does not pull the thumb away from the finger.
     */
    public boolean isDraggingSeekBar;
    public BackListener backListener;

    public LinearLayout topBar;
    public ImageView backButton;
    public TextView titleText;
    public ImageView qualityButton;
    public RecyclerView qualityList;
    public LinearLayout bottomBar;
    public ImageView playPauseButton;
    public TextView positionText;
    public SeekBar seekBar;
    public TextView durationText;
    public TextView seekText;
    public TextView infoText;

    /**
     * Bound to the looper of the thread that builds the view; the three tasks below are posted
     * here and removed by reference in show, hide and release.
     */
    public final Handler handler = new Handler();

    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public final Runnable hideInfoTask = new Runnable() {
        @Override
        public void run() {
            infoText.setVisibility(View.GONE);
        }
    };

    /**
     * Refreshes the times now and reposts itself only while the top bar is visible; once the bars
     * hide, the chain ends by itself, and show() starts a new one.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Keeps the play/pause icon and the times in step with the player's state.
     */
    public final p0.c_2 playerEvents = new p0.c_2() {
        @Override
        public void a(boolean playWhenReady, int playbackState) {
            // Stored before the refresh so that updatePlayPause reads the new value.
            PlayerController.this.playWhenReady = playWhenReady;
            updatePlayPause();
            updateProgress();
        }
    };

    public PlayerController(Context context) {
        this(context, null);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    public void buildViews(Context context) {
        // 8 dp in pixels, reused for the padding of both bars and the side insets of the texts.
        int padding = dp(8);

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0x80, half transparent, so the video shows through the bar.
        topBar.setBackgroundColor(0x80000000);
        topBar.setPadding(padding, padding, padding, padding);
        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.icon_back);
        topBar.addView(backButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        titleText.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the title all the space left between the two 36 dp buttons.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        qualityButton = new ImageView(context);
        qualityButton.setImageResource(R.drawable.frg_vid_rotate);
        // Starts hidden, and no code in this class makes it visible.
        qualityButton.setVisibility(View.GONE);
        topBar.addView(qualityButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        qualityList = new RecyclerView(context);
        qualityList.setLayoutManager(new LinearLayoutManager(context));
        qualityList.setBackgroundColor(0xCC000000);
        qualityList.setVisibility(View.GONE);
        // A panel 160 dp wide on the end edge over the video; hide() closes it along with the
        // bars.
        addView(qualityList, new LayoutParams(dp(160), LayoutParams.MATCH_PARENT, Gravity.END));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x80000000);
        bottomBar.setPadding(padding, padding, padding, padding);
        playPauseButton = new ImageView(context);
        playPauseButton.setImageResource(R.drawable.btn_play_song);
        bottomBar.addView(playPauseButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        positionText = new TextView(context);
        positionText.setTextColor(Color.WHITE);
        positionText.setPadding(padding, 0, padding, 0);
        bottomBar.addView(positionText);
        seekBar = new SeekBar(context);
        // Weight 1 stretches the seek bar across the space between the position and duration
        // texts.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setPadding(padding, 0, padding, 0);
        bottomBar.addView(durationText);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Added after the bars, so these two centred texts are drawn above them in the
        // FrameLayout.
        seekText = centredText(context);
        infoText = centredText(context);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the back button does nothing.
                if (backListener != null) {
                    backListener.onBack(view, isPortrait);
                }
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon does not change here: it changes only when playerEvents reports the new
                // flag back.
                if (player != null) {
                    player.a(!playWhenReady);
                }
                // Restarts the 3 s hide timer so the bars stay up after the tap.
                show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a user drag updates the text here; updateProgress sets the text itself when
                // it moves the thumb.
                if (fromUser) {
                    positionText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isDraggingSeekBar = true;
                // Cancels the auto-hide so the bars stay up under the finger; the progress task
                // keeps running but skips the thumb.
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isDraggingSeekBar = false;
                // The bar's max is the duration in ms, so the progress is a position in ms. With
                // no player, setSeekPosition returns and only show() takes effect.
                setSeekPosition(bar.getProgress());
                show();
            }
        });
    }

    public TextView centredText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0x80000000);
        textView.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Gap between the text and the icon that showGestureInfo places above it.
        textView.setCompoundDrawablePadding(dp(4));
        textView.setVisibility(View.GONE);
        // Each call adds another child to this layout, starting out gone.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return textView;
    }

    public int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(8) = 22 and dp(36) = 99.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public w0 getPlayer() {
        return player;
    }

    public void setPlayer(w0 player) {
        // The same player again returns early, so playerEvents is not registered a second time.
        if (this.player == player) {
            return;
        }
        this.player = player;
        // With a null player the flag is false, so updatePlayPause shows the play icon.
        playWhenReady = player != null && player.getPlayWhenReady();
        if (player != null) {
            player.a(playerEvents);
        }
        updatePlayPause();
        updateProgress();
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public boolean isShowing() {
        // Only the top bar is checked; show and hide always change both bars together.
        return topBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the bars (not while locked) and restarts the 3 s hide timer.
     */
    public void show() {
        if (isLocked) {
            return;
        }
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // Removing the task before posting it keeps a single chain, because two chains would each
        // refresh every 500 ms.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        // Each call pushes the hide back to a full 3 s from now.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_TIMEOUT_MS);
    }

    public void hide() {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // The quality list closes with the bars, and show() does not reopen it.
        qualityList.setVisibility(View.GONE);
        handler.removeCallbacks(hideTask);
        // Stops the progress chain at once instead of waiting for its next check of isShowing().
        handler.removeCallbacks(progressTask);
    }

    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public void lock() {
        isLocked = true;
        // Hides now; after this, show() returns early until unlock() clears the flag.
        hide();
    }

    public void unlock() {
        isLocked = false;
        // The bars come back at once with a fresh 3 s timer.
        show();
    }

    /**
     * A swipe started or went on: its info text stays up until the swipe has been quiet for 1 s.
     */
    public void onGestureStarted() {
        // Cancels only the pending hide; the next showGestureInfo call posts a new one.
        handler.removeCallbacks(hideInfoTask);
    }

    /**
     * Seeks the player to the swipe's target; seekText shows the same target meanwhile.
     */
    public void setSeekPosition(long positionMs) {
        if (player == null) {
            return;
        }
        player.a(positionMs);
        // The text is set even during a drag, so it shows the released position.
        positionText.setText(formatTime(positionMs));
        // During a drag the thumb already sits under the finger.
        if (!isDraggingSeekBar) {
            // Same int cast as updateProgress, whose max is the duration in ms.
            seekBar.setProgress((int) positionMs);
        }
    }

    public void showGestureInfo(String text, int iconRes) {
        // The two centred texts share one spot, so a visible seek text is hidden while the info
        // text shows.
        if (seekText.getVisibility() == View.VISIBLE) {
            seekText.setVisibility(View.GONE);
        }
        infoText.setText(text);
        // The icon is the top compound drawable, drawn above the text at its intrinsic size.
        infoText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), iconRes), null, null);
        infoText.setVisibility(View.VISIBLE);
        // Re-arms the 1 s hide from this update, so a steady stream of calls keeps the text up.
        handler.removeCallbacks(hideInfoTask);
        handler.postDelayed(hideInfoTask, INFO_TIMEOUT_MS);
    }

    /**
     * Icon for a brightness percentage: low below 30, high from 70.
     */
    public int getBrightnessIcon(int percent) {
        // For example, 29 gives low, 30 to 69 give medium, and 100 gives high.
        if (percent < 30) {
            return R.drawable.ic_brightness_low_white_36dp;
        } else if (percent < 70) {
            return R.drawable.ic_brightness_medium_white_36dp;
        }
        return R.drawable.ic_brightness_high_white_36dp;
    }

    /**
     * Example: 75000 gives "01:15", 3675000 gives "1:01:15"; negative times show as "00:00".
     */
    public String formatTime(long timeMs) {
        // Negative input is clamped to 0 before the division, and leftover milliseconds are
        // dropped: 75999 ms still gives 75 s.
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        // The wrap at 60 only matters once hours are printed; below an hour, minutes are already 0
        // to 59.
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public void updatePlayPause() {
        // A null player always shows the play icon, whatever the flag says.
        boolean playing = player != null && playWhenReady;
        playPauseButton.setImageResource(playing ? R.drawable.btn_pause_song : R.drawable.btn_play_song);
    }

    public void updateProgress() {
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        // A duration of 0 or below leaves the bar's max and the duration text as they were.
        if (duration > 0) {
            // The max is in ms, so every progress value on the bar is a player position in ms.
            seekBar.setMax((int) duration);
            durationText.setText(formatTime(duration));
        }
        if (!isDraggingSeekBar) {
            seekBar.setProgress((int) position);
            positionText.setText(formatTime(position));
        }
    }

    public void release() {
        // A null token removes every pending callback and message on this handler: the hide, the
        // info hide and the progress task.
        handler.removeCallbacksAndMessages(null);
        player = null;
        playWhenReady = false;
        // With the player now null, the icon returns to play.
        updatePlayPause();
    }
}
