/*
 * Ignores position: every page, wherever it is, gets the same neutral values on each scroll frame.
 * Whatever an earlier transformer left on a page is therefore gone after that page's first
 * callback.
 */
package media.lyric.app.magic.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change of the lyric themes without a transition of their own: the pages slide as the
 * ViewPager moves them. Every property another transformer may have set is put back, because the
 * themes swap transformers on the same pager.
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1.0f);
        page.setTranslationX(0.0f);
        page.setTranslationY(0.0f);
        page.setScaleX(1.0f);
        page.setScaleY(1.0f);
        page.setRotation(0.0f);
        page.setRotationX(0.0f);
        page.setRotationY(0.0f);
    }
}
