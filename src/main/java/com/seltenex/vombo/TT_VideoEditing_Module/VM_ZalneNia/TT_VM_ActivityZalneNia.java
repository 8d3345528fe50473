/*
 * Lets the user trim two clips and joins the trimmed parts with FFmpeg into one MP4. Each clip has
 * its own VideoView, slice bar, time labels and play button. Each handler's handleMessage reposts
 * its runnable every 50 ms while its clip plays, and pauses the clip at the right thumb. Starting
 * either clip first toggles the other one off, so only one plays at a time. The Done item pauses
 * both, checks that timeRange and secondTimeRange are not empty, and hands the built command to
 * TT_VM_FFmpegRunner; on success the player screen opens on the output file.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;

import app.magic.AdHelper;
import app.zalnenia.JoinerPreparedListener;
import app.zalnenia.ProgressHandlerRunnable;
import app.zalnenia.SecondJoinerPreparedListener;
import app.zalnenia.ThumbHandlerRunnable;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Joiner: the two videos in the "videopath1" and "videopath2" extras are each trimmed with their
 * own slice bar and played one after the other in a single video, saved in the ZalneNia folder.
 * The second clip is scaled and padded to the first one's frame size.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityZalneNia extends AppCompatActivity {

    /**
     * A chosen slice of one clip, in milliseconds.
     */
    public static class TimeRange {
        /**
         * Both bounds start at 0, so until something sets them getDuration() is 0 and the Done
         * check refuses to join.
         */
        public int start = 0;
        public int end = 0;

        public void setStart(int start) {
            this.start = start;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Negative when end is before start, and onOptionsItemSelected treats 0 or less as no
         * selection. For example start 2000 and end 7500 give 5500 ms.
         */
        public int getDuration() {
            return end - start;
        }
    }

    public LinearLayout bannerLayout;
    public String firstPath, secondPath;
    public VideoView videoView, secondVideoView;
    public TT_VM_EditorVideoSliceSeekBar seekBar, secondSeekBar;
    public TextView leftTimeView, rightTimeView, secondLeftTimeView, secondRightTimeView;
    public TextView fileNameView, secondFileNameView;
    public ImageView playButton, secondPlayButton;
    // This is the first clip's slice as FFmpeg receives it: joinVideos reads start and
    // getDuration() from here, not from the whole-second fields below.
    public TimeRange timeRange = new TimeRange();
    public TimeRange secondTimeRange = new TimeRange();
    /**
     * The slices in whole seconds, set by the slice bars' listeners.
     */
    public int startSec, endSec, secondStartSec, secondEndSec;
    // joinVideos sets this to a new timestamped name on every run, and the success callback reads
    // it again to open the result.
    public String outputPath;
    public ThumbHandler thumbHandler = new ThumbHandler();
    public ProgressHandler progressHandler = new ProgressHandler();
    // Created in onCreate only after both paths are found, so it stays null when the screen
    // finishes early; onDestroy checks for that.
    public TT_VM_FFmpegRunner ffmpegRunner;

    // Moves the first clip's playback line and stops it at its right thumb.
    public class ThumbHandler extends Handler {
        public boolean pending = false;
        public Runnable runnable = new ThumbHandlerRunnable(ThumbHandler.this, TT_VM_ActivityZalneNia.this);

        @Override
        public void handleMessage(Message msg) {
            pending = false;
            seekBar.setPlaybackPosition(videoView.getCurrentPosition());
            // Polling goes on only while the clip plays and has not reached the right thumb. For
            // example, at 6400 ms with the right thumb at 7500 the runnable is posted again, and
            // at 7510 control falls to the else branch.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < seekBar.getRightProgress()) {
                postDelayed(runnable, 50);
            } else {
                // The clip may already have stopped by itself, so it is paused only if it is still
                // playing. The button reset and the slice bar unblock happen in either case.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                seekBar.setSliceBlocked(false);
                seekBar.clearPlaybackPosition();
            }
        }
    }

    // Moves the second clip's playback line and stops it at its right thumb.
    public class ProgressHandler extends Handler {
        public boolean pending = false;
        public Runnable runnable = new ProgressHandlerRunnable(ProgressHandler.this, TT_VM_ActivityZalneNia.this);

        @Override
        public void handleMessage(Message msg) {
            pending = false;
            secondSeekBar.setPlaybackPosition(secondVideoView.getCurrentPosition());
            // Same stop rule as the first clip's handler, applied to the second VideoView and
            // slice bar.
            if (secondVideoView.isPlaying() && secondVideoView.getCurrentPosition() < secondSeekBar.getRightProgress()) {
                postDelayed(runnable, 50);
            } else {
                if (secondVideoView.isPlaying()) {
                    secondVideoView.pause();
                }
                secondPlayButton.setBackgroundResource(R.drawable.btn_play_song);
                secondSeekBar.setSliceBlocked(false);
                secondSeekBar.clearPlaybackPosition();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_activity_video_joiner);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Joiner");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Works because setSupportActionBar was just given the layout's toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        firstPath = getIntent().getStringExtra("videopath1");
        secondPath = getIntent().getStringExtra("videopath2");
        // Both extras are required. Without either one the screen closes before any view or the
        // FFmpeg runner is set up, so later code can take both paths as non-null.
        if (firstPath == null || secondPath == null) {
            finish();
            return;
        }
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        videoView = (VideoView) findViewById(R.id.videoView1);
        seekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar1);
        leftTimeView = (TextView) findViewById(R.id.left_pointer1);
        rightTimeView = (TextView) findViewById(R.id.right_pointer1);
        fileNameView = (TextView) findViewById(R.id.Filename1);
        playButton = (ImageView) findViewById(R.id.buttonply1);
        secondVideoView = (VideoView) findViewById(R.id.videoView2);
        secondSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar2);
        secondLeftTimeView = (TextView) findViewById(R.id.left_pointer2);
        secondRightTimeView = (TextView) findViewById(R.id.right_pointer2);
        secondFileNameView = (TextView) findViewById(R.id.Filename2);
        secondPlayButton = (ImageView) findViewById(R.id.buttonply2);

        fileNameView.setText(new File(firstPath).getName());
        secondFileNameView.setText(new File(secondPath).getName());

        // The prepared listeners are attached before setVideoPath below, so each clip's prepared
        // event reaches them.
        videoView.setOnPreparedListener(new JoinerPreparedListener(this));
        secondVideoView.setOnPreparedListener(new SecondJoinerPreparedListener(this));
        // At a natural end only the icon is reset here. The polling handler finds isPlaying false
        // on its next run and clears the slice bar itself.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        secondVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                secondPlayButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFirst();
            }
        });
        secondPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSecond();
            }
        });
        // Loading starts last, after every listener is in place.
        videoView.setVideoPath(firstPath);
        secondVideoView.setVideoPath(secondPath);
    }

    // For example 125000 ms gives "02:05".
    public static String formatTime(int millis) {
        // Minutes are not capped at 59, so 3725000 ms gives "62:05". The seconds are what remains
        // after the whole minutes are taken out.
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Plays the first clip's slice from its left thumb, pausing the second clip; or pauses it.
     */
    public void toggleFirst() {
        // Pausing also unblocks the slice bar and clears its playback line.
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.btn_play_song);
            seekBar.setSliceBlocked(false);
            seekBar.clearPlaybackPosition();
            return;
        }
        // toggleSecond finds the second clip playing and takes its pause branch. So this call
        // never comes back into toggleFirst.
        if (secondVideoView.isPlaying()) {
            toggleSecond();
        }
        // Playback always restarts at the left thumb, not where it was paused, so every play shows
        // the chosen slice from its start.
        videoView.seekTo(seekBar.getLeftProgress());
        videoView.start();
        playButton.setBackgroundResource(R.drawable.btn_pause_song);
        // The slice bar is blocked here and unblocked on every stop path: the pause branch above
        // and the handler's else branch. The block and unblock must stay paired.
        seekBar.setSliceBlocked(true);
        seekBar.setPlaybackPosition(seekBar.getLeftProgress());
        // The runnable runs at once instead of after a first delay; handleMessage then posts it
        // again every 50 ms.
        thumbHandler.runnable.run();
    }

    // Mirror of toggleFirst for the second clip. If it is playing it is paused; otherwise the
    // first clip is paused and this slice plays from its left thumb.
    public void toggleSecond() {
        if (secondVideoView.isPlaying()) {
            secondVideoView.pause();
            secondPlayButton.setBackgroundResource(R.drawable.btn_play_song);
            secondSeekBar.setSliceBlocked(false);
            secondSeekBar.clearPlaybackPosition();
            return;
        }
        if (videoView.isPlaying()) {
            toggleFirst();
        }
        secondVideoView.seekTo(secondSeekBar.getLeftProgress());
        secondVideoView.start();
        secondPlayButton.setBackgroundResource(R.drawable.btn_pause_song);
        secondSeekBar.setSliceBlocked(true);
        secondSeekBar.setPlaybackPosition(secondSeekBar.getLeftProgress());
        progressHandler.runnable.run();
    }

    /**
     * Frame size of a clip as it is shown (a rotated clip's sides swapped), made even for the
     * encoder; 0 by 0 when it cannot be read.
     */
    public static int[] displaySize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // parseInt throws on a missing key (null) or on text that is not a number. The catch
            // turns that into 0 by 0, and joinVideos then falls back to 1280 by 720.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Rotation 90 or 270 means the stored frame lies sideways. For example a 1920x1080
            // stream tagged 90 is shown as 1080x1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int swap = width;
                width = height;
                height = swap;
            }
            // Odd sides are rounded down to even by integer division, so 1079 becomes 1078.
            return new int[]{width / 2 * 2, height / 2 * 2};
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            // release() is wrapped in its own try, so an exception there cannot replace the value
            // already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // True only when the retriever reports the has-audio key as "yes". Any failure to open or read
    // the file counts as no audio.
    public static boolean hasAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void joinVideos() {
        // The output folder under external storage is built from two string resources and is
        // created when it is not yet a directory.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.ZalneNia));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // The millisecond timestamp keeps repeated joins from writing to the same file.
        outputPath = new File(folder, "Joiner_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        int[] size = displaySize(firstPath);
        if (size[0] <= 0 || size[1] <= 0) {
            size = new int[]{1280, 720};
        }
        // Each input is scaled to fit inside the target box with its aspect ratio kept, centred by
        // padding to exactly that size, and given square pixels and 30 fps, because concat needs
        // matching frames. For example, with a 1280x720 first clip, a 1080x1920 second clip scales
        // to about 405x720 and gets side bars.
        String fit = "scale=" + size[0] + ":" + size[1] + ":force_original_aspect_ratio=decrease,pad=" + size[0] + ":" + size[1] + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30";
        // Both clips need a sound track to join their sound too; otherwise the result is silent.
        boolean withAudio = hasAudio(firstPath) && hasAudio(secondPath);
        // The scaled streams are labelled v0 and v1 and given to concat with n=2. With audio, each
        // video is followed by its own audio stream, because concat takes its segments in order.
        String filter = "[0:v]" + fit + "[v0];[1:v]" + fit + "[v1];"
                + (withAudio ? "[v0][0:a][v1][1:a]concat=n=2:v=1:a=1[v][a]" : "[v0][v1]concat=n=2:v=1:a=0[v]");
        String[] command;
        // -ss and -t placed before each -i cut that input to its slice, in seconds with three
        // decimals. For example 2000 to 7500 ms gives -ss 2.000 -t 5.500. Locale.US keeps the
        // decimal point a dot, and -y overwrites an existing file.
        String[] inputs = {"-y",
                "-ss", String.format(Locale.US, "%.3f", timeRange.start / 1000f), "-t", String.format(Locale.US, "%.3f", timeRange.getDuration() / 1000f), "-i", firstPath,
                "-ss", String.format(Locale.US, "%.3f", secondTimeRange.start / 1000f), "-t", String.format(Locale.US, "%.3f", secondTimeRange.getDuration() / 1000f), "-i", secondPath,
                "-filter_complex", filter, "-map", "[v]"};
        // With audio, concat's [a] output is mapped and encoded to AAC. Without it, -an drops all
        // sound, so one clip's track is never kept on its own.
        if (withAudio) {
            command = concat(inputs, new String[]{"-map", "[a]", "-vcodec", "mpeg4", "-b:v", "2500k", "-acodec", "aac", "-b:a", "128k", outputPath});
        } else {
            command = concat(inputs, new String[]{"-an", "-vcodec", "mpeg4", "-b:v", "2500k", outputPath});
        }
        // The runner gets the summed slice length in ms (5500 + 3000 gives 8500) and the output
        // path in an array. On success the player opens on outputPath with CLEAR_TOP and this
        // screen finishes.
        ffmpegRunner.run(command, timeRange.getDuration() + secondTimeRange.getDuration(), new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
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

    // Returns a new array with first's elements followed by second's; neither input is changed.
    public static String[] concat(String[] first, String[] second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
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
            // Playback stops before the check, so a previewing slice does not keep running during
            // the join.
            pauseBoth();
            // Both slices must be longer than 0 ms.
            if (timeRange.getDuration() <= 0 || secondTimeRange.getDuration() <= 0) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                joinVideos();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void pauseBoth() {
        // A toggle is called only for a clip that is playing, so each call here takes its pause
        // branch.
        if (videoView != null && videoView.isPlaying()) {
            toggleFirst();
        }
        if (secondVideoView != null && secondVideoView.isPlaying()) {
            toggleSecond();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the video list with CLEAR_TOP, instead of just leaving this screen.
        Intent intent = new Intent(this, TT_VM_ActivityVideoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBoth();
    }

    @Override
    public void onDestroy() {
        // ffmpegRunner is null when onCreate finished early because a path was missing.
        if (ffmpegRunner != null) {
            ffmpegRunner.dismiss();
        }
        super.onDestroy();
    }
}
