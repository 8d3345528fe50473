// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg): com.arthenica.mobileffmpeg.FFmpeg, runs the system's /usr/bin/ffmpeg
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    /**
     * Unlike mobile-ffmpeg, which runs its bundled ffmpeg inside the app process, this stub starts
     * the host's ffmpeg binary at this path as a separate process, so output and codecs depend on
     * that install.
     */
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final AtomicLong executionIds = new AtomicLong(3000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();

    /**
     * Runs ffmpeg with these arguments on a background thread. Status lines go to the statistics
     * callback as they come; ffmpeg's exit code goes to the callback on the main thread.
     */
    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = executionIds.incrementAndGet();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = execute(executionId, arguments);
                if (executeCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            executeCallback.apply(executionId, returnCode);
                        }
                    });
                }
            }
        }, "ffmpeg-" + executionId);
        thread.start();
        return executionId;
    }

    /**
     * Runs ffmpeg with these arguments on the calling thread and returns its exit code.
     */
    public static int execute(String[] arguments) {
        // Id 0 keeps this run out of running, so nothing in this stub can stop it, unlike
        // mobile-ffmpeg, whose cancel() with no id stops a synchronous run.
        return execute(0, arguments);
    }

    private static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        // The library has no terminal; ffmpeg must not wait for keys on stdin.
        if (!Arrays.asList(arguments).contains("-nostdin")) {
            // The real library passes arguments through unchanged; this stub puts -nostdin first
            // unless the caller already gave it.
            command.add("-nostdin");
        }
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        int returnCode;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            builder.redirectInput(new File("/dev/null"));
            Process process = builder.start();
            if (executionId != 0) {
                running.put(executionId, process);
            }
            Reader reader = new InputStreamReader(process.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                // Status lines end with '\r', log lines with '\n'.
                if (c == '\r' || c == '\n') {
                    Statistics statistics = Statistics.parse(line.toString());
                    if (statistics != null) {
                        Config.statistics(statistics);
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            returnCode = process.waitFor();
            if (executionId != 0 && running.remove(executionId) == null) {
                returnCode = Config.RETURN_CODE_CANCEL;
            }
        } catch (Exception e) {
            Log.e(Config.TAG, "ffmpeg could not be run", e);
            output.append(e);
            returnCode = 1;
        }
        Config.commandOutput(output.toString());
        return returnCode;
    }

    /**
     * Stops the ffmpeg that executeAsync started under this id; its execution ends with
     * RETURN_CODE_CANCEL.
     */
    public static void cancel(long executionId) {
        Process process = running.remove(executionId);
        if (process != null) {
            process.destroy();
        }
    }
}
