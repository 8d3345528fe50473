/*
 * Receives the end of one asynchronous FFmpeg command and does not act on it here. It prints the
 * last command output, then adds a no-op and a FfmpegResultTask to the activity's static
 * callbackQueue, which callbackPoller drains later.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.util.ArrayList;

public class FfmpegCallback implements ExecuteCallback
{
    public final TT_MMT_SaveActivityMediaEncoderTT encoder;
    /**
     * Position of the next command in commands, one past the command that just finished.
     */
    public final int index;
    public final ArrayList commands;
    public final String inputPath;
    public final String outputPath;
    public final String sourcePath;

    public FfmpegCallback(TT_MMT_SaveActivityMediaEncoderTT paramSaveActivity, int paramInt, ArrayList paramArrayList, String paramString1, String paramString2, String paramString3)
    {
        encoder = paramSaveActivity;
        index = paramInt;
        commands = paramArrayList;
        inputPath = paramString1;
        outputPath = paramString2;
        sourcePath = paramString3;
    }

    @Override
    public void apply(long executionId, int rc)
    {
        Config.printLastCommandOutput(4);
        TT_MMT_SaveActivityMediaEncoderTT.enqueueNoOp();
        FfmpegResultTask localFfmpegResultTask = new FfmpegResultTask(this, rc);
        TT_MMT_SaveActivityMediaEncoderTT.callbackQueue.add(localFfmpegResultTask);
    }
}
