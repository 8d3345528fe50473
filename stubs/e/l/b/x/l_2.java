// Stand-in for Firebase com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (b = Builder).
package e.l.b.x;

public class l_2 {
    final long minimumFetchIntervalInSeconds;

    /** The builder's build(); the second argument is the unused synthetic accessor marker. */
    public l_2(b builder, Object accessor) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class b {
        long minimumFetchIntervalInSeconds = g_2.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        /** setMinimumFetchIntervalInSeconds */
        public b a(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }
    }
}
