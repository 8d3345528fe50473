/*
 * Lets the user pick a song, either from the device's MP3s in the MediaStore or from a list
 * fetched from a URL supplied by native code, then shows it in a waveform view with start and end
 * markers, plays a range of it and exports the marked range. onCreate builds the views, starts the
 * online fetch when a network is present, and starts LocalSongsLoader, which selects the first
 * local song and calls loadSoundFile to start the player and loader threads. All marker, scroll,
 * fling and playback callbacks only change shared position fields (startPos, endPos, scrollOffset,
 * targetScrollOffset, flingVelocity, isPlaying). updateDisplay then turns that state into the
 * playhead, scroll position and marker layout.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMT_view.TT_BMT_MarkerView;
import com.seltenex.vombo.TT_BMT_view.TT_BMT_WaveformView;

import e.l.a.d.g.a.ox1;

import app.data.TrendingFetcher;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.magic.moreapps.MoreAppsAdapter;
import app.media.TrackMetadataReader;
import app.songs.listeners.AlbumToggleListener;
import app.songs.listeners.AudioTrimThread;
import app.songs.listeners.BackClickListener;
import app.songs.listeners.BackwardSeekClickListener;
import app.songs.listeners.CancelFlagListener;
import app.songs.listeners.CloseClickListener;
import app.songs.listeners.FinishOnClickListener;
import app.songs.listeners.ForwardSeekClickListener;
import app.songs.listeners.MarkPositionClickListener;
import app.songs.listeners.MediaPlayerInitThread;
import app.songs.listeners.NoOpClickListener;
import app.songs.listeners.PlaybackStartListener;
import app.songs.listeners.PlaybackStopListener;
import app.songs.listeners.SongsListAdapter;
import app.songs.listeners.SongsListController;
import app.songs.listeners.SongsListUpdateRunnable;
import app.songs.listeners.SongsLoadedCallback;
import app.songs.listeners.TimeTextWatcher;
import app.songs.listeners.UiUpdaterRunnable;
import app.songs.listeners.ActionClickListener;
import app.songs.listeners.ShowListClickListener;
import app.songs.listeners.ShowListRunnable;
import app.video.model.FolderInfo;
import app.waveform.MarkerListener;
import app.waveform.WaveformListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives marker and waveform touch callbacks through the two listener interfaces. Each callback
 * adjusts the shared positions and leaves drawing to updateDisplay.
 */
public class TTBMTSongsListActivity extends Activity implements MarkerListener, WaveformListener {


