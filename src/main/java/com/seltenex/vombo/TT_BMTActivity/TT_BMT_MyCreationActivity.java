/*
 * Builds a screen that lists the user's saved videos in six categories, each with its own list,
 * RecyclerView, adapter and indicator view. onCreate sets up a fullscreen window and a banner,
 * makes all six recyclers two-column grids, then runs one MediaStore video query per category,
 * filling each list with rows whose file path contains that category's folder text. Only the Booo
 * list gets an adapter during onCreate; the others wait until onClick selects their tab, which
 * switches the indicator views, the recycler visibility and a shared no-data layout and attaches a
 * fresh adapter. The lists are filled once per onCreate, so tab switches show the data found at
 * creation, and onResume reapplies immersive system-UI flags.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.AppUtils;
import core.studio.app.screens.CoverGridAdapter;
import app.songs.listeners.FinishActivityRunnable;
import widget.SpacingItemDecoration;
import app.photo.adapter.VideoAdapter;
import app.photo.adapter.VideoDurationAdapter;
import app.photo.adapter.VideoListAdapter;
import app.photo.adapter.VideoListShareAdapter;
import app.photo.adapter.VideoShareAdapter;
import app.video.model.VideoItem;
import app.favorite.data.StoragePaths;
import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the six category lists as public fields: onCreate fills them and onClick reads them, so
 * onCreate must have run before any tab switch can show data.
 */
public class TT_BMT_MyCreationActivity extends Activity {

    /**
     * One grid recycler per category; each gets a two-column GridLayoutManager in onCreate, and
     * after a tab switch only the chosen one is left visible.
     */
    public RecyclerView booRecycler, magicalRecycler, lyricalRecycler, faceRecycler, magicEffectRecycler, coverGridRecycler;
    /**
     * The lists start empty here and are replaced by fresh lists in onCreate just before their
     * queries run; onClick picks between the grid and the no-data message by their sizes.
     */
    public ArrayList<VideoItem> magicalVideos = new ArrayList<>();
    public ArrayList<VideoItem> lyricalVideos = new ArrayList<>();
    public ArrayList<VideoItem> faceVideos = new ArrayList<>();
    public ArrayList<VideoItem> booVideos = new ArrayList<>();
    public ArrayList<VideoItem> magicEffectVideos = new ArrayList<>();
    public ArrayList<VideoItem> coverGridVideos = new ArrayList<>();
    /**
     * Adapters are rebuilt each time their tab is selected, so these fields hold only the most
     * recently attached instance; booAdapter is also set in onCreate when Booo videos exist.
     */
    public CoverGridAdapter coverGridAdapter;
    public VideoAdapter magicalAdapter;
    public VideoListAdapter lyricalAdapter;
    public VideoShareAdapter booAdapter;
    public VideoDurationAdapter magicEffectAdapter;
    public VideoListShareAdapter faceAdapter;
    /**
     * Single message view reused by every tab; each branch that finds an empty list overwrites its
     * text.
     */
    public TextView noDataText;
    /**
     * Tab indicator views: each onClick case makes exactly one of these six visible and hides the
     * other five.
     */
    public View booView, magicalView, lyricalView, faceView, magicEffectView, viewCoverGrid;
    /**
     * Shared empty-state layout, shown in place of whichever recycler has no items.
     */
    public LinearLayout noDataLayout;
    /**
     * Set to this in onCreate and passed wherever a Context or Activity argument is needed.
     */
    public Activity activity;

