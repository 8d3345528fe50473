/*
 * Builds a preview of a photo-on-video effect. SavedIdStore reads the effect's metadata and
 * per-slot motion tracks into EditorState on a background thread; when the effect's files are
 * missing, a download activity supplies them first. setupVideoView then adds a TextureView whose
 * new surface triggers composeVideo, which chains two mobile-ffmpeg commands (trim the template
 * video, then mux in the chosen audio), and runFfmpegCommands plays the result in a looping
 * MediaPlayer. On each texture update the playback position is mapped to a 30 fps frame index, and
 * the photo, cover and overlay ImageViews stacked over the video are moved, rotated and swapped to
 * match that frame. Music replacement, photo selection and download results arrive through
 * onActivityResult, and the start button hands the muxed preview path to the save screen.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.magic.AdHelper;
import app.effect.CursorHelper;
import app.effect.EditorState;
import app.magic.core.effect.EffectBaseActivity;
import app.effect.MainActivityCallback;
import app.effect.SpacingDecoration;
import app.magic.music.SelectedPhotoAdapter;
import media.effect.LayoutRect;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import app.dialogs.LoadingDialog;
import e.l.a.d.g.a.ox1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class TT_MMT_MainActivityTT extends EffectBaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Path of the video produced by the last completed ffmpeg chain; it stays null until
     * runFfmpegCommands finishes its final command, and the start button forwards it as
     * KEY_LINK_VIDEO whatever its value.
     */
    public String resultPath;
    /**
     * Display size captured in onCreate; every preview dimension here is derived from 97% of this
     * width, so with a 1080 px screen the preview's long side is 1080 * 0.97 = 1047.6, truncated
     * to 1047.
     */
    public static int screenWidth;
    public static int screenHeight;
    public ImageView backButton;
    public TextView startButton;
    public TextView musicByText;
    public FrameLayout videoFrame;
    public String musicName;
    public FrameLayout.LayoutParams photoParams;
    /**
     * Set true only once the MediaPlayer has been started; onSurfaceTextureUpdated moves the
     * photos only while this and isPlaying() both hold, and onPause clears it.
     */
    public boolean playing = false;
    public TextView musicNameText;

    public RecyclerView recyclerView;
    public SelectedPhotoAdapter adapter;
    public TextView messageText;
    public String newMusicPath;
    public FrameLayout rootLayout;
    /**
     * One ImageView per photo slot, index-aligned with EditorState.items and
     * EditorState.thumbnails; addPhotoViews empties and rebuilds it on every composition.
     */
    public ArrayList<ImageView> photoViews = new ArrayList<>();
    public LinearLayout bottomLayout;
    public TextureView textureView;
    public Surface surface;
    public ImageView deleteMusicButton;
    public MediaPlayer mediaPlayer;
    /**
     * Tells composeVideo to mux newMusicPath instead of the saved or default audio; composeVideo
     * clears it at the end of every run.
     */
    public boolean musicReplaced = false;
    public int imageWidth, imageHeight;
    public ArrayList<LayoutRect> currentPoints;
    public FrameLayout centeredLayout;
    /**
     * Static, so a pause recorded by any instance makes the next onResume restart playback from
     * the beginning.
     */
    public static boolean paused;
    public ImageView frameImage;
    /**
     * Decoded on SavedIdStore's background thread and read on the UI thread during frame updates.
     */
    public Bitmap coverBitmap;
    public ImageView coverImage;
    public Activity activity;
    public String sourceLink;
    public Dialog dialog;

    @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is wrapped so a failure here cannot stop setContentView from running;
        // the light-status-bar flag gives dark icons on the white bar.
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.tt_mbitt_actmagiactivity_main);
        // Portrait is locked on every API level except 26 exactly.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



        activity = TT_MMT_MainActivityTT.this;

        LinearLayout adContainer = findViewById(R.id.llBanner);

        AdHelper.loadAdaptiveBanner(activity,adContainer);
        Display display = getWindowManager().getDefaultDisplay();
        // These static sizes feed every layout calculation in this class, including those in
        // setupControls, which runs later in this method.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.WHITE);
        LoadingDialog loadingDialog =new LoadingDialog();
        loadingDialog.setCancelable(false);

        RelativeLayout mainLayout = findViewById(R.id.main_mainlayout);
        startButton = findViewById(R.id.imgStartMaking);
        musicByText = findViewById(R.id.txtTitle);
        videoFrame = findViewById(R.id.rlVideo);
        backButton = findViewById(R.id.imgBack);
        final ImageView galleryIcon = findViewById(R.id.img_gallery);
        ImageView musicIcon = findViewById(R.id.img_music);

        messageText = findViewById(R.id.txtMsg);
        musicNameText = findViewById(R.id.txtMsgAudio);
        deleteMusicButton = findViewById(R.id.icon_delete_music);

        recyclerView = findViewById(R.id.recycleChoose);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration( 5));

        // The adapter is given EditorState.paths; after the photo picker returns (request 256),
        // onActivityResult calls notifyDataSetChanged and reveals the list.
        ArrayList<String> paths = EditorState.paths;
        MainActivityCallback callback = new MainActivityCallback(this);
        adapter = new SelectedPhotoAdapter( this, paths, callback);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);

        // setupBackButton also reads the music extra into musicName, so it must run before
        // musicByText is filled at the end of onCreate.
        setupBackButton();

        Intent intent = getIntent();
        sourceLink = intent.getStringExtra("source_link");
        String linkimg =intent.getStringExtra("name");
        String linkicon =intent.getStringExtra("icon_link");
        String sourceDir = MediaPaths.getVideoExDir(sourceLink) + "/video.mp4";
        // setupControls runs before EditorState is reset or loaded, so its frame sizing uses
        // whatever EditorState holds now; setupVideoView resizes videoFrame again once the effect
        // data is loaded.
        setupControls();
        // An existing infor.txt means the effect's files are already on disk and are loaded
        // directly; otherwise the download screen starts with request 288 and loading resumes in
        // onActivityResult.
        if (MediaUtils.fileExists(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt")) {
            EditorState.reset();
            new SavedIdStore(sourceLink).execute(new Void[0]);
        } else {
            Intent downloadIntent = new Intent(this, TT_MMT_DownloadIpFileActivityTT.class);
            downloadIntent.putExtra("linkvideo", sourceLink);
            downloadIntent.putExtra("linkicon", linkicon);
            startActivityForResult(downloadIntent, 288);
        }

        musicByText.setText("Music By" + '\n' + musicName);

    }

    @Override
    public void onDestroy() {
        // The surface is detached before release, and the field is nulled so the null checks in
        // onPause and the frame callback see no player.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs from SavedIdStore.onPostExecute, after EditorState.width and height are loaded, since
     * every size here comes from their ratio.
     */
    public void setupVideoView() {
        String message = "Please select " + EditorState.progress + " photos";
        messageText.setText(message);
        mediaPlayer = new MediaPlayer();
        textureView = new TextureView(this);
        // ratioStatus is -1 for portrait, 0 for square and 1 for landscape. For a 720x1280 effect
        // on a 1080 px screen: ratio 0.5625 and size 1047.6, so the texture is 589 x 1047; for
        // 1280x720 the else branch gives 1047 x 589.
        float ratio = ((float) EditorState.width) / ((float) EditorState.height);
        int ratioStatus = ratio > 1.0F ? 1 : (ratio == 1.0F ? 0 : -1);
        double size;
        int layoutWidth;
        int layoutHeight;
        if (ratioStatus < 0) {
            size = (double) screenWidth * 0.97;
            layoutWidth = (int) ((double) ratio * size);
            layoutHeight = (int) size;
            textureView.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, layoutHeight));
        } else {
            size = (double) screenWidth * 0.97;
            layoutWidth = (int) size;
            layoutHeight = (int) ((double) size / (double) ratio);
            textureView.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, layoutHeight));
        }

        FrameLayout.LayoutParams layoutParams;
        // With a height of 0 the ratio is infinite or NaN, so the frame falls back to a 9:16 box,
        // 589 x 1047 on a 1080 px screen.
        if (EditorState.height == 0) {
            double width = screenWidth * 0.97;
            layoutParams = new FrameLayout.LayoutParams((int) (width * (9.0/16)), (int) width);
            layoutParams.gravity = Gravity.CENTER;
            videoFrame.setLayoutParams(layoutParams);
        } else if (ratioStatus < 0) {
            double width = screenWidth * 0.97;
            layoutParams = new FrameLayout.LayoutParams((int) (width * ratio), (int) width);
            layoutParams.gravity = Gravity.CENTER;
            videoFrame.setLayoutParams(layoutParams);
        } else {
            double width = screenWidth * 0.97;
            layoutParams = new FrameLayout.LayoutParams((int) width, (int) (width / ratio));
            layoutParams.gravity = Gravity.CENTER;
            videoFrame.setLayoutParams(layoutParams);
        }
        // The listener is attached before the view is added, so onSurfaceTextureAvailable, and
        // with it composeVideo, fires once the view is laid out; the photo views added there are
        // stacked above the texture.
        textureView.setSurfaceTextureListener(this);
        videoFrame.addView(textureView);

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.d("BackGround","onSurfaceTextureAvailable");
        surface = new Surface(surfaceTexture);
        try {
            composeVideo();

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Depth-first: children are deleted before their directory, and the first child that fails
     * ends the walk with false, leaving the remaining entries in place. If list() throws or
     * returns null, the catch makes one last delete attempt on the entry itself and returns false
     * even when that attempt succeeds.
     */
    public static boolean deleteRecursive(File fileOrDir) {
        try {
            if (fileOrDir.isDirectory()) {
                String[] children = fileOrDir.list();
                for (String child : children) {
                    boolean success = deleteRecursive(new File(fileOrDir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            // The directory is now empty, delete it
            return fileOrDir.delete();
        } catch (Exception ex) {
            fileOrDir.delete();
        }
        return false;

    }

    // Runs the commands one after another, then plays the result
    public void runFfmpegCommands(int index, final ArrayList<String[]> commands, final String path) {
        Log.d("BackGround","path   ="+path);
        // index enters as the number of commands already finished and becomes the 1-based position
        // of the one to run. Called with 0 on a two-command list, it runs commands[0]; on success
        // len 1 differs from size 2, so it calls itself with 1 and runs commands[1]; then len 2
        // equals size and playback starts.
        index++;
        try {
            String mdString = "";
            for (String md5 : commands.get(index - 1)) {
                mdString += md5;
            }
            Log.d("BackGround","commands  ="+Arrays.toString(commands.get(index - 1)));
            final int len = index;
            // executeAsync returns at once and the callback runs when the command ends, so each
            // following command is submitted only after the previous one succeeded.
            FFmpeg.executeAsync(commands.get(index - 1), new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    if (returnCode == RETURN_CODE_SUCCESS) {
                        android.util.Log.d("BackGround","Async command execution completed successfully.");
                        // On the last success the progress indicator is hidden, and the output
                        // path is kept in resultPath and EditorState.tempPath before playback
                        // starts.
                        if (len == commands.size()) {
                            CursorHelper.hideProgress();
                            resultPath = path;
                            Log.d("BackGround","path22   ="+resultPath);
                            EditorState.tempPath=resultPath;
                            playVideo(path);

                        } else {
                            runFfmpegCommands(len, commands, path);
                            android.util.Log.d("mobile-ffmpeg", "Async command execution completed successfully.");
                        }
                    } else if (returnCode == RETURN_CODE_CANCEL) {
                        Log.d("ffmpge", "Fail with output " + path);
                    } else {
                        android.util.Log.i("mobile-ffmpeg", String.format("Async command execution failed with returnCode=%d.", returnCode));
                    }
                }
            });
        } catch (Exception ignore) {

        }
    }
    /**
     * Needs the surface from onSurfaceTextureAvailable; before that the call does nothing. The
     * player is reset so the same instance can load a new file after each recomposition, and
     * prepare() loads it synchronously on the calling thread.
     */
    public void playVideo(String path) {
        if (surface != null) {
            try {
                playing = false;
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Restarting on completion loops the preview, which keeps the frame-driven overlay
                // updates running.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playing = true;
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        playing = true;
                    }
                });

            } catch (Exception ignore) {
            }
        }
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // Returning false means the TextureView does not release the SurfaceTexture itself when it
        // is destroyed.
        return false;
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d("xx","load");
        // Overlays move only while the player is actually playing and playing is set, so paused or
        // preparing playback leaves them where they are.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && playing) {


            // Playback position in milliseconds becomes a frame index at 30 frames per second:
            // 2500 ms gives 2500 * 30 / 1000 = 75. The product is taken as a long so large
            // positions cannot overflow.
            int frame = (int) ((long) mediaPlayer.getCurrentPosition() * 30L / 1000L);

            // Frames at or past EditorState.currentIndex leave every overlay untouched.
            if (frame >= 0 && frame < EditorState.currentIndex && playing) {
                int h = 0;
                int w = 0;
                // Each slot reads its own track from EditorState.items. A slot whose track is
                // missing or shorter than frame throws, and the catch skips it, leaving that view
                // as it was.
                for (int i = 0; i < photoViews.size(); i++) {
                    try {
                        ArrayList<LayoutRect> rectList = EditorState.items.get(i);
                        currentPoints = rectList;
                        LayoutRect currentPoint = rectList.get(frame);
                        // x and y are divided by the effect's width and height to get fractions,
                        // which are later scaled by the preview size w and h.
                        float realX = currentPoint.x / EditorState.width;
                        float realY = currentPoint.y / EditorState.height;
                        // The rect's height field is used as the rotation in degrees and its width
                        // field as a percentage scale; its rotation field supplies alpha in
                        // percent, with -1 meaning the current alpha is kept.
                        float rotation = currentPoint.height;
                        float realWidth = currentPoint.width;
                        float alpha = currentPoint.rotation;
                        int itemWidth = ox1.b(i + 1, MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
                        // widthHeightFactor is ox1.b divided by ox1.c for the 1-based slot number,
                        // the same pair that SavedIdStore passed as w and h when sizing that
                        // slot's thumbnail.
                        float widthHeightFactor = (float) itemWidth / (float) ox1.c(i + 1, MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
                        float ratio = (float) EditorState.width / (float) EditorState.height;
                        // w and h repeat the preview size from setupVideoView, e.g. 589 x 1047 for
                        // a 720x1280 effect on a 1080 px screen.
                        if (ratio > 1.0F) {
                            h = (int)((double)screenWidth * 0.97 / (double)ratio);
                            w = (int)((double)screenWidth * 0.97);
                        } else {
                            w = (int)((double)screenWidth * 0.97 * (double)ratio);
                            h = (int)((double)screenWidth * 0.97);
                        }
                        // The photo is fitted along the preview's shorter side: with w 589 and a
                        // factor of 2.0 the base size is 589 x 294; when w >= h, the height is
                        // kept and the width follows the factor.
                        if (w < h) {
                            imageWidth = w;
                            imageHeight = (int) (w / widthHeightFactor);
                        } else {
                            imageWidth = (int) (h * widthHeightFactor);
                            imageHeight = h;

                        }
                        // Both branches compute the same layout: the base size is scaled by
                        // realWidth percent and centred on (w*realX, h*realY). Example: base 589 x
                        // 294 with realWidth 50 gives 294 x 147; x 360 on an effect width of 720
                        // gives realX 0.5, so leftMargin is 294.5 - 147 / 2 = 294.5 - 73,
                        // truncated to 221.
                        if (EditorState.width > EditorState.height) {
                            photoParams = new FrameLayout.LayoutParams((int) (imageWidth * realWidth / 100),
                                    (int) (imageHeight * realWidth / 100));
                            photoParams.gravity = Gravity.TOP | Gravity.LEFT;
                            photoParams.leftMargin = (int) ((float) w * realX - ((int) (imageWidth * realWidth / 100) / 2));
                            photoParams.topMargin = (int) ((float) h * realY - ((int) (imageHeight * realWidth / 100) / 2));
                            photoViews.get(i).setRotation(rotation);
                            photoViews.get(i).setLayoutParams(photoParams);
                            photoViews.get(i).setImageBitmap(null);
                            photoViews.get(i).setImageBitmap(EditorState.thumbnails.get(i));

                            if (alpha != -1) {
                                photoViews.get(i).setAlpha((float) alpha / 100);
                            }

                        } else {

                            photoParams = new FrameLayout.LayoutParams((int) (imageWidth * realWidth / 100),
                                    (int) (imageHeight * realWidth / 100));
                            photoParams.gravity = Gravity.TOP | Gravity.LEFT;
                            photoParams.leftMargin = (int) ((float) w * realX - ((int) (imageWidth * realWidth / 100) / 2));
                            photoParams.topMargin = (int) ((float) h * realY - ((int) (imageHeight * realWidth / 100) / 2));
                            photoViews.get(i).setRotation(rotation);
                            photoViews.get(i).setLayoutParams(photoParams);
                            photoViews.get(i).setImageBitmap(null);
                            photoViews.get(i).setImageBitmap(EditorState.thumbnails.get(i));
                            if (alpha != -1) {
                                photoViews.get(i).setAlpha((float) alpha / 100);
                            }
                        }

                    } catch (Exception ignore) {
                    }
                }

                try {
                    // The cover loaded in SavedIdStore is re-applied on each in-range frame once
                    // both the bitmap and its view exist.
                    if (coverImage != null && coverBitmap != null) {
                        coverImage.setImageBitmap(coverBitmap);
                    }

                    // Overlay frames live under data/ as d<frame>.png or d<frame>.jpg, with the
                    // png preferred; a frame with neither file leaves the last overlay showing.
                    // The chosen file is decoded on the UI thread for each in-range frame.
                    if (MediaUtils.fileExists(MediaPaths.getSourceEffectSubDir(sourceLink) + "/data" + "/d" + frame + ".png")) {
                        Options options = new Options();
                        Bitmap b = BitmapFactory.decodeFile(MediaPaths.getSourceEffectSubDir(sourceLink) + "/data" + "/d" + frame + ".png",
                                options);

                        if (frameImage != null) {
                            frameImage.setImageBitmap(null);
                            frameImage.destroyDrawingCache();
                            frameImage.setImageBitmap(b);

                        }
                        return;
                    } else if (MediaUtils.fileExists(MediaPaths.getSourceEffectSubDir(sourceLink) + "/data/d" + frame + ".jpg")) {
                        Options options = new Options();
                        Bitmap b = BitmapFactory.decodeFile(MediaPaths.getSourceEffectSubDir(sourceLink) + "/data" + "/d" + frame + ".jpg",
                                options);

                        if (frameImage != null) {
                            frameImage.setImageBitmap(null);
                            frameImage.destroyDrawingCache();
                            frameImage.setImageBitmap(b);
                        }

                    }
                } catch (Exception ignore) {

                }
            }

        }

    }


    /**
     * Wires the click handlers and sizes videoFrame from whatever aspect EditorState holds;
     * setupVideoView replaces that size after loading.
     */
    public void setupControls() {
        musicNameText.setText("Replace Music");
        musicNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The music_trim_temp folder under the app's base path is emptied before the music
                // list opens; the choice comes back as request 304.
                MediaPaths.createAppFolders();
                String exPath = MediaPaths.basePath + "/" + "music_trim_temp";
                File file = new File(exPath);
                MediaUtils.deleteRecursive(file);
                startActivityForResult(new Intent(TT_MMT_MainActivityTT.this,TT_MMT_ListMusicActivityTT.class), 304);
            }
        });
        deleteMusicButton.setVisibility(View.GONE);
        deleteMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverts to the effect's bundled sound for EditorState.label and rebuilds the
                // preview into add_audio.mp4 with the same trim-then-mux chain composeVideo uses,
                // without rebuilding the photo views.
                deleteMusicButton.setVisibility(View.GONE);
                musicNameText.setText("Replace Music");
                String videoPath = MediaPaths.getVideoTemplatePath();
                String audioTrimPath = MediaPaths.tempVideoFilePath( "trim_audio.mp4");
                String audioVideoPath = MediaPaths.tempVideoFilePath("add_audio.mp4");
                String audioPath = MediaPaths.getSoundAacPath(EditorState.label);

                // The command string is split on single spaces, so videoPath and audioTrimPath
                // must contain no spaces; the mux command is built as an array, which passes each
                // path as a single argument. -t takes seconds, so a frameCount of 15000 gives
                // 15.0.
                String commandTrim = "-ss 0:0:0 -i " + videoPath + " -t " + EditorState.frameCount / 1000.0F + " -c copy " + audioTrimPath;
                // -codec copy copies both streams without re-encoding, and -shortest ends the
                // output at whichever of video and audio is shorter.
                String[] commandAddAudio = {"-i", audioTrimPath, "-i", audioPath, "-codec", "copy", "-shortest", "-s", EditorState.width + "x" + EditorState.height, audioVideoPath};
                String[] commandTrimAudio = commandTrim.split(" ");
                ArrayList<String[]> commands = new ArrayList();
                commands.add(commandTrimAudio);
                commands.add(commandAddAudio);
                // The progress dialog is skipped while the activity is finishing, but the chain
                // still runs.
                if (!isFinishing()){
                    CursorHelper.showProgress(TT_MMT_MainActivityTT.this, "Creating.."); // Display Progress Bar
                }
                runFfmpegCommands(0, commands, audioVideoPath);
            }
        });

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.85),
                (int) ((screenWidth * 0.95 * 150 / 720)));
        layoutParams.gravity = Gravity.RIGHT;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(layoutParams);

        bottomLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.LEFT | Gravity.CENTER;
        bottomLayout.setLayoutParams(layoutParams1);

        FrameLayout centerLayout = MediaUtils.createTopCenteredLayout(this, 0, (int) (screenWidth * 0.97*150/720) +screenWidth+ (int)(screenWidth*0.9*150/720),
                screenWidth, (int) (screenHeight * 0.0 + (screenWidth * 0.97 * 150 / 720)));

        String message = "Please select " + EditorState.progress + " photos";
        messageText.setText(message);
        // Opens the photo picker limited to EditorState.progress photos, the slot count set by
        // SavedIdStore; the result returns as request 256.
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TT_MMT_MainActivityTT.this, TT_MMT_SelectPhotosActivity.class);
                intent.putExtra("limit_number", EditorState.progress);
                startActivityForResult(intent, 256);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(AnimationUtils.loadAnimation(TT_MMT_MainActivityTT.this, R.anim.bouncetouch));
                // Without any selected photos, the save screen does not open and a toast is shown
                // instead.
                if (EditorState.paths.size()==0){

                        Toast.makeText(TT_MMT_MainActivityTT.this, "Please select photos", Toast.LENGTH_SHORT).show();

                    Log.d("apapapapaddsds","sdsdsss");
                    return;
                }
                Log.d("apapapapa","sdsdsss");
                dialog = null;
                Log.d("apapapapa","sdsdsss"+resultPath);

                // Marks the shared configuration as ready, then passes the preview path to the
                // save activity with encoding requested; this activity then finishes, so back does
                // not return to it.
                TT_MMT_AppConst.isConfigured = true;
                Intent intent = new Intent(TT_MMT_MainActivityTT.this, TT_MMT_SaveActivityMediaEncoderTT.class);
                intent.putExtra("KEY_LINK_VIDEO",resultPath);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();

            }
        });
        double videoWidth = screenWidth*0.97;
        FrameLayout frameLayout = MediaUtils.createTopCenteredLayout(this, 0, 0, (int) videoWidth, (int) videoWidth);
        frameLayout.setBackgroundColor(Color.BLACK);

        // Portrait effects get a box as tall as 97% of the screen width with a proportional width,
        // landscape and square ones a box that wide with a proportional height, and with no height
        // loaded a 9:16 box. Only the layout params of centeredLayout are used, copied onto
        // videoFrame.
        if (EditorState.height != 0) {
            boolean heightRatio = ((float) EditorState.width / (float) EditorState.height) < 1.0f;
            if (heightRatio) {
                centeredLayout = MediaUtils.createCenteredLayout(this, 0, 0, (int) (((float) EditorState.width / (float) EditorState.height) * (screenWidth * 0.97)), (int) (screenWidth * 0.97));
            } else {
                centeredLayout = MediaUtils.createCenteredLayout(this, 0, 0, (int) (screenWidth * 0.97), (int) (((double) screenWidth * 0.97) / ((float) EditorState.width / (float) EditorState.height)));
            }
        } else {
            centeredLayout = MediaUtils.createCenteredLayout(this, 0, 0, (int) (9.0 * (screenWidth * 0.97) / 16.0), (int) (screenWidth * 0.97));
        }
        centeredLayout.setBackgroundColor(Color.BLACK);
        videoFrame.setLayoutParams(centeredLayout.getLayoutParams());

    }

    // ADD ON VIDEO BACKGROUND PHOTOS
    public void addPhotoViews() {
        // Old overlays are removed first so repeated compositions do not stack duplicate views in
        // videoFrame.
        for (ImageView oldView : photoViews) {
            videoFrame.removeView(oldView);
        }
        photoViews.clear();
        if (coverImage != null) {
            videoFrame.removeView(coverImage);
        }
        if (frameImage != null) {
            videoFrame.removeView(frameImage);
        }
        // One zero-sized view is created per slot, and onSurfaceTextureUpdated later gives each
        // its real size and position. A slot with no matching thumbnail, for example because its
        // load failed, stays empty.
        for (int i = 0; i < EditorState.progress; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            if (i < EditorState.thumbnails.size()) {
                imageView.setImageBitmap(EditorState.thumbnails.get(i));
            }
            videoFrame.addView(imageView);
            photoViews.add(imageView);
        }
        // frameImage covers the whole preview with the same aspect sizing as videoFrame; because
        // it is added last, it draws above the photos and the cover.
        frameImage = new ImageView(this);
        boolean heightRatio = !(((float) EditorState.width / (float) EditorState.height) >= 1.0f);
        FrameLayout.LayoutParams imageParams = heightRatio ? new FrameLayout.LayoutParams((int) (((float) EditorState.width / (float) EditorState.height) * (screenWidth * 0.97)), (int) (screenWidth * 0.97))
                : new FrameLayout.LayoutParams((int) (screenWidth * 0.97), (int) (((double) screenWidth * 0.97) / ((float) EditorState.width / (float) EditorState.height)));
        imageParams.gravity = Gravity.CENTER;
        frameImage.setLayoutParams(imageParams);
        // The cover view is created only when ox1.c returns true for this infor.txt, the same test
        // SavedIdStore uses before loading coverBitmap; it sits between the photos and the
        // overlay.
        if (ox1.c(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt")) {
            coverImage = new ImageView(this);
            FrameLayout.LayoutParams layoutParams;
            if (heightRatio) {
                layoutParams = new FrameLayout.LayoutParams((int) (((float) EditorState.width / (float) EditorState.height) * (screenWidth * 0.97)), (int) (screenWidth * 0.97));
            } else {
                layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.97), (int) (((double) screenWidth * 0.97) / ((float) EditorState.width / (float) EditorState.height)));
            }
            layoutParams.gravity = Gravity.CENTER;
            coverImage.setLayoutParams(layoutParams);
            videoFrame.addView(coverImage);
        }
        videoFrame.addView(frameImage);
    }

    /**
     * Loads the effect's metadata, thumbnails, motion tracks and cover off the UI thread, then
     * builds the video view. Glide's submit().get() blocks until the image is ready, which is why
     * this work happens in doInBackground.
     */
    public class SavedIdStore extends AsyncTask<Void, Void, Void> {
        public String sourceLink;

        public SavedIdStore(String sourceLink) {
            this.sourceLink = sourceLink;
        }

        @Override
        public Void doInBackground(Void... arr) {
            int size;
            BaseRequestOptions<?> options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();

            String imagePath = Environment.getExternalStorageDirectory().getPath();
            // The values ox1 returns for infor.txt become the slot count, the trim length in
            // milliseconds, the upper frame bound for overlays, and the effect's width and height,
            // all read elsewhere in this class.
            size = ox1.h(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
            EditorState.label = sourceLink;
            EditorState.progress = size;
            EditorState.frameCount = ox1.e(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
            EditorState.currentIndex = ox1.i(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
            EditorState.width = ox1.f(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
            EditorState.height = ox1.g(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
            int exCounter = 0;
            // exCounter cycles from 1 to 6, so slots past six reuse the sample images d1..d6.jpg,
            // copied from assets if missing. Each thumbnail is decoded at the size ox1 gives for
            // its slot ix.
            for (int ix = 1; ix <= size; ix++) {
                exCounter++;
                if (exCounter > 6) {
                    exCounter = 1;
                }


                try {
                    if (!MediaUtils.fileExists(MediaPaths.getImageExDir() + "/d" + exCounter + ".jpg")) {
                        // A single missing sample copies the whole image_ex asset folder to the
                        // external image directory.
                        MediaUtils.copyAssetsToExternal(TT_MMT_MainActivityTT.this, getAssets(), "image_ex", MediaPaths.getImageExDir());

                    }

                    int h = ox1.c(ix, MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
                    int w = ox1.b(ix, MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt");
                    // submit(w, h).get() blocks until the bitmap is decoded at w x h with centre
                    // crop. A failing slot is skipped by the catch, so thumbnails can end up with
                    // fewer entries than the slot count.
                    Bitmap myBitmap = Glide.with(TT_MMT_MainActivityTT.this)
                            .asBitmap()
                            .load(MediaPaths.getImageExDir() + "/d" + exCounter + ".jpg")
                            .apply(options)
                            .submit(w, h).get();
                    if (myBitmap != null) {
                        EditorState.thumbnails.add(myBitmap);
                    }

                } catch (Exception ex) {
                    String r =ex.getMessage();
                }
            }

            // Track files sit beside infor.txt as data1.txt, data2.txt and so on, with one line
            // per frame. A missing file returns at once, leaving items with fewer tracks and
            // skipping the cover load; onPostExecute still runs.
            for (int ix = 1; ix <= size; ix++) {

                String content = MediaUtils.readFileToString(MediaPaths.getSourceEffectSubDir(sourceLink) + "/data" + ix + ".txt");
                if (content == null) {
                    return null;
                }
                String[] sts = content.split("\n");
                ArrayList<LayoutRect> layoutRects = new ArrayList<>();

                for (int j = 0; j < sts.length; j++) {
                    LayoutRect rect;
                    // Fields are space-separated: field 0 is never read, fields 1 to 4 always are,
                    // and a fifth value is passed on when present. A short line or a non-number
                    // throws, and nothing in this method catches it.
                    String[] arr2 = sts[j].split(" ");
                    float a1 = Float.parseFloat(arr2[1]);
                    float a2 = Float.parseFloat(arr2[2]);
                    float a3 = Float.parseFloat(arr2[3]);
                    float a4 = Float.parseFloat(arr2[4]);
                    if (arr2.length > 5) {
                        rect = new LayoutRect(a1, a2,
                                a3,
                                a4,
                                Float.parseFloat(arr2[5]));
                    } else {
                        rect = new LayoutRect(a1, a2,
                                a3,
                                a4);
                    }
                    layoutRects.add(rect);
                    Log.d("xxxxx" + j, a1 + " " + a2 + " " + a3);
                }
                // Tracks are appended in slot order, so items.get(i) belongs to slot i + 1 of the
                // metadata.
                EditorState.items.add(layoutRects);
            }

            // Load Cover
            try {
                // The cover is loaded at its own size, since no target size is given to submit().
                if (ox1.c(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt")) {
                    coverBitmap = Glide.with(TT_MMT_MainActivityTT.this)
                            .asBitmap()
                            .load(MediaPaths.getStaticImagePath(sourceLink))
                            .submit().get();
                }
            } catch (Exception ex) {
                String r =ex.getMessage();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            setupVideoView();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Called from onSurfaceTextureAvailable. The first branch composes with the saved or default
     * audio; the second is taken when music was picked before the surface existed and muxes
     * newMusicPath into new_audio.mp4.
     */
    public final void composeVideo() {
        if (!musicReplaced) {
            // clear temp folder
            String exPath = MediaPaths.getTempVideoDir();
            File file = new File(exPath);
            TT_MMT_MainActivityTT.deleteRecursive(file);

            // Video Background and Photos
            addPhotoViews();

            String videoPath = MediaPaths.getVideoTemplatePath();
            String audioVideoPath = MediaPaths.tempVideoFilePath("add_audio.mp4");
            String audioTrimPath = MediaPaths.tempVideoFilePath("trim_audio.mp4");


            String audioPath =EditorState.outputPath ;
            // A previously chosen track saved in EditorState.outputPath is reused while its file
            // exists; otherwise the default sound for the label is used and stored there. Names
            // longer than 20 characters are cut to 19 plus "..", so a 25-character name shows as
            // 21.
            if (MediaUtils.fileExists(audioPath )) {
                String name = new File(audioPath ).getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                musicNameText.setText(name);
            } else {
                audioPath = MediaPaths.getSoundAacPath(EditorState.label);
                EditorState.outputPath =audioPath ;
            }



            String commandAudioAdd = "-i " + audioTrimPath + " -i " + audioPath + " -codec copy -shortest -s "+EditorState.width+"x"+EditorState.height +" " + audioVideoPath;
            // frameCount is in milliseconds and ffmpeg reads seconds, as in the replace-music
            // paths.
            String commandTrim = "-ss 0 -i " + videoPath + " -to " + EditorState.frameCount / 1000.0F + " -c copy " + audioTrimPath;
            String[] commandTrimAudio = commandTrim.split(" ");
            String[] commandAddAudio = {"-i", audioTrimPath, "-i", audioPath, "-codec", "copy", "-shortest", "-s", EditorState.width + "x" + EditorState.height, audioVideoPath};
            ArrayList<String[]> commands = new ArrayList();
            // Order matters: the mux command reads trim_audio.mp4, which the trim command writes.
            commands.add(commandTrimAudio);
            commands.add(commandAddAudio);

            if (!isFinishing()) {
                CursorHelper.showProgress(TT_MMT_MainActivityTT.this, "Creating.."); // Display Progress Bar
            }
            runFfmpegCommands(0, commands, audioVideoPath);
        }else {
            // Playback stops while the new audio is muxed; playVideo resets and restarts the
            // player when the chain ends.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            deleteMusicButton.setVisibility(View.VISIBLE);

            String audioVideoPath = MediaPaths.tempVideoFilePath("new_audio.mp4");

            String exPath = MediaPaths.getTempVideoDir();
            File file = new File(exPath);

            TT_MMT_MainActivityTT.deleteRecursive(file);
            addPhotoViews();
            String videoPath = MediaPaths.getVideoTemplatePath();
            String audioTrimPath = MediaPaths.tempVideoFilePath("trim_audio.mp4");
            musicReplaced = true;


            // If the picked file no longer exists, newMusicPath itself is switched to the default
            // sound, so the mux command below still has an input.
            EditorState.outputPath=newMusicPath;
            if (MediaUtils.fileExists(EditorState.outputPath)) {
                String name = new File(newMusicPath).getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                musicNameText.setText(name);
            } else {
                newMusicPath = MediaPaths.getSoundAacPath(EditorState.label);
                EditorState.outputPath=newMusicPath;
            }
            String commandTrim = "-ss 0:0:0 -i " + videoPath + " -t " + EditorState.frameCount / 1000.0F + " -c copy " + audioTrimPath;
            String[] command1 = commandTrim.split(" ");
            String[] command2 = {"-i", audioTrimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", EditorState.width + "x" + EditorState.height, audioVideoPath};
            ArrayList<String[]> commands = new ArrayList();
            commands.add(command1);
            commands.add(command2);

            if (!isFinishing()) {
                CursorHelper.showProgress(TT_MMT_MainActivityTT.this, "Creating.."); // Display Progress Bar
            }
            runFfmpegCommands(0, commands, audioVideoPath);
        }
        // Cleared after either branch, so a later surface recreation composes with
        // EditorState.outputPath, which by then holds the chosen music.
        musicReplaced = false;
    }

    // add back button event
    public void setupBackButton() {
        // Back closes the screen with no confirmation and nothing saved.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        musicName = intent.getStringExtra("music");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A music pick is applied at once when the surface exists; otherwise musicReplaced stays
        // set, and composeVideo takes its replaced-music branch when the surface becomes
        // available.
        if (requestCode == 304 && resultCode == RESULT_OK) {

            Log.d("BackGround","song name");
            newMusicPath = data.getStringExtra("new_music");
            String name = data.getStringExtra("name_music");
            if (name.length() > 20) {
                Log.d("BackGround11","song name");
                name = name.substring(0, 19) + "..";
            }
            musicNameText.setText(name);
            musicReplaced = true;
            if (surface != null ){
                Log.d("BackGround33","song name");
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                deleteMusicButton.setVisibility(View.VISIBLE);
                resetFrameView();

                String audioVideoPath = MediaPaths.tempVideoFilePath("new_audio.mp4");

                String exPath = MediaPaths.getTempVideoDir();
                File file = new File(exPath);
                TT_MMT_MainActivityTT.deleteRecursive(file);
                addPhotoViews();
                String videoPath = MediaPaths.getVideoTemplatePath();
                String audioTrimPath = MediaPaths.tempVideoFilePath("trim_audio.mp4");
                musicReplaced = true;
                EditorState.outputPath=newMusicPath;
                if (MediaUtils.fileExists(EditorState.outputPath)) {

                    musicNameText.setText(name);
                } else {
                    newMusicPath = MediaPaths.getSoundAacPath(EditorState.label);
                    EditorState.outputPath=newMusicPath;
                }
                // The same trim-then-mux chain as composeVideo's replaced branch, written to
                // new_audio.mp4, but with no progress dialog shown on this path.
                String commandTrim = "-ss 0:0:0 -i " + videoPath + " -t " + EditorState.frameCount / 1000.0F + " -c copy " + audioTrimPath;
                String[] command2 = {"-i", audioTrimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", EditorState.width + "x" + EditorState.height, audioVideoPath};
                String[] command1 = commandTrim.split(" ");
                ArrayList<String[]> commands = new ArrayList();
                commands.add(command1);
                commands.add(command2);
                Log.d("BackGround55","song name  "+audioVideoPath);
                runFfmpegCommands(0, commands, audioVideoPath);
            }else{
                Log.d("BackGround55","song namesss  ");}
        }

        // After the picker, the prompt is swapped for the list of chosen photos, but only when at
        // least one photo was chosen.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            if (EditorState.paths.size() > 0) {
                messageText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
        // Download result: success loads the effect the same way onCreate does when infor.txt
        // exists, and cancel closes this screen.
        if (requestCode == 288) {
            if (resultCode == RESULT_OK) {
                if (MediaUtils.fileExists(MediaPaths.getSourceEffectSubDir(sourceLink) + "/infor.txt")) {
                    EditorState.reset();
                    new SavedIdStore(sourceLink).execute(new Void[0]);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }

    }
    /**
     * Replaces the overlay ImageView with an empty one sized to the preview; adding it back last
     * keeps it above the photos and the cover.
     */
    public void resetFrameView() {

        // frameImage was added to videoFrame, so the old overlay is removed from there.
        videoFrame.removeView(frameImage);
        frameImage = new ImageView(this);
        // When EditorState.height is 0, the ratio is infinite or NaN, heightRatio is false, and
        // the computed height comes out as 0.
        boolean heightRatio = ((float) EditorState.width / (float) EditorState.height) < 1.0f;
        FrameLayout.LayoutParams imageParams = heightRatio ? new FrameLayout.LayoutParams((int) (((float) EditorState.width / (float) EditorState.height) * (screenWidth * 0.97)), (int) (screenWidth * 0.97))
                : new FrameLayout.LayoutParams((int) (screenWidth * 0.97), (int) (((double) screenWidth * 0.97) / ((float) EditorState.width / (float) EditorState.height)));
        imageParams.gravity = Gravity.CENTER;
        frameImage.setLayoutParams(imageParams);

        videoFrame.addView(frameImage);
    }
    @Override
    public void onPause() {
        // Pausing the player and clearing playing stops the overlay updates, and the static paused
        // flag makes the next onResume restart playback.
        if (mediaPlayer!=null){
            mediaPlayer.pause();
        }

        playing = false;
        paused = true;
        Log.d("Pause", "" + paused);
        super.onPause();
    }
    @Override
    public void onResume() {
        try {
            Log.d("Pause", "" + paused);
            // Only when paused is set does resume swap in a fresh overlay and restart playback
            // from position 0; the try block swallows any exception the player throws here.
            if (paused) {
                resetFrameView();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();

                }
                playing = true;
            }
            paused = false;
        } catch (Exception ex) {
            ex.getMessage();

        }


        super.onResume();
    }
}
