/*
 * Checks choosing and trimming a song, started directly as a plain activity. Setup renders a 4 s
 * tone and registers it and the media store. It then opens the screen, waits for the waveform and
 * makes the tone the selected song. Tests set the trim range by typing times or dragging the
 * markers. They advance playback by drawing the waveform and save, which returns a content URI and
 * writes temp.mp3. The helpers share the trim field and depend on the waveform having loaded.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMT_view.TT_BMT_MarkerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.magic.AppUtils;
import app.video.model.FolderInfo;

/**
 * Choosing a song and trimming it (TTBMTSongsListActivity). Nothing in the app starts this
 * screen (see the report), so it is started as a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BeatSongTrimTest {
    /**
     * A 4 s, 440 Hz sine rendered to Music/tone.mp3 at 44.1 kHz.
     */
    private File tone;
    private TTBMTSongsListActivity trim;

    @Before
    public void setUp() {
        BeatSteps.freshProcess();
        tone = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"),
                "-f", "lavfi", "-i", "sine=f=440:d=4", "-ar", "44100");
        DeviceMedia.add(tone.getPath());
        DeviceMedia.serveMediaStore();
        trim = Robolectric.buildActivity(TTBMTSongsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TTBMTSongsListActivity.class)).setup().get();
        // Nothing below reads the lists or markers until the waveform has loaded, within 5 s.
        BeatSteps.waitUntil(() -> trim.waveformView.isLoaded(), 5000);
        // The local list starts on its first song; the user taps the tone if another one is first
        int mine = -1;
        // Finds the tone by comparing each song's folderName with the tone's path. At 0 it is
        // already selected; if it is not found, the assertion below fails.
        for (int i = 0; i < trim.localSongs.size(); i++) {
            if (((FolderInfo) trim.localSongs.get(i)).folderName.equals(tone.getPath())) mine = i;
        }
        if (mine > 0) {
            tapLocal(mine);
        }
        AppHost.run(300);
        assertEquals(tone.getPath(), trim.selectedPath);
    }

    private void tapLocal(int position) {
        // Scrolls the row into view so its view holder exists before the tap.
        RecyclerView local = BeatSteps.rows(trim.localRecycler);
        local.scrollToPosition(position);
        AppHost.run(100);
        // soundFile is cleared so the wait below sees the newly tapped song load, not the previous
        // one.
        trim.soundFile = null;
        ((CheckBox) local.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.appChkBox)).performClick();
        BeatSteps.waitUntil(() -> trim.soundFile != null && trim.isPlaying, 5000);
        // A tapped song starts playing; the user stops it
        trim.findViewById(R.id.ibPlay).performClick();
        AppHost.run(300);
    }

    private static List<String> texts(RecyclerView list) {
        // Only rows currently attached as children are read, not every adapter position.
        BeatSteps.rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((CheckBox) list.getChildAt(i).findViewById(R.id.appChkBox)).getText().toString());
        }
        return out;
    }

    /** Types a time into the start or end field, as the user does. */
    private void type(int field, String seconds) {
        // Focus is requested before the text is set, so the edit arrives on a focused field as it
        // would from the user.
        EditText text = trim.findViewById(field);
        text.requestFocus();
        text.setText(seconds);
        AppHost.run(100);
    }

    /** The screen redraws its waveform each frame; drawing moves the playback on. */
    private void frames(int count) {
        // The bitmap matches the waveform view's size. Each draw is followed by running the main
        // looper so playback updates between frames.
        Bitmap bitmap = Bitmap.createBitmap(trim.waveformView.getWidth(), trim.waveformView.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            trim.waveformView.draw(new Canvas(bitmap));
            AppHost.run(0);
        }
    }

    /** Saves the selection; returns the trimmed song's length in ms. */
    private int save() {
        // Pressing done must finish the screen within 5 s with RESULT_OK and a content URI. The
        // length returned is probed from temp.mp3 in AppUtils.tempAudioDir.
        trim.findViewById(R.id.imgDoneMusic).performClick();
        BeatSteps.waitUntil(trim::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        assertEquals("content", shadowOf(trim).getResultIntent().getData().getScheme());
        return DeviceMedia.probe(new File(AppUtils.tempAudioDir, "temp.mp3").getPath())[0];
    }

    @Test
    public void chooseTrimPlayAndSave() {
        assertTrue(texts(trim.localRecycler).contains("tone.mp3"));
        trim.findViewById(R.id.txtOfflineMusic).performClick();
        // The first click shows the online list; the second returns to the local one.
        assertEquals(Arrays.asList("Happy Beat", "Soft Piano", "Dhol Loop"), texts(trim.onlineRecycler));
        trim.findViewById(R.id.txtOfflineMusic).performClick();

        // The waveform spans the whole song, with the markers at its ends
        assertEquals("0.00", ((EditText) trim.findViewById(R.id.editTextStartMusic)).getText().toString());
        // The end field shows the song's full length, 4.0 s within 0.1.
        assertEquals(4.0, Double.parseDouble(((EditText) trim.findViewById(R.id.editTextEndMusic)).getText().toString()), 0.1);

        // Sets the range to 1.0 s – 2.5 s.
        type(R.id.editTextStartMusic, "1.0");
        type(R.id.editTextEndMusic, "2.5");
        trim.findViewById(R.id.ibPlay).performClick();
        AppHost.run(0);
        assertTrue(trim.isPlaying);
        // Play starts from the start marker, so the position is at least 950 ms, or 1 s less 50
        // ms.
        assertTrue(String.valueOf(trim.mediaPlayer.getCurrentPosition()), trim.mediaPlayer.getCurrentPosition() >= 950);
        // Playing stops at the end marker
        for (int i = 0; i < 40 && trim.isPlaying; i++) frames(1);
        // Within at most 40 frames playback stops at the end marker, 2500 ms within 150.
        assertFalse(trim.isPlaying);
        assertEquals(2500, trim.mediaPlayer.getCurrentPosition(), 150);

        // The saved length is 2.5 − 1.0 = 1.5 s, or 1500 ms within 120.
        assertEquals(1500, save(), 120);
    }

    /** Dragging the markers: the start carries the end along, and neither leaves the song or passes the other. */
    @Test
    public void markersKeepTheTrimRangeInsideTheSong() {
        TT_BMT_MarkerView start = trim.findViewById(R.id.startMark1);
        TT_BMT_MarkerView end = trim.findViewById(R.id.endMark1);
        // The pixel offset framesToPixels(1.0) gives is used here as one second, and songEnd is
        // the end marker at the song's end.
        int second = trim.waveformView.framesToPixels(1.0);
        int songEnd = trim.endPos;

        // Moving the start by a second leaves the end where it was.
        drag(start, second);
        assertEquals(second, trim.startPos);
        assertEquals("the end stays at the song's end", songEnd, trim.endPos);

        // The end moves back two seconds to songEnd − 2s. A further five seconds would take it
        // below the start at 1 s, so it stops at startPos.
        drag(end, -2 * second);
        assertEquals(songEnd - 2 * second, trim.endPos);
        drag(end, -5 * second);
        assertEquals("the end stops at the start", trim.startPos, trim.endPos);
        drag(end, 10 * second);
        // Ten seconds forward stops at the song's end, so the save covers 1 s to 4 s, about 3 s
        // within 150 ms.
        assertEquals(songEnd, trim.endPos);

        // Saved: from 1 s to the song's end
        assertEquals(3050, save(), 150);
    }

    private void drag(TT_BMT_MarkerView marker, int dx) {
        // Sends down, move and up 50 ms apart, starting at x = 200 and ending at 200 + dx with y
        // fixed. The looper is then run so the marker's move takes effect.
        long t = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
        AppHost.run(0);
    }
}
