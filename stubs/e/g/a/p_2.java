// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): TabletTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class p_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages are tilted about their middle like screens seen at an angle, and a little smaller.
        float turn = Math.max(-1f, Math.min(1f, position));
        float scale = 1f - 0.15f * Math.abs(turn);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-30f * turn);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
