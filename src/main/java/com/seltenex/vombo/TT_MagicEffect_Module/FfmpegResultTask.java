/*
 * Acts on one FFmpeg command's outcome once callbackPoller runs it on mainHandler's thread. On
 * return code 0 it either starts the next command through runFfmpegStep, or, after the last one,
 * clears the busy flag, closes the progress dialog, deletes the chain input and plays the output
 * in a loop. On any other code it stops the chain and reports the failure. All chain state is read
 * from the FfmpegCallback that created it.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.view.View;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;

import app.effect.CursorHelper;
import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.io.File;
import java.util.concurrent.Callable;

public class FfmpegResultTask implements Callable<Object>
{
    public final int returnCode;
    public final FfmpegCallback callback;

    public FfmpegResultTask(FfmpegCallback paramFfmpegCallback, int paramInt)
    {
        callback = paramFfmpegCallback;
        returnCode = paramInt;
    }

    @Override
    public Object call()
    {
        // Zero is FFmpeg's success return code; every other value takes the failure branch below.
        if (returnCode == 0)
        {
            callback.encoder.encodeSuccess = true;
            Log.d("BackGround FFMPEG ", "onFinish");
            // index is one past the command that just finished. With joinVideos' three commands,
            // the values 1 and 2 start the next step and 3 ends the chain.
            if (callback.index == callback.commands.size())
            {
                com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled = false;
                CursorHelper.dismissProgressDialog();

                MediaPaths.createAppFolders();

                if (callback.encoder.encodeSuccess)
                {

                    // The chain's input is deleted only after the whole chain has succeeded; in
                    // joinVideos this is the encoded temp video.
                    MediaUtils.deleteRecursive(new File(callback.inputPath));
                    // From here on, the share and delete buttons act on the joined output.
                    callback.encoder.videoPath = callback.outputPath;
                    callback.encoder.videoView.setVideoURI(Uri.fromFile(new File(callback.encoder.videoPath)));
                    callback.encoder.videoView.setOnPreparedListener(new ResultPreparedListener(this
                    ));
                    callback.encoder.videoView.setOnCompletionListener(new ResultCompletionListener(this
                    ));
                    // As in the activity, a DialogHolder is created only when the rateMagic
                    // preference is false or absent.
                    SharedPreferences mPrefs = callback.encoder.getSharedPreferences(callback.encoder.getPackageName(), 0);
                    boolean showdialog = mPrefs.getBoolean("rateMagic", false);
                    if (!showdialog) {
                        callback.encoder.dialogHolder = callback.encoder.new DialogHolder();
                    }

                }
                else
                {
                    Toast.makeText(callback.encoder, "Can not make video", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // run the next command of the chain
                callback.encoder.runFfmpegStep(callback.index, callback.commands, callback.inputPath, callback.outputPath);
            }
        }
        else
        {
            // The message built here is never logged. Only the return code is reported, and the
            // progress dialog is dismissed.
            Object localObject1 = new StringBuilder();
            ((StringBuilder) localObject1).append("Fail with output ");
            ((StringBuilder) localObject1).append(callback.sourcePath);
            // Clearing the busy flag lets the back, share and delete buttons work again; no
            // further command is started.
            TT_MMT_AppConst.isEnabled = false;
            callback.encoder.encodeSuccess = false;
            CursorHelper.dismissProgressDialog();
            Toast.makeText(callback.encoder, "Can not make video", Toast.LENGTH_SHORT).show();
            Log.d("BackGround", String.format("Encode failed with rc=%d.", new Object[] {
                Integer.valueOf(returnCode)
            }));
        }
        return null;
    }
}
