package media.lyric.app.magic.effect;

import android.graphics.Bitmap;

/**
 * Settings shared by the overlay effects of the lyric themes 6, 9 and 11.
 */
public class EffectState {
    /**
     * Picture of one falling particle (the theme's heart or like icon); null gives round dots in
     * the effect's colours.
     */
    public static Bitmap overlayBitmap;
    /**
     * True while the save screen renders: an effect built then waits for EffectTask.execute(), so
     * it starts together with the frame capture. False (preview): it starts when it is built.
     */
    public static boolean active;
}
