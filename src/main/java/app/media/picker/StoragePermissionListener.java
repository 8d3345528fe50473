/*
 * Positive-button handler for the storage rationale dialog: on click it requests the stored
 * permission with code 123 through the stored context, which must be an Activity for the cast to
 * succeed.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String permission;

    public StoragePermissionListener(MusicFragment musicFragment, Context context2,  String str) {
        this.context = context2;
        this.permission = str;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        androidx.core.app.ActivityCompat.requestPermissions((Activity) this.context, new String[]{this.permission}, 123);
    }
}
