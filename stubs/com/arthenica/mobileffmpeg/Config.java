// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg): com.arthenica.mobileffmpeg.Config
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile StatisticsCallback statisticsCallback;
    private static volatile Statistics lastStatistics;
    private static volatile String lastCommandOutput = "";

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastStatistics = null;
    }

    /** Writes the whole output of the last finished command to the log, in chunks Log can take. */
    public static void printLastCommandOutput(int logPriority) {
        String output = lastCommandOutput;
        int chunk = 4000;
        for (int i = 0; i < output.length(); i += chunk) {
            Log.println(logPriority, TAG, output.substring(i, Math.min(output.length(), i + chunk)));
        }
    }

    static void statistics(Statistics statistics) {
        lastStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (Exception e) {
                Log.e(TAG, "Exception thrown inside StatisticsCallback block", e);
            }
        }
    }

    static void commandOutput(String output) {
        lastCommandOutput = output;
    }
}
