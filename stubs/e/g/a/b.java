// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): BackgroundToForegroundTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class b implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The incoming page stays put behind the outgoing one and grows from the background.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        float scale = position > 0 ? 1f - 0.5f * position : 1f;
        page.setTranslationX(position > 0 ? -page.getWidth() * position : 0f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
