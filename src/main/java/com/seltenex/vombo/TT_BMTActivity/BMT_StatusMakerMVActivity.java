/*
 * Runs a template-based video maker screen. It loads a template config from python.json in the
 * background, shows one empty slot per required image, and loops a preview clip in a player view.
 * Photos are picked in TTBMT_SelectPhotosActivity and read back on resume. Create stays blocked
 * until every slot has a path; it then asks about a watermark and hands off to
 * WatermarkDismissListener. startEncoding builds an FFmpeg argument list from the config and the
 * picked photos and runs it with mobile-ffmpeg. Progress and the finish result go through a static
 * task queue, which is drained on mainHandler's thread and leads to the share screen.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.video.magic.listeners.WatermarkDismissListener;
import app.video.model.FolderInfo;
import app.video.model.ImageData;
import androidx.appcompat.app.AppCompatActivity;
import d.w.v;

import e.l.a.b.d1.e_2;
import e.l.a.b.h1.j0;
import e.l.a.b.h1.u;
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
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BMT_StatusMakerMVActivity extends AppCompatActivity {
    static {
        // Runs once, when the class is first initialised, before any instance exists; if the
        // library cannot be loaded, the class cannot be used at all.
        System.loadLibrary("native-lib");
    }

    // Static
    public static final Queue<Callable<Object>> commandQueue = new ConcurrentLinkedQueue<>();
    /**
     * The queue and handler are static, so every instance of this screen shares them. Handler()
     * with no arguments binds to the looper of the thread that initialises the class. That is the
     * thread where every queued Callable later runs.
     */
    public static final Handler mainHandler = new Handler();
    // Runs every queued task on the main thread, then polls again after 250 ms
    public static final Runnable queuePoller = new Runnable() {
        public void run() {
            Callable<Object> command;
            do {
                command = (Callable<Object>) commandQueue.poll();
                if (command != null) {
                    // Exceptions thrown by a task are swallowed, so one failing task does not stop
                    // the rest of the queue from draining in the same pass.
                    try {
                        command.call();
                    } catch (Exception e) {

                    }
                }
            } while (command != null);
            // Re-posting itself makes the poller run forever until onDestroy removes it from
            // mainHandler.
            mainHandler.postDelayed(this, 250);
        }
    };
    /**
     * Static, so the last Yes/No answer outlives this screen. askWatermark's button handlers set
     * it, and buildFfmpegArgs reads it to pick which zip-directory image becomes an input.
     */
    public static boolean useWatermark;

    // Variables
    public String basePath = "";
    /**
     * Stays null if the setup block in onCreate throws before the assignment, which is why onPause
     * and onDestroy check it for null.
     */
    public w0 player;
    public SimpleExoPlayerView playerView;
    public RelativeLayout loaderLayout;
    public Activity activity;
    public TextView categoryText;
    public JSONObject configJson;
    public String outputPath;
    public TextView progressText;
    /**
     * Filled by LoadConfigTask from the second string of the config's "d" array, after
     * replaceAllTokens; it stays 0 if that entry is missing or not an integer.
     */
    public int maxFrames;
    public Statistics statistics;
    /**
     * The denominator for the progress percentage in updateProgressText, read from the duration of
     * TT_BMT_PreviewActivity.backgroundVideoUri.
     */
    public int videoDuration;
    public AlertDialog watermarkAlert;
    /**
     * Backs the adapter created in setupPhotoList; LoadConfigTask fills it with one empty string
     * per required image, so each slot first shows no thumbnail.
     */
    public ArrayList<String> photoList = new ArrayList<>();
    public AlertDialog progressDialog;
    /**
     * One entry per slot. An empty string marks a slot with no photo yet, and the Create button
     * refuses to start until no entry is empty.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public TT_BMLFWT_MyApplication app;
    public RecyclerView recyclerView;
    public TextView totalText;
    public PhotoAdapter photoAdapter;
    /**
     * Paired by index with the config's "images" array in buildFfmpegArgs, so entry i becomes the
     * input for images[i].
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index of the first unfilled slot found by the Create button; it is only set while null, and
     * openPhotoSelector clears it.
     */
    public Integer selectedIndex;
    public LinearLayout bannerLayout;
    public Dialog dialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.tt_mbitt_magic_activity_makermv);
        this.activity = this;
        bannerLayout = (LinearLayout) findViewById(R.id.llBanne);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        View myView = getLayoutInflater().inflate(R.layout.tt_mbitt_progress_dialog_layout, null);
        builder1.setView(myView);
        TextView progressText1 = (TextView) myView.findViewById(R.id.progressDialogText);
        // Built as non-cancellable, but this method never shows it.
        progressDialog = builder1.create();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        CardView videoView = (CardView) findViewById(R.id.videoCardViews);
        ImageView selectSongs = (ImageView) findViewById(R.id.imgChoosemusic);
        this.totalText = (TextView) findViewById(R.id.txtTotals);
        this.categoryText = (TextView) findViewById(R.id.txtCatName);
        this.loaderLayout = (RelativeLayout) findViewById(R.id.rlLoader);
        // The application singleton supplies the base path, data directory, selected images and
        // output size shared with the photo picker.
        this.app = TT_BMLFWT_MyApplication.instance;
        this.basePath = this.app.getBasePath();
        this.playerView = (SimpleExoPlayerView) findViewById(R.id.exoPlayer1);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BMT_StatusMakerMVActivity.this.finish();
            }
        });
        this.categoryText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BMT_StatusMakerMVActivity.this, BMT_StatusAllSongListActivity.class);
                BMT_StatusMakerMVActivity.this.startActivityForResult(intent, 201);
            }
        });
        // Any exception in player setup is swallowed, so the screen still opens without a preview
        // and the Create button and config loading below still run.
        try {
            this.player = v.a(this, new c_2(c_2.c_3.D, new e.l.a.b.j1.a.d_2(new o_2())));
            Uri hlsUri = Uri.parse(this.basePath);
            // If the background clip cannot be opened, the failure lands in the catch below,
            // skipping the rest of the player setup.
            videoDuration = MediaPlayer.create(getApplicationContext(), TT_BMT_PreviewActivity.backgroundVideoUri).getDuration();
            u videoSource = new u(hlsUri, new s("exoplayer_video", null), new e_2(), null, null);
            this.playerView.setPlayer(this.player);
            this.player.a(videoSource);
            this.player.a(true);
            this.player.a(1L);
            p0.c_2 playerListener = new p0.c_2() {
                @Override
                public void a(int reason) {
                    q0.a(this, reason);
                }

                @Override
                public void a(j0 trackGroups, h_2 trackSelections) {
                }

                @Override
                public void a(n0 error) {
                }

                @Override
                public void a(x0 timeline, int reason) {
                    q0.a(this, timeline, reason);
                }

                @Override
                public void a(x0 timeline, Object manifest, int reason) {
                }

                @Override
                public void a(z playbackParameters) {
                }

                @Override
                public void a(boolean isLoading) {
                }

                @Override
                public void a(boolean playWhenReady, int playbackState) {
                    // State 2 shows the loader overlay and state 3 hides it again. States 1 and
                    // any other values change nothing.
                    switch (playbackState) {
                        case 1:
                            return;
                        case 2:
                            BMT_StatusMakerMVActivity.this.loaderLayout.setVisibility(View.VISIBLE);
                            return;
                        case 3:
                            BMT_StatusMakerMVActivity.this.loaderLayout.setVisibility(View.GONE);
                            return;
                        // The log marks state 4 as the end of playback; the two player calls that
                        // follow run before returning, so the preview does not stay stopped on its
                        // last frame.
                        case 4:
                            Log.i("EventListenerState", "Playback ended!");
                            BMT_StatusMakerMVActivity.this.player.a(0L);
                            BMT_StatusMakerMVActivity.this.player.a(true);
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public void b(int value) {
                }

                @Override
                public void b(boolean flag) {
                }

                @Override
                public void c(int value) {
                }

                @Override
                public void c(boolean flag) {
                    q0.a(this, flag);
                }

                @Override
                public void j() {
                }
            };
            // Registers the listener with the player
            // Adds the listener straight into the player's listener list; addIfAbsent keeps the
            // same wrapper from being added twice.
            this.player.a(playerListener);
        } catch (Exception e2) {
        }
        ImageView imgCreateVideo = (ImageView) findViewById(R.id.imgCreateVideo);
        AppUtils.startScaleAnimation(this, imgCreateVideo);
        // Create is allowed only when every slot in selectedPaths holds a path; otherwise a toast
        // asks for all images and nothing else happens.
        imgCreateVideo.setOnClickListener(view -> {
            Boolean isAll = true;
            // The loop does not break at the first empty slot, so it scans every slot;
            // selectedIndex keeps the first empty index it finds.
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.get(i) == "") {
                    if (selectedIndex == null)
                        selectedIndex = i;

                    isAll = false;
                }
            }
            if (isAll) {
                // askWatermark returns the static flag as it is when the dialog opens, before
                // either button is tapped; the real choice is written by the button handlers, and
                // the dismiss listener runs after that.
                useWatermark = askWatermark();
                watermarkAlert.setOnDismissListener(new WatermarkDismissListener(BMT_StatusMakerMVActivity.this));

            } else {
                isAll = true;
                Toast.makeText(getApplicationContext(), "Please Select All Image First!", Toast.LENGTH_LONG).show();
            }

        });
        try {
            // Copies the raw resource mytune into AppUtils.tempAudioDir as temp.mp3, deleting any
            // earlier copy first, so each visit starts with a fresh file.
            AppUtils.tempAudioDir.mkdirs();
            File audioFile = new File(AppUtils.tempAudioDir, "temp.mp3");
            if (audioFile.exists())
                AppUtils.deleteRecursively(audioFile);
            InputStream in = getResources().openRawResource(+R.raw.mytune);
            FileOutputStream out = new FileOutputStream(audioFile);
            byte[] buff = new byte[1024];
            while (true) {
                int read = in.read(buff);
                // A read of 0 or -1 ends the copy; only then is the finished file registered with
                // the application as a FolderInfo, so a failed copy registers nothing.
                if (read <= 0) {
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.folderName = audioFile.getAbsolutePath();
                    this.app.addFolder(folderInfo);
                    break;
                }
                out.write(buff, 0, read);
            }
        } catch (Exception e3) {
        }
        // Config loading runs off the main thread; openPhotoSelector and buildFfmpegArgs read
        // configJson, so they rely on this task having finished.
        new LoadConfigTask(this).execute();

    }

    public void onResume() {
        super.onResume();
        try {
        	// Re-applied on each resume because immersive flags on the decor view can be cleared
        	// while the screen is in the background.
        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts draining commandQueue 250 ms after resume; this is how FFmpeg progress and finish
        // results reach this screen.
        mainHandler.postDelayed(queuePoller, 250);
        try {
            // The picker signals a finished selection through its static selectionDone flag.
            // Clearing it first means the selection is applied only once, however many times the
            // screen resumes.
            if (TTBMT_SelectPhotosActivity.selectionDone) {
                TTBMT_SelectPhotosActivity.selectionDone = false;
                imagePaths.clear();
                selectedPaths.clear();
                for (ImageData imageData : app.getSelectedImages()) {
                    imagePaths.add(imageData.imagePath);
                    selectedPaths.add(imageData.imagePath);
                }
                // The adapter is pointed at selectedPaths itself, so later changes to that list
                // show up after the next notify.
                this.photoAdapter.photos = selectedPaths;
                this.photoAdapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers the FFmpeg statistics callback again on each resume.
        onVideoTabActivated();
    }

    public void enqueueNoOp() {
        // A task that does nothing. It is queued from the FFmpeg finish callback just before the
        // real result task, and both run in the same poller pass.
        Callable<Object> noOpCommand = new Callable<Object>() {
            public Object call() {
                return null;
            }
        };
        commandQueue.add(noOpCommand);
    }

    /**
     * Joins the file's lines with no separator, so the line breaks disappear. For example, the
     * lines "{" and "\"a\":1}" become "{\"a\":1}", which still parses as JSON because line breaks
     * there are only whitespace.
     */
    public static String readFile(String file) {
        try {
            FileInputStream fis = new FileInputStream(new File(file));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    fis.close();
                    return sb.toString();
                }
                sb.append(line);
            }
        } catch (Throwable tr) {
            Log.e("FileException>>>>", Log.getStackTraceString(tr));
            // Any failure, including a missing file, is logged and turns into an empty result;
            // callers see a parse error rather than this exception.
            return "";
        }
    }

    public String getZipDirectory(Context ctx) {
        // The folder name comes from the zip_directory string resource and sits under the app's
        // private files directory.
        String str = ctx.getFilesDir().getAbsolutePath() + File.separator + ctx.getResources().getString(R.string.zip_directory);
        File logDir = new File(str);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, as buildFfmpegArgs does
        // with the watermark image names.
        return logDir.getAbsolutePath() + File.separator;
    }

    public void runFFmpeg(String[] ffmpegCommand) {
        try {
            // Takes the output path from the field set by startEncoding, so startEncoding must run
            // first.
            executeFFmpeg(ffmpegCommand, this.outputPath);
        } catch (Exception e) {
            Log.d("Background", String.valueOf(e.getMessage()));
        }
    }

    public void executeFFmpeg(String[] ffmpegCommand, final String outputfile) {
        try {
            // Clears the statistics from any earlier run, so updateProgressText shows nothing
            // until this run reports.
            resetStatistics();
            Log.d("BackGround", String.format("Async FFmpeg process started with executionId %d.",
                    new Object[]{Long.valueOf(FFmpeg.executeAsync(ffmpegCommand, new ExecuteCallback() {
                        public void apply(long executionId, int returnCode) {
                            Config.printLastCommandOutput(Log.INFO);
                            // Every result step is queued rather than run in the callback, so it
                            // runs later on mainHandler's thread through queuePoller, and only
                            // while the poller is scheduled.
                            BMT_StatusMakerMVActivity.this.enqueueNoOp();
                            final int i = returnCode;
                            Callable<Object> r = new Callable<Object>() {
                                @SuppressLint({"WrongConstant"})
                                public Object call() {
                                    String message;
                                    // A non-zero return code only logs the failure; the screen
                                    // stays open and the output file is neither scanned nor
                                    // shared.
                                    if (i != 0) {
                                        message = String.format("Encode failed with rc=%d.", i);
                                    } else {
                                        try {
                                            Log.d("BackGround", "Encode completed successfully; playing video.");
                                            // Asks the media scanner to index the new file; the
                                            // listener only logs the path and uri it gets back.
                                            MediaScannerConnection.scanFile(BMT_StatusMakerMVActivity.this.activity, new String[]{outputfile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                                                }
                                            });
                                            System.gc();
                                            // Opens the share screen with the output path under
                                            // the standard EXTRA_TEXT key and backFromGallery set
                                            // to false, then finishes this screen.
                                            Intent intent = new Intent(BMT_StatusMakerMVActivity.this.activity, TT_BMT_ActivityShare.class);
                                            intent.putExtra("android.intent.extra.TEXT", BMT_StatusMakerMVActivity.this.outputPath);
                                            intent.putExtra("backFromGallery", false);
                                            intent.setFlags(268435456);
                                            intent.addFlags(67108864);
                                            BMT_StatusMakerMVActivity.this.startActivity(intent);
                                            BMT_StatusMakerMVActivity.this.finish();
                                            return null;
                                        } catch (Exception e) {
                                            // If starting the share screen throws, the exception
                                            // message is logged instead, and the screen is not
                                            // finished.
                                            message = String.format(e.getMessage(), new Object[0]);
                                        }
                                    }
                                    Log.d("BackGround", message);
                                    return null;
                                }
                            };
                            BMT_StatusMakerMVActivity.commandQueue.add(r);
                        }
                    }))}));
        } catch (Exception e2) {
            Log.e("BackGround", e2.toString());
        }
    }

    /**
     * Replaces five template tokens with FFmpeg filter names. For example, "[0]{pythonz}pan"
     * becomes "[0]zoompan" and "{pythoncomplex}" becomes "filter_complex", with no leading dash.
     */
    public final String replacePythonTokens(String input) {
        return input.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
    }

    public final String replacePythonTokensAlt(String input) {
        return input.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
    }

    public String replaceAllTokens(String input) {
        // Replaces the same five tokens plus eight more. "{system}" becomes "-filter_complex",
        // with the dash, and "{syscon}" becomes "concat". "{system}" includes its closing brace,
        // so replacing it first leaves "{systembeta}" intact for its own rule.
        return input.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    public void openPhotoSelector(int position) {
        try {

            // The slot index must be a valid index into the config's "images" array. The "w" and
            // "h" strings there set the size stored on the app for the picker.
            JSONObject object = this.configJson.getJSONArray("images").getJSONObject(position);
            this.app.setWidth(Integer.valueOf(object.getString("w")).intValue());
            this.app.setHeight(Integer.valueOf(object.getString("h")).intValue());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error is only printed; the picker still opens, with whatever size the app held
        // before.
        Intent intent = new Intent(new Intent(this, TTBMT_SelectPhotosActivity.class));
        startActivityForResult(intent, 102);
        // Cleared so the next Create press finds the first empty slot again from scratch.
        this.selectedIndex = null;
    }

    /**
     * Builds the FFmpeg argv in a fixed order, and the order matters because FFmpeg numbers inputs
     * by position. First come the per-image inputs, with imagePaths[i] paired to images[i], then
     * the static inputs from the data dir, then one watermark image input, then the chosen song's
     * input, if any. After the inputs come the config arrays m, r or i, n, g, c, o (only with a
     * song), d and s, then the encoder flags, and the output path last.
     */
    public void buildFfmpegArgs() {
        ArrayList<String> ffmpegArgs = new ArrayList<>();
        try {
            JSONArray images = this.configJson.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                JSONObject jsonObject = images.getJSONObject(i);
                JSONArray prefix = jsonObject.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int j = 0; j < prefix.length(); j++) {
                        ffmpegArgs.add(prefix.getString(j));
                    }
                }
                // Each config image needs a matching path. If imagePaths is shorter than "images",
                // this throws, the catch below logs it, and no FFmpeg run starts.
                ffmpegArgs.add(this.imagePaths.get(i));
                JSONArray postfix = jsonObject.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int j2 = 0; j2 < postfix.length(); j2++) {
                        ffmpegArgs.add(postfix.getString(j2));
                    }
                }
            }
            JSONArray static_inputs = this.configJson.getJSONArray("static_inputs");
            for (int i2 = 0; i2 < static_inputs.length(); i2++) {
                JSONObject jSONObject2 = static_inputs.getJSONObject(i2);
                JSONArray prefix2 = jSONObject2.getJSONArray("prefix");
                if (prefix2.length() > 0) {
                    for (int j3 = 0; j3 < prefix2.length(); j3++) {
                        ffmpegArgs.add(prefix2.getString(j3));
                    }
                }
                // Static inputs are files named in the config and resolved against the app's data
                // directory, for example dataDir/name.
                StringBuilder sb = new StringBuilder();
                sb.append("" + this.app.getDataDirectory());
                sb.append(File.separator);
                sb.append(jSONObject2.getString("name"));
                System.out.println("jSONObject2= " + sb.toString());
                ffmpegArgs.add(sb.toString());
                JSONArray postfix2 = jSONObject2.getJSONArray("postfix");
                if (postfix2.length() > 0) {
                    for (int j4 = 0; j4 < postfix2.length(); j4++) {
                        ffmpegArgs.add(postfix2.getString(j4));
                    }
                }
            }
            // Exactly one of the two zip-directory images is always added as an input, so the
            // input count does not depend on the answer; only the chosen file changes.
            if (useWatermark) {
                ffmpegArgs.add("-i");
                ffmpegArgs.add(getZipDirectory(this) + getString(R.string.watermark_image));
            } else {
                ffmpegArgs.add("-i");
                ffmpegArgs.add(getZipDirectory(this) + getString(R.string.watermark_images));
            }
            // The extra input from AppUtils.watermarkPath, when set, is the last input. The same
            // check chooses between the "r" and "i" arrays, adds the "o" array and drops "-c:a
            // copy", so those stay consistent with the extra input.
            if (!AppUtils.watermarkPath.equals("")) {
                ffmpegArgs.add("-i");
                ffmpegArgs.add(AppUtils.watermarkPath);

            }
            JSONArray m = this.configJson.getJSONArray("m");
            if (m.length() > 0) {
                for (int i3 = 0; i3 < m.length(); i3++) {
                    ffmpegArgs.add(replacePythonTokens(m.getString(i3)));
                }
            }
            // An empty AppUtils.watermarkPath takes the config's "r" array. Otherwise the "i"
            // array is used in its place, at the same position in the argument list.
            if (AppUtils.watermarkPath.equals("")) {
                JSONArray r = this.configJson.getJSONArray("r");
                if (r.length() != 0) {
                    for (int i4 = 0; i4 < r.length(); i4++) {
                        ffmpegArgs.add(replacePythonTokensAlt(r.getString(i4)));
                    }
                }
            } else {
                JSONArray i_array = this.configJson.getJSONArray("i");
                if (i_array.length() != 0) {
                    for (int i4 = 0; i4 < i_array.length(); i4++) {
                        ffmpegArgs.add(replacePythonTokensAlt(i_array.getString(i4)));
                    }
                }
            }
            JSONArray n2 = this.configJson.getJSONArray("n");
            if (n2.length() != 0) {
                for (int i5 = 0; i5 < n2.length(); i5++) {
                    ffmpegArgs.add(replacePythonTokens(n2.getString(i5)));
                }
            }
            JSONArray g = this.configJson.getJSONArray("g");
            if (g.length() != 0) {
                for (int i6 = 0; i6 < g.length(); i6++) {
                    ffmpegArgs.add(replacePythonTokens(g.getString(i6)));
                }
            }
            JSONArray c2 = this.configJson.getJSONArray("c");
            if (c2.length() != 0) {
                for (int i7 = 0; i7 < c2.length(); i7++) {
                    ffmpegArgs.add(replacePythonTokens(c2.getString(i7)));
                }
            }
            // The "o" arguments are added only when the extra input exists, between "c" and "d".
            if (!AppUtils.watermarkPath.equals("")) {

                JSONArray o_array = this.configJson.getJSONArray("o");
                if (o_array.length() != 0) {
                    for (int i7 = 0; i7 < o_array.length(); i7++) {
                        ffmpegArgs.add(replacePythonTokens(o_array.getString(i7)));
                    }
                }
            }
            JSONArray d2 = this.configJson.getJSONArray("d");
            if (d2.length() != 0) {
                for (int i8 = 0; i8 < d2.length(); i8++) {
                    ffmpegArgs.add(replacePythonTokens(d2.getString(i8)));
                }
            }
            JSONArray s2 = this.configJson.getJSONArray("s");
            if (s2.length() != 0) {
                for (int i9 = 0; i9 < s2.length(); i9++) {
                    ffmpegArgs.add(replacePythonTokens(s2.getString(i9)));
                }
            }
            // The audio copy flag is added only when no extra input was added.
            if (AppUtils.watermarkPath.equals("")) {
                ffmpegArgs.add("-c:a");
                ffmpegArgs.add("copy");

            }
            // Fixed encoder flags come after every config array, so they apply to the output, not
            // to an input.
            ffmpegArgs.add("-flags");
            ffmpegArgs.add("+global_header");
            ffmpegArgs.add("-qscale:v");
            ffmpegArgs.add("3");

            // The output path must be the last argument, since FFmpeg takes the trailing
            // non-option argument as the output file.
            ffmpegArgs.add(this.outputPath);
        } catch (Exception ee) {
            Log.d("BackGround errorr ", String.valueOf(ee.getMessage()));
            ee.printStackTrace();
            // Returning here means a partial argument list never reaches FFmpeg and the progress
            // dialog is not shown.
            return;
        }
        // Runs only when all arguments were built, then shows the progress dialog.
        runFFmpeg((String[]) ffmpegArgs.toArray(new String[ffmpegArgs.size()]));
        launchCreateVideoDialog();
    }

    public void showCreateVideoDialog() {
        // Hides the main banner while the full-screen progress dialog covers the screen.
        if (bannerLayout != null) bannerLayout.setVisibility(View.GONE);
        try {
            dialog = new Dialog(activity);
            View view = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            dialog.setContentView(view);
            progressText = (TextView) view.findViewById(R.id.txtProgress);
            TextView txtWait = (TextView) view.findViewById(R.id.txtWait);
            // progressText is the view that updateProgressText writes to; it starts at 0% for each
            // new dialog.
            progressText.setText("0%");
            ox1.a(this, (LinearLayout) view.findViewById(R.id.llBanner));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the dialog fills the window.
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT >= 28) {
                dialog.getWindow().setFlags(512, 512);
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog is created fresh above, so this check only guards against a second show
            // call on the same instance.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startEncoding() {
        try {
            // Each encode writes a new timestamped file in AppUtils.boooVideoDir, and the path is
            // stored before the arguments are built because buildFfmpegArgs ends with it.
            final File gpuMp4 = new File(AppUtils.boooVideoDir, createOutputFileName());
            this.outputPath = gpuMp4.getAbsolutePath();
            buildFfmpegArgs();
        } catch (Exception ea) {
            ea.printStackTrace();
        }
    }

    public final String createOutputFileName() {
        // The name resolves to the second, with an English month abbreviation, so two encodes
        // started in the same second get the same file name.
        return new StringBuilder("video_").append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date())).append(".mp4").toString();
    }

    public void onVideoTabActivated() {
        Log.d("BackGround", "Video Tab Activated");
        // Re-registers the statistics callback, so progress updates are routed to this instance.
        registerStatisticsCallback();
    }

    @SuppressLint("WrongConstant")
    public void setupPhotoList() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclePhotos);
        // The adapter gets photoList here, while onResume later points it at selectedPaths.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(null, 0, false));
        this.photoAdapter = new PhotoAdapter(this, this.photoList);
        this.recyclerView.setAdapter(this.photoAdapter);
        // The required count comes from photoList, which LoadConfigTask sized to match imagePaths.
        this.totalText.setText(new StringBuilder("This Requires ").append(this.photoList.size()).append(" Images").toString());
    }

    public void launchCreateVideoDialog() {
        showCreateVideoDialog();
    }


    public boolean askWatermark() {
        // Hides the banner before showing the Yes/No dialog.
        if (bannerLayout != null) bannerLayout.setVisibility(View.GONE);
        try {
            final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            View myViews = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_watermark, null);
            builder2.setView(myViews);
            TextView imgYes = (TextView) myViews.findViewById(R.id.imgyes);
            TextView imgNo = (TextView) myViews.findViewById(R.id.imgno);
            imgYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Yes sets the static flag before dismissing, so the dismiss listener set by
                    // the Create button sees the new value.
                    BMT_StatusMakerMVActivity.useWatermark = true;
                    BMT_StatusMakerMVActivity.this.watermarkAlert.dismiss();
                }
            });
            imgNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BMT_StatusMakerMVActivity.useWatermark = false;
                    BMT_StatusMakerMVActivity.this.watermarkAlert.dismiss();
                }
            });
            // The dialog is kept in watermarkAlert because the Create handler attaches its dismiss
            // listener after this method returns; the dialog is non-cancellable, so only the two
            // buttons close it.
            watermarkAlert = builder2.create();
            watermarkAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            watermarkAlert.setCancelable(false);
            watermarkAlert.setCanceledOnTouchOutside(false);
            if (!watermarkAlert.isShowing()) {
                watermarkAlert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the flag's current value; the dialog is still open at this point.
        return useWatermark;
    }

    public void resetStatistics() {
        // Clearing both the field and mobile-ffmpeg's stored statistics keeps stale numbers from
        // an earlier run out of the progress display.
        this.statistics = null;
        Config.resetStatistics();
    }

    public void registerStatisticsCallback() {
        // Each statistics update is queued rather than applied in the callback, so the field write
        // and text update happen on mainHandler's thread when the poller drains.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(Statistics newStatistics) {
                final Statistics finalNewStatistics = newStatistics;
                Callable<Object> r = new Callable<Object>() {
                    public Object call() {
                        Log.d("BackGround", "call Activated");
                        BMT_StatusMakerMVActivity.this.statistics = finalNewStatistics;
                        BMT_StatusMakerMVActivity.this.updateProgressText();
                        return null;
                    }
                };
                BMT_StatusMakerMVActivity.commandQueue.add(r);
                throw new AndroidRuntimeException("I am test exception thrown by test application");
            }
        });
    }

    public void updateProgressText() {
        // Null means no statistics yet for the current run, for example right after
        // resetStatistics.
        if (this.statistics == null) {
            Log.d("BackGround", "statistics Activated null");
            return;
        }
        if (this.statistics.getTime() > 0) {
            // The percentage is time divided by videoDuration, times 100, truncated: a time of
            // 4500 against a duration of 15000 gives 0.3 and shows "30%". There is no clamp, so a
            // time past videoDuration shows more than 100%.
            this.progressText.setText(((int) ((((float) Float.parseFloat(String.valueOf(this.statistics.getTime()))) / ((float) this.videoDuration)) * 100.0f)) + "%");

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of -1 is handled; any other result, including 0, returns without
        // touching the player or calling super.
        if (resultCode != 0 && resultCode == -1) {
            if (requestCode == 201 && resultCode == -1) {
                String path = data.getStringExtra("key");
                this.categoryText.setText(path);
                // For request 201 the returned "key" extra becomes the category text. The player
                // call here runs again just below, so it happens twice for that request.
                this.player.a(true);
            }
            this.player.a(true);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            // Cleans up the player if it was ever created.
            this.player.f();
        }
        // Stops the static poller, since mainHandler and commandQueue outlive this instance; tasks
        // still queued stay in the queue for the next poller.
        mainHandler.removeCallbacks(queuePoller);
    }

    public void onPause() {
        super.onPause();
        if (this.player != null) {
            // Called on the player whenever the screen leaves the foreground.
            this.player.a(false);
        }
    }

    /**
     * Renders one thumbnail per slot. Its list is the one passed in or later assigned, not a copy,
     * so the activity's list changes show after a notify.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> photos = new ArrayList<>();

        public PhotoAdapter(Context context, ArrayList<String> pList) {
            // Drops the list created at the field and keeps a reference to the caller's list.
            this.photos = pList;
        }

        public int getItemCount() {
            if (this.photos != null) {
                return this.photos.size();
            }
            return 0;
        }

        @SuppressLint({"WrongConstant"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // An empty entry hides the thumbnail. Any other entry is decoded at full size with
            // default options.
            if (!this.photos.get(position).equals("")) {
                ((PhotoViewHolder) holder).thumbnail.setImageBitmap(BitmapFactory.decodeFile(this.photos.get(position), new BitmapFactory.Options()));
                ((PhotoViewHolder) holder).thumbnail.setVisibility(View.VISIBLE);
            } else {
                ((PhotoViewHolder) holder).thumbnail.setVisibility(View.GONE);

            }
            ((PhotoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // The captured position is the slot index at bind time; it is passed straight to
                // openPhotoSelector after the app's selection is reset.
                public void onClick(View v) {
                    try {
                        BMT_StatusMakerMVActivity.this.app.resetSelection();
                        BMT_StatusMakerMVActivity.this.openPhotoSelector(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items are inflated without being attached, so the RecyclerView lays them out itself.
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_choose_photo_item, parent, false));
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView thumbnail;


            /**
             * Looks up the thumbnail view that onBindViewHolder fills or hides.
             */
            public PhotoViewHolder(View view) {
                super(view);
                this.thumbnail = (RoundedImageView) view.findViewById(R.id.selectImg);
                ImageView imgSelectThumb = (ImageView) view.findViewById(R.id.imgSelectThumb);
            }
        }
    }

    /**
     * Loads the template config off the main thread, sizes the slot lists in doInBackground, and
     * builds the photo list after that in onPostExecute.
     */
    public class LoadConfigTask extends AsyncTask {
        public final BMT_StatusMakerMVActivity activity;

        public LoadConfigTask(BMT_StatusMakerMVActivity activity2) {
            this.activity = activity2;
        }

        public Object doInBackground(Object[] objects) {
            try {
                String s = this.activity.app.getDataDirectory() + "/python.json";
                // The file is dataDir/python.json. If reading or parsing fails, the error is
                // printed and configJson keeps its earlier value, null on first load.
                BMT_StatusMakerMVActivity.this.configJson = new JSONObject(BMT_StatusMakerMVActivity.readFile(this.activity.app.getDataDirectory() + "/python.json"));
                StringBuilder sb = new StringBuilder();
                sb.append("jsonObject");
                sb.append(this.activity.configJson + "");
                System.out.println(sb.toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // d.length() > 0 is checked but index 1 is read, so a one-element "d" array
                // throws; the exception is swallowed and maxFrames stays 0.
                JSONArray d = BMT_StatusMakerMVActivity.this.configJson.getJSONArray("d");
                if (d.length() > 0) {
                    this.activity.maxFrames = Integer.valueOf(this.activity.replaceAllTokens(d.getString(1))).intValue();
                }
            } catch (Exception e3) {

            }

            // Adds one empty path per image the app reports as selected. For example, a count of 3
            // gives three empty entries, and the two loops below then size photoList and
            // selectedPaths to match.
            for (int i = 0; i < app.getSelectedCount(); i++) {
                imagePaths.add("");
            }

            return null;
        }

        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // One empty thumbnail entry per image path, before setupPhotoList reads photoList's
            // size for the "This Requires N Images" text.
            for (int i = 0; i < this.activity.imagePaths.size(); i++) {
                this.activity.photoList.add("");
            }

            setupPhotoList();
            // selectedPaths gets the same number of empty entries. The Create button checks this
            // list, so it stays blocked until onResume replaces these entries with the picked
            // paths.
            for (int i = 0; i < this.activity.imagePaths.size(); i++) {
                selectedPaths.add("");
            }

        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
