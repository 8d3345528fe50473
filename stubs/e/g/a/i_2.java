// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): FlipVerticalTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class i_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The page turns over about its horizontal middle line, in place; its back is not shown.
        float rotation = -180f * position;
        page.setTranslationX(-page.getWidth() * position);
        page.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationX(rotation);
    }
}
