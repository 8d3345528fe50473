// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): DefaultTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class f_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Plain sliding: the page is put back to its untransformed state.
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
    }
}
