/*
 * Animates ViewPager pages with one of four effects chosen at construction. transformPage receives
 * each page's offset from the current page: 0 for the centred page, -1 one page to the left and 1
 * one page to the right. Apart from FLOW, which only rotates, each effect starts from alpha 1,
 * scale 1 and no translation and changes them only inside its own position range, so pages outside
 * that range are reset.
 */
package widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TransitionTransformer implements ViewPager.PageTransformer {
    public final TransformType mode;

    public enum TransformType {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }

    public TransitionTransformer(TransformType effect) {
        this.mode = effect;
    }

    @Override
    public void transformPage(View page, float position) {
        float translation = 0.0f;
        float alpha = 1.0f;
        float scale = 1.0f;

        switch (this.mode) {
            case FLOW:
                // At position 0.5 the page turns -15 degrees about its vertical axis.
                page.setRotationY(position * (-30.0f));
                return;
            case SLIDE_OVER:
                // The page leaving to the left stays in place while it shrinks and fades
                if (!(position >= 0.0f) && !(position <= -1.0f)) {
                    // At position -0.5, scale is 0.925, alpha is 0.5 and translation is half the
                    // page width, which cancels the swipe's leftward shift.
                    scale = 0.85f + (0.14999998f * Math.abs((Math.abs(position) - 1.0f)));
                    alpha = Math.max(0.35f, 1.0f - Math.abs(position));
                    float minOffset = -page.getWidth();
                    float width = position * minOffset;
                    if (!(width <= minOffset)) {
                        translation = width;
                    }
                }
                page.setAlpha(alpha);
                page.setTranslationX(translation);
                page.setScaleX(scale);
                page.setScaleY(scale);
                return;
            case DEPTH:
                // Only the incoming page on the right changes; at 0.5 it has alpha 0.5, scale
                // 0.875 and a translation of minus half its width, so it grows in place instead of
                // sliding.
                if (!(position <= 0.0f) && !(position >= 1.0f)) {
                    float absPos = Math.abs(position);
                    alpha = 1.0f - position;
                    scale = 0.75f + (0.25f * (1.0f - absPos));
                    translation = (-position) * page.getWidth();
                }
                page.setAlpha(alpha);
                page.setTranslationX(translation);
                page.setScaleX(scale);
                page.setScaleY(scale);
                return;
            case ZOOM:
                // At 0.1, scale is 0.9, translation is 0.025 of the height minus 0.05 of the
                // width, and alpha is about 0.67; from 0.15 outward, scale stays 0.85 and alpha
                // 0.5.
                if (!(position < -1.0f) && !(position > 1.0f)) {
                    scale = Math.max(0.85f, 1.0f - Math.abs(position));
                    float shrink = 1.0f - scale;
                    float vertMargin = page.getHeight() * shrink / 2.0f;
                    float horzMargin = page.getWidth() * shrink / 2.0f;
                    if (position >= 0.0f) {
                        translation = (vertMargin / 2.0f) + (-horzMargin);
                    } else {
                        translation = horzMargin - (vertMargin / 2.0f);
                    }
                    alpha = (0.5f * ((scale - 0.85f) / 0.14999998f)) + 0.5f;
                }
                page.setAlpha(alpha);
                page.setTranslationX(translation);
                page.setScaleX(scale);
                page.setScaleY(scale);
                return;
            // Reached by no current TransformType value.
            default:
                return;
        }
    }
}
