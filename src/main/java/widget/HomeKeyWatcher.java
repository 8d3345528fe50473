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
    public CloseDialogReceiver receiver;
    public ActionCallback callback;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        // Only the close-system-dialogs broadcast is matched.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The system names the key that closed the dialogs in the "reason" extra
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason are ignored.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (callback != null) {
                        // callback must be a TT_BMT_PreviewActivity.HomeActionCallback, or the
                        // cast throws; reasons other than these two are ignored.
                        if (reason.equals("homekey")) {
                            ((TT_BMT_PreviewActivity.HomeActionCallback) callback).onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            ((TT_BMT_PreviewActivity.HomeActionCallback) callback).onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

}
