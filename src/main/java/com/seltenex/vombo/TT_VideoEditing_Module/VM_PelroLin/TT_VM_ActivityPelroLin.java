package com.seltenex.vombo.TT_VideoEditing_Module.VM_PelroLin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMusicList.TT_VM_ActivityVideoMusicList;

import app.effect.CursorHelper;
import app.magic.AdHelper;
import app.magic.editor.model.CropState;
import app.pelrolin.widget.FontListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Video to audio: the sound of the chosen slice of the video in the "videopath" extra is saved in
 * the VideoToMP3 folder in the format picked from the list (MP3, M4A, WAV, FLAC or OGG), and then
 * played.
 */
@SuppressLint({"WrongConstant"})
public class TT_VM_ActivityPelroLin extends AppCompatActivity {

    public static final String[] FORMAT_NAMES = {"MP3", "M4A", "WAV", "FLAC", "OGG"};
    public static final String[] FORMAT_EXTENSIONS = {".mp3", ".m4a", ".wav", ".flac", ".ogg"};
    public static final String[][] FORMAT_CODECS = {
            {"-acodec", "libmp3lame", "-b:a", "192k"},
            {"-acodec", "aac", "-b:a", "192k"},
            {"-acodec", "pcm_s16le"},
            {"-acodec", "flac"},
            {"-acodec", "libvorbis", "-q:a", "5"}};

    public LinearLayout bannerLayout;
    public TextView fileNameText, leftPointerText, rightPointerText, durationText;
    public ImageView playButton;
    public VideoView videoView;
    public TT_VM_EditorVideoSliceSeekBar sliceSeekBar;
    public TT_VM_HorizontalListView formatListView;
    public FontListAdapter formatAdapter;
    public boolean playing = false;
    public String outputPath;
    public CropState clipInfo = new CropState();
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    public TT_VM_FFmpegRunner ffmpegRunner;

    // Moves the playback line while the slice plays and stops at the right thumb.
    public class PlaybackHandler extends Handler {
        public boolean pending = false;
        public Runnable poll = new Runnable() {
            @Override
            public void run() {
                if (!pending) {
                    pending = true;
                    sendEmptyMessage(0);
                }
            }
        };

        @Override
        public void handleMessage(Message msg) {
            pending = false;
            sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                postDelayed(poll, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.clearPlaybackPosition();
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
        setContentView(R.layout.tt_mbitt_activity_video_to_audio);
        bannerLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video To MP3");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        fileNameText = (TextView) findViewById(R.id.Filename);
        leftPointerText = (TextView) findViewById(R.id.left_pointer);
        rightPointerText = (TextView) findViewById(R.id.right_pointer);
        durationText = (TextView) findViewById(R.id.dur);
        playButton = (ImageView) findViewById(R.id.buttonply1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        sliceSeekBar = (TT_VM_EditorVideoSliceSeekBar) findViewById(R.id.seek_bar);
        formatListView = (TT_VM_HorizontalListView) findViewById(R.id.formatList);
        ffmpegRunner = new TT_VM_FFmpegRunner(this);

        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof CropState) {
            clipInfo = (CropState) retained;
        } else {
            Bundle extras = getIntent().getExtras();
            clipInfo.path = extras != null ? extras.getString("videopath") : null;
            CursorHelper.selectedPosition = 0;
        }
        if (clipInfo.path == null) {
            finish();
            return;
        }
        fileNameText.setText(new File(clipInfo.path).getName());

        formatAdapter = new FontListAdapter(this, new ArrayList<>(Arrays.asList(FORMAT_NAMES)));
        formatListView.setAdapter(formatAdapter);
        formatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CursorHelper.selectedPosition = position;
                formatAdapter.notifyDataSetChanged();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                playButton.setBackgroundResource(R.drawable.btn_play_song);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int leftProgress, int rightProgress) {
                        if (sliceSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(sliceSeekBar.getLeftProgress());
                        }
                        leftPointerText.setText(formatTime(leftProgress));
                        rightPointerText.setText(formatTime(rightProgress));
                        durationText.setText("Duration : " + formatTime(rightProgress - leftProgress));
                        clipInfo.startMs = leftProgress;
                        clipInfo.endMs = rightProgress;
                    }
                });
                int end = clipInfo.endMs > clipInfo.startMs ? clipInfo.endMs : mp.getDuration();
                int start = clipInfo.startMs;
                sliceSeekBar.setMaxValue(mp.getDuration());
                sliceSeekBar.setLeftProgress(start);
                sliceSeekBar.setRightProgress(end);
                sliceSeekBar.setProgressMinDiff(0);
                videoView.seekTo(Math.max(100, clipInfo.currentPosition));
            }
        });
        videoView.setVideoPath(clipInfo.path);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return clipInfo;
    }

    // For example 125000 ms gives "02:05".
    public static String formatTime(int millis) {
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playing = false;
            playButton.setBackgroundResource(R.drawable.btn_play_song);
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.clearPlaybackPosition();
            return;
        }
        videoView.seekTo(sliceSeekBar.getLeftProgress());
        videoView.start();
        playing = true;
        playButton.setBackgroundResource(R.drawable.btn_pause_song);
        sliceSeekBar.setSliceBlocked(true);
        sliceSeekBar.setPlaybackPosition(sliceSeekBar.getLeftProgress());
        playbackHandler.poll.run();
    }

    public void exportAudio() {
        int format = Math.max(0, Math.min(FORMAT_NAMES.length - 1, CursorHelper.selectedPosition));
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoToMP3));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        String name = new File(clipInfo.path).getName();
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        outputPath = new File(folder, stem + "_" + System.currentTimeMillis() + FORMAT_EXTENSIONS[format]).getAbsolutePath();
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y", "-ss", String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f),
                "-t", String.format(Locale.US, "%.3f", clipInfo.duration() / 1000f), "-i", clipInfo.path, "-vn"));
        command.addAll(Arrays.asList(FORMAT_CODECS[format]));
        command.add(outputPath);
        ffmpegRunner.run(command.toArray(new String[0]), clipInfo.duration(), new String[]{outputPath}, new TT_VM_FFmpegRunner.Listener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getApplicationContext(), TT_VM_EditorAudioPlayer.class);
                Bundle bundle = new Bundle();
                bundle.putString("song", outputPath);
                bundle.putBoolean("isfrom", false);
                intent.putExtras(bundle);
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
            if (clipInfo.duration() <= 0) {
                Toast.makeText(this, "Please Select Video Part", Toast.LENGTH_SHORT).show();
            } else {
                exportAudio();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TT_VM_ActivityVideoMusicList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            clipInfo.currentPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                togglePlayback();
            }
        }
    }

    @Override
    public void onDestroy() {
        ffmpegRunner.dismiss();
        super.onDestroy();
    }
}
