// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg): com.arthenica.mobileffmpeg.Statistics
package com.arthenica.mobileffmpeg;

/**
 * One progress report of a running ffmpeg, read from its "frame= ... time= ..." status line.
 */
public class Statistics {
    /**
     * Only the frame number and time are kept in this stub, read back from ffmpeg's printed status
     * line; mobile-ffmpeg's Statistics also reports execution id, fps, quality, size, bitrate and
     * speed.
     */
    private final int videoFrameNumber;
    private final int time;

    Statistics(int videoFrameNumber, int time) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    /** Parses an ffmpeg status line; returns null when the line is not one. */
    static Statistics parse(String line) {
        if (!line.contains("time=") || !line.contains("size=")) {
            return null;
        }
        int frame = 0;
        String frameValue = value(line, "frame=");
        if (frameValue != null) {
            try {
                frame = Integer.parseInt(frameValue);
            } catch (NumberFormatException ignored) {
            }
        }
        return new Statistics(frame, parseTime(value(line, "time=")));
    }

    /** The token after key, skipping the blanks ffmpeg pads the numbers with. */
    private static String value(String line, String key) {
        int start = line.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        while (start < line.length() && line.charAt(start) == ' ') {
            start++;
        }
        int end = start;
        while (end < line.length() && line.charAt(end) != ' ') {
            end++;
        }
        return line.substring(start, end);
    }

    /** "HH:MM:SS.cc" to milliseconds; "N/A" gives 0. */
    private static int parseTime(String value) {
        if (value == null) {
            return 0;
        }
        boolean negative = value.startsWith("-");
        String[] parts = (negative ? value.substring(1) : value).split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
            int millis = (int) Math.round(seconds * 1000);
            return negative ? -millis : millis;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Position reached in the output, in milliseconds. */
    public int getTime() {
        return time;
    }
}
