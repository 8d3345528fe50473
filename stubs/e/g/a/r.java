// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): ZoomInTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class r implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Everything comes towards the viewer: the incoming page grows to full size, the outgoing
        // one keeps growing past it and fades out.
        float scale = Math.max(0f, 1f - position);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1f || position > 1f ? 0f : position < 0 ? 1f + position : 1f);
    }
}
