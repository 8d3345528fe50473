/*
 * Extracts the sound of a video slice with FFmpeg, building on TT_VM_SliceToolActivity. This class
 * supplies the layout, title, video path, format list, the list screen to return to and the export
 * itself. The chosen format lives in the static CursorHelper.selectedPosition: videoPath resets it
 * to MP3, taps on the list set it, and export reads and clamps it. On success the audio file opens
 * in TT_VM_EditorAudioPlayer.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_PelroLin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioPlayer;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_FFmpegRunner;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_SliceToolActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoMusicList.TT_VM_ActivityVideoMusicList;

import app.effect.CursorHelper;
import app.pelrolin.widget.FontListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Video to audio: the sound of the chosen slice of the video in the "videopath" extra is saved in
 * the VideoToMP3 folder in the format picked from the list (MP3, M4A, WAV, FLAC or OGG), and then
 * played.
 */
public class TT_VM_ActivityPelroLin extends TT_VM_SliceToolActivity {

    /**
     * The three arrays are matched by index, so entry 2 is WAV, .wav and 16-bit PCM. A new format
     * needs an entry in each array.
     */
    public static final String[] FORMAT_NAMES = {"MP3", "M4A", "WAV", "FLAC", "OGG"};
    public static final String[] FORMAT_EXTENSIONS = {".mp3", ".m4a", ".wav", ".flac", ".ogg"};
    public static final String[][] FORMAT_CODECS = {
            {"-acodec", "libmp3lame", "-b:a", "192k"},
            {"-acodec", "aac", "-b:a", "192k"},
            {"-acodec", "pcm_s16le"},
            {"-acodec", "flac"},
            {"-acodec", "libvorbis", "-q:a", "5"}};

    public TT_VM_HorizontalListView formatListView;
    public FontListAdapter formatAdapter;
    public String outputPath;

    @Override
    public int layoutId() {
        return R.layout.tt_mbitt_activity_video_to_audio;
    }

    @Override
    public String title() {
        return "Video To MP3";
    }

    @Override
    public String videoPath() {
        // Resets the shared choice to the first format, MP3.
        CursorHelper.selectedPosition = 0;
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString("videopath") : null;
    }

    @Override
    public void setUpOptions() {
        formatListView = (TT_VM_HorizontalListView) findViewById(R.id.formatList);
        formatAdapter = new FontListAdapter(this, new ArrayList<>(Arrays.asList(FORMAT_NAMES)));
        formatListView.setAdapter(formatAdapter);
        formatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CursorHelper.selectedPosition = position;
                // Refreshes the list so the adapter can redraw the new choice.
                formatAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Class<?> listActivity() {
        return TT_VM_ActivityVideoMusicList.class;
    }

    @Override
    public void export() {
        // Clamps a stale shared index into range: 7 gives 4 (OGG) and -1 gives 0 (MP3).
        int format = Math.max(0, Math.min(FORMAT_NAMES.length - 1, CursorHelper.selectedPosition));
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + getResources().getString(R.string.VideoToMP3));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        String name = new File(clipInfo.path).getName();
        int dot = name.lastIndexOf('.');
        // "clip.mp4" gives "clip". A name with no dot, or whose only dot comes first as in ".mp4",
        // is kept whole.
        String stem = dot > 0 ? name.substring(0, dot) : name;
        outputPath = new File(folder, stem + "_" + System.currentTimeMillis() + FORMAT_EXTENSIONS[format]).getAbsolutePath();
        // -vn leaves out the video, so only the audio of the slice is encoded.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y", "-ss", String.format(Locale.US, "%.3f", clipInfo.startMs / 1000f),
                "-t", String.format(Locale.US, "%.3f", clipInfo.duration() / 1000f), "-i", clipInfo.path, "-vn"));
        command.addAll(Arrays.asList(FORMAT_CODECS[format]));
        command.add(outputPath);
        // The audio keeps the slice's length, so the slice duration is the expected output length.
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
}
