/*
 * Turns swipes on the player view into seeking, volume and screen brightness changes. onTouch
 * records the press point. It then sorts each move by its direction and by the part of the screen
 * it is in. A mostly horizontal move seeks through seekByGesture. A vertical move on the right
 * part changes the volume, and one on the left part changes the brightness. gestureMode locks the
 * first kind chosen until the next press. Feedback goes to the PlayerController behind the static
 * gestureTarget. The player is read through the PlayerEventBridge.
 */
package app.player.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.seltenex.vombo.R;

import e.l.a.b.p0;
import e.l.a.b.x0;

import app.player.bridge.GestureCallbackBridge;
import app.player.PlayerController;
import app.player.bridge.PlayerEventBridge;

import java.util.UnknownFormatConversionException;

public class PlayerGestureListener implements View.OnTouchListener {

    /**
     * Both static fields are shared by all instances, and each constructor overwrites them, so the
     * listener built last decides the host and audio manager for every instance.
     */
    public static AudioManager audioManager = null;
    /**
     * When non-null it must be a GestureCallbackBridge, since every use casts it. When null, no
     * feedback is shown, and a seek gesture never reaches setSeekPosition.
     */
    public static GestureHost gestureTarget = null;

    public final Context context;

    /**
     * Must be a PlayerEventBridge, since seekByGesture casts it to reach controller.getPlayer();
     * any other type throws ClassCastException.
     */
    public final PlayerController.PlayerEventListener player;
    /**
     * Cleared only after window brightness has been set up successfully, and never set again, so
     * the setup runs once per listener.
     */
    public boolean firstBrightnessTouch = true;
    // 0 = none, 1 = volume, 2 = brightness, 3 = seek
    public int gestureMode = 0;
    public int maxVolume = 0;
    /**
     * Y at the press; only used to measure total vertical drift for the seek divisor.
     */
    public float startRawY = 0;
    /**
     * Reference point for deltas, with -1 meaning no press is in progress. In seek mode it stays
     * at the press point, so distances are totals since the press. The vertical branch moves it
     * after each applied step.
     */
    public float lastRawX = -1.0f;
    public float lastRawY = -1.0f;
    /**
     * Shorter screen side in pixels, taken on the first touch and then kept; vertical moves are
     * scaled against it.
     */
    public int screenSize = 0;

    /**
     * Allocated once and refilled by timeline.a on every seekByGesture call.
     */
    public final x0.c_2 timelineWindow;

    /**
     * Float running volume for the current swipe, seeded from stream 3 at each press. Steps
     * smaller than one level add up, so slow swipes still change the volume.
     */
    public float startVolume = 0;

