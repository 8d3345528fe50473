/*
 * Screen that re-encodes a chosen time range of one video with mpeg4 video and AAC audio at one of
 * three bit rates. onCreate reads the source from the intent, fills the size and format labels,
 * applies the default medium mode and loads the video. When the video is prepared, setupRangeBars
 * builds a RangeSeekBar for the range and a disabled ThumbRangeBar that tracks playback. Every
 * change of range or mode recomputes the size estimate from the bit rates. Done passes the range
 * to exportCompressed, which builds the FFmpeg arguments and opens the player on the new file when
 * the job succeeds. A dim-screen wake lock is held from onResume to onPause.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCompressor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoList.TT_VM_ActivityVideoList;

import app.magic.AdHelper;
import app.magic.editor.common.RangeSeekBar;
import app.magic.editor.common.ThumbRangeBar;
import app.magic.editor.common.VideoInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Compress: the chosen part of the video in the "videouri" extra is encoded again at a low, medium
 * or high bit rate and saved in the VideoCompressor folder. The screen shows the source's size and
 * format and the expected size of the result.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class TT_VM_ActivityVideoCompressor extends AppCompatActivity {

    // Only equality with these ids matters, so any value other than MODE_LOW or MODE_HIGH encodes
    // at the medium rates.
    public static final int MODE_LOW = 6;
    public static final int MODE_MEDIUM = 7;
    public static final int MODE_HIGH = 8;

    public RelativeLayout lowButton, mediumButton, highButton;
    public RelativeLayout lowBackground, mediumBackground, highBackground;
    public ImageView playButton;
    public TextView fileNameText, formatValueText, sizeValueText, compressPercentText, compressSizeText;
    public TextView leftPointerText, rightPointerText, midPointerText;
    public VideoView videoView;
    public RangeSeekBar<Integer> trimSeekBar;
    public ThumbRangeBar<Integer> playbackSeekBar;
    public ViewGroup seekLayout;
    public LinearLayout bannerLayout;
    public PowerManager.WakeLock wakeLock;
    public String sourcePath;
    public String outputPath;
    // Full length of the video; set only on the first prepare and used as both bars' maximum.
    public int durationMs;
    // leftBound and rightBound are the chosen range in ms; the trim bar's listener writes them,
    // and the estimate and each later prepare read them.
    public int leftBound;
    public int rightBound;
    // True until the first onPause; while it is true, each prepare selects the whole video.
    public boolean isActive = true;
    public int compressMode = MODE_MEDIUM;
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    public TT_VM_FFmpegRunner ffmpegRunner;

    // Moves the playback marker while the video plays and stops at the end of the selection.
    @SuppressLint("HandlerLeak")
    public class PlaybackHandler extends Handler {
        /**
         * True while a message is queued, so running tickRunnable again before it is handled adds
         * nothing.
         */
        public boolean scheduled = false;
        public Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (!scheduled) {
                    scheduled = true;
                    sendEmptyMessage(0);
                }
            }
        };

        @Override
        public void handleMessage(Message message) {
            // Cleared first so the next tick can queue again.
            scheduled = false;
            // The marker is the playback bar's upper thumb, which follows the current position.
            playbackSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            if (!videoView.isPlaying() || videoView.getCurrentPosition() >= trimSeekBar.getSelectedMaxValue()) {
                // Only a stop at the end of the range rewinds here; a manual pause has already
                // rewound in togglePlayback.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView.seekTo(trimSeekBar.getSelectedMinValue());
                    playbackSeekBar.setSelectedMinValue(trimSeekBar.getSelectedMinValue());
                }
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                playbackSeekBar.setVisibility(View.INVISIBLE);
                return;
            }
            playbackSeekBar.setVisibility(View.VISIBLE);
            // Polls every 50 ms while playing inside the range.
            postDelayed(tickRunnable, 50);
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_activity_video_compressor);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Compressor");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Without the "videouri" extra, the screen closes before any view is looked up or the wake
        // lock is created.
        sourcePath = getIntent().getStringExtra("videouri");
        if (sourcePath == null) {
            finish();
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is only created here; onResume acquires it and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoCompressor");
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        fileNameText = findViewById(R.id.Filename);
        videoView = findViewById(R.id.addcutsvideoview);
        playButton = findViewById(R.id.videoplaybtn);
        lowButton = findViewById(R.id.btnlow);
        mediumButton = findViewById(R.id.btnmedium);
        highButton = findViewById(R.id.btnhigh);
        lowBackground = findViewById(R.id.back_low);
        mediumBackground = findViewById(R.id.back_medium);
        highBackground = findViewById(R.id.back_high);
        formatValueText = findViewById(R.id.textformatValue);
        sizeValueText = findViewById(R.id.textsizeValue);
        compressPercentText = findViewById(R.id.textCompressPercentage);
        compressSizeText = findViewById(R.id.textcompressSize);
        leftPointerText = findViewById(R.id.left_pointer);
        midPointerText = findViewById(R.id.mid_pointer);
        rightPointerText = findViewById(R.id.right_pointer);

        fileNameText.setText(new File(sourcePath).getName());
        sizeValueText.setText("Size :- " + VideoInfo.getFileSize(sourcePath));
        formatValueText.setText("Format :- " + VideoInfo.getFormat(sourcePath));
        // Also writes the first estimate; leftBound and rightBound are still 0 here, so it starts
        // at 0 bytes and shows -100% for a non-empty file.
        setCompressMode(compressMode);

        lowButton.setOnClickListener(v -> setCompressMode(MODE_LOW));
        mediumButton.setOnClickListener(v -> setCompressMode(MODE_MEDIUM));
        highButton.setOnClickListener(v -> setCompressMode(MODE_HIGH));
        playButton.setOnClickListener(v -> togglePlayback());

        // The player gets the extra parsed as a URI, while File above uses the same string as a
        // path for the name and size.
        videoView.setVideoURI(Uri.parse(sourcePath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // On the first load the whole video is chosen; after a pause the chosen part stays.
                if (isActive) {
                    leftBound = 0;
                    rightBound = mp.getDuration();
                    durationMs = mp.getDuration();
                }
                // Both bars are rebuilt on every prepare, with either the whole video or the range
                // kept from before the pause.
                setupRangeBars(leftBound, rightBound);
                // Shows the left end of the range, but never seeks earlier than 100 ms.
                videoView.seekTo(Math.max(100, leftBound));
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(TT_VM_ActivityVideoCompressor.this, "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so the player shows no error dialog
                // of its own.
                return true;
            }
        });
    }

    /**
     * Video bit rate, in bits per second, of each quality.
     */
    public int videoBitRate() {
        if (compressMode == MODE_LOW) {
            return 600000;
        } else if (compressMode == MODE_HIGH) {
            return 2000000;
        }
        // Medium is the fallback for every mode that is neither low nor high.
        return 1200000;
    }

    public int audioBitRate() {
        // 64 kb/s for low, 128 kb/s for medium and high.
        return compressMode == MODE_LOW ? 64000 : 128000;
    }

    // Whole seconds times the total bits per second, divided by 8 for bytes. The length is cut to
    // whole seconds, so 1999 ms counts as 1, and a reversed range counts as 0. For example, medium
    // over 10000 ms gives 10 × (1200000 + 128000) / 8 = 1660000 bytes.
    public long estimatedBytes(int startMs, int endMs) {
        long seconds = Math.max(0, (endMs - startMs) / 1000);
        return seconds * (videoBitRate() + audioBitRate()) / 8L;
    }

    public void updateEstimate() {
        long estimate = estimatedBytes(leftBound, rightBound);
        long original = new File(sourcePath).length();
        compressSizeText.setText(VideoInfo.formatSize(estimate));
        // The share by which the estimate is smaller than the source, clamped to 0..100. For
        // example, 1660000 against 4150000 bytes gives 100 − 40 = 60, shown as "-60%"; a missing
        // or empty file has length 0 and shows "-0%".
        int percent = original > 0 ? (int) Math.max(0L, Math.min(100L, 100L - estimate * 100L / original)) : 0;
        compressPercentText.setText("-" + percent + "%");
    }

    // Only the chosen mode's highlight stays visible, and the estimate is redone because both bit
    // rates depend on the mode.
    public void setCompressMode(int mode) {
        compressMode = mode;
        lowBackground.setVisibility(mode == MODE_LOW ? View.VISIBLE : View.GONE);
        mediumBackground.setVisibility(mode == MODE_MEDIUM ? View.VISIBLE : View.GONE);
        highBackground.setVisibility(mode == MODE_HIGH ? View.VISIBLE : View.GONE);
        updateEstimate();
    }

    // For example 3725000 ms gives "01:02:05".
    public static String formatTime(int millis) {
        return String.format(Locale.US, "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    // The estimate is computed from leftBound and rightBound, not from these arguments, so those
    // fields must already hold the range.
    public void showBounds(int start, int end) {
        leftPointerText.setText(formatTime(start));
        rightPointerText.setText(formatTime(end));
        midPointerText.setText(formatTime(end - start));
        updateEstimate();
    }

    // Both bars span 0 to durationMs. The trim bar's listener copies the chosen range into
    // leftBound and rightBound and mirrors it on the playback bar.
    public void setupRangeBars(int startBound, int endBound) {
        if (seekLayout != null) {
            // Removes the bars from an earlier prepare so a second call does not stack them; on
            // the first call seekLayout is still null.
            seekLayout.removeAllViews();
        }
        seekLayout = findViewById(R.id.seekLayout);
        trimSeekBar = new RangeSeekBar<>(0, durationMs, this);
        playbackSeekBar = new ThumbRangeBar<>(0, durationMs, this);
        trimSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean userDragged) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.btn_play_song);
                }
                // The preview shows the start of the chosen part.
                if (minValue != leftBound) {
                    videoView.seekTo(minValue);
                }
                leftBound = minValue;
                rightBound = maxValue;
                playbackSeekBar.setSelectedMinValue(minValue);
                playbackSeekBar.setSelectedMaxValue(maxValue);
                showBounds(minValue, maxValue);
            }
        });
        // Both bars go into the same layout, with the trim bar added first.
        seekLayout.addView(trimSeekBar);
        seekLayout.addView(playbackSeekBar);
        // Thumbs are placed after the listener is set; showBounds at the end writes the labels
        // whether or not these calls trigger the listener.
        trimSeekBar.setSelectedMinValue(startBound);
        trimSeekBar.setSelectedMaxValue(endBound);
        playbackSeekBar.setSelectedMinValue(startBound);
        playbackSeekBar.setSelectedMaxValue(endBound);
        // The playback bar is display only: it is disabled and stays hidden until play starts.
        playbackSeekBar.setEnabled(false);
        playbackSeekBar.setVisibility(View.INVISIBLE);
        showBounds(startBound, endBound);
    }

    // Playback always starts at the left end of the chosen part.
    public void togglePlayback() {
        // Before the first prepare there are no bars yet, so play does nothing.
        if (trimSeekBar == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            // Pausing also rewinds to the start of the range.
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.btn_play_song);
            playbackSeekBar.setVisibility(View.INVISIBLE);
        } else {
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            videoView.start();
            // Both playback thumbs start at the range's start; the handler then moves the upper
            // one as the position advances.
            playbackSeekBar.setSelectedMinValue(trimSeekBar.getSelectedMinValue());
            playbackSeekBar.setSelectedMaxValue(trimSeekBar.getSelectedMinValue());
            // Running tickRunnable directly queues the first tick at once.
            playbackHandler.tickRunnable.run();
            playButton.setBackgroundResource(R.drawable.btn_pause_song);
            playbackSeekBar.setVisibility(View.VISIBLE);
        }
    }

    // Writes to a folder under external storage named by the MainFolderName and VideoCompressor
    // strings, with a millisecond timestamp in the file name so that separate runs get different
    // names. For example, a range from 2500 to 12000 ms gives "-ss 2.500 -t 9.500", and 9500 is
    // passed on as the expected duration for the progress percentage.
    public void exportCompressed() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoCompressor));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        outputPath = new File(folder, "ActivityVideoCompressor_" + stamp + ".mp4").getAbsolutePath();
        int startMs = trimSeekBar.getSelectedMinValue();
        int endMs = trimSeekBar.getSelectedMaxValue();
        // -ss and -t come before -i, so FFmpeg seeks in the input and reads only the range's
        // length. Locale.US keeps the decimal point, -y overwrites an existing file, and -ac 2
        // gives stereo audio.
        String[] command = {"-y", "-ss", String.format(Locale.US, "%.3f", startMs / 1000f), "-t", String.format(Locale.US, "%.3f", (endMs - startMs) / 1000f),
                "-i", sourcePath, "-vcodec", "mpeg4", "-b:v", String.valueOf(videoBitRate()), "-acodec", "aac", "-b:a", String.valueOf(audioBitRate()), "-ac", "2", outputPath};
        // Only outputPath is scanned; on success the player screen opens on it with the "song"
        // extra, and this screen closes.
        ffmpegRunner.run(command, endMs - startMs, new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getApplicationContext(), TT_VM_EditorVideoPlayer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("song", outputPath);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.Done) {
            if (videoView.isPlaying()) {
                togglePlayback();
            }
            // A missing bar or a range with no length is refused with a toast instead of starting
            // FFmpeg.
            if (trimSeekBar == null || trimSeekBar.getSelectedMaxValue() <= trimSeekBar.getSelectedMinValue()) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                exportCompressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the video list, clearing the screens above it, and closes this
        // screen.
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isHeld checks pair each acquire with one release, since a wake lock is
        // reference-counted by default.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next prepared call keeps the chosen part instead of choosing the whole video.
        isActive = false;
        // Stopping play here also rewinds to the start of the range.
        if (videoView != null && videoView.isPlaying()) {
            togglePlayback();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        // ffmpegRunner is still null when the screen closed for a missing extra, hence the check.
        if (ffmpegRunner != null) {
            ffmpegRunner.dismiss();
        }
        super.onDestroy();
    }
}
