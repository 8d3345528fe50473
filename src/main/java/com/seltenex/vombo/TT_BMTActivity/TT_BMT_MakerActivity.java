/*
 * Builds a video from a template: a background task reads system_log.json from the app's template
 * folder, creates one empty slot per required image and fills a horizontal photo list, while a
 * preview video plays in an ExoPlayer view and a bundled tune is copied to a temporary mp3.
 * Tapping a slot opens the photo picker, and on resume the picked image paths replace the slots.
 * Once every slot holds a path, the create button assembles an FFmpeg argument list from the
 * template JSON, starts it asynchronously and shows a progress dialog. FFmpeg callbacks hand their
 * work to a static queue of Callables that a Handler drains every 250 ms, and the success task
 * opens the share screen with the output path.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.video.model.FolderInfo;
import app.video.model.ImageData;

import d.w.v;

import e.l.a.b.d1.e_2;
import e.l.a.b.h1.j0;
import e.l.a.b.h1.u;
import e.l.a.b.j1.a;
import e.l.a.b.j1.c_2;
import e.l.a.b.j1.h_2;
import e.l.a.b.l1.o_2;
import e.l.a.b.l1.s;
import e.l.a.b.n0;
import e.l.a.b.p0;
import e.l.a.b.q0;
import e.l.a.b.r;
import e.l.a.b.w0;
import e.l.a.b.x0;
import e.l.a.b.z;
import e.l.a.d.g.a.ox1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TT_BMT_MakerActivity extends Activity {
    /**
     * Work posted from FFmpeg callbacks, polled by queuePoller. Being static, it is shared by
     * every instance of the activity.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created when the class is initialised, so it is bound to the Looper of the thread that first
     * loads the class; queuePoller and every queued task run there.
     */
    public static final Handler handler = new Handler();
    public static int pendingCount = 0;
    /**
     * Drains the queue on each pass, running tasks in insertion order and discarding any exception
     * a task throws. It then schedules itself again 250 ms later and keeps doing so until
     * onDestroy removes it.
     */
    public static final Runnable queuePoller = new Runnable() {
        @Override
        public void run() {
            Callable<Object> task;
            do {
                task = taskQueue.poll();
                if (null != task) {
                    try {
                        task.call();
                    } catch (Exception ignored) {
                    }
                }
            } while (null != task);

            handler.postDelayed(this, 250);
        }
    };
    /**
     * Set by LoadSystemLogTask from the second entry of the template's "d" array. Stays 0 if
     * systemLog is null, "d" has fewer than two entries, or that entry is not numeric.
     */
    public int targetSize;
    /**
     * Preview video URI string, taken from the application object in onCreate.
     */
    public String videoSource = "";
    public SimpleExoPlayerView previewPlayer;
    public w0 player;
    public RecyclerView photoList;
    /**
     * One empty string per required image. This is the list first bound to the adapter.
     */
    public ArrayList photoSlots = new ArrayList();
    /**
     * Chosen image path per slot, holding "" while a slot is unfilled. The create button will not
     * encode while any entry is "".
     */
    public ArrayList selectedPaths = new ArrayList();
    public AlertDialog progressDialog;
    public Activity activity;
    public String outputPath;
    /**
     * Image paths handed to FFmpeg. buildCommandArgs reads it by the position of each "images"
     * entry, so it must hold at least that many items.
     */
    public ArrayList placeholderPaths = new ArrayList();
    public File tempAudioFile;
    /**
     * Parsed template description. It is null until LoadSystemLogTask finishes, and stays null if
     * the file could not be read or parsed.
     */
    public JSONObject systemLog;
    public TT_BMLFWT_MyApplication app;
    public Dialog createVideoDialog;
    /**
     * Index of the first empty slot found by the create button. It is set only while null and
     * cleared again by pickPhotoAt.
     */
    public Integer firstEmptyIndex;
    public TextView progressText;
    public PhotoAdapter photoAdapter;
    /**
     * Latest FFmpeg statistics, cleared before each run and replaced by every queued statistics
     * task.
     */
    public Statistics encodeStatistics;
    public RelativeLayout loaderLayout;
    public LinearLayout bannerLayout;
    public TextView totalsText;

    /**
     * Adds a no-op Callable to the queue; queuePoller runs it and drops the result.
     */
    public void postEmptyTask() {

        // Queue a task that does nothing.
        Callable<Object> myCallable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        };
        taskQueue.add(myCallable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {

            // Set fullscreen flags
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Handle cutouts for devices running Android 9.0+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            setContentView(R.layout.tt_mbitt_magic_activity_make);

            activity = this;
            bannerLayout = (LinearLayout) findViewById(R.id.llBanne);
            AdHelper.loadAdaptiveBanner(this, bannerLayout);


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.tt_mbitt_progress_dialog_layout, null);
            builder.setView(view);
            TextView microText = (TextView) view.findViewById(R.id.progressDialogText);
            progressDialog = builder.create();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);


            findViewById(R.id.imgChoosemusic).setVisibility(View.GONE);

            final CardView videoCardView = (CardView) findViewById(R.id.videoCardViews);
            totalsText = (TextView) findViewById(R.id.txtTotals);
            TextView txtCatName = (TextView) findViewById(R.id.txtCatName);
            loaderLayout = (RelativeLayout) findViewById(R.id.rlLoader);

            // Shared application object, holding the template folder, preview path, selected
            // images and music state that the rest of the activity reads.
            app = TT_BMLFWT_MyApplication.instance;


            // Reset on every creation. buildCommandArgs adds the temporary mp3 as an extra -i
            // input only while this flag is true.
            app.musicSelected = false;


            videoSource = app.getPreviewVideoPath();

            previewPlayer = (SimpleExoPlayerView) findViewById(R.id.exoPlayer1);
            findViewById(R.id.imgBack).setOnClickListener(v -> TT_BMT_MakerActivity.this.finish());
            // Any failure while building the player is swallowed and leaves player null, which is
            // why onPause and onDestroy check it.
            try {
                o_2 bandwidthMeter = new o_2();
                a.d_2 trackSelectionFactory = new a.d_2(bandwidthMeter);
                c_2.c_3 trackSelectorParameters = c_2.c_3.D;
                player = v.a(this, new c_2(trackSelectorParameters, trackSelectionFactory));

                Uri videoURI = Uri.parse(videoSource);
                s dataSourceFactory = new s("exoplayer_video", null);
                e_2 extractorsFactory = new e_2();
                u mediaSource = new u(videoURI, dataSourceFactory, extractorsFactory, null, null);


                previewPlayer.setPlayer(player);

                player.a(mediaSource);
                player.a(true);
                player.a(1L);

                // Only the two-argument state callback reacts to playback here. The other
                // overrides are empty or pass straight through.
                p0.c_2 eventListener = new p0.c_2() {
                    @Override
                    public void a(int repeatMode) {
                        q0.a(this, repeatMode);
                    }

                    @Override
                    public void a(j0 trackGroups, h_2 trackSelections) {

                    }

                    @Override
                    public void a(n0 playbackParameters) {

                    }

                    @Override
                    public void a(x0 timeline, int reason) {
                        q0.a(this, timeline, reason);
                    }

                    @Override
                    public void a(x0 timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void a(z error) {

                    }

                    @Override
                    public void a(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void a(boolean playWhenReady, int playbackState) {
                        // State 2 shows the loader overlay and state 3 hides it. State 4 logs and
                        // calls the player with 0L and then true. Every other state falls through
                        // and does nothing.
                        switch (playbackState) {
                            case 2: // buffering
                                TT_BMT_MakerActivity.this.loaderLayout.setVisibility(View.VISIBLE);
                                return;
                            case 3: // ready
                                TT_BMT_MakerActivity.this.loaderLayout.setVisibility(View.GONE);
                                return;

                            case 4: // ended
                                Log.i("EventListenerState", "Playback ended!");
                                TT_BMT_MakerActivity.this.player.a(0L);
                                TT_BMT_MakerActivity.this.player.a(true);

                                return;
                        }
                    }

                    @Override
                    public void b(int playbackState) {

                    }

                    @Override
                    public void b(boolean isLoading) {

                    }

                    @Override
                    public void c(int index) {

                    }

                    @Override
                    public void c(boolean loop) {
                        q0.a(this, loop);
                    }

                    @Override
                    public void j() {

                    }
                };
                player.a(eventListener);
            } catch (Exception e) {

            }

            ImageView createVideoBtn = (ImageView) findViewById(R.id.imgCreateVideo);
            AppUtils.startBounceAnimation(this, createVideoBtn);
            // Scans every slot instead of stopping at the first empty one. With slots ["a", "",
            // ""], isReady ends false and firstEmptyIndex becomes 1 unless an earlier tap already
            // set it. If the template has not loaded yet, selectedPaths is empty, the loop finds
            // nothing and encoding is attempted.
            createVideoBtn.setOnClickListener(v -> {
                int i;
                Boolean isReady = Boolean.valueOf(true);
                for (i = 0; i < TT_BMT_MakerActivity.this.selectedPaths.size(); i++) {
                    if (TT_BMT_MakerActivity.this.selectedPaths.get(i) == "") {
                        if (TT_BMT_MakerActivity.this.firstEmptyIndex == null) {
                            TT_BMT_MakerActivity.this.firstEmptyIndex = Integer.valueOf(i);
                        }
                        isReady = Boolean.valueOf(false);
                    }
                }
                if (isReady.booleanValue()) {
                    try {
                        TT_BMT_MakerActivity.this.startEncoding();
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
                isReady = Boolean.valueOf(true);
                Toast.makeText(TT_BMT_MakerActivity.this.getApplicationContext(), "Please Select All Image First!", Toast.LENGTH_LONG).show();
            });

            // Copies the bundled raw tune into tempAudioDir/temp.mp3 in 1 KB chunks, removing any
            // earlier copy first, then registers that path as the music data. Any I/O error here
            // skips the registration silently.
            try {
                AppUtils.tempAudioDir.mkdirs();
                tempAudioFile = new File(AppUtils.tempAudioDir, "temp.mp3");
                if (tempAudioFile.exists()) {
                    AppUtils.deleteRecursively(tempAudioFile);
                }

                InputStream in = activity.getResources().openRawResource(R.raw.mytune);
                FileOutputStream out = new FileOutputStream(tempAudioFile);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    if (len <= 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                }

                FolderInfo justmuic = new FolderInfo();
                justmuic.folderName = tempAudioFile.getAbsolutePath();
                app.setMusicData(justmuic);


            } catch (Exception e22) {
            }

            // Loads the template off the main thread. The photo list is created only in the task's
            // onPostExecute.
            new LoadSystemLogTask(this).execute(new Object[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Draining of taskQueue starts again every time the activity returns to the foreground.
        handler.postDelayed(queuePoller, 250);
        try {
            // The flag is cleared before copying, so one finished selection is applied only once.
            // Both path lists are replaced by the application's selected images in the order they
            // are returned, and the adapter is pointed at selectedPaths instead of photoSlots.
            if (TTBMT_SelectPhotosActivity.selectionDone) {
                TTBMT_SelectPhotosActivity.selectionDone = false;
                placeholderPaths.clear();
                selectedPaths.clear();
                Iterator it = app.getSelectedImages().iterator();
                while (it.hasNext()) {
                    ImageData image = (ImageData) it.next();
                    placeholderPaths.add(image.imagePath);
                    selectedPaths.add(image.imagePath);
                }

                photoAdapter.photoPaths = selectedPaths;
                photoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Registers the FFmpeg statistics callback again on every resume.
        onVideoTabActivated();

        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e3) {
            e3.printStackTrace();
        }


    }

    /**
     * Reads the whole file with the platform default charset and joins its lines with no
     * separator, so line breaks are dropped: a file holding "{", "\"a\":1" and "}" on three lines
     * returns {"a":1}. On any error it logs and returns "", which the JSONObject constructor then
     * rejects.
     */
    public static String readFileText(String path) {
        Throwable th;
        String tag = "FileException>>>>";
        try {
            FileInputStream fis = new FileInputStream(new File(path));
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String aLine = reader.readLine();
                if (aLine == null) {
                    break;
                }
                builder.append(aLine);
            }
            fis.close();
            return builder.toString();
        } catch (Throwable ex) {
            th = ex;
            Log.e(tag, Log.getStackTraceString(th));
            return "";
        }
    }

    /**
     * Each replace runs over the whole string in the order written and replaces every occurrence.
     * For example, "{system} [0]{syscon}=n=2" becomes "-filter_complex [0]concat=n=2". Text
     * without these tokens comes back unchanged, so numeric entries survive a pass through it.
     */
    public String expandFilterTokens(String s) {
        return s.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    /**
     * Argument order follows the template: each image's prefix, its path and its postfix; then the
     * template inputs, the optional audio input, the "a", "b", "c" and "d" arrays, the bitrate and
     * the output path. If a JSON step throws, the error is logged and FFmpeg is not run.
     */
    public void buildCommandArgs() {
        ArrayList command = new ArrayList();
        try {
            JSONArray imagesArrray = this.systemLog.getJSONArray("images");
            for (int i = 0; i < imagesArrray.length(); i++) {
                JSONObject temp = imagesArrray.getJSONObject(i);
                JSONArray prefixArray = temp.getJSONArray("prefix");
                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        command.add(prefixArray.getString(j));
                    }
                }
                // When placeholderPaths is shorter than the "images" array, get(i) throws; the
                // catch below logs the error and FFmpeg is not run.
                command.add(this.placeholderPaths.get(i));
                JSONArray postfixArrray = temp.getJSONArray("postfix");
                if (postfixArrray.length() > 0) {
                    for (int ix = 0; ix < postfixArrray.length(); ix++) {
                        command.add(postfixArrray.getString(ix));
                    }
                }
            }
            JSONArray initialInputsArray = this.systemLog.getJSONArray("initial_inputs");
            for (int i2 = 0; i2 < initialInputsArray.length(); i2++) {
                JSONObject temp2 = initialInputsArray.getJSONObject(i2);
                JSONArray prefixArray2 = temp2.getJSONArray("prefix");
                if (prefixArray2.length() > 0) {
                    for (int ix2 = 0; ix2 < prefixArray2.length(); ix2++) {
                        command.add(prefixArray2.getString(ix2));
                    }
                }
                // Template inputs are resolved against the template folder, so a name "mask.mp4"
                // becomes <templateFolder>/mask.mp4. Unlike the "a" to "d" entries, these names,
                // prefixes and postfixes are used without token expansion.
                String inputPath = ("" + app.getTemplateFolder()) + File.separator + temp2.getString("name");
                System.out.println("jSONObject2= " + inputPath);
                command.add(inputPath);
                JSONArray postfixArrray2 = temp2.getJSONArray("postfix");
                if (postfixArrray2.length() > 0) {
                    for (int ix22 = 0; ix22 < postfixArrray2.length(); ix22++) {
                        command.add(postfixArrray2.getString(ix22));
                    }
                }
            }
            if (app.musicSelected) {
                command.add("-i");
                command.add(this.tempAudioFile.getAbsolutePath());
            }
            JSONArray audioSubcommandArray = this.systemLog.getJSONArray("a");
            if (audioSubcommandArray.length() > 0) {
                for (int i3 = 0; i3 < audioSubcommandArray.length(); i3++) {
                    command.add(expandFilterTokens(audioSubcommandArray.getString(i3)));
                }
            }
            JSONArray videoSubcommandArray = this.systemLog.getJSONArray("b");
            if (videoSubcommandArray.length() > 0) {
                for (int i4 = 0; i4 < videoSubcommandArray.length(); i4++) {
                    command.add(expandFilterTokens(videoSubcommandArray.getString(i4)));
                }
            }
            JSONArray videoCommandArray = this.systemLog.getJSONArray("c");
            if (videoCommandArray.length() > 0) {
                for (int i5 = 0; i5 < videoCommandArray.length(); i5++) {
                    command.add(expandFilterTokens(videoCommandArray.getString(i5)));
                    if (i5 == 3) {
                        i5++;
                    }
                }
            }
            JSONArray createGIFCommand = this.systemLog.getJSONArray("d");
            if (createGIFCommand.length() > 0) {
                for (int i6 = 0; i6 < createGIFCommand.length(); i6++) {
                    command.add(expandFilterTokens(createGIFCommand.getString(i6)));
                    Integer.valueOf(expandFilterTokens(createGIFCommand.getString(1))).intValue();
                }
            }
            // The bitrate and output path always close the list, so outputPath must be set before
            // this method runs, as startEncoding does.
            command.add("-b");
            command.add("5000k");
            command.add(this.outputPath);
        } catch (Exception e) {
            Log.d("BackGround errorr ", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return;
        }
        // The dialog is shown right after the asynchronous start, so FFmpeg is already running
        // while it appears.
        runFfmpeg((String[]) command.toArray(new String[command.size()]));
        showEncodingProgress();
    }

    /**
     * Stores the tapped slot's template width and height ("w" and "h", numeric strings) in the
     * application, then opens the picker with request code 102. A JSON error is printed and the
     * picker still opens. A non-numeric value throws NumberFormatException, which escapes to the
     * slot's click listener. The picked paths are applied in onResume once selectionDone is set.
     */
    public void pickPhotoAt(int index) {
        try {
            JSONObject imageInfo = this.systemLog.getJSONArray("images").getJSONObject(index);
            app.setVideoWidth(Integer.valueOf(imageInfo.getString("w")).intValue());
            app.setVideoHeight(Integer.valueOf(imageInfo.getString("h")).intValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivityForResult(new Intent(new Intent(this, TTBMT_SelectPhotosActivity.class)), 102);
        firstEmptyIndex = null;
    }

    /**
     * Encodes into the current outputPath. Failures are logged inside runFfmpegAsync, so nothing
     * reaches this catch from there.
     */
    public void runFfmpeg(String[] command) {
        try {
            runFfmpegAsync(command, outputPath);
        } catch (Exception e) {
        }
    }

    public void runFfmpegAsync(final String[] command, final String outputFile) {
        try {
            // Clears old numbers so progress for this run does not start from a previous run's
            // statistics.
            resetStatistics();
            final long executionId = FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(long executionId, final int returnCode) {
                    Config.printLastCommandOutput(Log.INFO);
                    TT_BMT_MakerActivity.this.postEmptyTask();
                    // The result is handled by a queued task, so the media scan, the activity
                    // start and finish run on queuePoller's thread instead of inside the FFmpeg
                    // callback.
                    taskQueue.add(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            String logStr;
                            if (returnCode == 0) {
                                try {
                                    Log.d("BackGround", "Encode completed successfully; playing video.");
                                    // Asks the media scanner to index the new file; the scan
                                    // result is only logged.
                                    MediaScannerConnection.scanFile(TT_BMT_MakerActivity.this.activity, new String[]{outputFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                                        }
                                    });
                                    System.gc();

                                    // The share screen receives the output path as the text extra.
                                    // This activity then finishes, so it is not left behind the
                                    // share screen.
                                    Intent intent = new Intent(TT_BMT_MakerActivity.this.activity, TT_BMT_ActivityShare.class);
                                    intent.putExtra("android.intent.extra.TEXT", TT_BMT_MakerActivity.this.outputPath);
                                    intent.putExtra("backFromGallery", false);
                                    intent.setFlags(268435456);
                                    intent.addFlags(67108864);
                                    startActivity(intent);
                                    finish();


                                    return null;
                                } catch (Exception ex22) {
                                    ex22.getMessage();
                                    logStr = String.format(ex22.getMessage());
                                }
                            } else {
                                // A non-zero return code only produces a log line.
                                logStr = String.format("Encode failed with rc=%d.", returnCode);
                            }

                            Log.d("BackGround", logStr);

                            return null;
                        }
                    });
                }
            });

            Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.", executionId));
        } catch (Exception ex) {
            Log.e("BackGround", ex.toString());
        }
    }

    /**
     * Builds a full-screen, non-cancellable dialog whose progressText the queued statistics tasks
     * update. The activity's banner is hidden while the dialog is shown.
     */
    public void showCreateDialog() {
        if (this.bannerLayout != null) {
            this.bannerLayout.setVisibility(View.GONE);
        }
        try {

            this.createVideoDialog = new Dialog(this);
            View mView = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            this.createVideoDialog.setContentView(mView);
            this.progressText = (TextView) mView.findViewById(R.id.txtProgress);
            TextView txtCreating = (TextView) mView.findViewById(R.id.txtWait);

            this.progressText.setText("0%");

            ox1.a(this, (LinearLayout) mView.findViewById(R.id.llBanner));
            this.createVideoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.createVideoDialog.setCancelable(false);
            this.createVideoDialog.setCanceledOnTouchOutside(false);
            if (!this.createVideoDialog.isShowing()) {
                this.createVideoDialog.show();
            }
            this.createVideoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Both dimensions -1 stretch the dialog window across the whole screen.
            this.createVideoDialog.getWindow().setLayout(-1, -1);
            this.createVideoDialog.getWindow().clearFlags(2);

            // Handle cutouts for devices running Android 9.0+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                createVideoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams lp = createVideoDialog.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }


            try {
                createVideoDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void startEncoding() {
        try {
            // Each run writes a new file in magicVideoDir, named by generateOutputName.
            this.outputPath = new File(AppUtils.magicVideoDir, generateOutputName()).getAbsolutePath();
            buildCommandArgs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void registerStatisticsCallback() {
        // Each statistics update is queued, so updateProgressText runs later on queuePoller's
        // thread with the newest Statistics object.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                taskQueue.add(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Log.d("BackGround", "call Activated");

                        TT_BMT_MakerActivity.this.encodeStatistics = newStatistics;
                        TT_BMT_MakerActivity.this.updateProgressText();
                        return null;
                    }
                });
                throw new AndroidRuntimeException("I am test exception thrown by test application");
            }
        });
    }

    public final String generateOutputName() {
        // Produces "video_" plus year, English short month, day, hour, minute and second joined by
        // underscores, then ".mp4". Two runs started within the same second get the same name.
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Called from every onResume, so the statistics callback is registered again each time.
     */
    public void onVideoTabActivated() {
        Log.d("BackGround", "Video Tab Activated");
        registerStatisticsCallback();
    }

    /**
     * Called from onPostExecute after photoSlots has been filled, so the totals text shows the
     * template's required image count.
     */
    public void setupPhotoList() {
        this.photoList = (RecyclerView) findViewById(R.id.recyclePhotos);
        this.photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.photoAdapter = new PhotoAdapter(this, this.photoSlots);
        this.photoList.setAdapter(this.photoAdapter);
        this.totalsText.setText("This requires " + this.photoSlots.size() + " images");
    }

    public void showEncodingProgress() {
        showCreateDialog();
    }


    /**
     * Clears both the cached statistics and the library's own counters.
     */
    public void resetStatistics() {
        this.encodeStatistics = null;
        Config.resetStatistics();
    }

    /**
     * Shows the frame number divided by ten, truncated: frame 257 gives 257 / 100 * 10 = 25.7,
     * displayed as "25%". Nothing changes until the reported time is positive, and progressText
     * must already exist, which showCreateDialog provides.
     */
    public void updateProgressText() {
        if (this.encodeStatistics == null) {
            Log.d("BackGround", "statistics Activated null");
            return;
        }
        if (this.encodeStatistics.getTime() > 0) {
            this.progressText.setText(((int) (this.encodeStatistics.getVideoFrameNumber() / 100.0f * 10.0f)) + "%");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode -1 reaches the player call and the superclass; any other result is
        // ignored.
        if (resultCode != 0 && resultCode == -1) {
            this.player.a(true);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // player stays null when its creation failed in onCreate.
        if (this.player != null) {
            this.player.f();
        }

        // The queue and handler are static, so removing the poller stops queued work for every
        // instance. Tasks still waiting remain in taskQueue until the poller is posted again.
        handler.removeCallbacks(queuePoller);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.a(false);
        }
    }

    /**
     * Loads the template JSON and sizes the slot lists. doInBackground fills systemLog, targetSize
     * and placeholderPaths. onPostExecute then mirrors the placeholder count into photoSlots and
     * selectedPaths on the main thread.
     */
    public class LoadSystemLogTask extends AsyncTask {

        public final TT_BMT_MakerActivity outerActivity;


        public LoadSystemLogTask(TT_BMT_MakerActivity parent) {
            outerActivity = parent;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                String systemLog = outerActivity.app.getTemplateFolder() + "/system_log.json";
                // Writes straight into the activity's field. A missing file yields "" from
                // readFileText and a JSONException here, so systemLog keeps its previous value.
                TT_BMT_MakerActivity.this.systemLog = new JSONObject(TT_BMT_MakerActivity.readFileText(outerActivity.app.getTemplateFolder() + "/system_log.json"));
                String jSONObject = String.valueOf(outerActivity.systemLog);
                System.out.println("jsonObject" + ("" + jSONObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Any failure here, such as a null systemLog or a short "d" array, is ignored and
                // targetSize keeps its value.
                JSONArray createGIFCommand = TT_BMT_MakerActivity.this.systemLog.getJSONArray("d");
                if (createGIFCommand.length() > 0) {
                    outerActivity.targetSize = Integer.valueOf(outerActivity.expandFilterTokens(createGIFCommand.getString(1))).intValue();
                }
            } catch (Exception e2) {
            }
            // Adds one empty placeholder per required image; for example, 5 required images give
            // five "" entries.
            for (int i = 0; i < TT_BMT_MakerActivity.this.app.getRequiredImageCount(); i++) {
                TT_BMT_MakerActivity.this.placeholderPaths.add("");
            }


            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Keeps photoSlots and selectedPaths the same length as placeholderPaths. photoSlots
            // is filled before setupPhotoList runs, so the adapter and the totals text see the
            // full count.
            for (int i = 0; i < outerActivity.placeholderPaths.size(); i++) {
                outerActivity.photoSlots.add("");
            }
            TT_BMT_MakerActivity.this.setupPhotoList();
            for (int i2 = 0; i2 < outerActivity.placeholderPaths.size(); i2++) {
                TT_BMT_MakerActivity.this.selectedPaths.add("");
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Shows one cell per entry in photoPaths. The list starts as photoSlots and is swapped to
     * selectedPaths in onResume after a selection.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList photoPaths = new ArrayList();

        public PhotoAdapter(Context context, ArrayList photos) {
            this.photoPaths = photos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_choose_photo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Empty paths hide the thumbnail. Any other path is decoded from its file with default
            // options on every bind, so nothing is cached between binds.
            if (((String) this.photoPaths.get(position)).equals("")) {
                ((PhotoViewHolder) holder).thumbnail.setVisibility(View.GONE);
            } else {
                ((PhotoViewHolder) holder).thumbnail.setImageBitmap(BitmapFactory.decodeFile((String) this.photoPaths.get(position), new BitmapFactory.Options()));
                ((PhotoViewHolder) holder).thumbnail.setVisibility(View.VISIBLE);
            }
            ((PhotoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the application's previous selection before opening the picker for
                    // this slot, using the position captured when the cell was bound.
                    try {
                        TT_BMT_MakerActivity.this.app.resetSelection();
                        TT_BMT_MakerActivity.this.pickPhotoAt(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the adapter has no list.
            if (this.photoPaths != null) {
                return this.photoPaths.size();
            }
            return 0;
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.selectImg);
                ImageView selectThumb = (ImageView) itemView.findViewById(R.id.imgSelectThumb);
            }
        }
    }

}
