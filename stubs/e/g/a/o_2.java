// Stand-in for ViewPagerTransforms (com.ToxicBakery.viewpager.transforms): StackTransformer
package e.g.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class o_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The next page waits in place under the current one, which slides off the stack.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }
}
