// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): AccordionTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class a implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The page folds up against the edge it leaves by, like the bellows of an accordion.
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(position < 0 ? Math.max(0f, 1f + position) : Math.max(0f, 1f - position));
    }
}
