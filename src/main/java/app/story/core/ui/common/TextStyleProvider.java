/*
 * Maps each AnimationKind to its text animation class and hands out one shared provider.
 * getInstance creates the provider on first use and keeps it in the public static instance.
 * createTextItem is then called once per picked style. Every element gets the same three timing
 * constants, so the styles differ only in their animation class.
 */
package app.story.core.ui.common;

import app.animation.AnimationKind;
import app.animation.BounceBitmapEffect;
import app.animation.EvaporateTextAnimation;
import app.animation.NewTextAnimation;
import app.animation.OpacityText;
import app.animation.TextAnimationBase;
import app.animation.TextAppearAnimation;
import app.animation.TextZoomInEffect;
import app.animation.TyperTextAnimation;

/**
 * The text styles offered in the style picker, and a factory for a fresh animated text element of
 * each style. Every element starts with the same timing: totalTime ms on the story timeline (also
 * the loop period of the picker previews), animated over animationTime ms after no delay.
 */
public class TextStyleProvider {
    /**
     * Null until the first getInstance call creates it; after that every caller gets this same
     * object.
     */
    public static TextStyleProvider instance;

    public static final int totalTime = 3000;
    /**
     * With these values the animation runs from 0 to 1500 ms and the element stays still for the
     * remaining 1500 ms of each 3000 ms period.
     */
    public static final int animationTime = 1500;
    public static final int delay = 0;

    /**
     * Picker order.
     */
    public AnimationKind[] styles = AnimationKind.values();

    public static TextStyleProvider getInstance() {
        if (instance == null) {
            instance = new TextStyleProvider();
        }
        return instance;
    }

    /**
     * The element is not attached yet: the caller gives it a text view, which then runs its
     * setup and fills in the style's sample text, size, colour and font.
     */
    public TextAnimationBase createTextItem(AnimationKind kind) {
        // TYPER, and any kind without its own case, falls to the default and gets a
        // TyperTextAnimation; a null kind makes the enum switch throw NullPointerException.
        switch (kind) {
            case ANVIL:
                return new BounceBitmapEffect(totalTime, animationTime, delay);
            case EVAPORATE:
                return new EvaporateTextAnimation(totalTime, animationTime, delay);
            case EXPANDSCALE:
                return new TextZoomInEffect(totalTime, animationTime, delay);
            case EXPAND:
                return new TextAppearAnimation(totalTime, animationTime, delay);
            case LINE:
                return new NewTextAnimation(totalTime, animationTime, delay);
            case OPACITY:
                return new OpacityText(totalTime, animationTime, delay);
            case TYPER:
            default:
                return new TyperTextAnimation(totalTime, animationTime, delay);
        }
    }
}
