/*
 * Two static helpers that choose a Context call by API level or by the calling process, so callers
 * need no version checks of their own.
 */
package app.story.core.ui.common;

import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Resource and permission look-ups that work on every API level: the newer framework call where
 * it exists, the older one below it.
 */
public class ResourceHelper {

    public static int getColor(Context context, int id) {
        // Context.getColor only exists from API 23; below that the Resources call is used, which
        // resolves the colour without a theme.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }

    /**
     * PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // The check uses this process's pid and uid, so the result covers only what the app itself
        // was granted.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
