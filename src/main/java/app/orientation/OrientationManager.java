/*
 * Turns raw sensor angles into portrait or landscape requests for a RotationController's owner,
 * but only while the system auto-rotate setting is on. The listener snaps angles within 10 degrees
 * of 0, 90, 180 or 270 to that rotation and ignores angles in between. It keeps the last snapped
 * value in lastRotation, so a repeat sends -1 instead of a new mode.
 */
package app.orientation;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import app.player.bridge.RotationController;

public class OrientationManager {
    public final Context context;
    public final OrientationEventListener orientationListener;
    /**
     * Starts at -1, so the first snapped angle always counts as a change.
     */
    public int lastRotation = -1;

    public OrientationManager(Context context, RotationCallback callback) {
        this.context = context;
        this.orientationListener = new OrientationEventListener(context) {

            @Override
            public void onOrientationChanged(int orientation) {
                // The callback must be a RotationController, because any other implementation
                // throws ClassCastException here. The auto-rotate setting is read again on every
                // event.
                if (callback != null && isAutoRotateOn()) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        ((RotationController) callback).owner.changeOrientation(-1);
                        return;
                    }

                    int rotation;
                    // Example: 355 gives 0 and 95 gives 90, while 45 falls in no band and returns
                    // without any call and without touching lastRotation.
                    if ((orientation > 350) || (orientation < 10)) {
                        rotation = 0;
                    } else if (orientation > 80 && orientation < 100) {
                        rotation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        rotation = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        rotation = 270;
                    } else return;

                    if (lastRotation == rotation) {
                        ((RotationController) callback).owner.changeOrientation(-1);
                        return;
                    }
                    lastRotation = rotation;

                    // 0 and 180 map to mode 0, and 90 and 270 map to mode 1.
                    if (rotation == 0 || rotation == 180) {
                        ((RotationController) callback).owner.changeOrientation(0);
                    } else {
                        ((RotationController) callback).owner.changeOrientation(1);
                    }
                }
            }
        };
    }

    public boolean isAutoRotateOn() {
        int orientation = 0;
        // A missing setting is logged and leaves 0, so the method returns false.
        try {
            orientation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            Log.d(OrientationManager.class.getSimpleName(), "" + e.getMessage());
        }
        return 1 == orientation;
    }
}
