/*
 * Opens an effect when a list row is tapped, passing the row position fixed at construction to the
 * activity held by the adapter.
 */
package app.effect;

import android.view.View;

import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_EffectMainActivity;

public class EffectClickListener implements View.OnClickListener {
    public final TT_MMT_EffectMainActivity.EffectAdapter owner;
    public final int position;

    public EffectClickListener(TT_MMT_EffectMainActivity.EffectAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * The adapter's activity field must be a TT_MMT_EffectMainActivity, or the cast throws.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((TT_MMT_EffectMainActivity) owner.activity).openEffect(position);
    }
}
