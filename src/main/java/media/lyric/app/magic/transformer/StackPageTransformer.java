/*
 * Fixes TransitionTransformer to its SLIDE_OVER type; all page handling comes from that
 * superclass.
 */
package media.lyric.app.magic.transformer;

import widget.TransitionTransformer;

/**
 * Page change of lyric theme 2: the next page slides over the current one, which stays in place
 * while it shrinks and fades (TransitionTransformer's SLIDE_OVER).
 */
public class StackPageTransformer extends TransitionTransformer {

    public StackPageTransformer() {
        super(TransformType.SLIDE_OVER);
    }
}
