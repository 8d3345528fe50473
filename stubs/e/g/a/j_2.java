// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): ForegroundToBackgroundTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class j_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The outgoing page stays put and shrinks into the background while the next one slides in.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        float scale = position < 0 ? 1f + 0.5f * position : 1f;
        page.setTranslationX(position < 0 ? -page.getWidth() * position : 0f);
        page.setTranslationZ(position < 0 ? -1f : 0f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
