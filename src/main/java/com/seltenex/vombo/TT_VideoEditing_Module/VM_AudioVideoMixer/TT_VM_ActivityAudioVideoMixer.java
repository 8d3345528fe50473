/*
 * Runs a screen where the user trims a slice of a video, picks a song and a start point in it,
 * previews both together, then has FFmpeg write a file with the video slice's picture and the
 * song's audio. onCreate wires the views and loads the video from the launch extras or retained
 * state, and onResume rebuilds the audio player from the chosen song path when
 * SelectionState.selectedIndex is 0. The play button and the range listeners keep both players in
 * step, while the static PlaybackTicker moves the progress marks every 50 ms and pauses both
 * players at the video's right thumb. The Done menu item builds the output paths and the FFmpeg
 * command. FFmpeg callbacks arrive on other threads and are put in a static queue, which
 * taskQueueRunner drains on the main thread every 250 ms to update the progress dialog and hand
 * the result to the player screen.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import e.l.a.d.g.a.ox1;
import app.magic.editor.mixer.SelectionState;
import app.magic.editor.model.CropState;
import app.magic.AdHelper;
import app.magic.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Most views and both players are static so that the static taskQueueRunner and PlaybackTicker can
 * reach them without an activity reference; onCreate must assign them before either of those runs.
 */
public class TT_VM_ActivityAudioVideoMixer extends AppCompatActivity {
    /**
     * Built with the no-argument constructor while the class is being initialised, so it posts to
     * the looper of the thread that first loads this class, normally the main thread.
     */
    public static final Handler mainHandler = new Handler();
    /**
     * Holds work produced on FFmpeg's callback threads; a concurrent queue lets those threads add
     * tasks while the main thread polls.
     */
    public static final Queue<Callable<Object>> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * Tracks which icon the play button shows: the button flips it before calling togglePlayback,
     * and PlaybackTicker sets it false when it pauses the video.
     */
    public static Boolean videoPlaying = false;
    public TextView fileNameView;
    /**
     * Holds the video path and the chosen slice in milliseconds; it is handed back through
     * onRetainCustomNonConfigurationInstance so the slice survives a configuration change.
     */
    public CropState mixerState = new CropState();
    public Context context;
    public static LinearLayout solneLorLayout, addAudioLayout;
    public ImageView closeButton;
    public static ImageView playButton = null;
    public static TextView audioNameView = null, endTimeLabel = null;
    public static TT_VM_EditorVideoSliceSeekBar videoSeekBar = null;
    public static VideoView videoView = null;
    public static TT_VM_EditorAudioSeekBar audioSeekBar = null;
    /**
     * Recreated on each onResume that sees selectedIndex 0, and released and set to null by the
     * close button, back and home only when it was playing at that moment.
     */
    public static MediaPlayer audioPlayer;
    /**
     * Set from the song picker result in onActivityResult and cleared to empty by close, back and
     * home; the Done item refuses to mix while it is empty.
     */
    public String audioPath;
    /**
     * Drains every queued task on the main thread, then reposts itself, giving a poll every 250 ms
     * for as long as the handler keeps running it.
     */
    public static final Runnable taskQueueRunner = new Runnable() {
        @Override
        public void run() {
            while (true) {
                // poll returns null once the queue is empty, which ends this pass; tasks added
                // during the pass are run in the same pass.
                Callable<Object> task = taskQueue.poll();

                if (task == null) {
                    break;
                }
                else {
                    // An exception from one task is dropped so the remaining tasks and the repost
                    // still run.
                    try {
                        task.call();
                    }
                    catch (Exception e) {
                    }
                }
            }

            // Reposting at the end, rather than in a loop, keeps the main thread free between
            // passes.
            mainHandler.postDelayed(this, 250);
        }
    };
    /**
     * Shared by togglePlayback and the audio range listener, which ask it to start ticking after
     * they start the video.
     */
    public static PlaybackTicker playbackTicker = new PlaybackTicker();
    /**
     * Drives the playback marks on both seek bars: one message starts a chain of 50 ms ticks that
     * runs while the video plays inside the slice and ends by pausing both players.
     */
    public static class PlaybackTicker extends Handler {
        /**
         * Set by requestTick and cleared at the start of each tick, so repeated requests before
         * the first tick runs send a single message.
         */
        public boolean tickPending = false;

        /**
         * Each tick, as in handleMessage, without the retry after an IllegalStateException.
         */
        public Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                tickPending = false;

