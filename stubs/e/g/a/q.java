// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): ZoomOutSlideTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class q implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages step back a little and dim while they slide, and come forward again when centred.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * distance;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Pull the shrunken pages together so the gap between them stays narrow.
        page.setTranslationX(-Math.signum(position) * page.getWidth() * (1f - scale) / 2f);
        page.setAlpha(1f - 0.5f * distance);
    }
}
