/*
 * Only onActionUp is overridden, so touching and dragging the icon do nothing and the flip runs
 * once per tap.
 */
package app.magic.editor.sticker.model;

import android.view.MotionEvent;

import com.seltenex.vombo.TT_OtherUtils.BMLFWT_Sticker.TT_MagicStickerView;

/**
 * Mirrors the selected sticker left to right when the finger is lifted from the icon.
 */
public class StickerFlipAnimator extends StickerAnimator {

    @Override
    public void onActionUp(TT_MagicStickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