                // The video position and the seek bar values are both in milliseconds, so the
                // position can be passed straight through.
                videoSeekBar.setPlaybackProgress(videoView.getCurrentPosition());

                    if (audioPlayer!=null) {
                        if (audioPlayer.isPlaying()){
                            try {
                                audioSeekBar.setPlaybackProgress(audioPlayer.getCurrentPosition());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                // Keeps ticking only while the video plays and is still before the right thumb;
                // for example, with a right thumb at 30000 ms, a tick at 30020 ms takes the stop
                // branch.
                if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSeekBar.getRightProgress()) {
                    postDelayed(this, 50);
                }
                else {
                    try{
                        // The video is paused only if it is still playing, since reaching the end
                        // of the slice does not stop it on its own.
                        if (videoView.isPlaying()){
                            videoView.pause();
                            videoPlaying=false;
                        }
                        // Unblocks the slice so the thumbs can be dragged again after playback
                        // stops.
                        videoSeekBar.setSliceBlocked(false);
                        videoSeekBar.stopPlaybackProgress();

                        if (audioPlayer!=null) {
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                                audioSeekBar.setSliceBlocked(false);
                                audioSeekBar.stopPlaybackProgress();

                            }
                        }
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                }
            }
        };

        /**
         * Sends message 0 only when no tick is waiting, so a restart from several listeners does
         * not create parallel tick chains.
         */
        public void requestTick() {
            if (!tickPending) {
                tickPending = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * First tick after requestTick; it applies the same rule as tickRunnable and hands any
         * further ticks to it.
         */
        @Override
        public void handleMessage(Message msg) {
            tickPending = false;

            videoSeekBar.setPlaybackProgress(videoView.getCurrentPosition());

            if (audioPlayer!=null) {
                if (audioPlayer.isPlaying()){
                    try {
                        audioSeekBar.setPlaybackProgress(audioPlayer.getCurrentPosition());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // The same test as in tickRunnable: further ticks are scheduled only while the video
            // plays before the right thumb.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSeekBar.getRightProgress()) {
                postDelayed(tickRunnable, 50);
            }
            else {
                try{
                        if (videoView.isPlaying()){
                            videoView.pause();
                            videoPlaying=false;
                        }
                        videoSeekBar.setSliceBlocked(false);
                        videoSeekBar.stopPlaybackProgress();

                        if (audioPlayer!=null) {
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                                audioSeekBar.setSliceBlocked(false);
                                audioSeekBar.stopPlaybackProgress();

                            }
                        }



                }catch (IllegalStateException e){
                    // If pausing hits an IllegalStateException, another tick is tried 50 ms later
                    // instead of ending the chain.
                    e.printStackTrace();
                    postDelayed(tickRunnable, 50);
                }
            }
        }
    }


    public TextView leftPointerLabel, rightPointerLabel, startTimeLabel;
    public Dialog processingDialog;
    public LinearLayout bannerLayout;

    /**
     * outputPath is the file FFmpeg writes and the player screen opens; tempOutputPath is built in
     * startMixing and passed to the media scanner.
     */
    public String outputPath, tempOutputPath, audioName, outputFolder;

    /**
     * Created by showProgressDialog after the command starts; the failure branch of executeFFmpeg
     * dismisses it.
     */
    public AlertDialog progressDialog;
    public TextView progressText;

    /**
     * Latest FFmpeg statistics, written and read only through tasks on the main thread; null means
     * nothing has arrived since resetStatistics.
     */
    public Statistics statistics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen here and, from Android P, drawing into the display cutout on the short
        // edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_activity_audio_video_mixer);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Audio Video Mixer");
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        // Resets the shared selection so that the first onResume takes the branch that builds a
        // new audio player.
        SelectionState.selectedIndex = 0;
        SelectionState.selectedPath = "";
        audioPath = "";
        videoPlaying = false;
        context = this;

        // Setup UI Field
        fileNameView = findViewById(R.id.Filename);
        solneLorLayout = findViewById(R.id.lnr_audio_select);
        solneLorLayout.setVisibility(View.VISIBLE);
        addAudioLayout = findViewById(R.id.imgbtn_add);
        leftPointerLabel = findViewById(R.id.left_pointer);
        rightPointerLabel = findViewById(R.id.right_pointer);
        audioSeekBar = findViewById(R.id.audioSeekBar);
        videoSeekBar = findViewById(R.id.seekBar1);
        videoView = findViewById(R.id.videoView1);
        ImageView screenImage = findViewById(R.id.ivScreen);
        playButton = findViewById(R.id.btnPlayVideo);

        startTimeLabel = findViewById(R.id.tvStartAudio);
        endTimeLabel = findViewById(R.id.tvEndAudio);
        audioNameView = findViewById(R.id.audio_name);


        // Non-null only after a configuration change, when it is the mixerState returned by
        // onRetainCustomNonConfigurationInstance.
        Object state = getLastCustomNonConfigurationInstance();

        try {
            if (state != null) {
                // Restoring the whole state keeps the earlier slice, which setupVideoPlayer then
                // applies to the seek bar.
                mixerState = (CropState) state;
            } else {

                // A first launch must carry the video path in the "song" extra; if the extras or
                // the path are missing, the exception is printed and mixerState.path stays unset.
                Bundle b = getIntent().getExtras();
                mixerState.path = (b.getString("song"));
                String path = b.getString("song");
                String[] arrSplit = path.split("/");

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Must run after mixerState.path is set, because it loads that path into the
        // VideoView.
        setupVideoPlayer();

        // Opens the song picker; its result comes back in onActivityResult under request code
        // 1409.
        addAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solneLorLayout.setVisibility(View.VISIBLE);
                Intent intent = new Intent(TT_VM_ActivityAudioVideoMixer.this, TT_VM_AllSongListActivity.class);
                startActivityForResult(intent, 1409);
            }
        });

        closeButton = findViewById(R.id.imgbtn_close);
        // Hides the song row and drops the song: it pauses the video, clears the chosen path and
        // releases the audio player.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solneLorLayout.setVisibility(View.GONE);
                SelectionState.selectedIndex = 0;
                /*Video*/
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        try {
                            videoView.pause();
                            playButton.setBackgroundResource(R.drawable.btn_play_song);
                            videoPlaying = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                SelectionState.selectedPath = "";
                audioPath = "";
                /*Audio*/
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        try {
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        processingDialog = new Dialog(this);
        processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processingDialog.setContentView(R.layout.tt_mbitt_dialog_processingvc);
        ImageView loadingIcon = processingDialog.findViewById(R.id.iv_loading_icon);
        loadingIcon.setBackgroundResource(R.drawable.frg_vid_achanger);
        ImageView loadingIcon_bg = processingDialog.findViewById(R.id.iv_loading_bg);
        loadingIcon_bg.setBackgroundResource(R.drawable.vid_icon_bg_8);
        LinearLayout llNative = processingDialog.findViewById(R.id.llNative);
        processingDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        processingDialog.setCancelable(false);

    }

    /**
     * Handles the toolbar's up arrow, which leaves for the video list, and the Done item, which
     * starts the mix.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clears the song selection the same way as onBackPressed before going back to the video
        // list.
        if (item.getItemId() == android.R.id.home) {
            SelectionState.selectedIndex = 0;
            SelectionState.selectedPath = "";
            audioPath = "";
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    try {
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioPlayer = null;
                        Log.e("", "back  button working...");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing video list screen and removes the
            // screens above it instead of stacking a new one.
            Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (item.getItemId() == R.id.Done) {
            // A song must have been picked in onActivityResult; otherwise only a toast is shown.
            if (!audioPath.isEmpty()) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        try {
                            videoView.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (audioPlayer != null) {
                    try {
                        audioPlayer.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // The date and time down to the millisecond go into the name, so the "-y" flag
                // never overwrites an earlier mix.
                SimpleDateFormat df = new SimpleDateFormat("_yyyyMMdd_HHmmssSSS", Locale.US);
                String formattedDate = df.format(new Date());
                // Creates the output folder with mkdirs if needed, so that FFmpeg can write into
                // it.
                outputFolder = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.AudioVideoMixer);
                File outputFile = new File(outputFolder);
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                // Example:
                // <external>/<MainFolderName>/<AudioVideoMixer>/ActivityAudioVideoMixer_20240105_140509123.mkv.
                outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName)
                        + "/" + getResources().getString(R.string.AudioVideoMixer) + "/" + "ActivityAudioVideoMixer" + formattedDate + ".mkv";
                Log.d("vbgfcx", " " + outputPath);
                // outputPath must be set before this call, because runMixCommand puts it in the
                // FFmpeg command and executeFFmpeg scans it.
                startMixing();
            } else {
                // Every item, including Done, still goes on to the superclass call below.
                Toast.makeText(context, "Please Select Song", Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the task queue runner and the statistics callback, then either rebuilds the players
     * for the chosen song or clears the selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Starting the runner here means FFmpeg progress and results are handled only after
            // the screen has resumed.
            mainHandler.postDelayed(taskQueueRunner, 250);
            onVideoTabActivated();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Index 0 is what onCreate, close, back and home set, and also what the other branch
            // writes; any other value leads to clearing the song.
            if (SelectionState.selectedIndex == 0) {
                // Releases the previous player before replacing it, so only one audio player at a
                // time is held in the static field.
                if (audioPlayer != null) {
                    audioPlayer.release();
                }
                // A new player starts idle; the path is set and prepare is called below.
                audioPlayer = new MediaPlayer();
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                videoPlaying = false;

                // Reloading the video also resets the play icon and sets the listeners again after
                // returning from the song picker.
                setupVideoPlayer();

                solneLorLayout.setVisibility(View.VISIBLE);
                String[] arrSplitName = SelectionState.selectedPath.split("/");
                audioNameView.setText(audioName);
                Log.d("gsdftredh audiopath", SelectionState.selectedPath);
                Log.d("gsdftredh requiredValue", audioName);
                Log.e("pathhhh",audioPath);

                try {
                    // Any error from setting the source or preparing is printed, and the player is
                    // kept as it is.
                    audioPlayer.setDataSource(audioPath);
                    audioPlayer.prepare();
                } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                    e.printStackTrace();
                }

                // When it runs, this listener sets up the audio seek bar for the song: its maximum
                // is the song length and both thumbs start at its two ends.
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        audioSeekBar.setSeekBarChangeListener(new TT_VM_EditorAudioSeekBar.RangeChangeListener() {
                            @Override
                            public void onRangeChanged(int clipStartMs, int clipEndMs) {
                                // Only a drag of the left thumb (thumb 1) moves the audio
                                // position; the right thumb just changes the label.
                                if (audioSeekBar.getSelectedThumb() == 1) {
                                    audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                                }
                                startTimeLabel.setText(formatTime(clipStartMs));
                                endTimeLabel.setText(formatTime(clipEndMs));
                                // If the video is playing, it is restarted from its own left
                                // thumb, so the preview keeps starting both tracks at their left
                                // thumbs.
                                if (videoView != null) {
                                    if (videoView.isPlaying()) {
                                        videoView.seekTo(videoSeekBar.getLeftProgress());
                                        videoView.start();
                                        videoSeekBar.setPlaybackProgress(videoSeekBar.getLeftProgress());
                                        playbackTicker.requestTick();
                                    }
                                }
                            }
                        });

                        // Sets the song's duration in milliseconds as the range, so the thumb
                        // values can go straight to seekTo and to the -ss argument.
                        audioSeekBar.setMaxValue(mp.getDuration());
                        audioSeekBar.setLeftProgress(0);
                        audioSeekBar.setRightProgress(mp.getDuration());
                        audioSeekBar.setProgressMinDiff(0);
                        startTimeLabel.setText("00:00");
                        try {
                            endTimeLabel.setText(formatDuration(mp.getDuration()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not also call its
                // completion listener.
                audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
            } else {
                // Any non-zero selection index is reset here, and the song row is hidden until a
                // new song is picked.
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                videoPlaying = false;
                SelectionState.selectedIndex = 0;
                SelectionState.selectedPath = "";
                audioPath = "";
                solneLorLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sets the listeners for the video, loads mixerState.path into the VideoView and wires the
     * play button; onCreate and onResume both call it.
     */
    public final void setupVideoPlayer() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set inside onPrepared so the seek bar range already matches the loaded video
                // when the listener first fires.
                videoSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int clipStartMs, int clipEndMs) {
                        // Dragging the left thumb (thumb 1) seeks the video so the frame shown
                        // matches the slice start.
                        if (videoSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(videoSeekBar.getLeftProgress());
                        }

                        leftPointerLabel.setText(formatTime(clipStartMs));
                        rightPointerLabel.setText(formatTime(clipEndMs));

                        // Stores the slice in mixerState so runMixCommand and a restored state use
                        // the latest thumbs.
                        mixerState.startMs = clipStartMs;
                        mixerState.endMs = clipEndMs;

                        // If the song is playing, it is restarted from the audio left thumb so
                        // both tracks stay aligned after a change.
                        if (audioPlayer != null) {
                            if (audioPlayer.isPlaying()) {
                                try {
                                    audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                                    audioSeekBar.setPlaybackProgress(audioSeekBar.getLeftProgress());
                                    audioPlayer.start();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Mutes the video's own sound from the first range change onward, so the
                        // preview plays only the song.
                        mp.setVolume(0, 0);

                    }
                });
                // Video durations are in milliseconds, the same unit as the thumbs and mixerState.
                videoSeekBar.setMaxValue(mp.getDuration());
                // Restores the previous slice, for example after rotation; with none saved the
                // whole video is chosen. Its start and end are in milliseconds, like the seek bar
                // values.
                int savedEndMs = mixerState.endMs;
                videoSeekBar.setLeftProgress(mixerState.startMs);
                videoSeekBar.setRightProgress(savedEndMs > mixerState.startMs ? savedEndMs : mp.getDuration());
                videoSeekBar.setProgressMinDiff(0);
                // Seeking to 100 ms makes the VideoView show a frame instead of staying blank
                // before playback.
                videoView.seekTo(100);
            }
        });
        // Loading the path starts preparing the video, and the onPrepared listener above runs when
        // that finishes.
        videoView.setVideoPath(mixerState.path);
        fileNameView.setText(new File(mixerState.path).getName());
        // The button starts the audio player, flips the icon and flag, and then lets
        // togglePlayback decide whether to pause or play.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting the audio first means togglePlayback finds it playing, so it either
                // pauses it or moves it to the audio left thumb.
                if (audioPlayer != null) {
                    try {
                        audioPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                // The icon reflects videoPlaying before the flip: a playing state shows the play
                // icon next, and a stopped state shows the pause icon.
                if (videoPlaying) {
                    try {
                        playButton.setBackgroundResource(R.drawable.btn_play_song);
                        videoPlaying = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        playButton.setBackgroundResource(R.drawable.btn_pause_song);
                        videoPlaying = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                togglePlayback();
            }
        });

        // At the end of the video, it rewinds to 0 and shows the play icon.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
    }

