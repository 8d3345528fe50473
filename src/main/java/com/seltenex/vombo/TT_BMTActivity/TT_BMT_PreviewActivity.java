/*
 * Plays a preview video in a loop and lets the user save it, share it, or download a template zip
 * that is unpacked before a maker screen opens. onCreate builds the player and wires three
 * buttons, each of which posts a runnable 500 ms later with this activity as argument.
 * showDownloadDialog creates the progress dialog and its views, then starts DownloadVideoTask when
 * shareOnComplete or downloadOnly is set, or DownloadZipTask otherwise. Both tasks, and
 * cancelDownload, share the dialog, progressBar and progressText fields that showDownloadDialog
 * fills in, so it has to run before any progress callback. The same two flags tell cancelDownload
 * which task and which files to clean up.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import d.w.v;

import e.l.a.b.d1.e_2;
import e.l.a.b.h1.j0;
import e.l.a.b.h1.u;
import e.l.a.b.j1.a.d_2;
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
import app.magic.AdHelper;
import app.magic.AppUtils;
import widget.ActionCallback;
import widget.HomeKeyWatcher;
import app.songs.listeners.DelayedPreviewClickListener;
import app.songs.listeners.DownloadCheckRunnable;
import app.songs.listeners.ExtractAndOpenRunnable;
import app.songs.listeners.PlayDownloadedRunnable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TT_BMT_PreviewActivity extends Activity {
    /**
     * Built in onCreate for videoUrl and bound to playerView; stays null if that setup throws,
     * which onPause and onDestroy check for.
     */
    public w0 player;
    public SimpleExoPlayerView playerView;
    public String videoUrl = "";
    public RelativeLayout loaderLayout;
    public TextView categoryText;
    /**
     * Set to true once DownloadZipTask has unpacked its archive.
     */
    public boolean zipExtracted;
    /**
     * Pointed at background_video.mp4 inside outputDirectory just before a maker activity is
     * opened.
     */
    public static Uri backgroundVideoUri;
    public DownloadZipTask zipDownloadTask;
    public DownloadVideoTask videoDownloadTask;
    public TextView statusText;
    public Dialog progressDialog;
    /**
     * Expected byte length of the zip, read from the application and used as the divisor for the
     * zip task's percentages.
     */
    public int zipFileSize;
    /**
     * Expected byte length of the video, used the same way by DownloadVideoTask.
     */
    public int videoFileSize;
    /**
     * When true, showDownloadDialog downloads the plain video and onPostExecute shares it; this
     * takes precedence over downloadOnly in onPostExecute.
     */
    public boolean shareOnComplete = false;
    /**
     * When true, the plain video is downloaded and only a toast is shown.
     */
    public boolean downloadOnly = false;
    /**
     * Listed for img_ files after extraction and removed by cancelDownload in zip mode; null until
     * assigned.
     */
    public File outputDirectory = null;
    /**
     * Set by DownloadVideoTask to Downloads/MagicalVideo; together with videoFileName it locates
     * the saved video.
     */
    public File videoDirectory;
    public static int downloadCount = 0;
    /**
     * Filled from videoUrl by DownloadVideoTask, so it stays empty until a video download has
     * started.
     */
    public String videoFileName = "";

    public LinearLayout bannerLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    public TT_BMLFWT_MyApplication app;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar for the full-screen preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 28 the window may also lay out into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_preview_activity);

        // Exceptions in this block are caught and ignored, so the player setup below still runs.
        try {
            AdHelper.showInterstitial();
            bannerLayout = findViewById(R.id.llBanner);
            AdHelper.loadAdaptiveBanner(this, bannerLayout);

            // Pressing Home cancels any running download and closes the preview; a long press is
            // only logged.
            HomeKeyWatcher mHomeKeyMonitor = new HomeKeyWatcher(this);
            mHomeKeyMonitor.listener = new ActionCallback() {
                @Override
                public void onHomePressed() {
                    Log.e("StatusActivity", "onHomePressed");
                    cancelDownloadFor(TT_BMT_PreviewActivity.this);
                    TT_BMT_PreviewActivity.this.finish();
                }

                @Override
                public void onHomeLongPressed ()
                {
                    Log.e("StatusActivity", "onHomeLongPressed");
                }
            };
            // The receiver is created first and registered through the watcher's own context and
            // filter.
            mHomeKeyMonitor.receiver = mHomeKeyMonitor.new HomeKeyReceiver();
            HomeKeyWatcher.HomeKeyReceiver homeKeyReceiver = mHomeKeyMonitor.receiver;
            if (homeKeyReceiver != null) {
                mHomeKeyMonitor.context.registerReceiver(homeKeyReceiver, mHomeKeyMonitor.filter);
            }

            loaderLayout = findViewById(R.id.rlLoader);
            // URL and expected sizes come from the application instance; the sizes later divide
            // the download percentages.
            app = TT_BMLFWT_MyApplication.instance;
            videoUrl = app.getVideoUrl();
            playerView = findViewById(R.id.exoPlayer1);
            videoFileSize = app.getVideoFileSize();
            zipFileSize = app.getZipFileSize();
            categoryText = findViewById(R.id.txtCatName);
            try {
                // If the font asset fails to load, the exception is printed and the title keeps
                // its default typeface.
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/fontmain.TTF");
                categoryText.setTypeface(typeFace, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e)
        {

        }
        try {

            // Builds the player for videoUrl and binds it to playerView; any exception here is
            // only logged, so player can remain null.
            o_2 bandwidthMeter = new o_2();
            d_2 videoTrackSelectionFactory = new d_2(bandwidthMeter);
            c_2 trackSelector = new c_2(c_2.c_3.D, videoTrackSelectionFactory);
            player = v.a(this, trackSelector);
            Uri videoURI = Uri.parse(videoUrl);

            s dataSourceFactory = new s("exoplayer_video", null);

            e_2 extractorsFactory = new e_2();
            u mediaSource = new u(videoURI, dataSourceFactory, extractorsFactory, null, null);

            playerView.setPlayer(player);
            player.a(mediaSource);
            player.a(true);
            player.a(1L);
            // Only the two-argument playback-state callback acts on the UI; the others are empty
            // or forward to q0.a.
            p0.c_2 eventListener = new p0.c_2() {
                @Override
                public void b(boolean isLooping) {

                }

                @Override
                public void j() {

                }

                @Override
                public void b(int timelineChangeReason) {

                }

                @Override
                public void a(n0 playbackParameters) {

                }

                @Override
                public void a(boolean playWhenReady, int playbackState) {
                    // 2 = buffering, 3 = ready, 4 = ended
                    switch (playbackState) {
                        case 2:
                            loaderLayout.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            loaderLayout.setVisibility(View.GONE);
                            break;
                        case 4:
                            Log.i("EventListenerState", "Playback ended!");
                            player.a(0L);
                            player.a(true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void a(z playbackParameters) {

                }

                @Override
                public void a(int reason) {
                    q0.a(this, reason);
                }

                @Override
                public void a(x0 timeline, int reason) {
                    q0.a(this, timeline, reason);
                }

                @Override
                public void a(x0 timeline, Object manifest, int reason) {

                }

                @Override
                public void a(j0 trackGroups, h_2 trackSelections) {

                }

                @Override
                public void c(boolean isPlaying) {
                    q0.a(this, isPlaying);
                }

                @Override
                public void c(int reason) {

                }

                @Override
                public void a(boolean isLoading) {

                }


            };
            // register the event listener with the player
            // The wrapped listener is added only if absent, so running this twice does not
            // register it twice.
            player.a(eventListener);
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }


        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        // Each button starts its bounce animation at once and runs its action 500 ms later on the
        // main thread.
        findViewById(R.id.btn_download).setOnClickListener(v -> {
            AppUtils.startBounceAnimation(TT_BMT_PreviewActivity.this, v);
            new Handler().postDelayed(new DownloadCheckRunnable(this), 500);
        });
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            AppUtils.startBounceAnimation(TT_BMT_PreviewActivity.this, v);
            new Handler().postDelayed(new PlayDownloadedRunnable(this), 500);
        });
        findViewById(R.id.btn_create).setOnClickListener(v -> {
            AppUtils.startBounceAnimation(TT_BMT_PreviewActivity.this, v);
            new Handler().postDelayed(new ExtractAndOpenRunnable(this), 500);
        });
    }

    /**
     * Static helper that builds a full-screen transparent dialog, stores its progress views on the
     * activity and starts the matching download task. The progress views have to be set before the
     * task publishes progress, because the task callbacks read them without null checks.
     */
    public static void showDownloadDialog(TT_BMT_PreviewActivity previewActivity) {
        // The activity's banner is hidden while the dialog, which loads its own banner, is on
        // screen.
        if (previewActivity.bannerLayout != null) {
            previewActivity.bannerLayout.setVisibility(View.GONE);
        }
        try {
            previewActivity.progressDialog = new Dialog(previewActivity);
            View mView = previewActivity.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_video_download, null);
            previewActivity.progressDialog.setContentView(mView);

            TextView txtVideoName = mView.findViewById(R.id.txtVideoName);
            TextView txtCancel = mView.findViewById(R.id.txtCancel);

            ox1.a(previewActivity, (LinearLayout) mView.findViewById(R.id.llBanner));
            txtVideoName.setText(previewActivity.app.getVideoName());

            previewActivity.progressText = mView.findViewById(R.id.txtProgress);
            TextView txtWait = mView.findViewById(R.id.txtWait);
            previewActivity.progressBar = mView.findViewById(R.id.progressBarDownload);

            // A maximum of 10000 lets animateProgress map percent times 100, so 37 % becomes 3700
            // and the bar moves in finer steps.
            previewActivity.progressBar.setMax(10000);
            previewActivity.progressBar.setProgress(0);

            previewActivity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            previewActivity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            previewActivity.progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Clearing the dim flag keeps the preview visible behind the transparent dialog.
            previewActivity.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT >= 28) {
                previewActivity.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                previewActivity.progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                previewActivity.progressDialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            previewActivity.progressDialog.show();

            // The same flag test is repeated in cancelDownload, so the task started here is the
            // one that gets cancelled there.
            if (previewActivity.shareOnComplete || previewActivity.downloadOnly) {
                previewActivity.videoDownloadTask = previewActivity.new DownloadVideoTask();
                previewActivity.videoDownloadTask.execute(previewActivity.videoUrl);
            } else {
                previewActivity.zipDownloadTask = previewActivity.new DownloadZipTask(previewActivity);
                previewActivity.zipDownloadTask.execute(previewActivity.app.getZipUrl());
            }

            // The Cancel text gets a listener built around this activity.
            txtCancel.setOnClickListener(new DelayedPreviewClickListener(previewActivity));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // Cancels the download and removes partial files before the default back handling finishes
        // the activity.
        cancelDownload();
        super.onBackPressed();
    }


    /**
     * Both branches check the progress views and dialog, which exist only once showDownloadDialog
     * has run.
     */
    public final void cancelDownload() {
        // Video mode: cancel the video task and delete its file; otherwise the zip task and its
        // directory are handled.
        if (shareOnComplete || downloadOnly) {

            if (videoDownloadTask != null && !videoDownloadTask.isCancelled()) {
                videoDownloadTask.cancel(true);
            }
            // videoDirectory and videoFileName are only set once the video task's background work
            // has begun.
            File videoFile = new File(videoDirectory, videoFileName);

            // The file is removed only while the task has not reached FINISHED, so a completed
            // download is left on disk.
            if (videoFile.exists() && videoDownloadTask != null
                    && videoDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                videoFile.delete();
                AppUtils.deleteVideoData(TT_BMT_PreviewActivity.this, videoFile.getAbsolutePath());
            }
            // Each view is null-checked because Back or Home can arrive before showDownloadDialog
            // has created them.
            if (progressText != null) progressText.setText("0");
            if (progressBar != null) progressBar.setProgress(0);
            if (progressDialog != null) progressDialog.dismiss();
        } else {
            if (zipDownloadTask != null && !zipDownloadTask.isCancelled()) {
                zipDownloadTask.cancel(true);
            }
            // The zip output directory is removed only if it is set and exists.
            if (outputDirectory != null && outputDirectory.exists()) {
                outputDirectory.delete();
                AppUtils.deleteVideoData(TT_BMT_PreviewActivity.this, outputDirectory.getAbsolutePath());
            }
            if (progressText != null)
                progressText.setText("0");
            if (progressBar != null)
                progressBar.setProgress(0);
            if (progressDialog != null)
                progressDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("StatusActivity", "onDestroy");
        if (player != null) {
            // Only reached when player setup in onCreate succeeded.
            player.f();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("StatusActivity", "onPause");
        if (player != null) {
            // Called on every pause so the preview does not run in the background.
            player.a(false);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and without a null check, so it relies on player having been
        // built in onCreate.
        player.a(true);
        super.onResume();

        try {
            // Immersive flags are applied again on each resume.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("StatusActivity", "onStop");
    }

    /**
     * Animates the bar from its current value to progress times 100 over 500 ms with deceleration,
     * matching the 10000 maximum set in showDownloadDialog; for example, 42 animates toward 4200.
     */
    public final void animateProgress(final ProgressBar progressBar, int progress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress * 100);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }


    /**
     * Returns the last path segment of the URL; the path "/t/a.zip" gives "a.zip", a query string
     * is ignored, and a path ending in "/" gives an empty string.
     */
    public static String fileNameFromUrl(URL url) {
        String result = url.getPath();
        return result.substring(result.lastIndexOf('/') + 1);
    }

    /**
     * Entry names are appended directly to destinationLocation, so callers pass it with a trailing
     * separator, as DownloadZipTask does. Any error, including the path check below, is caught and
     * only logged, so extraction stops part way with the earlier entries already written.
     */
    public static void unzip(String zipFile, String destinationLocation) {
        try {

            File file = new File(destinationLocation);
            if (!file.isDirectory()) {
                file.mkdirs();
            }

            ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zip;
            // Every entry's canonical path must equal this base or lie beneath it, which rejects
            // names such as "../x" that resolve outside the destination.
            String canonicalBase = new File(destinationLocation).getCanonicalPath();

            while ((zip = inputStream.getNextEntry()) != null) {
                String path = destinationLocation + zip.getName();

                String canonicalizedPath = new File(path).getCanonicalPath();
                if (!canonicalizedPath.equals(canonicalBase)
                        && !canonicalizedPath.startsWith(canonicalBase + File.separator)) {
                    throw new SecurityException("Unsecured unzipping");
                }

                if (zip.isDirectory()) {
                    file = new File(path);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                } else {

                    // The second argument false truncates any existing file, so re-extracting
                    // overwrites earlier output.
                    FileOutputStream fout = new FileOutputStream(path, false);
                    byte[] buffer = new byte[1024];
                    int len;
                    // read on a ZipInputStream returns -1 at the end of the current entry, not at
                    // the end of the archive.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                    }
                    inputStream.closeEntry();
                    fout.close();
                }

            }
            inputStream.close();

        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.d("UnZipException", Log.getStackTraceString(ex));
        }

    }

    /**
     * Shares the file as video/mp4 along with a message containing the app's store link built from
     * the package name.
     */
    public final void shareVideoFile(File videoFile) {

        Uri videoUri = null;

        // From API 24 a file URI passed to another app raises FileUriExposedException, so a
        // FileProvider content URI is used; the authority package name plus ".fileprovider" has to
        // match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= 24) {
            videoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        String message = "Magic video status : " + "\n"
                + "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));


    }

    /**
     * Looks in Downloads/MagicalVideo, the same folder DownloadVideoTask writes to, for an exact
     * name match, and returns false if the folder is missing.
     */
    public boolean isVideoDownloaded(String fileName) {
        String filePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "MagicalVideo";
        File folder = new File(filePath);
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (File file : files) {
                if (file.getName().equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Downloads the template zip into baseDirectory. On completion it extracts the zip into the
     * app files directory and opens the maker chosen by AppUtils.selectedPosition.
     */
    public class DownloadZipTask extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground; onPostExecute reads it again to rebuild the zip file name, so it
         * is only valid after a download attempt.
         */
        public URL downloadUrl;
        public final TT_BMT_PreviewActivity hostActivity;

        public DownloadZipTask(TT_BMT_PreviewActivity activity) {
            this.hostActivity = activity;
        }

        /**
         * A non-null result is the failure message from doInBackground; it is shown and nothing is
         * extracted.
         */
        @Override
        public void onPostExecute(String str) {
            try {
                Log.v("DownloadZip", "onPostExecute");
                if (str != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(hostActivity, str, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rebuilds the same path that doInBackground wrote to.
                String zipFilePath = TT_BMLFWT_MyApplication.baseDirectory + "/" + fileNameFromUrl(downloadUrl);

                // A URL ending in "t.zip" extracts into the app files directory, then the category
                // folder, then "t".
                String extractDirectory = AppUtils.getAppFilesDirectory(hostActivity) + app.getCategoryFolder() + File.separator + fileNameFromUrl(downloadUrl).replace(".zip", "");
                File dir = new File(extractDirectory);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String outputDirectoryFile = extractDirectory + File.separator;

                TT_BMT_PreviewActivity.unzip(zipFilePath, outputDirectoryFile);
                // The downloaded zip is deleted once extraction returns, even if unzip stopped
                // early.
                boolean isZipFileDeleted = new File(zipFilePath).delete();
                Log.d("DELETED ", " " + isZipFileDeleted);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                zipExtracted = true;
                int imageCount = 0;
                // Counts entries whose names start with img_; only position 1 stores this count in
                // the application.
                File[] directoryListing = new File(outputDirectory + "/").listFiles();
                for (File child : directoryListing) {
                    if (child.getName().startsWith("img_")) {
                        imageCount++;
                    }
                }
                int currentPosition = AppUtils.selectedPosition;
                if (currentPosition == 1) {
                    app.setImageCount(imageCount);
                }
                backgroundVideoUri = Uri.parse(outputDirectory + "/background_video.mp4");
                // Position 1 opens the MV status maker and position 0 the standard maker; any
                // other value opens nothing. Throwables from this method are caught and ignored.
                if (AppUtils.selectedPosition == 1) {
                    hostActivity.startActivity(new Intent(hostActivity, BMT_StatusMakerMVActivity.class));
                } else if (AppUtils.selectedPosition == 0) {
                    hostActivity.startActivity(new Intent(hostActivity, TT_BMT_MakerActivity.class));
                }
            } catch (Throwable ex) {
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Any failure while setting the status text is ignored.
                hostActivity.statusText.setText(hostActivity.getResources().getString(R.string.str8));
            } catch (Exception e) {
            }
        }

        @Override
        public String doInBackground(String... sUrl) {
            try {
                // Stored in the field so that onPostExecute can derive the same file name.
                downloadUrl = new URL(sUrl[0]);
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = zipFileSize;

                // download the file
                InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);

                // An earlier zip with the same name is removed before the new one is written.
                File zipFile = new File(TT_BMLFWT_MyApplication.baseDirectory + "/" + fileNameFromUrl(downloadUrl));
                if (zipFile.isFile()) {
                    zipFile.delete();
                }
                File zipFolder = new File(TT_BMLFWT_MyApplication.baseDirectory + "/" + fileNameFromUrl(downloadUrl).replace(".zip", ""));
                if (zipFolder.isDirectory()) {
                    zipFolder.delete();
                }

                // When the directory three levels above zipFolder is missing, it is created first
                // and then the two levels below it; because && short-circuits, creation stops at
                // the first step that fails.
                File parentDirectory = zipFolder.getParentFile().getParentFile().getParentFile();
                try {
                    boolean shouldCreateFile;
                    if (!parentDirectory.exists()) {
                        shouldCreateFile = parentDirectory.mkdirs()
                                && zipFolder.getParentFile().getParentFile().mkdir()
                                && zipFolder.getParentFile().mkdir();
                    } else {
                        shouldCreateFile = !zipFolder.exists();
                    }
                    if (shouldCreateFile) {
                        zipFolder.createNewFile();
                    }

                } catch (Exception e) {
                    Log.d("createdirectory", "doInBackground: " + e.getMessage());
                }
                // Opening this stream creates or truncates the zip file.
                OutputStream output = new FileOutputStream(zipFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return "Something went wrong";
            }
            // null signals success to onPostExecute.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Log.v("DownloadZip", "Progress: " + progress[0]);
            // AsyncTask already calls this on the main thread, where runOnUiThread runs the block
            // at once. Unlike the video task, values above 100 are passed on unchanged.
            runOnUiThread(() -> {
                progressText.setText(progress[0] + " %");
                animateProgress(progressBar, Integer.parseInt(progress[0]));
            });
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Assumes showDownloadDialog has created these views, since there is no null check.
            progressText.setText("0");
            progressBar.setProgress(0);
            cancel(true);
        }
    }

    /**
     * Downloads the plain video to Downloads/MagicalVideo. The result is "" on success and a
     * message on failure, which onPostExecute shows instead of saving or sharing.
     */
    public class DownloadVideoTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... sUrl) {
            String errorMsg = "";
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = videoFileSize;

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Derived from the videoUrl field, not from sUrl[0]; showDownloadDialog passes
                // videoUrl, so the two match.
                videoFileName = AppUtils.getFileName(videoUrl);

                String filePath =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "MagicalVideo";
                videoDirectory = new File(filePath);
                if (!videoDirectory.exists()) {
                    // mkdir creates only the last folder and relies on the public Downloads
                    // directory already existing.
                    videoDirectory.mkdir();
                }
                OutputStream output = new FileOutputStream(new File(videoDirectory, videoFileName));

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                errorMsg = "Something went wrong";
            }
            // An empty string means success and any other value is the message shown by
            // onPostExecute.
            return errorMsg;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            Log.v("DownloadVideo", "Progress: " + progress[0]);
            runOnUiThread(() -> {
                // Percentages above 100, which appear when the file is longer than videoFileSize,
                // are dropped so the label and bar stay at or below 100.
                if (Integer.parseInt(progress[0]) <= 100) {
                    progressText.setText(progress[0] + " %");
                    animateProgress(progressBar, Integer.parseInt(progress[0]));
                }
            });
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            progressText.setText("0");
            progressBar.setProgress(0);
            cancel(true);
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            Log.v("DownloadVideo", "onPostExecute");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Failure shows the message; on success shareOnComplete is checked before
            // downloadOnly, so sharing wins if both are set.
            if (!result.equals("")) {
                Toast.makeText(TT_BMT_PreviewActivity.this, result, Toast.LENGTH_SHORT).show();
            } else if (shareOnComplete) {
                File videoFile = new File(videoDirectory, videoFileName);
                shareVideo(TT_BMT_PreviewActivity.this, videoFile);
            } else if (downloadOnly) {
                Toast.makeText(TT_BMT_PreviewActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static entry point used by the Home key callback in onCreate.
     */
    public static void cancelDownloadFor(TT_BMT_PreviewActivity activity) {
        activity.cancelDownload();
    }

    /**
     * Static entry point used by DownloadVideoTask after a successful download.
     */
    public static void shareVideo(TT_BMT_PreviewActivity activity, File file) {
        activity.shareVideoFile(file);
    }

}
