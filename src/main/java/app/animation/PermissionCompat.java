/*
 * Requests runtime permissions in a way that works across Android versions. On API 23 and above,
 * it notifies an optional PermissionRequestCallback and then calls the platform request. Below API
 * 23, if the activity implements PermissionResultListener, it posts a task to the main thread.
 * That task reads each permission's current state and delivers the results as if a request had
 * finished. Below API 23, an activity implementing neither interface gets no callback.
 */
package app.animation;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.story.core.ui.common.ResourceHelper;

public class PermissionCompat extends ResourceHelper {

    public interface PermissionRequestCallback {
        void onPermissionRequest(int i);
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);
    }

    public static class PermissionResultDispatcher implements Runnable {
        public final String[] permissions;
        public final Activity source;
        public final int requestCode;

        public PermissionResultDispatcher(String[] permissions, Activity source, int requestCode) {
            this.permissions = permissions;
            this.source = source;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            // Results match the permissions array in length and order, as
            // onRequestPermissionsResult expects.
            int[] grantResults = new int[permissions.length];
            PackageManager packageManager = source.getPackageManager();
            String packageName = source.getPackageName();
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                // checkPermission returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
                // for each entry.
                grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
            }
            ((PermissionResultListener) source).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity instanceof PermissionRequestCallback) {
                ((PermissionRequestCallback) activity).onPermissionRequest(requestCode);
            }
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof PermissionResultListener) {
            // Posting to the main looper delivers the result after this method returns and on the
            // UI thread, as the platform callback would be.
            Handler handler = new Handler(Looper.getMainLooper());
            PermissionResultDispatcher dispatcher = new PermissionResultDispatcher(permissions, activity, requestCode);
            handler.post(dispatcher);
        }
    }
}