    /**
     * Stores target and an audio manager in the static fields. The manager from the application
     * context replaces the first one, and maxVolume is read once here from it.
     */
    public PlayerGestureListener(Context context, GestureHost target, PlayerController.PlayerEventListener controllerEventBridge) {
        this.context = context;
        gestureTarget = target;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        player = controllerEventBridge;

        timelineWindow = new x0.c_2();

        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Seeks by a horizontal swipe measured in centimetres. divisor damps the seek when the finger
     * has also drifted vertically. isFinal is not read.
     */
    public final void seekByGesture(int divisor, float distance, boolean isFinal) {
        if (divisor == 0) {
            divisor = 1;
        }
        boolean seekable = false;
        // Swipes under 1 cm do nothing, so small jitter never seeks.
        if (Math.abs(distance) < 1.0f) {
            return;
        }

        p0 activePlayer = ((PlayerEventBridge)player).controller.getPlayer();
        x0 timeline = null;
        if (activePlayer != null){
            timeline = activePlayer.P();
        }

        // Seeking happens only when the object from P() is non-null, e() is false, and the window
        // filled by a(T(), window) has flag b set.
        if (timeline != null && !timeline.e()){
            timeline.a(activePlayer.T(), timelineWindow);
            x0.c_2 timelineRange = timelineWindow;
            seekable = timelineRange.b;
        }

        if (seekable) {
            // A swipe that already started as volume (1) or brightness (2) never turns into a
            // seek.
            if (this.gestureMode == 0 || this.gestureMode == 3) {
                int signum;
                gestureMode = 3;
                p0 player = ((PlayerEventBridge) this.player).controller.getPlayer();
                long duration = player.getDuration();
                // For example, with divisor 1, a 2 cm swipe right gives (2/8)^4·600000 + 3000 ≈
                // 5343 ms forward. A 1 cm swipe still gives about 3146 ms because of the 3000
                // base.
                long currentPosition = player.getCurrentPosition();
                // Seek offset grows with the fourth power of the swipe distance
                signum = (int) (((Math.pow((double) (distance / 8.0f), 4.0d) * 600000.0d) + 3000.0d) * ((double) Math.signum(distance)) / ((double) divisor));
                // The offset is clamped so the target stays within 0..duration. For example, with
                // duration 60000, current 58000 and offset 5343, the offset is cut to 2000 and the
                // seek lands at 60000.
                if (signum > 0 && signum + currentPosition > duration) {
                    signum = (int) (duration - currentPosition);
                }
                if (signum < 0 && signum + currentPosition < 0) {
                    signum = (int) (-currentPosition);
                }
                // A non-positive duration skips the whole update.
                if (duration > 0) {
                    int forward = signum > 0 ? 1 : 0;
                    long seekPosition = signum + currentPosition;
                    GestureHost target = gestureTarget;
                    if (target != null) {
                        GestureCallbackBridge gestureCallbackBridge = (GestureCallbackBridge) target;
                        // While the controller is locked, neither the seek position nor the text
                        // changes.
                        if (!gestureCallbackBridge.controller.isLocked) {
                            gestureCallbackBridge.controller.onGestureStarted();
                            gestureCallbackBridge.controller.setSeekPosition(seekPosition);
                            // infoText is hidden first, so the volume/brightness text and the seek
                            // text are never shown at once.
                            if (gestureCallbackBridge.controller.seekText != null) {
                                if (!(gestureCallbackBridge.controller.infoText == null || gestureCallbackBridge.controller.infoText.getVisibility() != View.VISIBLE)) {
                                    gestureCallbackBridge.controller.infoText.setVisibility(View.GONE);
                                }
                                gestureCallbackBridge.controller.seekText.setVisibility(View.VISIBLE);
                                gestureCallbackBridge.controller.seekText.setText(gestureCallbackBridge.controller.formatTime(seekPosition));
                                // The top drawable shows fast-forward for a positive offset and
                                // rewind otherwise, including an offset clamped to 0.
                                gestureCallbackBridge.controller.seekText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(gestureCallbackBridge.controller.getContext(), forward != 0 ? R.drawable.video_ic_fast_forward_white_36dp : R.drawable.video_ic_fast_rewind_white_36dp), null, null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int targetVolume;
        GestureCallbackBridge gestureCallbackBridge;

        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        // Measured once, so a later rotation keeps the first value.
        if (this.screenSize == 0) {
            this.screenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }

        float rawY;
        float rawX;

        // Without a press point, both deltas are 0, the ratio below is NaN, and the move drops
        // into the vertical branch, which returns false.
        if (this.lastRawX == -1.0f || this.lastRawY == -1.0f) {
            rawY = 0.0f;
            rawX = 0.0f;
        } else {
            rawY = motionEvent.getRawY() - this.lastRawY;
            rawX = motionEvent.getRawX() - this.lastRawX;
        }
        // Ratio of vertical to horizontal movement. At 2 or less the move counts as a seek. A
        // purely vertical move gives infinity.
        float abs = Math.abs(rawY / rawX);
        // Horizontal distance in centimetres
        float seekDistance = ((2.54f * (motionEvent.getRawX() - this.lastRawX)) / ((float) displayMetrics.xdpi));
        // Seek divisor from vertical drift in inches. No drift gives max(1, 0.5·2) = 1. A 1-inch
        // drift gives (1+0.5)·2 = 3, so the seek shrinks to a third.
        float max = Math.max(1.0f, (Math.abs(this.startRawY - motionEvent.getRawY()) / ((float) displayMetrics.xdpi) + 0.5f) * 2.0f);
        // A press resets the mode and records the start points and volume. gestureMode is reset
        // only here, not on release.
        if (motionEvent.getAction() == 0) {
            this.gestureMode = 0;
            this.lastRawX = motionEvent.getRawX();
            this.startVolume = (float) audioManager.getStreamVolume(3);
            this.lastRawY = motionEvent.getRawY();
            this.startRawY = this.lastRawY;
        } else if (motionEvent.getAction() == 1) {
            // On release, a seek gesture is applied once more with the full horizontal distance
            // from the press point.
            if (this.gestureMode == 3) {
                seekByGesture(Math.round(max), seekDistance, true);
            }
            // Any finished gesture fades out and hides seekText, even one that never showed it.
            if (this.gestureMode != 0) {
                GestureHost host = gestureTarget;
                if (host != null) {
                    gestureCallbackBridge = (GestureCallbackBridge) host;
                    if (gestureCallbackBridge.controller.seekText != null) {
                        gestureCallbackBridge.controller.seekText.startAnimation(AnimationUtils.loadAnimation(gestureCallbackBridge.controller.getContext(), 17432577));
                        gestureCallbackBridge.controller.seekText.setVisibility(View.GONE);
                    }
                }
            }
            // Marks that no press is in progress, so a stray move without a new press changes
            // nothing.
            this.lastRawX = -1.0f;
            this.lastRawY = -1.0f;
        } else if (motionEvent.getAction() != 2) {
            // Other actions leave all state untouched.
            return this.gestureMode != 0;
        } else {
            // Floor for window brightness, used when the sum falls below 0.01.
            float min = 0.01f;
            // Once seeking, the direction test is skipped, so a seek swipe may curve without
            // switching to volume or brightness.
            if (this.gestureMode == 3 || abs <= 2.0f) {
                seekByGesture(Math.round(max), seekDistance, false);
            } else {
                // Moves under 5% of the shorter side are ignored and reported as not handled
                // (about 54 px on a 1080 px side). The reference point is not moved, so small
                // moves add up until they pass.
                if (Math.abs(rawY / ((float) this.screenSize)) < 0.05d) {
                    return false;
                }
                // The reference point advances only after a move is applied, so the next delta
                // counts from here.
                this.lastRawX = motionEvent.getRawX();
                this.lastRawY = motionEvent.getRawY();
                // Right part of the screen changes the volume
                if (((int) this.lastRawX) > ((displayMetrics.widthPixels * 4) / 7) && (this.gestureMode == 0 || (this.gestureMode == 1))){
                    // Whole-level volume before this step; used to tell whether the level rose.
                    int previousVolume = (int) this.startVolume;
                    this.gestureMode = 1;
                    // Upward swipes (negative rawY) raise the volume. For example, with max 15,
                    // moving 108 px up on a 1080 px side adds 1.5 levels.
                    float volumeDelta = ((float) this.maxVolume) * (-(rawY / ((float) this.screenSize)));
                    this.startVolume += volumeDelta;
                    float volume = this.startVolume;
                    // Clamped to 0..maxVolume and truncated, so 8.7 becomes level 8.
                    targetVolume = (int) Math.min(Math.max(volume, 0.0f), (float) this.maxVolume);
                    if (volumeDelta != 0.0f) {
                        int raised;
                        if (targetVolume <= previousVolume) {
                            raised = 0;
                        } else {
                            raised = 1;
                        }
                        // Flag 0 is tried first. If the stream then reports a different level, the
                        // set is repeated with flag 1.
                        audioManager.setStreamVolume(3, targetVolume, 0);
                        int streamVolume = audioManager.getStreamVolume(3);
                        if (targetVolume != streamVolume) {
                            audioManager.setStreamVolume(3, targetVolume, 1);
                        }
                        this.gestureMode = 1;
                        // For example, level 8 of 15 gives 800/15 = 53%.
                        int volumePercent = targetVolume * 100 / this.maxVolume;
                        int level;
                        // Level 0 means muted, 1 means the target rose, and -1 covers every other
                        // step, including one that left the level unchanged.
                        if (streamVolume == 0) {
                            level = 0;
                        } else if (raised != 0) {
                            level = 1;
                        } else {
                            level = -1;
                        }
                        GestureHost gestureHost = gestureTarget;
                        if (gestureHost != null) {
                            gestureCallbackBridge = (GestureCallbackBridge) gestureHost;
                            try {
                                gestureCallbackBridge.controller.onGestureStarted();
                                try {
                                    // Level 0 picks the mute icon; levels 1 and -1 each pick one
                                    // of the other two volume icons.
                                    int iconRes = level == 0 ? R.drawable.ic_volume_mute_white_36dp : level == 1 ? R.drawable.ic_volume_down_white_36dp : R.drawable.ic_volume_up_white_36dp;
                                    PlayerController playerController = gestureCallbackBridge.controller;
                                    playerController.showGestureInfo(playerController.getContext().getString(R.string.volume_changing, Integer.valueOf(volumePercent)), iconRes);
                                } catch (UnknownFormatConversionException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnknownFormatConversionException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Left part of the screen changes the brightness
                if (((int) this.lastRawX) < ((displayMetrics.widthPixels * 3) / 7) && (this.gestureMode == 0 || this.gestureMode == 2)) {
                    // Brightness needs an Activity context. Without one, only the mode is set,
                    // nothing changes, and the event is still consumed.
                    this.gestureMode = 2;
                    if (this.firstBrightnessTouch && (this.context instanceof Activity)) {
                        Activity activity = (Activity) this.context;
                        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                        float brightness = attributes.screenBrightness;
                        // A screenBrightness of -1 means the window follows the system setting.
                        // 0.6 stands in until a real value is read.
                        if (brightness == -1.0f) {
                            brightness = 0.6f;
                        }
                        boolean applyBrightness = true;
                        try {
                            // When the mode is 1 and the setting can be written, it is set to 0
                            // before the window value is applied. When the mode is not 1 and
                            // brightness still equals 0.6, the system value 0..255 is scaled, so
                            // 128 gives about 0.50.
                            if (Settings.System.getInt(activity.getContentResolver(), "screen_brightness_mode") == 1) {
                                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
                                    // Automatic brightness cannot be switched off without write
                                    // permission; the window still starts the swipe from the
                                    // fallback, not from -1.
                                    attributes.screenBrightness = brightness;
                                    applyBrightness = false;
                                } else {
                                    Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", 0);
                                }
                            } else if (brightness == 0.6f) {
                                brightness = ((float) Settings.System.getInt(activity.getContentResolver(), "screen_brightness")) / 255.0f;
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Without write permission, firstBrightnessTouch stays true, so this setup
                        // runs again on every brightness move.
                        if (applyBrightness) {
                            attributes.screenBrightness = brightness;
                            activity.getWindow().setAttributes(attributes);
                            this.firstBrightnessTouch = false;
                        }
                    }
                    this.gestureMode = 2;
                    // Swiping up by 10% of the shorter side adds 0.10 to the window brightness.
                    float brightnessDelta = -(rawY / ((float) this.screenSize));
                    Context context = this.context;
                    if (context instanceof Activity) {
                        Activity currentActivity = (Activity) context;
                        WindowManager.LayoutParams params = currentActivity.getWindow().getAttributes();
                        float newBrightness = params.screenBrightness + brightnessDelta;
                        // The result is kept within 0.01..1. For example, 0.50 + 0.05 stays 0.55,
                        // while -0.2 becomes 0.01.
                        if (newBrightness >= 0.01f) {
                            min = newBrightness > 1.0f ? 1.0f : newBrightness;
                        }
                        params.screenBrightness = min;
                        currentActivity.getWindow().setAttributes(params);
                        // Shown as a rounded percentage, so 0.55 becomes 55.
                        int brightnessPercent = (int) ((float) Math.round(params.screenBrightness * 100.0f));
                        GestureHost gestureHost2 = gestureTarget;
                        if (gestureHost2 != null) {
                            gestureCallbackBridge = (GestureCallbackBridge) gestureHost2;
                            gestureCallbackBridge.controller.onGestureStarted();
                            try {
                                PlayerController playerController2 = gestureCallbackBridge.controller;
                                playerController2.showGestureInfo(playerController2.getContext().getString(R.string.brightness_changing, Integer.valueOf(brightnessPercent)), gestureCallbackBridge.controller.getBrightnessIcon(brightnessPercent));
                            } catch (UnknownFormatConversionException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // A move is consumed whenever a mode is active. A release is consumed too, because the
        // mode is only reset at the next press.
        return this.gestureMode != 0;
    }
}