    /**
     * Does all loading up front on the main thread, in a fixed order: window setup, view lookup,
     * recycler setup, then six MediaStore queries. The Booo grid is attached right after its own
     * query, before the remaining five run.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and is wrapped so that any exception from the broadcast is
        // only printed and the screen still opens.
        try {
            // Ask the media scanner to pick up the output folder.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                    Uri.fromFile(AppUtils.magicVideoDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fullscreen flag is set after super.onCreate but before setContentView, so the layout
        // is inflated into a window that already hides the status bar.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Display-cutout mode exists only from API 28, hence the version check; on those devices
        // the window may also extend past the screen limits and draw into the short-edge cutout
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Every findViewById lookup below depends on this layout; an id missing from it yields
        // null, and the later setLayoutManager or setOnClickListener call on that view would
        // throw.
        setContentView(R.layout.tt_mbitt_magic_activity_mycreation);
        activity = this;

        // The banner is requested into the llBanner container before any list is queried.
        LinearLayout adContainer = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(activity, adContainer);

        noDataText = findViewById(R.id.txt_noData);
        booView = findViewById(R.id.viewBooo);
        magicalView = findViewById(R.id.viewMagical);
        lyricalView = findViewById(R.id.viewLyrical);
        faceView = findViewById(R.id.viewFace);
        magicEffectView = findViewById(R.id.viewMEffect);
        viewCoverGrid = findViewById(R.id.viewcovergrid);

        LinearLayout boo = findViewById(R.id.laybooo);
        LinearLayout magical = findViewById(R.id.laymagical);
        LinearLayout lyrical = findViewById(R.id.layLyrical);
        LinearLayout face = findViewById(R.id.layface);
        LinearLayout mEffect = findViewById(R.id.layMEffect);
        LinearLayout coveregrid = findViewById(R.id.layoutcover_grid);

        noDataLayout = findViewById(R.id.llNoDataBooo);
        booRecycler = findViewById(R.id.recyleViewBooo);
        magicalRecycler = findViewById(R.id.recyleViewMagical);
        lyricalRecycler = findViewById(R.id.recyleViewLyrical);
        faceRecycler = findViewById(R.id.recyleViewFace);
        magicEffectRecycler = findViewById(R.id.recyleViewMEffect);
        coverGridRecycler = findViewById(R.id.recyleViewcovergrid);

        // All six recyclers share this setup: two columns, fixed size so adapter changes do not
        // resize the RecyclerView itself, and a spacing decoration sized by item_margin_list.
        // getDimension returns a float in pixels that is truncated by the int cast, so 8.75 px
        // becomes 8.
        booRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        booRecycler.setHasFixedSize(true);
        booRecycler.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.item_margin_list)));

        magicalRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        magicalRecycler.setHasFixedSize(true);
        magicalRecycler.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.item_margin_list)));

        lyricalRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        lyricalRecycler.setHasFixedSize(true);
        lyricalRecycler.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.item_margin_list)));

        faceRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        faceRecycler.setHasFixedSize(true);
        faceRecycler.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.item_margin_list)));

        magicEffectRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        magicEffectRecycler.setHasFixedSize(true);
        magicEffectRecycler.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.item_margin_list)));

        coverGridRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        coverGridRecycler.setHasFixedSize(true);
        coverGridRecycler.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.item_margin_list)));

        // The back icon closes this screen without touching the lists.
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        // Plays a bounce on the tapped view, then schedules FinishActivityRunnable for this
        // activity.
        findViewById(R.id.txtCreateNowBooo).setOnClickListener(v -> {
            AppUtils.startBounceAnimation(TT_BMT_MyCreationActivity.this, v);

            // A Handler built with no looper uses the current thread's looper, here the main
            // thread, so the runnable runs on the UI thread 500 ms after the tap.
            new Handler().postDelayed(new FinishActivityRunnable(TT_BMT_MyCreationActivity.this),
                    500);

        });


        {
            // Booo block: this is the only category whose grid or empty message is set during
            // onCreate, so it is what the recyclers show before any tab is tapped.
            booVideos = new ArrayList<>();
            // The trailing slash limits the LIKE match to paths inside that folder: with folder
            // /sdcard/A the pattern %/sdcard/A/% matches /sdcard/A/v.mp4 but not /sdcard/AB/v.mp4.
            String valueof = AppUtils.boooVideoDir.getAbsolutePath() + "/";
            // Asks for external video rows whose DATA path contains the folder text anywhere,
            // newest DATE_TAKEN first, so the grid lists the latest videos at the top.
            Cursor cursor = this.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DURATION,
                                    MediaStore.Video.VideoColumns.TITLE,
                                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME},
                            MediaStore.Video.VideoColumns.DATA + " like '%" + valueof + "%'", null,
                            MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty; otherwise the do-while visits every row once.
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once per cursor, not per row; only duration, path,
                // title and date taken are copied into each VideoItem.
                int colum_index_duration =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int colum_index_data = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int colum_index_title = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                int colum_index_DateT =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                do {
                    VideoItem videoItem = new VideoItem();
                    // MediaStore DURATION is in milliseconds, so a 90 second clip stores 90000.
                    videoItem.duration = cursor.getLong(colum_index_duration);
                    videoItem.path = cursor.getString(colum_index_data);
                    videoItem.name = cursor.getString(colum_index_title);
                    // DATE_TAKEN is milliseconds since the epoch, the same column the query sorts
                    // on.
                    videoItem.dateTaken = cursor.getLong(colum_index_DateT);
                    // MediaStore can still list files that are no longer on disk, so a row is kept
                    // only when its file exists.
                    File file = new File(videoItem.path);
                    if (file.exists()) {
                        // Any path containing .Crop is left out, whether it is a folder such as
                        // /sdcard/A/.Crop/x.mp4 or part of a name such as /sdcard/A/v.Crop.mp4.
                        if (!videoItem.path.contains(".Crop")) {
                            booVideos.add(videoItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
            // Closed after the loop in both the empty and the non-empty case.
            cursor.close();
            // With at least one item the grid replaces the empty layout; otherwise the shared
            // empty layout shows the Booo message. onClick repeats this same check when the Booo
            // tab is chosen.
            if (booVideos.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                booRecycler.setVisibility(View.VISIBLE);
                booAdapter = new VideoShareAdapter(this, booVideos);
                booRecycler.setAdapter(booAdapter);
            } else {
                booRecycler.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("Not created any Booo Videos yet.");
            }
        }

        {
            // Magical block: same query and filters as Booo, but the list is only stored here; its
            // adapter is built when its tab is selected.
            magicalVideos = new ArrayList<>();
            // The pattern uses the bare absolute directory path with no trailing slash, so any
            // DATA value containing that text matches, whatever follows it.
            Cursor cursor = this.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DURATION,
                                    MediaStore.Video.VideoColumns.TITLE,
                                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME},
                            MediaStore.Video.VideoColumns.DATA + " like '%" +
                                    AppUtils.magicVideoDir.getAbsolutePath() + "%'", null,
                            MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                int colum_index_duration =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int colum_index_data = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int colum_index_title = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                int colum_index_DateT =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                do {
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = cursor.getLong(colum_index_duration);
                    videoItem.path = cursor.getString(colum_index_data);
                    videoItem.name = cursor.getString(colum_index_title);
                    videoItem.dateTaken = cursor.getLong(colum_index_DateT);
                    File file = new File(videoItem.path);
                    if (file.exists()) {
                        if (!videoItem.path.contains(".Crop")) {
                            magicalVideos.add(videoItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        {
            // Cover grid block: filled the same way and kept for the layoutcover_grid tab.
            coverGridVideos = new ArrayList<>();
            // The trailing slash again restricts matches to paths inside coverGridDir.
            String valueof = AppUtils.coverGridDir.getAbsolutePath() + "/";
            Cursor cursor = this.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DURATION,
                                    MediaStore.Video.VideoColumns.TITLE,
                                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME},
                            MediaStore.Video.VideoColumns.DATA + " like '%" + valueof + "%'", null,
                            MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                int colum_index_duration =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int colum_index_data = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int colum_index_title = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                int colum_index_DateT =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                do {
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = cursor.getLong(colum_index_duration);
                    videoItem.path = cursor.getString(colum_index_data);
                    videoItem.name = cursor.getString(colum_index_title);
                    videoItem.dateTaken = cursor.getLong(colum_index_DateT);
                    File file = new File(videoItem.path);
                    if (file.exists()) {
                        if (!videoItem.path.contains(".Crop")) {
                            coverGridVideos.add(videoItem);
                            // Logs the running count after each kept row, so three kept videos log
                            // 1, 2 and 3 under the Covergridesize tag.
                            Log.d("Covergridesize",""+coverGridVideos.size());
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        }

        {
            // The lyrical rows are matched by the folder text held in ox1.t,
            // not by an AppUtils directory like the other tabs.
            lyricalVideos = new ArrayList<>();
            // Same projection, order and filters as the other blocks; only the matched text
            // differs.
            Cursor cursor = this.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DURATION,
                                    MediaStore.Video.VideoColumns.TITLE,
                                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME},
                            MediaStore.Video.VideoColumns.DATA + " like '%" +
                                    ox1.t + "%'", null,
                            MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                int colum_index_duration =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int colum_index_data = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int colum_index_title = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                int colum_index_DateT =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                do {
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = cursor.getLong(colum_index_duration);
                    videoItem.path = cursor.getString(colum_index_data);
                    videoItem.name = cursor.getString(colum_index_title);
                    videoItem.dateTaken = cursor.getLong(colum_index_DateT);
                    File file = new File(videoItem.path);
                    if (file.exists()) {
                        if (!videoItem.path.contains(".Crop")) {
                            lyricalVideos.add(videoItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        {
            // Face block: the folder text comes from StoragePaths.getOutputTempDir() and goes into
            // the pattern exactly as returned, with no slash added.
            faceVideos = new ArrayList<>();
            String valueof = StoragePaths.getOutputTempDir();
            Cursor cursor = this.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DURATION,
                                    MediaStore.Video.VideoColumns.TITLE,
                                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME},
                            MediaStore.Video.VideoColumns.DATA + " like '%" + valueof + "%'", null,
                            MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                int colum_index_duration =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int colum_index_data = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int colum_index_title = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                int colum_index_DateT =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                do {
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = cursor.getLong(colum_index_duration);
                    videoItem.path = cursor.getString(colum_index_data);
                    videoItem.name = cursor.getString(colum_index_title);
                    videoItem.dateTaken = cursor.getLong(colum_index_DateT);
                    File file = new File(videoItem.path);
                    if (file.exists()) {
                        if (!videoItem.path.contains(".Crop")) {
                            faceVideos.add(videoItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        }

        {
            // Magic effect block: the folder is Music_Magic under MediaPaths.rootDir.
            magicEffectVideos = new ArrayList<>();
            String valueof = MediaPaths.rootDir + "/Music_Magic";
            // ensureDirectory is called on that path before the query, so the call happens even
            // when no video rows are found.
            MediaUtils.ensureDirectory(valueof);
            Cursor cursor = this.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DURATION,
                                    MediaStore.Video.VideoColumns.TITLE,
                                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME},
                            MediaStore.Video.VideoColumns.DATA + " like '%" + valueof + "%'", null,
                            MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                int colum_index_duration =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int colum_index_data = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                int colum_index_title = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                int colum_index_DateT =
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                do {
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = cursor.getLong(colum_index_duration);
                    videoItem.path = cursor.getString(colum_index_data);
                    videoItem.name = cursor.getString(colum_index_title);
                    videoItem.dateTaken = cursor.getLong(colum_index_DateT);
                    File file = new File(videoItem.path);
                    if (file.exists()) {
                        if (!videoItem.path.contains(".Crop")) {
                            magicEffectVideos.add(videoItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        }
    }




    // Switches the visible tab and its list.
    public void onClick(View view) {

        // Branches on the id of the tapped view; an id outside the six tab layouts matches no case
        // and changes nothing.
        switch (view.getId()) {

            // Every case follows one pattern: show its own indicator and hide the other five, show
            // its recycler and hide the other five, then pick between the grid and the shared
            // empty layout by list size.
            case R.id.layoutcover_grid:
                booView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                magicEffectView.setVisibility(View.GONE);
                viewCoverGrid.setVisibility(View.VISIBLE);

                magicalRecycler.setVisibility(View.GONE);
                lyricalRecycler.setVisibility(View.GONE);
                faceRecycler.setVisibility(View.GONE);
                booRecycler.setVisibility(View.GONE);
                magicEffectRecycler.setVisibility(View.GONE);
                // The recycler is made visible before the size check and hidden again in the else
                // branch when the list is empty, so its final state is decided by the check below.
                coverGridRecycler.setVisibility(View.VISIBLE);

                if (coverGridVideos.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    coverGridRecycler.setVisibility(View.VISIBLE);
                    // A new adapter is created on every tap and replaces the previous one; the
                    // list behind it is the one filled in onCreate, so tapping a tab does not
                    // query MediaStore again.
                    coverGridAdapter = new CoverGridAdapter(this, coverGridVideos);
                    coverGridRecycler.setAdapter(coverGridAdapter);

                } else {
                    coverGridRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    // Each empty branch rewrites the shared noDataText, so the message always
                    // names the most recently chosen tab.
                    noDataText.setText("Not created any CoverGrid Video.");
                }

                break;
            // The Booo case builds a new VideoShareAdapter even when onCreate already attached
            // one, replacing it with a new instance over the same list.
            case R.id.laybooo:
                booView.setVisibility(View.VISIBLE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                magicEffectView.setVisibility(View.GONE);
                viewCoverGrid.setVisibility(View.GONE);

                booRecycler.setVisibility(View.VISIBLE);
                lyricalRecycler.setVisibility(View.GONE);
                magicalRecycler.setVisibility(View.GONE);
                faceRecycler.setVisibility(View.GONE);
                magicEffectRecycler.setVisibility(View.GONE);
                coverGridRecycler.setVisibility(View.GONE);

                if (booVideos.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    booRecycler.setVisibility(View.VISIBLE);
                    booAdapter = new VideoShareAdapter(this, booVideos);
                    booRecycler.setAdapter(booAdapter);

                } else {
                    booRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("Not created any Booo Videos yet.");
                }
                break;
            // The Face tab shows its grid through VideoListShareAdapter.
            case R.id.layface:
                booView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.VISIBLE);
                magicEffectView.setVisibility(View.GONE);
                viewCoverGrid.setVisibility(View.GONE);

                faceRecycler.setVisibility(View.VISIBLE);
                lyricalRecycler.setVisibility(View.GONE);
                magicalRecycler.setVisibility(View.GONE);
                booRecycler.setVisibility(View.GONE);
                magicEffectRecycler.setVisibility(View.GONE);
                coverGridRecycler.setVisibility(View.GONE);

                if (faceVideos.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    faceRecycler.setVisibility(View.VISIBLE);
                    faceAdapter = new VideoListShareAdapter(this, faceVideos);
                    faceRecycler.setAdapter(faceAdapter);

                } else {
                    faceRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("Not created any Face Videos yet.");
                }
                break;
            // The Magical tab uses VideoAdapter; each of the six tabs has its own adapter class
            // over the shared VideoItem type.
            case R.id.laymagical:
                booView.setVisibility(View.GONE);
                magicalView.setVisibility(View.VISIBLE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                magicEffectView.setVisibility(View.GONE);
                viewCoverGrid.setVisibility(View.GONE);

                magicalRecycler.setVisibility(View.VISIBLE);
                lyricalRecycler.setVisibility(View.GONE);
                faceRecycler.setVisibility(View.GONE);
                booRecycler.setVisibility(View.GONE);
                magicEffectRecycler.setVisibility(View.GONE);
                coverGridRecycler.setVisibility(View.GONE);

                if (magicalVideos.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    magicalRecycler.setVisibility(View.VISIBLE);

                    magicalAdapter = new VideoAdapter(this, magicalVideos);
                    magicalRecycler.setAdapter(magicalAdapter);
                } else {
                    magicalRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("Not created any Magical Videos yet.");
                }
                break;
            // The Lyrical tab lists, through VideoListAdapter, the rows matched by the ox1.t
            // pattern.
            case R.id.layLyrical:
                booView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.VISIBLE);
                faceView.setVisibility(View.GONE);
                magicEffectView.setVisibility(View.GONE);
                viewCoverGrid.setVisibility(View.GONE);


                magicalRecycler.setVisibility(View.GONE);
                booRecycler.setVisibility(View.GONE);
                lyricalRecycler.setVisibility(View.VISIBLE);
                faceRecycler.setVisibility(View.GONE);
                magicEffectRecycler.setVisibility(View.GONE);
                coverGridRecycler.setVisibility(View.GONE);

                if (lyricalVideos.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    lyricalRecycler.setVisibility(View.VISIBLE);
                    lyricalAdapter = new VideoListAdapter(this, lyricalVideos);
                    lyricalRecycler.setAdapter(lyricalAdapter);
                } else {
                    lyricalRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("Not created any Lyrical Videos yet.");
                }
                break;
            // The Magic effect tab uses VideoDurationAdapter over the Music_Magic rows.
            case R.id.layMEffect:
                booView.setVisibility(View.GONE);
                magicalView.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                magicEffectView.setVisibility(View.VISIBLE);
                viewCoverGrid.setVisibility(View.GONE);

                faceRecycler.setVisibility(View.GONE);
                lyricalRecycler.setVisibility(View.GONE);
                magicalRecycler.setVisibility(View.GONE);
                booRecycler.setVisibility(View.GONE);
                magicEffectRecycler.setVisibility(View.VISIBLE);
                coverGridRecycler.setVisibility(View.GONE);

                if (magicEffectVideos.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    magicEffectRecycler.setVisibility(View.VISIBLE);
                    magicEffectAdapter = new VideoDurationAdapter(this, magicEffectVideos);
                    magicEffectRecycler.setAdapter(magicEffectAdapter);
                } else {
                    magicEffectRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("Not created any Magic Effect Videos yet.");
                }
                break;
        }
    }


    /**
     * The immersive flags are reapplied on every resume, so they take effect again each time the
     * activity returns to the foreground and not only at first launch.
     */
    @Override public void onResume() {
        super.onResume();

        // Hide-navigation with immersive-sticky lets a swipe reveal the bars briefly before they
        // hide again; any exception here is printed and ignored.
        try {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
