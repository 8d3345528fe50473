/*
 * Tab layout whose new tabs use a custom view layout. If that view holds a text1 TextView, it is
 * given the layout's tab text colors, so the custom text matches the other tabs.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.seltenex.vombo.R;

public class TT_CustomTabLayoutMain extends TabLayout {
    public TT_CustomTabLayoutMain(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public Tab newTab() {
        Tab newTab = super.newTab();
        newTab.setCustomView(R.layout.tt_pixacustom_tablayout2);
        TextView textView = (TextView) newTab.getCustomView().findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setTextColor(getTabTextColors());
        }
        return newTab;
    }
}
