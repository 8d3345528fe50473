/*
 * A TextView subclass whose four constructors each pass their arguments unchanged to the matching
 * TextView constructor.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Suppresses the lint check so the class can extend the platform TextView rather than its
 * AppCompat version.
 */
@SuppressLint("AppCompatCustomView")
public class TT_MMT_CustomTextView extends TextView {
    public TT_MMT_CustomTextView(Context paramContext) {
        super(paramContext);
    }

    public TT_MMT_CustomTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public TT_MMT_CustomTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * The four-argument TextView constructor exists only from API 21.
     */
    @TargetApi(21)
    public TT_MMT_CustomTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    }
}
