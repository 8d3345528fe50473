// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg): com.arthenica.mobileffmpeg.ExecuteCallback
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
