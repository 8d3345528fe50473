// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): CubeOutTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class k_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages are the outer faces of a cube, turning about the edge they share.
        page.setPivotX(position > 0 ? 0f : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(90f * Math.max(-1f, Math.min(1f, position)));
    }
}
