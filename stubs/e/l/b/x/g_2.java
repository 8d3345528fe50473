// Stand-in for Firebase com.google.firebase.remoteconfig.FirebaseRemoteConfig: fetches complete with no values.
package e.l.b.x;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import e.l.a.d.k.i_2;

public class g_2 {
    static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    private static g_2 instance;

    /** Config work runs in order on the main thread, posted, so every call completes asynchronously. */
    private final Executor executor = command -> new Handler(Looper.getMainLooper()).post(command);

    private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    private Map<String, String> fetchedValues;
    private long fetchedAtMillis;
    private int fetchedVersion;
    private Map<String, String> activeValues = Collections.emptyMap();
    private int activeVersion;

    private g_2() {
    }

    /** getInstance */
    public static synchronized g_2 b() {
        // This works with no initialized FirebaseApp. The real getInstance throws
        // IllegalStateException when the default app was never initialized.
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public i_2<Void> setConfigSettingsAsync(l_2 settings) {
        return Tasks.call(executor, () -> {
            minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds;
            return null;
        });
    }

    /** fetch(minimumFetchIntervalInSeconds) */
    public i_2<Void> a(long minimumFetchIntervalInSeconds) {
        return Tasks.call(executor, () -> {
            fetch(minimumFetchIntervalInSeconds);
            return null;
        });
    }

    /** fetchAndActivate: true when a newer fetched config was activated. */
    public i_2<Boolean> a() {
        return Tasks.call(executor, () -> {
            fetch(minimumFetchIntervalInSeconds);
            return activate();
        });
    }

    /** getString: the active value, or "" for a key that has none. */
    public String a(String key) {
        // Every fetch here stores an empty map, so each key comes back "" even after activation,
        // where the real config returns the value fetched from the Firebase backend.
        String value = activeValues.get(key);
        return value != null ? value : "";
    }

    /** A fetch within the interval keeps the last fetched config; the stand-in backend serves no values. */
    private void fetch(long minimumFetchIntervalInSeconds) {
        long now = System.currentTimeMillis();
        if (fetchedValues != null && now - fetchedAtMillis < minimumFetchIntervalInSeconds * 1000L) {
            return;
        }
        fetchedValues = new HashMap<>();
        fetchedAtMillis = now;
        fetchedVersion++;
    }

    private boolean activate() {
        if (fetchedValues == null || fetchedVersion <= activeVersion) {
            return false;
        }
        activeValues = fetchedValues;
        activeVersion = fetchedVersion;
        return true;
    }
}
