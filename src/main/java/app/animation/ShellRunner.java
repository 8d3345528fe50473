/*
 * Checks a shell argument array: an empty array throws IllegalArgumentException, and any other
 * array is logged.
 */
package app.animation;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class ShellRunner<T> {
    public static ShellRunner sharedInstance;

    public ShellRunner(Context context) {
        context.getApplicationContext();
    }

    public void execute(String[] args, ShellCallback callback) {
        // A null array throws NullPointerException here, before this check can report.
        if (args.length == 0) {
            Log.d("kokokoko"," null");
            throw new IllegalArgumentException("shell command cannot be empty");
        }
        Log.d("kokokoko","not null"+Arrays.toString(args));
    }
}