    /**
     * Adds a task that returns null, which the queue runner consumes on its next pass.
     */
    public void enqueueNoOp(){
        Callable<Object> task = new Callable<Object>() {
            public Object call() {
                return null;
            }
        };

        taskQueue.add(task);
    }

    /**
     * Gives whole minutes and the leftover seconds with two digits each; 125000 ms gives 2 minutes
     * and 125 − 120 = 5 seconds, so "02:05". Minutes do not wrap at an hour: 3725000 ms gives
     * "62:05".
     */
    @SuppressLint("NewApi")
    public static String formatTime (long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Uses the same formula as formatTime, so 125000 ms also gives "02:05".
     */
    @SuppressLint("NewApi")
    public static String formatDuration (long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Starts FFmpeg and passes tempOutputPath as the file to scan once it finishes; any exception
     * while starting is dropped.
     */
    public void runFFmpeg(String[] command) {
        try {
            executeFFmpeg(command, tempOutputPath);
        } catch (Exception e) {
        }
    }

    /**
     * FFmpeg runs asynchronously. Its result callback comes on another thread, so the UI work is
     * queued for taskQueueRunner. A success return code opens the result. Other codes close the
     * progress dialog and show a message.
     */
    public void executeFFmpeg(String[] command, final String scanPath) {
        try {
            // Clears the previous run's statistics first, so the progress text uses only this
            // run's figures.
            resetStatistics();


            // executeAsync returns at once, and apply is called with the return code after FFmpeg
            // exits.
            FFmpeg.executeAsync(command, new ExecuteCallback() {

                @Override
                public void apply(final long executionId, final int returnCode) {

                    // Logs FFmpeg's output from the last command at INFO level for diagnosis.
                    Config.printLastCommandOutput(Log.INFO);
                    enqueueNoOp();

                    Callable<Object> task = new Callable<Object>() {
                        public Object call() {
                            // On success, both output paths are passed to the media scanner, then
                            // the player screen is opened and this screen is closed.
                            if (returnCode == Config.RETURN_CODE_SUCCESS) {
                                try {
                                    // Scans scanPath, which is tempOutputPath from startMixing,
                                    // with no MIME type.
                                    MediaScannerConnection.scanFile(getApplicationContext(),
                                            new String[]{scanPath}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {

                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    new StringBuilder().append("file ").append(path)
                                                            .append(" was scanned seccessfully: ").append(uri);
                                                }
                                            });
                                    System.gc();
                                    // Scans the file FFmpeg actually wrote, with "mkv" as the MIME
                                    // type.
                                    MediaScannerConnection.scanFile(context, new String[]{
                                            outputPath
                                    }, new String[]{
                                            "mkv"
                                    }, null);

                                    // onMixCompleted opens the player screen with outputPath and
                                    // already calls finish; the finish right after it repeats
                                    // that.
                                    onMixCompleted();
                                    finish();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            } else {
                                // The dialog may not exist yet, or may already be gone, so it is
                                // dismissed only when it is showing.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, "Mixing failed", Toast.LENGTH_SHORT).show();
                            }
                            return null;
                        }
                    };

                    taskQueue.add(task);


                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Builds a full-screen, non-cancelable dialog with a percentage label starting at "0%", which
     * updateProgress later rewrites.
     */
    public void showProgressDialog() {
        try {
            if (bannerLayout != null) {
                bannerLayout.setVisibility(View.GONE);
            }
            // A new dialog is built each time, and progressText always points to the most recently
            // built one.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.tt_mbitt_magic_dialog_createvideo, null);
            alertDialog.setView(dialogView);
            progressText = dialogView.findViewById(R.id.txtProgress);
            TextView txtWait = dialogView.findViewById(R.id.txtWait);

            progressText.setText("0%");

            LinearLayout adBanner = dialogView.findViewById(R.id.llBanner);
            ox1.a(this, adBanner);
            // Cancel flags are set so neither back nor a touch outside can dismiss the dialog
            // while FFmpeg runs.
            progressDialog = alertDialog.create();


            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Clearing the dim keeps the screen behind at full brightness under the transparent
            // background.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the dialog only if it is not already on screen.
            if (progressDialog.isShowing()) {

            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills tempOutputPath with a time-stamped name in AppUtils.magicVideoDir, then runs the mix;
     * any exception is printed and no mix starts.
     */
    public void startMixing() {
        try {
            // createOutputFileName changes only once per second, so two mixes started in the same
            // second get the same name.
            File file = new File(AppUtils.magicVideoDir, createOutputFileName());
            tempOutputPath = file.getAbsolutePath();
            runMixCommand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onMixCompleted() {
        openVideoPlayer();
    }

    /**
     * Passes the mixed file under the "song" extra to the player screen and closes this one.
     */
    public void openVideoPlayer() {
        Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("song", outputPath);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the FFmpeg command from the video slice, the audio left thumb and the chosen song,
     * starts it, then shows the progress dialog.
     */
    public void runMixCommand() {
        // Integer division drops the fraction: a slice starting at 12500 ms starts at 12 s.
        int startAt = mixerState.startMs / 1000;
        // The slice length from mixerState is also cut to whole seconds, so 9999 ms becomes 9 s; a
        // slice shorter than one second gives 0.
        int stopAt = mixerState.durationMs() / 1000;
        // Options placed before each "-i" apply to that input. The video input is cut to startAt
        // for stopAt seconds. The song input is seeked to the audio left thumb. Stream 0 of the
        // video and stream 0 of the song are mapped. Both are stream-copied without re-encoding,
        // so video cuts fall on keyframes. The final "-t" caps the output at the video slice
        // length; with no seek on the output side, the picture starts at 0.
        String[] command = new String[]{
                "-y",
                "-ss", "" + startAt,
                "-t", "" + stopAt,
                "-i", mixerState.path,
                "-ss", ""+(audioSeekBar!=null ? audioSeekBar.getLeftProgress()/1000 : 0),
                "-i", audioPath,
                "-map", "0:0",
                "-map", "1:0",
                "-acodec", "copy",
                "-vcodec", "copy",
                "-preset", "ultrafast",
                "-t", "" + stopAt,
                outputPath
        };
        // FFmpeg runs asynchronously, so the progress dialog is shown while the mix is still
        // running.
        runFFmpeg(command);
        showProgress();
    }

    /**
     * Takes the song picker's result: "key" carries the name to display and "keypath" the file
     * path used by onResume and the mix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1409 from the add button, and only RESULT_OK, is accepted; a cancelled
        // pick keeps the earlier song.
        if (requestCode == 1409 && resultCode == RESULT_OK) {
            solneLorLayout.setVisibility(View.VISIBLE);
            audioName = data.getStringExtra("key");
            String audioPath = data.getStringExtra("keypath");
            Log.d("gsdftredh", "   " + audioName);
            Log.d("gsdftredh 222 ", "   " + audioPath);
            // Stores the result in the field, since the local variable of the same name hides it.
            this.audioPath = audioPath;
            audioNameView.setText(audioName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the song selection, releases a playing audio player and returns to the video list.
     */
    @Override
    public void onBackPressed() {
        // The superclass call runs first, so the rest of the method runs while the activity is
        // already finishing.
        super.onBackPressed();
        SelectionState.selectedIndex = 0;
        SelectionState.selectedPath = "";
        audioPath = "";

        // As with the other exits, the player is released only if it is playing.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
        }
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    /**
     * The returned mixerState is what onCreate gets from getLastCustomNonConfigurationInstance
     * when the activity is recreated.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mixerState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets FFmpeg's statistics callback, which runs off the main thread, so each update is queued
     * and then applied by taskQueueRunner.
     */
    public void registerStatisticsCallback() {

        // Registering again replaces the earlier callback, so repeated calls from onResume leave
        // one active callback.
        Config.enableStatisticsCallback(new StatisticsCallback() {

            public void apply(Statistics newStatistics) {

                Callable<Object> task = new Callable<Object>() {
                    public Object call() {

                        Log.d("BackGround", "call Activated");

                        statistics = newStatistics;

                        updateProgress();
                        return null;
                    }
                };
                // Queuing keeps the updates to statistics and progressText on the main thread, in
                // the order they arrive.
                taskQueue.add(task);
            }
        });
    }

    /**
     * Pauses both players if the video is playing; otherwise it restarts the video from its left
     * thumb, starts the ticker and realigns a playing song.
     */
    public void togglePlayback() {
        // If pausing throws IllegalStateException, the method does not return and falls through to
        // the start path below.
        if (videoView.isPlaying()) {
            try {
                videoView.pause();
                // The slice is blocked while paused here; the ticker unblocks it only when
                // playback reaches the right thumb.
                videoSeekBar.setSliceBlocked(true);
                videoSeekBar.stopPlaybackProgress();
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        try {
                            audioPlayer.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

        // Playback always starts from the left thumb, not from where it was paused.
        videoView.seekTo(videoSeekBar.getLeftProgress());
        videoView.start();
        videoSeekBar.setPlaybackProgress(videoSeekBar.getLeftProgress());
        playbackTicker.requestTick();

        // Only a song that is already playing is moved to its left thumb; the play button starts
        // it just before calling this method.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                try {
                    audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                    audioSeekBar.setPlaybackProgress(audioSeekBar.getLeftProgress());
                    audioPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Returns "video_" followed by year, abbreviated English month, day, hour, minute and second
     * separated by underscores, then ".mp4"; Locale.ENGLISH keeps the month names the same on
     * every device.
     */
    public final String createOutputFileName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Called from every onResume, so the statistics callback is set again each time the screen
     * returns.
     */
    public void onVideoTabActivated() {
        Log.d("BackGround", "Video Tab Activated");
        registerStatisticsCallback();
    }

    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Clears both the field and the library's stored figures before a new FFmpeg run.
     */
    public void resetStatistics() {
        statistics = null;
        Config.resetStatistics();
    }

    /**
     * Writes a percentage to the dialog from the latest statistics; nothing changes until
     * statistics exist and report a positive time.
     */
    public void updateProgress() {
        if (statistics == null) {
            Log.d("BackGround", "statistics Activated null");
            return;
        }

        // Despite its name, this holds the video frame number from the statistics.
        int lastTimeInMilliseconds = statistics.getVideoFrameNumber();
        // A time of 0 or less means FFmpeg has not yet reported any progress, so the label keeps
        // its previous text.
        if (statistics.getTime() > 0) {
            int totalVideoDurationInMilliseconds = 100;
            // The frame number is divided by 100 and multiplied by 10; frame 250 gives 250 / 100 ×
            // 10 = 25, shown as "25%".
            int result = (int) (lastTimeInMilliseconds / (float) totalVideoDurationInMilliseconds * 10);
            progressText.setText(result + "%");
        }
    }
}
