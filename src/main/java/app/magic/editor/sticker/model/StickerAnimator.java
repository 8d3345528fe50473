/*
 * Base touch handler for corner icons. Down and move do nothing and up removes the current
 * sticker; subclasses override single steps to change that.
 */
package app.magic.editor.sticker.model;

import android.view.MotionEvent;

import com.seltenex.vombo.TT_OtherUtils.BMLFWT_Sticker.TT_MagicStickerView;

/**
 * What a sticker icon does with the touch that starts on it. This one removes the selected
 * sticker when the finger is lifted (the delete icon); the flip and zoom icons override it.
 */
public class StickerAnimator {

    public void onActionDown(TT_MagicStickerView view, MotionEvent event) {
    }

    public void onActionMove(TT_MagicStickerView view, MotionEvent event) {
    }

    public void onActionUp(TT_MagicStickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
