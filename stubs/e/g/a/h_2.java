// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): ZoomOutTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class h_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Everything moves away from the viewer: the outgoing page shrinks, the incoming one comes
        // down from larger than full size, fading in.
        float scale = Math.max(0f, 1f + position);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1f || position > 1f ? 0f : position > 0 ? 1f - position : 1f);
    }
}
