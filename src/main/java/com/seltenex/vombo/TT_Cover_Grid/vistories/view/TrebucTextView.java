/*
 * Text view that loads one of two font files from the app assets and applies it. The file is
 * chosen by the first entry of StyleAttrs.trebucTextView, read from the XML attributes. Every
 * constructor calls applyTypeface once the superclass is built.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.stories.editor.ui.common.StyleAttrs;

@SuppressLint("AppCompatCustomView")
public class TrebucTextView extends TextView {
    public TrebucTextView(Context context) {
        super(context);
        applyTypeface(context, null);
    }

    public TrebucTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public TrebucTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    public final void applyTypeface(Context context, AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleAttrs.trebucTextView);
        // 0 is both the default and the value read when attrs is null, so it selects the regular
        // file; any other value selects the other file.
        int textStyle = a.getInt(0, 0);
        String path;
        if (textStyle == 0) {
            path = "fonttext/trebuc.ttf";
        } else {
            path = "fonttext/trebucbd.ttf";
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
        setTypeface(typeface);
        // A TypedArray is pooled and must be recycled once its values are read.
        a.recycle();
    }
}
