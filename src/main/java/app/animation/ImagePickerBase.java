/*
 * Builds a new picker configuration on construction. It fixes several boolean fields, sets one
 * integer to Integer.MAX_VALUE, loads four display strings from the app's string resources through
 * the given Context, and sets one constant and an empty list. Subclasses inherit this public
 * config object and may change it after super() returns.
 */
package app.animation;

import android.content.Context;
import android.content.res.Resources;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public abstract class ImagePickerBase
{
    public e.o.a.j.a config;

    public ImagePickerBase(Context context)
    {
        this.config = new e.o.a.j.a();

        Resources resources = context.getResources();
        e.o.a.j.a config = this.config;
        config.h = false;
        config.i = true;
        config.j = true;
        config.k = true;
        config.l = Integer.MAX_VALUE;
        config.m = resources.getString(R.string.imagepicker_action_done);
        config.n = resources.getString(R.string.imagepicker_title_folder);
        config.o = resources.getString(R.string.imagepicker_title_image);
        config.p = resources.getString(R.string.imagepicker_msg_limit_images);
        config.q = e.o.a.j.d_2.d;
        config.r = false;
        config.s = false;
        config.u = new ArrayList<>();
    }
}
