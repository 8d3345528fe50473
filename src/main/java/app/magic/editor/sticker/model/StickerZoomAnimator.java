/*
 * Every move goes to the view's zoom-and-rotate step. onActionUp is overridden with nothing, so
 * lifting the finger does not remove the sticker as the base class would.
 */
package app.magic.editor.sticker.model;

import android.view.MotionEvent;

import com.seltenex.vombo.TT_OtherUtils.BMLFWT_Sticker.TT_MagicStickerView;

/**
 * Dragging the icon scales and turns the selected sticker about its centre.
 */
public class StickerZoomAnimator extends StickerAnimator {

    @Override
    public void onActionMove(TT_MagicStickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(TT_MagicStickerView view, MotionEvent event) {
    }
}
