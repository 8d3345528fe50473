// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): DepthPageTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class d_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The outgoing page slides away; the next one rises from deeper down, fading in.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            return;
        }
        if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = 0.75f + 0.25f * (1f - position);
            page.setAlpha(1f - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
