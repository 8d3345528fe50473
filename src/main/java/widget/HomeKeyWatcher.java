/*
 * Turns the system's close-system-dialogs broadcast into ActionCallback calls: the constructor
 * builds a filter for that action, and HomeKeyReceiver, when handed a matching intent, reads its
 * reason extra and calls the listener. The receiver and listener are public fields that the owner
 * fills in, and the receiver reports to whatever listener is set when a broadcast arrives.
 */
package widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.seltenex.vombo.TT_BMTActivity.TT_BMT_PreviewActivity;

public class HomeKeyWatcher {
    public Context context;
    public IntentFilter filter;
    public HomeKeyReceiver receiver;
    public ActionCallback listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The system names the key that closed the dialogs in the "reason" extra
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Logged whenever a reason is present, whether or not a listener is set.
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        // Reasons other than these two are ignored.
                        if (reason.equals("homekey")) {
                            listener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            listener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }

}
