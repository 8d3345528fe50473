// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): RotateDownTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class l_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Pages swing on a pivot below their bottom centre, like a wheel turning down.
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(20f * position);
    }
}
