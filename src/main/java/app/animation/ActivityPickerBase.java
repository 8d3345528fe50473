/*
 * Abstract step that narrows ImagePickerBase's Context argument to an Activity.
 */
package app.animation;

import android.app.Activity;

public abstract class ActivityPickerBase extends ImagePickerBase
{
    public ActivityPickerBase(Activity activity)
    {
        super(activity);
    }
}