    /**
     * Posted once by onCreate 100 ms after start.
     */
    public Runnable uiUpdater;
    public Handler handler;
    /**
     * Reset to false by loadSoundFile. Only when it is true does playFromPosition reopen the
     * player on a byte range of the file instead of the whole file.
     */
    public boolean useSubsetPlayback;
    public TextWatcher timeTextWatcher;
    public MediaPlayer mediaPlayer;
    public ProgressDialog progressDialog;
    public boolean isPlaying;
    public boolean markerNudging;
    /**
     * Set false in the constructor. onBackPressed releases the player only when it is true.
     */
    public boolean releasePlayerOnBack;
    public String songTitle;
    public String artist;
    public long loadStartTime;
    public boolean endMarkerVisible;
    public boolean startMarkerVisible;
    public TT_BMT_WaveformView waveformView;
    /**
     * Handed to the waveform view, and used by playFromPosition to turn pixel values into frame
     * offsets.
     */
    public MoreAppsAdapter soundFile;
    /**
     * Bounds of the range being played, in milliseconds. Playback pauses once the player position
     * plus playOffset reaches playEnd.
     */
    public int playStart;
    public int playEnd;
    /**
     * Milliseconds to add to the player's position. It is non-zero only when the player was opened
     * on a subset that begins at playStart, so the player's time 0 equals playStart.
     */
    public int playOffset;
    public FolderInfo selectedSong;
    public int lastPlayEnd;
    public int lastPlayStart;
    public TT_BMT_MarkerView startMarker;
    public TT_BMT_MarkerView endMarker;
    public int startMarkerTopMargin;
    public int endMarkerBottomMargin;
    public int startMarkerLeftOffset;
    public int endMarkerLeftOffset;
    public float density;
    /**
     * Upper bound used when clamping every marker and scroll position. It stays 0 until a sound
     * file is attached to the waveform view.
     */
    public int totalFrames;
    /**
     * Marker positions in waveform pixel units. clampToRange and the caps in the marker callbacks
     * keep them within 0..totalFrames.
     */
    public int startPos;
    public int endPos;
    /**
     * While true, scrollToPosition ignores requests and updateDisplay skips both fling and eased
     * scrolling, so the finger alone drives the view.
     */
    public boolean isDragging;
    public float touchStartX;
    public long touchDownTime;
    public int scrollAtTouchDown;
    public int startMarkerAtDragStart;
    public int endMarkerAtDragStart;
    public File audioFile;
    public int waveformWidth;
    /**
     * scrollOffset is the scroll position currently drawn. updateDisplay eases it toward
     * targetScrollOffset, or moves it by flingVelocity while a fling lasts.
     */
    public int scrollOffset;
    public int targetScrollOffset;
    public int flingVelocity;
    public String fileExtension;
    public String outputPath;
    public Uri recordedUri;
    public TextView startTimeEdit;
    public TextView endTimeEdit;
    public RecyclerView onlineRecycler,localRecycler;
    public ArrayList localSongs;
    public SongListAdapter onlineAdapter;
    public SongsListAdapter localAdapter;
    public ImageButton playButton,rewindButton,forwardButton;
    public ImageButton zoomInButton,zoomOutButton;
    /**
     * The value "record" means no song is chosen yet. LocalSongsLoader skips loadSoundFile while
     * it still holds this value.
     */
    public String selectedPath="record";
    public boolean loadingInProgress;
    public Boolean initialPlayOnLoad = true;
    /**
     * When true, setupWaveform starts playback from the start marker as soon as the waveform is
     * set up. A tap on the online list sets it.
     */
    public boolean playOnLoad=false;
    /**
     * True while the online list is shown instead of the local one; AlbumToggleListener flips it.
     */
    public boolean showingOnline = false;
    static {
        // Loads the native library behind GetMusicUrl. It runs at class load, before any
        // OnlineSongsLoader field initializer calls that method.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns the address that OnlineSongsLoader fetches its JSON song list from.
     */
    public static native String GetMusicUrl();
    public View.OnClickListener playListener =  new ShowListClickListener(this);
    public View.OnClickListener rewindListener = new BackwardSeekClickListener(this);

    public TTBMTSongsListActivity() {
        new ForwardSeekClickListener(this);
        releasePlayerOnBack = false;
        // The watcher and runnable are created here, before onCreate, because initViews attaches
        // the watcher to both time fields and onCreate posts the runnable.
        timeTextWatcher = new TimeTextWatcher(this);
        uiUpdater = new UiUpdaterRunnable(this);
        new MarkPositionClickListener(this);
        new ActionClickListener(this);
        new PlaybackStartListener(this);
        new PlaybackStopListener(this);
    }

    /**
     * Converts a pixel position to seconds with two decimals, or returns "" until the waveform is
     * loaded. Hundredths are rounded, so 3.996 s gives 99.6 + 0.5, truncated to 100; the carry
     * then makes 4 seconds and 0 hundredths, printed as "4.00".
     */
    public String formatTime(int pixels) {
        if (waveformView != null && waveformView.isLoaded()) {
            double time = waveformView.pixelsToSeconds(pixels);
            int wholeSeconds = (int) time;
            int hundredths = (int) (100.0 * (time - wholeSeconds) + 0.5);

            // A fraction below 1 rounds to at most 100, so after the carry hundredths is always 0,
            // and the multiply-by-10 step leaves it 0.
            if (hundredths >= 100) {
                wholeSeconds += 1;
                hundredths -= 100;
                if (hundredths < 10) {
                    hundredths *= 10;
                }
            }
            StringBuilder formatted = new StringBuilder(String.valueOf(wholeSeconds));
            if (hundredths < 10) {
                formatted.append(".0").append(hundredths);
            } else {
                formatted.append(".").append(hundredths);
            }
            return formatted.toString();
        }
        return "";
    }

    /**
     * Queries external audio marked as music, sorted by title, and keeps only rows whose DATA path
     * ends in ".mp3". The suffix test is case-sensitive. If no row matches, an empty list is
     * returned.
     */
    public ArrayList loadLocalSongs() {
        ArrayList<FolderInfo> folderlst = new ArrayList<FolderInfo>();

        Cursor cursor = null;
        Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
        cursor = getContentResolver().query(allsongsuri, projection, selection, null, sortOrder);

        int album_id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int artist = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int name = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

        int data_path = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

        while (cursor.moveToNext()) {
            String file_path = cursor.getString(data_path);
            boolean fileCheck = !TextUtils.isEmpty(file_path) ? true : false;
            // An empty or null DATA column is skipped before the suffix test, so endsWith never
            // sees null.
            if (fileCheck && file_path.endsWith(".mp3")) {
                FolderInfo folder = new FolderInfo();

                cursor.getLong(album_id);
                cursor.getString(artist);
                // The full file path goes into folderName and the display name into folderPath.
                // Other code reads folderName as the path to load.
                folder.folderName = file_path;
                cursor.getLong(duration);
                folder.folderPath = cursor.getString(name);
                folderlst.add(folder);

            }

        }

        return folderlst;
    }
    /**
     * Fetches the online song list in the background and then builds the online RecyclerView on
     * the UI thread. The URL is read from native code when the task object is created.
     */
    public class OnlineSongsLoader extends AsyncTask {

        public JSONArray songs = null;
        public String url = GetMusicUrl();

        public OnlineSongsLoader(TTBMTSongsListActivity activity) {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                TrendingFetcher sh = new TrendingFetcher();
                JSONObject jsonStr = sh.fetchJson(url);

                // Both lists are replaced before the response is checked, so a null response
                // leaves them empty. The two lists are filled in step, so index i in each refers
                // to the same JSON entry.
                ox1.g = new ArrayList<String>();
                ox1.h = new ArrayList<String>();
                if (jsonStr != null) {
                    // Getting JSON Array node
                    songs = jsonStr.getJSONArray("data");

                    // A JSONException in any entry ends the loop. The lists then keep only the
                    // entries added before that entry.
                    for (int i = 0; i < songs.length(); i++) {
                        JSONObject c = songs.getJSONObject(i);
                        String name = c.getString("name");
                        String imgageUrl = c.getString("imageUrl");
                        ox1.g.add(name);
                        ox1.h.add(imgageUrl);


                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // Any exception while building the adapter is swallowed, so the online list just
                // stays empty.
                setupOnlineList();
            }catch (Exception e){}
        }

    }
    /**
     * Loads local songs behind a non-cancelable progress dialog and picks the first song as the
     * default selection.
     */
    public class LocalSongsLoader extends AsyncTask {
        public final TTBMTSongsListActivity activity;
        public ProgressDialog progressDialog;

        public LocalSongsLoader(TTBMTSongsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading music...");
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs off the UI thread and writes the activity's localSongs, selectedSong and
            // selectedPath before onPostExecute reads them.
            localSongs = loadLocalSongs();
            if (localSongs != null && localSongs.size() > 0) {
                selectedSong = (FolderInfo) localSongs.get(0);
                selectedPath = selectedSong.folderName;

            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // With no songs, the user sees a toast and the activity finishes. Otherwise the local
            // list is built and the default song is loaded.
            if (activity.localSongs != null && activity.localSongs.size() > 0) {
                activity.setupLocalList();
                if (!activity.selectedPath.equals("record")){
                    activity.loadSoundFile();
                }

            } else {
                Toast.makeText(activity, "No Music Found!", Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
    }

    /**
     * Loads selectedPath: it sets the window title to "title - artist" (or only the title when
     * there is no artist), shows a horizontal progress dialog, then starts the player-init thread
     * and the loader thread. selectedPath must contain a '.', because the extension, including the
     * dot, is cut from its last '.'.
     */
    public void loadSoundFile() {
        audioFile = new File(selectedPath);
        fileExtension = selectedPath.substring(selectedPath.lastIndexOf('.'), selectedPath.length());
        TrackMetadataReader metadataReader = new TrackMetadataReader(this, selectedPath);
        songTitle = metadataReader.title;
        artist = metadataReader.artist;
        String titleLabel = songTitle;
        if (artist != null && artist.length() > 0) {
            titleLabel += " - " + artist;
        }
        setTitle(titleLabel);
        loadStartTime = System.currentTimeMillis();
        loadingInProgress = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CancelFlagListener(this));
        progressDialog.show();
        SongsLoadedCallback loader = new SongsLoadedCallback(this);
        // Cleared before the player thread starts, so playback uses the whole-file path until
        // something sets it again.
        useSubsetPlayback = false;
        new MediaPlayerInitThread(this).start();
        new SongsListController(this, loader).start();
    }

    /**
     * Attaches the loaded sound to the waveform view, resets scroll and fling state, and selects
     * the whole file. startPos is the pixel position of frame 0, and endPos is the position of the
     * last frame capped at totalFrames.
     */
    public void setupWaveform() {
        waveformView.setSoundFile(soundFile);
        waveformView.setDensity(density);
        totalFrames = waveformView.getNumFrames();
        lastPlayEnd = -1;
        lastPlayStart = -1;
        isDragging = false;
        scrollOffset = 0;
        targetScrollOffset = 0;
        flingVelocity = 0;
        startPos = waveformView.framesToPixels(0.0);
        endPos = waveformView.framesToPixels((double) totalFrames);
        if (endPos > totalFrames)
            endPos = totalFrames;
        updateDisplay();
        if (playOnLoad) {
            playFromPosition(startPos);
        }
    }

    public void onSoundLoadComplete() {
    }

    /**
     * The player could not open the chosen song. The error dialog's button ends the screen.
     */
    public void onPlayerError() {
        showErrorDialog(new Exception(), R.string.str27);
    }

    /**
     * Targets startPos minus half the view width. With startPos 500 and width 400 the target is
     * 300. scrollToPosition clamps it, and updateDisplay eases toward it.
     */
    public final void centerOnStartMarker() {
        int centeredPos = startPos - waveformWidth / 2;
        scrollToPosition(centeredPos);
        updateDisplay();
    }

    // Scroll so endPos is centered on screen
    public final void centerOnEndMarker() {
        int centeredPos = endPos - waveformWidth / 2;
        scrollToPosition(centeredPos);
        updateDisplay();
    }

    /**
     * initViews must run before LocalSongsLoader starts, because the loader's onPostExecute uses
     * localRecycler and the waveform view that initViews finds.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        outputPath = null;
        recordedUri = null;
        mediaPlayer = null;
        isPlaying = false;
        soundFile = null;
        markerNudging = false;
        handler = new Handler();

        initViews();
        new LocalSongsLoader(this).execute();
        handler.postDelayed(uiUpdater, 100);

    }


    /**
     * Writes the marked range to a temp file named "temp" plus the current extension, deleting any
     * earlier one first. The marker pixels go to seconds and back through secondsToPixels to get
     * the values passed to AudioTrimThread. The duration is rounded: 1.2 s to 4.9 s gives
     * (int)(3.7 + 0.5) = 4.
     */
    public void exportSelection() {
        if (isPlaying) {
            // Playback is paused first so the player is idle while the trim thread runs.
            pausePlayback();
        }
        String extension = fileExtension;
        AppUtils.tempAudioDir.mkdirs();
        File outputFile = new File(AppUtils.tempAudioDir, "temp" + extension);
        if (outputFile.exists()) {
            AppUtils.deleteRecursively(outputFile);
        }
        String outputPath = outputFile.getAbsolutePath();
        if (outputPath == null) {
            showErrorDialog(new Exception(), R.string.str23);
        } else {
            double startSeconds = waveformView.pixelsToSeconds(startPos);
            double endSeconds = waveformView.pixelsToSeconds(endPos);
            int startFrame = waveformView.secondsToPixels(startSeconds);
            int endFrame = waveformView.secondsToPixels(endSeconds);

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(R.string.str11);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();


            int durationSeconds = (int) (endSeconds - startSeconds + 0.5);

            new AudioTrimThread(this, outputPath, startFrame, endFrame, durationSeconds, "temp").start();

        }
    }

    @Override
    public void onMarkerSelected(TT_BMT_MarkerView marker) {
        markerNudging = false;
        if (marker == startMarker) {
            int centeredPos = startPos - waveformWidth / 2;
            scrollToPosition(centeredPos);
        } else {
            int centeredPos = endPos - waveformWidth / 2;
            scrollToPosition(centeredPos);
        }

        Runnable selectionRunnable = new SongsListUpdateRunnable(this);
        handler.postDelayed(selectionRunnable, 100);
    }

    /**
     * Registers the saved audio file in the MediaStore, returns its URI as the
     * activity result and stores the selected song.
     */
    public void saveRecordingToMediaStore(CharSequence title, String outPath, File outFile, int duration) {
        // Output of 512 bytes or less is deleted and a dialog is shown. Nothing is inserted into
        // the MediaStore, and the activity stays open.
        if (outFile.length() <= 512) {
            outFile.delete();
            new AlertDialog.Builder(this).setTitle(R.string.str20).setMessage(R.string.str25).setPositiveButton(R.string.str21, null).setCancelable(false).show();
            return;
        }
        long fileSize = outFile.length();
        String artist = (String) getResources().getText(R.string.str18);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // The insert URI is picked from the output path, and the new row's URI is returned to the
        // caller as the activity result.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outPath), values);
        setResult(RESULT_OK, new Intent().setData(uri));
        selectedSong.folderName = outPath;
        selectedSong.lastModified = duration * 1000;
        TT_BMLFWT_MyApplication.folderStore.addFolder(selectedSong);
        finish();
    }

    /**
     * A non-null exception picks the error title and sets RESULT_CANCELED. Every call in this
     * class passes an exception, so each one takes that branch. The dialog cannot be dismissed
     * without pressing its button.
     */
    public final void showErrorDialog(Exception exception, int messageId) {
        CharSequence message = getResources().getText(messageId);
        CharSequence title;
        if (exception != null) {
            title = getResources().getText(R.string.str20);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.str19);
        }
        new AlertDialog.Builder(this, 2131493225).setTitle(title).setMessage(message).setPositiveButton(R.string.str21, new FinishOnClickListener(this)).setCancelable(false).show();
    }

    @Override
    public void onMarkerPressed(TT_BMT_MarkerView marker) {
        isDragging = false;
        if (marker == startMarker) {
            centerOnStartMarker();
        } else {
            centerOnEndMarker();
        }
    }

    @Override
    public void onMarkerDragged(TT_BMT_MarkerView marker, float x) {
        isDragging = true;
        touchStartX = x;
        startMarkerAtDragStart = startPos;
        endMarkerAtDragStart = endPos;
    }

    @Override
    public void onMarkerMovedBack(TT_BMT_MarkerView marker, int size) {
        markerNudging = true;
        if (marker == startMarker) {
            int previousStart = startPos;
            startPos = clampToRange(previousStart - size);
            endPos = clampToRange(endPos - (previousStart - startPos));
            centerOnStartMarker();
        }

        if (marker == endMarker) {
            // When the markers coincide, both move together so they stay joined. Otherwise only
            // the end moves.
            if (endPos == startPos) {
                startPos = clampToRange(startPos - size);
                endPos = startPos;
            } else {
                endPos = clampToRange(endPos - size);
            }
            centerOnEndMarker();
        }

        updateDisplay();
    }

    @Override
    public void onMarkerReleased(TT_BMT_MarkerView marker) {
    }

    @Override
    public void onMarkerScaled(TT_BMT_MarkerView marker, float x) {
        float delta = x - touchStartX;
        if (marker == startMarker) {
            startPos = clampToRange((int) (startMarkerAtDragStart + delta));
            endPos = clampToRange((int) (endMarkerAtDragStart + delta));
        } else {
            endPos = clampToRange((int) (endMarkerAtDragStart + delta));
            if (endPos < startPos) {
                endPos = startPos;
            }
        }
        updateDisplay();
    }

    @Override
    public void onMarkerAligned(TT_BMT_MarkerView marker, int size) {
        markerNudging = true;
        if (marker == startMarker) {
            int previousStart = startPos;
            startPos += size;
            if (startPos > totalFrames) {
                startPos = totalFrames;
            }
            endPos += startPos - previousStart;
            if (endPos > totalFrames) {
                endPos = totalFrames;
            }
            centerOnStartMarker();
        }

        if (marker == endMarker) {
            endPos += size;
            if (endPos > totalFrames) {
                endPos = totalFrames;
            }
            centerOnEndMarker();
        }

        updateDisplay();
    }

    /**
     * Limits a position to 0..totalFrames. It is used for marker positions and for the drag scroll
     * in onFlingBy.
     */
    public final int clampToRange(int value) {
        if (value < 0)
            return 0;
        if (value > totalFrames)
            return totalFrames;
        return value;
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onScrollStart() {
        waveformWidth = waveformView.getMeasuredWidth();
        // Redraws when a scroll is pending and no nudge is in progress, or while playing, or while
        // a fling lasts. The && binds before the two || tests.
        if (targetScrollOffset != scrollOffset && !markerNudging
                || isPlaying || flingVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public void onScrollBy(float deltaX) {
        isDragging = true;
        touchStartX = deltaX;
        scrollAtTouchDown = scrollOffset;
        flingVelocity = 0;
        touchDownTime = System.currentTimeMillis();
    }

    @Override
    public void onFlingBy(float v) {
        scrollOffset = clampToRange((int) (touchStartX - v + scrollAtTouchDown));
        updateDisplay();
    }

    @Override
    public void onScrollEnd() {
        isDragging = false;
        targetScrollOffset = scrollOffset;
        long elapsedTime = System.currentTimeMillis() - touchDownTime;

        if (elapsedTime < 300) {
            if (isPlaying) {
                int seekMsec = waveformView.pixelsToMillis((int) (touchStartX + scrollOffset));
                if (seekMsec >= playStart && seekMsec < playEnd) {
                    mediaPlayer.seekTo(seekMsec - playOffset);
                } else {
                    pausePlayback();
                }
            } else {
                playFromPosition((int) (touchStartX + scrollOffset));
            }
        }
    }

    @Override
    public void onZoomBy(float v) {
        isDragging = false;
        targetScrollOffset = scrollOffset;
        flingVelocity = (int) -v;
        updateDisplay();
    }

    @Override
    public void onEditEnd() {
        markerNudging = false;
        updateDisplay();
    }

    /**
     * Sets the scroll target, capped so the target plus half the width stays within totalFrames.
     * With total 1000, width 400 and pos 900 the target becomes 800. The lower clamp runs last, so
     * it wins when the file is narrower than half the view.
     */
    public final void scrollToPosition(int pos) {
        if (isDragging) {
            return;
        }
        targetScrollOffset = pos;
        int maxScroll = targetScrollOffset + waveformWidth / 2;
        if (maxScroll > totalFrames)
            targetScrollOffset = totalFrames - waveformWidth / 2;
        if (targetScrollOffset < 0)
            targetScrollOffset = 0;
    }

    /**
     * Toggles playback. When playing, it only pauses. When stopped, it does nothing if there is no
     * player or if pos is -1. The end point depends on pos: before the start marker, play to the
     * start marker; past the end marker, play to the end of the file; otherwise, play to the end
     * marker.
     */
    public synchronized void playFromPosition(int pos) {
        if (isPlaying) {
            pausePlayback();
        } else {
            if (mediaPlayer == null) {
                return;
            } else if (pos != -1) {
                try {
                    playStart = waveformView.pixelsToMillis(pos);


                    if (pos < startPos) {
                        playEnd = waveformView.pixelsToMillis(startPos);
                    } else if (pos > endPos) {
                        playEnd = waveformView.pixelsToMillis(totalFrames);
                    } else {
                        playEnd = waveformView.pixelsToMillis(endPos);
                    }
                    playOffset = 0;
                    // Pixel values go through milliseconds to seconds and then to frame offsets of
                    // the sound file. Negative offsets keep the whole-file path.
                    int startByte = waveformView.secondsToPixels(playStart * 0.001);
                    int endByte = waveformView.secondsToPixels(playEnd * 0.001);
                    int startFrame = soundFile.pixelsToFrames(startByte);
                    int endFrame = soundFile.pixelsToFrames(endByte);
                    if (useSubsetPlayback && startFrame >= 0 && endFrame >= 0) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            FileInputStream input = new FileInputStream(audioFile.getAbsolutePath());
                            mediaPlayer.setDataSource(input.getFD(), startFrame, endFrame - startFrame);
                            mediaPlayer.prepare();
                            playOffset = playStart;
                        } catch (Exception e) {
                            System.out.println("Exception trying to play file subset");
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                            mediaPlayer.prepare();
                            playOffset = 0;
                        }
                    }
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            pausePlayback();
                        }
                    });
                    isPlaying = true;
                    // Only a whole-file player needs a seek. A subset player already starts at
                    // playStart.
                    if (playOffset == 0) {
                        mediaPlayer.seekTo(playStart);
                    }
                    mediaPlayer.start();
                    updateDisplay();
                    updatePlayButton();
                } catch (Exception ex) {
                    showErrorDialog(ex, R.string.str22);
                }
            }
        }
    }

    public void updateZoomButtons() {
        zoomInButton.setEnabled(waveformView.canZoomIn());
        zoomOutButton.setEnabled(waveformView.canZoomOut());
    }

    /**
     * Inflates the layout and wires the exit, back, list-toggle and done buttons. It starts the
     * online fetch only when a network is present, and derives the marker offsets from the screen
     * density. The waveform gets a sound file here only if one already exists, and both markers
     * start fully opaque and marked visible.
     */
    public final void initViews() {
        setContentView(R.layout.tt_mbitt_magic_activity_songlist);
        View preview = (View)findViewById(R.id.imgExitBack);
        preview.setOnClickListener(new CloseClickListener(this));
        View save = (View)findViewById(R.id.textSelectMusic);
        save.setOnClickListener(new BackClickListener(this));
        View record = (View)findViewById(R.id.txtOfflineMusic);
        record.setOnClickListener(new AlbumToggleListener(this));
        View advanced =(View) findViewById(R.id.imgDoneMusic);
        advanced.setOnClickListener(v -> {
            exportSelection();
            TT_BMLFWT_MyApplication.folderStore.addFolder(selectedSong);
        });

        try {
            if (TT_BMLFWT_MyApplication.isNetworkAvailable(getApplicationContext())) {

                // Relaxes the thread policy for the whole UI thread before the online task starts.
                // Any exception in this block is ignored, and setup continues.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                new OnlineSongsLoader(TTBMTSongsListActivity.this).execute();

            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }

        onlineRecycler = (RecyclerView) findViewById(R.id.recyleMusicListOnline);
        localRecycler =(RecyclerView) findViewById(R.id.recycleMusicLocal);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        startMarkerLeftOffset = (int) (46 * density);
        endMarkerLeftOffset = (int) (48 * density);
        startMarkerTopMargin = (int) (density * 10);
        endMarkerBottomMargin = (int) (density * 10);
        startTimeEdit = (TextView) findViewById(R.id.editTextStartMusic);
        startTimeEdit.addTextChangedListener(timeTextWatcher);
        endTimeEdit = (TextView) findViewById(R.id.editTextEndMusic);
        endTimeEdit.addTextChangedListener(timeTextWatcher);
        playButton = (ImageButton)findViewById(R.id.ibPlay);
        playButton.setOnClickListener(playListener);
        rewindButton = (ImageButton) findViewById(R.id.ibRewind);
        rewindButton.setOnClickListener(rewindListener);
        forwardButton = (ImageButton) findViewById(R.id.inForward);
        forwardButton.setOnClickListener(new NoOpClickListener(this));

        updatePlayButton();
        waveformView = (TT_BMT_WaveformView) findViewById(R.id.startWave1);
        waveformView.setListener(this);
        totalFrames = 0;
        lastPlayEnd = -1;
        lastPlayStart = -1;
        if (soundFile != null) {
            waveformView.setSoundFile(soundFile);
            waveformView.setDensity(density);
            totalFrames = waveformView.getNumFrames();
        }
        startMarker = (TT_BMT_MarkerView) findViewById(R.id.startMark1);
        startMarker.setListener(this);
        startMarker.setAlpha(255);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;
        endMarker = (TT_BMT_MarkerView) findViewById(R.id.endMark1);
        endMarker.setListener(this);
        endMarker.setAlpha(255);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;
        updateDisplay();

    }

    /**
     * Shows the names collected by OnlineSongsLoader, so it must run after that task has filled
     * ox1.g.
     */
    public  void setupOnlineList() {
        ArrayList songNames = ox1.g;
        onlineAdapter = new SongListAdapter(this, songNames);
        onlineRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        onlineRecycler.setAdapter(onlineAdapter);
    }

    public void setupLocalList() {
        SongsListAdapter adapter = new SongsListAdapter(this, localSongs);
        localAdapter = adapter;
        localRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        localRecycler.setAdapter(localAdapter);
    }

    /**
     * Runs one frame of display logic. While playing, it moves the playhead, centers on it and
     * pauses at playEnd. When not dragging, it either advances a fling or eases toward the scroll
     * target. It then pushes positions to the view and places both markers, hiding a marker that
     * has scrolled fully off the left edge.
     */
    public synchronized void updateDisplay() {
        if (isPlaying) {
            int now = mediaPlayer.getCurrentPosition() + playOffset;
            int frames = waveformView.millisToPixels(now);
            waveformView.setPlayback(frames);
            scrollToPosition(frames - waveformWidth / 2);
            if (now >= playEnd) {
                pausePlayback();
            }
        }
        if (!isDragging) {
            if (flingVelocity != 0) {
                // Scroll by the fling and slow it down step by step
                int step = flingVelocity / 30;
                // Velocity drops by 80 per call, so a fling of 500 steps 16, then 14, and so on,
                // and stops once it is within ±80.
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                scrollOffset += step;
                if (scrollOffset + waveformWidth / 2 > totalFrames) {
                    scrollOffset = totalFrames - waveformWidth / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                targetScrollOffset = scrollOffset;
            } else {
                int delta = targetScrollOffset - scrollOffset;
                // Moves a tenth of the remaining distance. Distances of 1 to 19 move one pixel per
                // call. From 0 toward 300 the steps are 30, then 27, and so on.
                delta = delta > 10 ? delta / 10 : delta > 0 ? 1 : delta < -10 ? delta / 10 : delta < 0 ? -1 : 0;
                scrollOffset += delta;
            }
        }
        waveformView.setPositions(startPos, endPos, scrollOffset);
        waveformView.invalidate();
        startMarker.setContentDescription(getResources().getText(R.string.str12) + " " + formatTime(startPos));
        endMarker.setContentDescription(getResources().getText(R.string.str13) + " " + formatTime(endPos));


        // The start marker sits left of its position by startMarkerLeftOffset. When its right edge
        // falls below 0, it is made transparent and pinned at x 0.
        int startX = startPos - scrollOffset - startMarkerLeftOffset;
        if (startX + startMarker.getWidth() < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0);
                startMarkerVisible = false;
            }
            startX = 0;
        } else {
            if (!startMarkerVisible) {
                handler.postDelayed(new ShowListRunnable(this), 0);
            }
        }
        // The end marker's right edge sits endMarkerLeftOffset past endPos. Becoming visible again
        // is posted to the handler rather than done inline.
        int endX = endPos - scrollOffset - endMarker.getWidth() + endMarkerLeftOffset;
        if (endX + endMarker.getWidth() >= 0) {
            if (!endMarkerVisible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endMarkerVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
        } else {
            if (endMarkerVisible) {
                endMarker.setAlpha(0);
                endMarkerVisible = false;
            }
            endX = 0;
        }
        AbsoluteLayout.LayoutParams startParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startX, startMarkerTopMargin);
        startMarker.setLayoutParams(startParams);
        // The end marker is anchored to the bottom of the waveform, less its own height and the
        // bottom margin.
        AbsoluteLayout.LayoutParams endParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endX, waveformView.getMeasuredHeight() - endMarker.getHeight() - endMarkerBottomMargin);
        endMarker.setLayoutParams(endParams);
    }

    /**
     * Both states show the same drawable. Only the content description changes with isPlaying.
     */
    public final void updatePlayButton() {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.btn_play_song);
            playButton.setContentDescription(getResources().getText(R.string.str16));
        } else {
            playButton.setImageResource(R.drawable.btn_play_song);
            playButton.setContentDescription(getResources().getText(R.string.str15));
        }
    }

    /**
     * The player is paused only if it is actually playing, but the playhead, the flag and the
     * button are always reset.
     */
    public synchronized void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        waveformView.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        if (releasePlayerOnBack) {
            mediaPlayer.release();
        }
    }

    @Override
    public View onCreateView(View v, String pName, Context pContext, AttributeSet attrs) {
        return super.onCreateView(v, pName, pContext, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (outputPath != null) {
            try {
                File outFile = new File(outputPath);
                boolean deleted = outFile.delete();
                if (!deleted) {
                    showErrorDialog(new Exception(), R.string.str24);
                }
                getContentResolver().delete(recordedUri, null, null);
            }
            catch (Exception ex) {
                showErrorDialog(ex, R.string.str24);
            }
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Space toggles playback from the start marker. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            playFromPosition(startPos);
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }




    @Override
    public void onResume() {
        super.onResume();
        // Ad retry scheduling runs on every resume. Its exceptions are only printed.
        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-choice checkbox list of online song names. A tap looks for a local file named after
     * the last path segment of that entry's image URL, in the video directory, and loads it when
     * the file exists.
     */
    public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList songNames;
        public final TTBMTSongsListActivity activity;

        public SongListAdapter(TTBMTSongsListActivity activity, ArrayList names) {


            songNames = names;
            this.activity= activity;

        }

        /**
         * Holds at most one checked position, because each click clears it before marking the new
         * one.
         */
        public SparseBooleanArray checkedItems = new SparseBooleanArray();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tt_mbitt_magic_music_item, parent, false);
            CheckViewHolder cht = new CheckViewHolder(v);
            return cht;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckViewHolder cht = (CheckViewHolder) holder;

            // Labels come from ox1.g with underscores shown as spaces, and each check state is
            // restored from checkedItems.
            cht.checkBox.setText(((String) ox1.g.get(position)).replace("_"," "));
            cht.checkBox.setChecked(checkedItems.get(position, false));
            cht.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                            checkedItems.clear();
                            checkedItems.put(position, true);

                            // Playback is paused first, so the playFromPosition(-1) call that
                            // follows finds it stopped and does nothing.
                            activity.pausePlayback();
                            String songStr = ((String) ox1.h.get(position)).toString();
                            File songfile = new File(AppUtils.magicVideoDir + "/" + songStr.substring(songStr.lastIndexOf('/') + 1));
                            if (songfile.isFile()) {
                                selectedPath = songfile.getAbsolutePath().toString();
                                loadSoundFile();
                                playFromPosition(-1);

                            }
                            // Set whether or not the file was found, so the next waveform setup
                            // starts playing.
                            activity.playOnLoad = true;


                        notifyDataSetChanged();
                    }catch (Exception e){}
                }
            });

        }

        public class CheckViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public CheckViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.appChkBox);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed at construction, which is the list
            // setupOnlineList read from ox1.g.
            return songNames.size();
        }
    }
}
