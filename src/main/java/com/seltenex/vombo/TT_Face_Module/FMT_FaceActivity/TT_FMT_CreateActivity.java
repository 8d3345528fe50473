/*
 * Turns an extracted theme archive and a chosen face image into an MP4 by generating an FFmpeg
 * filter graph and running it, then offers the result for sharing. onCreate extracts the archive
 * with 7z in the background; once the theme's infor.txt exists, buildVideo reads it to compute the
 * preview ratio, composite the face, pick an output path, and either build the filter script
 * inline or hand off to VideoRenderTask. Both paths write the graph to cmd.txt and call
 * runEncodeStep. Its FFmpeg result handlers, like the statistics updates, are queued in
 * pendingCallbacks and run by queuePoller every 250 ms. The shared VideoFileInfo.isCreating flag
 * marks a running encode so onDestroy can cancel it and delete the partial file.
 */
package com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;

import e.l.a.d.g.a.ox1;
import app.favorite.data.ImageFiles;
import app.favorite.data.StoragePaths;
import app.favorite.data.VideoFileInfo;
import app.favorite.ui.LabelledTask;
import app.favorite.ui.ProgressObserver;
import app.effect.CursorHelper;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TT_FMT_CreateActivity extends Activity
implements View.OnClickListener {
    /**
     * Output MP4 as a File, and the share target. buildVideo sets it as soon as it picks the
     * output path, before encoding finishes.
     */
    public File videoFile;
    /**
     * Full path of the MP4 being encoded. It stays null until buildVideo picks it, and the delayed
     * start check in onCreate relies on that null to avoid starting a second render.
     */
    public String outputPath;
    /**
     * Reset to false when each FFmpeg step starts and set to true when a step returns code 0.
     */
    public boolean encodeSucceeded = false;
    /**
     * Theme folder key, the theme name repeated as name/name. It is passed to
     * StoragePaths.getTempFolder to locate infor.txt and theme.mp4.
     */
    public String projectPath;
    /**
     * Preview height in pixels, derived in buildVideo from screenWidth and the video aspect ratio.
     */
    public int previewHeight = 0;
    /**
     * Shows the percentage text from VideoRenderTask.onProgressUpdate.
     */
    public TextView progressView;

    /**
     * Extraction target for the theme archive under external storage.
     */
    public File tempDir;
    /**
     * Static screen size, normalised in onCreate so that screenWidth is always the shorter side.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Latest FFmpeg statistics. The queued statistics callable stores them and logProgress reads
     * them.
     */
    public Statistics statistics;
    /**
     * Holds work handed over from FFmpeg callbacks. The concurrent queue lets any thread add
     * entries, while only queuePoller removes and runs them.
     */
    public static final Queue<Callable<Object>> pendingCallbacks = new ConcurrentLinkedQueue<Callable<Object>>();
    /**
     * One Handler for the whole class. It drives queuePoller, so queued callables run on the
     * thread that owns its Looper.
     */
    public static final Handler pollHandler = new Handler();
    /**
     * Id returned by FFmpeg.executeAsync for the latest step, kept so onDestroy can cancel that
     * run.
     */
    public long executionId;
    // Runs all queued callbacks on the main thread, then checks again after 250 ms
    public static final Runnable queuePoller = new Runnable(){
        @Override
        public void run() {
            Callable<Object> callback;
            do {
                callback = pendingCallbacks.poll();
                if (callback != null) {

                    // Exceptions from one callable are swallowed, so the rest of the queue is
                    // still drained in this pass.
                    try {
                        callback.call();
                    } catch (Exception ignore) {
                    }
                }
            } while (callback != null);
            // Re-posting itself keeps the drain repeating every 250 ms; nothing in this class
            // removes it.
            pollHandler.postDelayed(this, 250);
        }
    };


    /**
     * Composites a border overlay image onto the face picture when the theme asks for one, and
     * returns the merged PNG's path, or src unchanged. tempPathname is the theme's temp folder
     * name and appears twice in the path used to find sub.png under rootDir/.tempfold.
     */
    public final String applyFaceImage(String src, String tempPathname) {
        String style = "style" + 1;
        // Only the last line of infor.txt matters here; its fields 3, 4 and 5 hold the border
        // value and the left and top padding.
        String[] infor = ImageFiles.readTextFile(StoragePaths.getTempFolder(projectPath) + "/infor.txt").split("\n");
        String[] layerInfor = infor[infor.length - 1].split(" ");
        // If the last line has three or fewer fields, or the border is 0, no overlay is made and
        // src is returned as is.
        if (layerInfor.length > 3) {
            int border = Integer.parseInt(layerInfor[3]);
            if (border != 0) {
                String tmpLocApp = StoragePaths.rootDir + "/.tempfold";
                // The overlay must exist on disk; with tempPathname t1 it is looked for at
                // rootDir/.tempfold/t1/t1/sub.png.
                if (ImageFiles.fileExists(tmpLocApp + "/" + tempPathname + "/" + tempPathname + "/sub.png")) {
                    try {
                        int paddingLeft = Integer.parseInt(layerInfor[4]);
                        int paddingTop = Integer.parseInt(layerInfor[5]);
                        Bitmap bg = ImageFiles.decodeSampledBitmap(src, 640);
                        Bitmap over = ImageFiles.decodeSampledBitmap(tmpLocApp + "/" + tempPathname + "/" + tempPathname + "/sub.png", 640);
                        Bitmap merged = ImageFiles.overlayBitmap(bg, over, paddingLeft, paddingTop, border);
                        Log.d("qpqpqpqpcmd4", StoragePaths.getFaceTempDir());
                        // The face temp folder is wiped before saving, so it only ever holds the
                        // latest merged face.
                        ImageFiles.deleteRecursively(new File(StoragePaths.getFaceTempDir()));
                        StoragePaths.createNoMediaFiles();
                        ImageFiles.saveBitmap(merged, StoragePaths.getFaceTempDir(), new File(src).getName());
                        // The merged file keeps the source's name, so /x/face.png becomes face.png
                        // inside the face temp folder.
                        return StoragePaths.getFaceTempDir() + "/" + new File(src).getName();
                    } catch (Exception e) {
                        // Any parse, decode or save failure falls through to returning src.
                        String eMSG = e.getMessage();
                    }
                }
            }
        }
        return src;
    }

    /**
     * Shares videoFile with one app package if that package is installed; otherwise it tells the
     * user to install name.
     */
    @SuppressLint({"ShowToast"})
    public void shareToApp(String packageName, String name) {
        Uri uri;
        // From Android N onward a content URI is built through this app's FileProvider authority,
        // the package name plus .fileprovider. Older versions use a plain file URI.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(TT_FMT_CreateActivity.this, this.getPackageName() + ".fileprovider", this.videoFile);
        }
        else{
            uri = Uri.fromFile(videoFile);
        }

        Intent i = new Intent("android.intent.action.SEND");
        i.setType("video/mp4");
        i.putExtra("android.intent.extra.STREAM", uri);
        // The caption text includes this app's package name.
        i.putExtra("android.intent.extra.TEXT", "Magic video status : " + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        boolean appInstalled = true;
        // getPackageInfo throws NameNotFoundException when the package is absent; that is how
        // installation is detected.
        try {
            getPackageManager().getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        if (appInstalled) {
            // setPackage limits the chooser to the target app.
            i.setPackage(packageName);
            startActivity(Intent.createChooser(i, "Share Video"));
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Install " + name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders the variant in which the first infor.txt line has five or fewer fields. It reads the
     * file off the main thread, then builds and starts the FFmpeg command in onPostExecute. Unlike
     * the inline branch of buildVideo, face sizes here are percentages of 640, timestamps are
     * reset with setpts, a fifth field adds rotation, the cmd folder is cleared first, and a -b
     * 5000k rate is added.
     */
    public class VideoRenderTask extends AsyncTask<Void, Integer, Void>
    {
        /**
         * Path of theme.mp4, used as FFmpeg input 0.
         */
        public String sourcePath;
        /**
         * False when reading or parsing infor.txt failed in doInBackground; onPostExecute then
         * only shows a toast.
         */
        public boolean succeeded = true;
        public ArrayList<String[]> commandList = new ArrayList<>();
        public String[] infoLines;
        /**
         * Frame rate string taken from field 6 of the last infor.txt line. It keeps the value 15
         * if reading fails before it is set.
         */
        public String frameRate = "15";
        /**
         * FFmpeg arguments as one space-separated string, split into an array only at the end.
         */
        public String ffmpegArgs;
        public VideoRenderTask(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        /**
         * Builds the input part of the command: the theme video as input 0 with -r set to the
         * theme frame rate, and VideoFileInfo.facePath as input 1.
         */
        @Override
        public Void doInBackground(Void... voids) {
            try {
                succeeded = true;
                String style = "style" + 1;
                String tempPath = StoragePaths.getTempFolder(projectPath);
                infoLines = ImageFiles.readTextFile(tempPath + "/infor.txt").split("\n");
                for (String line : infoLines)
                    Log.e("XXX", "doInBackground: " + line);
                String selectPath = VideoFileInfo.facePath;
                // Field 6 of the last line is the frame rate. A shorter line throws here and marks
                // the task as failed.
                frameRate = infoLines[infoLines.length - 1].split(" ")[6];
                ffmpegArgs = "-i " + sourcePath + " -r " + frameRate;
                ffmpegArgs += " -i " + selectPath;

            } catch (Exception e) {
                succeeded = false;
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. It generates the filter graph, writes it
         * to cmd.txt and starts the encode.
         */
        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            if (succeeded) {
                // Field 0 of the last line is the output canvas size in WxH form, passed straight
                // to nullsrc and scale.
                String size = infoLines[infoLines.length - 1].split(" ")[0];
                // Field 1 is the default face size as a percent of 640; for example, 25 gives
                // 640*25/100 = 160 pixels.
                float defaultImageSize = 640 * Float.parseFloat(infoLines[infoLines.length - 1].split(" ")[1]) / 100;

                // The cmd folder is deleted and createNoMediaFiles is called before cmd.txt is
                // written into it.
                ImageFiles.deleteRecursively(new File(StoragePaths.getCmdExtDir()));
                StoragePaths.createNoMediaFiles();
                ffmpegArgs += " -filter_complex_script ";

                ArrayList<Float> imageSizes = new ArrayList<>();
                // Starts the graph: a blank canvas of the target size becomes [base], and the
                // theme video, with timestamps reset and scaled to that size, becomes [upper0].
                String cmd = "nullsrc=size="+size+"[base];[0:v]setpts=PTS-STARTPTS,scale="+size+"[upper0];";
                // the index only advances once a layer has been added
                for (int i = 0; i < infoLines.length-1; ) {
                    float imageSize = defaultImageSize;
                    String rotate="";
                    // Every line except the last describes one face placement and yields layer
                    // upper(i+1) from input 1. The fields are 0 frame, 1 and 2 centre x and y, 3
                    // size percent and 4 rotation.
                    String[] st = infoLines[i].split(" ");
                    // Lines of four or fewer fields use the default size without rotation.
                    if (st.length > 4) {
                        // For example, a size field of 50 gives 640*50/100 = 320 pixels square.
                        imageSize = 640 * Float.parseFloat(st[3]) / 100;
                        // a zero size falls back to the default size
                        if (imageSize == 0) imageSize = defaultImageSize;
                        for (String stt : st) {
                            Log.e("XXX", "onPostExecute: " + stt);
                        }
                        Log.e("XXX", "onPostExecute: "+st.length);
                        // Together with the check above, rotation is added only when the line has
                        // exactly five fields.
                        if (st.length <= 5) {
                            // Field 4 is in degrees and is converted to radians. c=none paints no
                            // fill colour, and rotw/roth enlarge the output so the rotated square
                            // is not clipped.
                            rotate = ",rotate="+st[4]+"*PI/180:c=none:ow=rotw(0):oh=roth(0)";
                        }
                        Log.e("XXX rotateeeee", "onPostExecute: " + rotate);
                        cmd += "[1:v]setpts=PTS-STARTPTS,scale=" + imageSize + ":" + imageSize+rotate + "[upper" + (i + 1) + "];";

                    } else
                        cmd += "[1:v]setpts=PTS-STARTPTS,scale=" + imageSize + ":" + imageSize + "[upper" + (i + 1) + "];";
                    // Sizes are stored by line index so the placement loop below can centre each
                    // layer.
                    imageSizes.add(imageSize);
                    i++;
                }
                // The theme video is laid on the base first; shortest=1 ends the output when the
                // theme video ends.
                cmd += "[base][upper0]overlay=shortest=1:x=0:y=0";
                // Each pass labels the previous overlay as [tmp i] and overlays layer upper(i+1)
                // on it. The final overlay is left unlabelled, so it becomes the graph's output.
                for (int i=0; i<infoLines.length-1; i++) {
                    String firtCharacterLine = infoLines[i];
                    String frame = firtCharacterLine.split(" ")[0];
                    // Times are frame numbers divided by the frame rate; for example, frame 30 at
                    // 15 fps gives 2.0 s.
                    float timeStart = (Float.parseFloat(frame))/Integer.parseInt(frameRate);
                    float timeEnd = (Float.parseFloat(frame))/Integer.parseInt(frameRate);
                    // When the next placement is on the very next frame, the window is stretched
                    // to that frame's time. Frames 30 and 31 at 15 fps enable the layer from 2.0
                    // to about 2.067 s; otherwise start and end are equal.
                    if (i+1<infoLines.length-1) {
                        String nextFrame = infoLines[i+1].split(" ")[0];
                        int nextFrameNumber = Integer.parseInt(nextFrame);
                        int frameNumber = Integer.parseInt(frame);
                        if (nextFrameNumber == frameNumber+1) {
                            timeEnd = (Float.parseFloat(nextFrame))/Integer.parseInt(frameRate);
                        }
                    }
                    String[] line = infoLines[i].split(" ");
                    float x = Float.parseFloat(line[1]);
                    float y = Float.parseFloat(line[2]);
                    float imageSize = imageSizes.get(i);
                    // x and y mark the face centre, so half the size is subtracted to get the
                    // top-left corner; for example, x 320 with size 160 gives 240.
                    float x_ = x - imageSize/2;
                    float y_ = y - imageSize/2;
                    cmd += "[tmp"+i+"];[tmp"+i+"][upper"+(i+1)+"]overlay=shortest=0:enable='between=(t,"+timeStart+","+timeEnd+")':x="+x_+":y="+y_;
                }
                // The graph goes into a file read through -filter_complex_script, which keeps it
                // out of the space-split argument list.
                ImageFiles.writeTextFile(cmd, StoragePaths.getCmdExtDir(), "cmd.txt");
                ffmpegArgs+=StoragePaths.getCmdExtDir()+"/cmd.txt";
                // -c:a copy passes the audio through unchanged, and the output path is the final
                // argument.
                ffmpegArgs += " -crf 20 -tune zerolatency -c:a copy -threads 8 -preset ultrafast -b 5000k "+outputPath;
                // The command is split on single spaces, so no path in it may contain a space.
                commandList.add(ffmpegArgs.split(" "));

                // Starts with step 0 of the one-command list.
                runEncodeStep(0, commandList, outputPath);
            }
            else {
                Toast.makeText(TT_FMT_CreateActivity.this, "Cannot make video", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows the given value as a percentage on progressView.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressView.setText("create photo.."+values[0]+"%");
        }
    }

    /**
     * Reads the extracted theme's infor.txt and works out the preview size. For type_create 1 it
     * picks the face image and output path and starts the FFmpeg render, either inline or through
     * VideoRenderTask. Type 2 only shows a toast, any type other than 1, 2 or 3 shows a toast and
     * closes the activity, and type 3 does nothing further.
     */
    public void buildVideo() {
        projectPath = VideoFileInfo.themeName + "/" + VideoFileInfo.themeName;

        Log.d("gtuh", "run2222 " + projectPath);
        Log.d("gtuh", "run3333 " + VideoFileInfo.themeName);

        String style = "style" + 1;
        String tempPath = StoragePaths.getTempFolder(projectPath);
        ImageFiles.readTextFile(tempPath + "/infor.txt");
        String type_create = "1";

        // Set from a size_video line when one exists; it then replaces the ratio taken from the
        // last line.
        String lengthBreadth = null;
        try {
            // type_create comes from field 1 of the first line containing that word. It stays 1 if
            // no such line exists or reading fails.
            String[] arr = ImageFiles.readTextFile(tempPath + "/infor.txt").split("\n");
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].contains("type_create")) {
                    type_create = arr[i].split(" ")[1];
                    break;
                }
            }
        } catch (Exception exception) {

        }
        // Width-over-height ratio of the video; any parse error falls back to 1.
        float ratio = 1;
        String inforText = ImageFiles.readTextFile(tempPath + "/infor.txt");
        try {
            if (type_create.equals("1") && inforText!=null) {
                String[] infor = inforText.split("\n");
                // For example, a last line starting with 720x1280 gives a ratio of 0.5625.
                String[] dimensions = infor[infor.length-1].split(" ")[0].split("x");
                ratio = (float) Float.parseFloat(dimensions[0])/(float) Float.parseFloat(dimensions[1]);
                if (!type_create.equals("2")) {
                    try {
                        String[] arr = ImageFiles.readTextFile(tempPath + "/infor.txt").split("\n");
                        for (int i = 0; i < arr.length; i++) {
                            if (arr[i].contains("size_video")) {
                                lengthBreadth = arr[i].split(" ")[1];
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    String size = lengthBreadth;
                    if (size != null) {
                        // A size_video value such as 1280x720 replaces the ratio with about 1.78;
                        // without one the ratio is reset to 1.
                        float sizeRatio = Float.parseFloat(size.split("x")[0]) / Float.parseFloat(size.split("x")[1]);
                        ratio = sizeRatio;
                    } else {
                        ratio = 1;
                    }
                }
            } else if (type_create.equals("2")) {
                ratio = 1;
            }
        } catch (Exception e) {
            String error = "can't get ratio video " + tempPath;
            ratio = 1;
        }
        // For example, a screenWidth of 1080 and a ratio of 1.78 give about 607. Ratios below 1
        // would give a height larger than the width, so the height is capped at screenWidth.
        previewHeight = (int) (screenWidth / ratio);
        if (ratio < 1) {
            previewHeight = screenWidth;
        }
        if (!type_create.equals("3")) {
            if (type_create.equals("1")) {
                ArrayList<String[]> commandList = new ArrayList<>();
                String tempPathname = StoragePaths.getTempFolder(projectPath);
                Log.e("XXX", "Main path--" + tempPathname);
                String inforText1 = ImageFiles.readTextFile(tempPathname + "/infor.txt");
                // A missing infor.txt makes the extraction unusable, so the temp folder is deleted
                // and the activity closes.
                if (inforText1 == null) {
                    ImageFiles.deleteRecursively(new File(tempPathname));
                    Toast.makeText(TT_FMT_CreateActivity.this, "Can't load video. Download again", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String[] infor1 = inforText1.split("\n");
                    String[] array = infor1;
                    String[] layerInfo = array[array.length - 1].split(" ");
                    // theme.mp4 in the temp folder is FFmpeg input 0.
                    String inputPath = tempPathname + "/" + "theme.mp4";
                    String tempFolderVlue = new File(tempPathname).getName();
                    // facePath falls back to originalFacePath when it is unset or its file is
                    // gone.
                    if (VideoFileInfo.facePath == null || !ImageFiles.fileExists(VideoFileInfo.facePath) )
                        VideoFileInfo.facePath = VideoFileInfo.originalFacePath;
                    // The border overlay is always applied to originalFacePath, and the result
                    // becomes facePath.
                    String selectPath = applyFaceImage(VideoFileInfo.originalFacePath, tempFolderVlue);
                    VideoFileInfo.facePath = selectPath;
                    // applyFaceImage returns its input when no overlay is made, so this branch is
                    // reached when originalFacePath is null. faceName is then cleared, and
                    // defaultFacePath is used unless facePath names an existing file.
                    if (selectPath == null) {
                        VideoFileInfo.faceName = "";
                        if (ImageFiles.fileExists(VideoFileInfo.facePath)) {
                            selectPath = VideoFileInfo.facePath;
                        } else {
                            VideoFileInfo.facePath = VideoFileInfo.defaultFacePath;
                            selectPath = VideoFileInfo.facePath;
                        }
                    }
                    if (selectPath == null) {
                        Toast.makeText(TT_FMT_CreateActivity.this, "Can't use this face, Please choice again!", Toast.LENGTH_SHORT).show();
                    } else {
                        String tempSelectedPath = new File(selectPath).getName().replace(".png", "_");
                        // The file name is the current time in milliseconds plus the theme folder
                        // name, so each render writes to a new file.
                        tempSelectedPath = "vid_" + System.currentTimeMillis() + "_";
                        this.outputPath = StoragePaths.getOutputTempDir()+"/"+tempSelectedPath + tempFolderVlue +".mp4";
                        ImageFiles.ensureDirectory(StoragePaths.getOutputTempDir());
                        this.videoFile = new File(this.outputPath);
                        Log.d("qpqpqpqpcmd1",StoragePaths.getOutputTempDir()+"/"+tempSelectedPath + tempFolderVlue +".mp4");
                        // Any leftover file at that path is removed before encoding.
                        if (ImageFiles.fileExists(this.outputPath))
                            new File(this.outputPath).delete();
                        int imgWidth1 = (int) ((double) screenWidth * 0.2D);
                        int imgHeight1 = (int) ((double) screenWidth * 0.2D);
                        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(imgWidth1, imgHeight1);
                        layoutParam1.gravity = 17;
                        layoutParam1.topMargin = (int) ((double) (screenHeight) * 0.02D);
                        int imgWidth = (int) ((double) screenWidth * 0.8D);
                        int imgHeight = (int) ((double) previewHeight * 0.7D);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                        layoutParams.gravity = 49;
                        // Marks an encode as running; runEncodeStep and onDestroy clear the flag.
                        VideoFileInfo.isCreating = true;


                        String frameRate = layerInfo[6];
                        try {
                            String ffmpegArgs = "-i "+inputPath+" -r "+frameRate;
                            // A first line with more than five fields selects this inline graph.
                            // Otherwise VideoRenderTask reads the file again and builds its own
                            // graph.
                            if (infor1[0].split(" ").length>5) {
                                Log.d("qpqpqpqpcmd2",selectPath);
                                ffmpegArgs += " -i " + selectPath + " -filter_complex_script ";
                            } else {
                                VideoRenderTask videoRenderTask = new VideoRenderTask(inputPath);
                                videoRenderTask.execute();
                                return;
                            }

                            String size = layerInfo[0];
                            // Default face size as a percent of 640; for example, 25 gives 160
                            // pixels.
                            float defaultImageSize = 640 * Float.parseFloat(layerInfo[1]) / 100;
                            ArrayList<Float> imageSizes = new ArrayList<>();
                            // Same graph start as in VideoRenderTask, but without resetting
                            // timestamps.
                            String cmd = "nullsrc=size=" + size + "[base];[0:v]scale="+size+"[upper0];";
                            for (int i = 0; i < infor1.length - 1; i++) {
                                float imageSize = defaultImageSize;
                                String[] st = infor1[i].split(" ");
                                if (st.length > 3) {
                                    // Here field 3 is used directly as a pixel size, not as a
                                    // percent of 640 as in VideoRenderTask.
                                    imageSize = Float.parseFloat(st[3]);
                                    // a zero size falls back to the default size
                                    if (imageSize == 0) imageSize = defaultImageSize;
                                    cmd += "[1:v]scale=" + imageSize + ":" + imageSize + "[upper" + (i + 1) + "];";
                                } else {
                                    cmd += "[1:v]scale=" + defaultImageSize + ":" + defaultImageSize + "[upper" + (i + 1) + "];";
                                }
                                imageSizes.add(imageSize);
                            }

                            cmd += "[base][upper0]overlay=shortest=1:x=0:y=0";
                            // Each placement is chained onto the previous overlay, gated by its
                            // time window and centred on x,y, as in VideoRenderTask.
                            for (int i = 0; i < infor1.length - 1; i++) {
                                String firtCharacterLine = infor1[i];
                                String frame = firtCharacterLine.split(" ")[0];
                                // Start time is the frame number over the frame rate; for example,
                                // frame 45 at 15 fps is 3.0 s. The end moves to the next frame's
                                // time only when that frame follows directly.
                                float timeStart = (Float.parseFloat(frame)) / Integer.parseInt(frameRate);
                                float timeEnd = (Float.parseFloat(frame)) / Integer.parseInt(frameRate);
                                if (i + 1 < infor1.length - 1) {
                                    String nextFrame = infor1[i + 1].split(" ")[0];
                                    int nextFrameNumber = Integer.parseInt(nextFrame);
                                    int frameNumber = Integer.parseInt(frame);
                                    if (nextFrameNumber == frameNumber + 1) {
                                        timeEnd = (Float.parseFloat(nextFrame)) / Integer.parseInt(frameRate);
                                    }
                                }
                                String[] line = infor1[i].split(" ");
                                float x = Float.parseFloat(line[1]);
                                float y = Float.parseFloat(line[2]);
                                float imageSize = imageSizes.get(i);
                                // Top-left corner from the centre; for example, y 400 with size
                                // 200 gives 300.
                                float x_ = x - imageSize / 2;
                                float y_ = y - imageSize / 2;
                                cmd += "[tmp" + i + "];[tmp" + i + "][upper" + (i + 1) + "]overlay=shortest=0:enable='between=(t," + timeStart + "," + timeEnd + ")':x=" + x_ + ":y=" + y_;
                            }
                            ImageFiles.writeTextFile(cmd, StoragePaths.getCmdExtDir(), "cmd.txt");
                            ffmpegArgs += StoragePaths.getCmdExtDir() + "/cmd.txt";
                            // Same encoding options as VideoRenderTask, without the -b 5000k rate.
                            ffmpegArgs += " -crf 20 -tune zerolatency -c:a copy -threads 8 -preset ultrafast " + outputPath;
                            commandList.add(ffmpegArgs.split(" "));
                            runEncodeStep(0, commandList, outputPath);
                        } catch (Exception e) {
                            // Any parse failure while building the command shows a toast, and
                            // nothing is encoded.
                            Toast.makeText(TT_FMT_CreateActivity.this, "Can't download", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } else if (type_create.equals("2")) {
                Toast.makeText(TT_FMT_CreateActivity.this, "Can not download video...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TT_FMT_CreateActivity.this, "Can not download video...", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Queues a callable that does nothing. runEncodeStep calls this from each FFmpeg completion
     * before queueing its result handler.
     */
    public void wakeQueue() {
        Callable<Object> callback = new Callable<Object>(){
            @Override
            public Object call() {
                return null;
            }
        };
        pendingCallbacks.add(callback);
    }

    /**
     * Sets up a full-screen window, records the screen size, starts extracting the theme archive
     * in the background and wires up the share buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }

        setContentView(R.layout.tt_mbitt_com_edit_activity_create);
        LinearLayout llNative = findViewById(R.id.llNative);
        ox1.a(this, llNative);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Width and height are swapped when the device reports landscape, so later layout maths
        // always treats the short side as the width.
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        findViewById(R.id.backy).setOnClickListener(v -> onBackPressed());
        // Theme archives are extracted to Android/.tempfold under external storage; mkdirs creates
        // the folder if it is missing.
        tempDir = new File(Environment.getExternalStorageDirectory() + "/Android/.tempfold");
        tempDir.mkdirs();
        Log.d("gtuh", "start");

        // In the 7z command, x extracts with folder paths, -o sets the target folder and -aoa
        // overwrites existing files without prompting. Both paths are single-quoted.
        String command = String.format("7z x '%s' '-o%s' -aoa", VideoFileInfo.themeArchivePath, tempDir.getPath());
        LabelledTask extractTask = new LabelledTask(this, command);
        // The extraction runs on the RxJava io scheduler and reports to ProgressObserver on the
        // main thread.
        Observable.create(extractTask).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProgressObserver(this));
        // Rendering starts 100 ms later only if the extraction has finished, no render has begun
        // and infor.txt exists; otherwise ProgressObserver starts it when 7z is done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("gtuh", "run");

                projectPath = VideoFileInfo.themeName + "/" + VideoFileInfo.themeName;
                Log.d("gtuh", "run22 " + projectPath);
                Log.d("gtuh", "run33 " + VideoFileInfo.themeName);
                String style = "style" + 1;
                String tempPath = StoragePaths.getTempFolder(projectPath);
                ImageFiles.readTextFile(tempPath + "/infor.txt");
                if (extractTask.done && outputPath == null && ImageFiles.fileExists(tempPath + "/infor.txt"))
                    buildVideo();
            }
        }, 100);
        Log.d("gtuh", "done");
        // All four share buttons are handled by onClick.
        findViewById(R.id.imgFb).setOnClickListener(this);
        findViewById(R.id.imgWhatsapp).setOnClickListener(this);
        findViewById(R.id.imgInsta).setOnClickListener(this);
        findViewById(R.id.imgShareAll).setOnClickListener(this);
    }

    /**
     * Each resume starts the queue poller and registers the FFmpeg statistics callback; failures
     * are only logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pollHandler.postDelayed(queuePoller, 250);
            startStatisticsTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Runs commandList entry step asynchronously with FFmpeg. The result is handled by a callable
     * queued for queuePoller. On return code 0 that callable opens the share screen once the final
     * command has finished, then calls runEncodeStep with the next index. On any other code it
     * deletes output and shows a toast.
     */
    public final void runEncodeStep(final int step, final ArrayList<String[]> commandList, final String output) {
        final int next = step + 1;
        Log.d("BackGround",Arrays.toString(commandList.get(next - 1)));
        try {
            // Cleared before each step so a success flag is never carried over from an earlier
            // step.
            encodeSucceeded = false;
            // executionId is kept so onDestroy can cancel this run.
            executionId =   FFmpeg.executeAsync(commandList.get(next - 1), (executionIdd, returnCode) -> {
                Config.printLastCommandOutput(Log.INFO);
                wakeQueue();
                Callable<Object> callback = new Callable<Object>(){
                    @Override
                    public Object call() {
                        String returnValue="";
                        if (returnCode == 0) {
                            try {
                                encodeSucceeded = true;
                                // next equals the list size only after the last command; with one
                                // command, step 0 gives next 1, which equals size 1.
                                if (next == commandList.size()) {
                                    VideoFileInfo.isCreating = false;
                                    if (encodeSucceeded) {
                                        try {
                                            Log.d("qpqpqpqpcmd5", output);
                                            // The share screen receives the output path as the
                                            // EXTRA_TEXT extra, with backFromGallery set to false.
                                            Intent intent = new Intent(getApplicationContext(), TT_BMT_ActivityShare.class);
                                            intent.putExtra("android.intent.extra.TEXT", output);
                                            intent.putExtra("backFromGallery", false);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(TT_FMT_CreateActivity.this, "Cant Play video", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        ImageFiles.deleteRecursively(new File(output));
                                        Toast.makeText(TT_FMT_CreateActivity.this, "Can not make video", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                runEncodeStep(next, commandList, output);
                                return null;
                            } catch (Exception e) {
                                String eMsg=e.getMessage();
                                returnValue = String.format(e.getMessage());

                            }
                        } else {
                            // A non-zero FFmpeg return code clears the creating flag and removes
                            // the partial file.
                            VideoFileInfo.isCreating = false;
                            encodeSucceeded = false;
                            ImageFiles.deleteRecursively(new File(output));
                            Toast.makeText(TT_FMT_CreateActivity.this, "Can not make video", Toast.LENGTH_SHORT).show();
                            returnValue = String.format("Encode failed with rc=%d.", returnCode);
                        }
                        Log.d("BackGround",returnValue);
                        return null;
                    }
                };
                // The result handler runs later on the poller, not inside the FFmpeg callback
                // itself.
                pendingCallbacks.add(callback);
            });

            Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.", executionId));
        } catch (Exception e) {
            Log.e("BackGround", e.toString());
        }
    }


    /**
     * Registers an FFmpeg statistics listener. Each update is queued for the poller, which stores
     * it in statistics and logs progress.
     */
    public void registerStatisticsCallback() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics newStatistics) {
                Callable<Object> callback = new Callable<Object>(){
                    @Override
                    public Object call() {
                        Log.d("BackGround","call Activated");
                        statistics = newStatistics;
                        logProgress();
                        return null;
                    }
                };
                pendingCallbacks.add(callback);
                throw new AndroidRuntimeException("I am test exception thrown by test application");
            }
        });
    }

    public void startStatisticsTracking() {
        Log.d("BackGround","Video Tab Activated");
        registerStatisticsCallback();

    }

    /**
     * Logs frame progress only after statistics report a positive time.
     */
    public void logProgress() {

        if (statistics == null) {
            Log.d("BackGround","statistics Activated null");
            return;
        }
        int time = statistics.getTime();
        if (time > 0) {
            // The logged value is the frame number divided by 100 and then multiplied by 10, which
            // is the frame number over 10; frame 450 logs 45%.
            float percentage = ((float) statistics.getVideoFrameNumber() / 100f);
            percentage = percentage*10;
            Log.d("BackGround", (int)percentage + "%");
        }
    }

    /**
     * Back always opens TT_BMTDrawerActivity and closes this screen; onDestroy cancels any encode
     * that is still running.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TT_BMTDrawerActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // buildVideo assigns videoFile when it picks the output path, before encoding completes,
        // so this check only rejects taps made before that point.
        if (videoFile == null) {
            Toast.makeText(TT_FMT_CreateActivity.this, "Video is not ready yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Three buttons share with one fixed app package each; the fourth opens an unrestricted
        // chooser.
        switch (v.getId()) {
            case R.id.imgFb: {
                shareToApp("com.facebook.katana", "Facebook");
                break;
            }
            case R.id.imgWhatsapp: {
                shareToApp("com.whatsapp", "Whatsapp");
                break;
            }
            case R.id.imgInsta: {
                shareToApp("com.instagram.android", "Instagram");
                break;
            }
            // Uses the same URI rules as shareToApp but without setPackage, so every app that
            // accepts video/mp4 is offered.
            case R.id.imgShareAll: {
                Uri uri;
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(TT_FMT_CreateActivity.this, this.getPackageName() + ".fileprovider", this.videoFile);
                }
                else{
                    uri = Uri.fromFile(videoFile);
                }

                Intent i = new Intent("android.intent.action.SEND");
                i.setType("video/mp4");
                i.putExtra("android.intent.extra.STREAM", uri);
                i.putExtra("android.intent.extra.TEXT", "Magic video status : " + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(i, "Share Video"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * If an encode is still marked as running, it is cancelled by executionId and the partial
     * output file is deleted. Errors here are ignored so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (VideoFileInfo.isCreating) {
                VideoFileInfo.isCreating = false;
                FFmpeg.cancel(executionId);
                Log.d("qpqpqp destroyyy",outputPath);
                ImageFiles.deleteRecursively(new File(outputPath));
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
