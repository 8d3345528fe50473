/*
 * Keeps the Activity that was passed up the picker base chain as its Context, in a public field.
 */
package app.animation;

import android.app.Activity;

public class ActivityConfig extends ActivityPickerBase
{
    public Activity activity;

    public ActivityConfig(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }


}
