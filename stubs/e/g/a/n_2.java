// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): ScaleInOutTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class n_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The outgoing page shrinks to nothing and the incoming one grows, each from its outer edge.
        float scale = position < 0 ? 1f + position : 1f - position;
        scale = Math.max(0f, Math.min(1f, scale));
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
