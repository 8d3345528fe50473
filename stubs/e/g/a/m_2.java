// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): RotateUpTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class m_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages swing on a pivot above their top centre, like a wheel turning up.
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(0f);
        page.setRotation(-20f * position);
    }
}
