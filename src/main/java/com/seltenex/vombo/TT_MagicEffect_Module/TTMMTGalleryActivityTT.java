/*
 * Lets the user pick a set number of photos from the device's media store and turns them into
 * bitmaps for the editor. Background threads query MediaStore for albums or for one bucket's
 * images. They hand the results to main-thread Handlers, which refill the shared lists in place
 * and refresh the adapters. Handlers and content observers are built in onStart and torn down in
 * onStop, and each start of a loader first stops the previous one. Tapped images add their paths
 * to the static selectedPaths, shown in a horizontal strip; Next runs ImageExportTask, which fills
 * EditorState and finishes with RESULT_OK.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_selectphoto.MMT_helpers.TT_MMT_HelperActivityTT;

import app.magic.AdHelper;
import app.effect.EditorState;
import app.magic.core.effect.LoadingDialog;
import app.effect.SpacingDecoration;
import app.magic.core.effect.gallery.adapter.AlbumAdapter;
import app.magic.core.effect.gallery.adapter.ImageAdapter;
import app.magic.core.effect.gallery.model.Album;
import app.magic.core.effect.gallery.model.Image;
import app.magic.music.PhotoPickerAdapter;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import e.l.a.d.g.a.ox1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class TTMMTGalleryActivityTT extends TT_MMT_HelperActivityTT {
    /**
     * Column order matters: AlbumLoader reads the bucket id, bucket name and file path by indexes
     * 0, 1 and 2.
     */
    public final String albumProjection[] = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    public Thread albumThread;
    public String bucketName;
    public ImageView backButton;
    public ListView albumList;
    public AlbumAdapter albumAdapter;
    public ArrayList<Album> albums;
    public Handler albumHandler;
    public GridView imageGrid;

    public TextView nextButton;
    public TextView selectedCountText;
    /**
     * Exact number of photos required; it is read from the limit_number extra, so it stays 0 when
     * that extra is missing.
     */
    public int limit = 0;
    public ProgressBar progressBar;

    public FrameLayout albumContainer;
    public Handler imageHandler;
    public ImageAdapter imageAdapter;
    public TextView titleView;
    public ArrayList<Image> images;
    /**
     * Indexes 0, 1 and 2 give the id, display name and path to BucketImageLoader.
     */
    public final String imageProjection[] = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
    public Thread imageThread;
    public ContentObserver imageObserver;
    public ContentObserver albumObserver;
    /**
     * Static, so it outlives the activity; onCreate clears it, and ImageExportTask reads it by
     * index.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public RecyclerView selectedRecycler;
    public PhotoPickerAdapter selectedAdapter;
    public int selectedCount;
    /**
     * Chooses which handler loadMedia sends its reload request to.
     */
    public boolean inImageMode = false;

    public int pickedIndex = 0;

    public ActionMode actionMode;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tt_mbitt_actmagiactivity_album_select);

        // Portrait is requested on every release except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AdHelper.loadAdaptiveBanner(this, ((LinearLayout) findViewById(R.id.llBanner)));
        //Get Screen Width , Height
        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();

        //get intent
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        backButton = findViewById(R.id.imgBack);
        RelativeLayout mainLayout = findViewById(R.id.main_galleryLayout);
        RelativeLayout actionBar = findViewById(R.id.relHeader2);

        selectedRecycler = this.findViewById(R.id.recycleChoose);
        nextButton = findViewById(R.id.txtNext);
        selectedCountText = findViewById(R.id.txtSelected);
        titleView = this.findViewById(R.id.titleText);

        // Export starts only when the pick count equals limit exactly; with limit 3 and two photos
        // picked, a toast asks for 3 instead.
        nextButton.setOnClickListener(view -> {
            if (selectedPaths.size() == limit)
                new ImageExportTask().execute();
            else {
                Toast.makeText(this, "Select " + limit + " photos", Toast.LENGTH_SHORT).show();
                return;
            }


        });

        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        selectedRecycler.addItemDecoration(new SpacingDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        // Removing an item from the strip deletes the path at that position from the shared list,
        // then refreshes the strip and the count text.
        selectedAdapter = new PhotoPickerAdapter(this, selectedPaths, (position) -> {
            selectedPaths.remove(position);
            selectedAdapter.notifyDataSetChanged();

            int counter = selectedPaths.size();
            selectedCountText.setText(counter + " Images");
        });
        selectedRecycler.setAdapter(selectedAdapter);

        // Read before initViews, which writes limit into the count text.
        limit = getIntent().getIntExtra("limit_number", 0);
        int requestCode = intent.getIntExtra("limit", 10);

        progressBar = findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));

        // Must follow the findViewById calls above, since initViews sets text on titleView and
        // selectedCountText.
        initViews();
        // Paths from an earlier launch remain in the static list until this clear.
        selectedPaths.clear();
        clearTempDir();

        // If albumContainer or the album list is invisible, the arrow brings the album list back
        // and hides the grid; otherwise it leaves like the system back key.
        backButton.setOnClickListener(v -> {
            if (albumContainer != null && albumContainer.getVisibility() == View.INVISIBLE) {
                albumList.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.INVISIBLE);
                titleView.setText("Select Photo");
            } else {
                if (albumList != null && albumList.getVisibility() == View.INVISIBLE) {
                    albumList.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.INVISIBLE);
                    titleView.setText("Select Photo");
                } else {
                    super.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches both adapters from their lists and from this activity, and drops the item click
        // listeners.
        super.onDestroy();

        albums = null;
        if (albumAdapter != null) {
            albumAdapter.albums = null;
            albumAdapter.context = null;
        }
        albumList.setOnItemClickListener(null);

        images = null;
        if (imageAdapter != null) {
            imageAdapter.activity = null;
            imageAdapter.images = null;
        }
        imageGrid.setOnItemClickListener(null);
    }

    /**
     * Interrupts and joins any running album loader before starting a new one, so a reload
     * replaces the previous query rather than overlapping it.
     */
    public void startAlbumLoad() {
        Runnable albumLoader = new AlbumLoader();
        stopAlbumThread();
        albumThread = new Thread(albumLoader);
        albumThread.start();
    }

    /**
     * Same stop-then-start pattern for the image loader of the current bucket.
     */
    public void startImageLoad() {
        Runnable backupRunnable = new BucketImageLoader();
        stopImageThread();
        imageThread = new Thread(backupRunnable);
        imageThread.start();
    }

    // Delete Temp Dir
    public void clearTempDir() {
        // Clear temp directory
        try {
            // Deletes the image_temp folder under MediaPaths.basePath; any exception is swallowed
            // so onCreate carries on.
            File clearTempDir = new File(MediaPaths.basePath + "/image_temp");
            MediaUtils.deleteRecursive(clearTempDir);
        } catch (Exception localException) {
        }
    }

    /**
     * Called from loader threads; the null check drops the message once onStop has cleared
     * imageHandler. arg1 carries a count that the image handler shows in the action-mode title.
     */
    public void postImageMessage(int paramInt1, int paramInt2) {
        Handler handler = this.imageHandler;
        if (handler != null) {
            Message localMessage = handler.obtainMessage();
            localMessage.what = paramInt1;
            localMessage.arg1 = paramInt2;
            localMessage.sendToTarget();
        }
    }

    /**
     * Album counterpart with no argument and the same null check.
     */
    public void postAlbumMessage(int param) {
        Handler handler = this.albumHandler;
        if (handler != null) {
            Message localMessage = handler.obtainMessage();
            localMessage.what = param;
            localMessage.sendToTarget();
        }
    }

    public void postImageStatus(int paramInt) {
        postImageMessage(paramInt, 0);
    }

    @Override
    public void loadMedia() {
        // Sends reload code 1001 to the image handler in image mode and to the album handler
        // otherwise; that handler then starts the matching loader.
        Message localMessage = (inImageMode ? this.imageHandler : this.albumHandler).obtainMessage();
        localMessage.what = 1001;
        localMessage.sendToTarget();
    }

    /**
     * The flag is set before requestLoad so that a following loadMedia targets imageHandler.
     */
    public void enterImageMode() {
        this.inImageMode = true;
        requestLoad();
    }

    // Messages: 1001 reload, 2001 loading started, 2002 data ready, 2005 query failed
    @SuppressLint({"HandlerLeak"})
    public void setupAlbumHandler() {
        // Album view is the starting mode each time the handlers are rebuilt.
        this.inImageMode = false;
        // Created with no Looper argument, so it handles messages on the thread that calls
        // setupAlbumHandler, which is the main thread when called from onStart.
        this.albumHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                        break;
                    case 1001:
                        startAlbumLoad();
                        break;
                    case 2002:
                        // The adapter is built once around the albums list object; later loads
                        // refill that same list, so a notify is enough. Replacing albums with a
                        // new list object would leave the adapter showing the old one.
                        if (albumAdapter == null) {
                            albumAdapter = new AlbumAdapter(getApplicationContext(), albums);
                            albumList.setAdapter(albumAdapter);
                            progressBar.setVisibility(View.INVISIBLE);
                            albumList.setVisibility(View.VISIBLE);
                            int orientation = getResources().getConfiguration().orientation;
                            refreshDisplayMetrics();
                            break;
                        } else {
                            albumAdapter.notifyDataSetChanged();
                            break;
                        }
                    // Loading started: show the spinner and hide the list.
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        albumList.setVisibility(View.INVISIBLE);
                        break;
                    // The query returned no cursor: hide the spinner and leave the list as it was.
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        };
        // Any change under the external images URI reloads the albums; callbacks arrive on
        // albumHandler's thread.
        this.albumObserver = new ContentObserver(this.albumHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                startAlbumLoad();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.albumObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        // Request 1 stores the returned index_name; a value of -2 returns early.
                        pickedIndex = data.getIntExtra("index_name", 0);
                        if (pickedIndex == -2) {
                            return;
                        }

                        int photoSize = selectedPaths.size();
                    }
                    break;
                case 2000:
                    // Request 2000 with RESULT_OK (-1) passes the returned data up to this
                    // activity's caller and closes it.
                    if (resultCode == -1) {
                        setResult(-1, data);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the album list is hidden, back shows it again instead of leaving; a null list means
        // the views are not set up, so the default back runs.
        if ((albumList == null) || (albumList.getVisibility() != View.INVISIBLE)) {
            super.onBackPressed();
        } else {
            albumList.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.INVISIBLE);
            titleView.setText("Select Photo");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        refreshDisplayMetrics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Errors while setting the decor flags are only logged.
        try {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handlers and observers are rebuilt on every start because onStop nulls them; the load
        // that follows lists albums, not images.
        setupAlbumHandler();
        setupImageHandler();
        this.inImageMode = false;
        requestLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Loader threads are joined first, then observers are unregistered and handler queues
        // emptied. Nulling the handlers makes the null checks in the loaders and the post helpers
        // drop any later result.
        stopAlbumThread();
        stopImageThread();
        getContentResolver().unregisterContentObserver(this.albumObserver);
        this.albumObserver = null;
        getContentResolver().unregisterContentObserver(this.imageObserver);
        this.imageObserver = null;
        if (this.albumHandler != null) {
            this.albumHandler.removeCallbacksAndMessages(null);
            this.albumHandler = null;
        }
        if (this.imageHandler != null) {
            this.imageHandler.removeCallbacksAndMessages(null);
            this.imageHandler = null;
        }
    }

    @SuppressLint({"HandlerLeak"})
    public void setupImageHandler() {
        // Same main-thread handler pattern and message codes as the album handler, driving the
        // image grid instead.
        this.imageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                        break;

                    case 1001:
                        startImageLoad();
                        break;
                    case 2002:
                        if (imageAdapter == null) {
                            // Item size is 30% of TT_MMT_EffectMainActivity.screenWidth,
                            // truncated: a width of 1080 gives 324.
                            imageAdapter = new ImageAdapter(TTMMTGalleryActivityTT.this, images, ((int) (TT_MMT_EffectMainActivity.screenWidth * 0.3)));
                            imageGrid.setAdapter(imageAdapter);
                            progressBar.setVisibility(View.INVISIBLE);
                            imageGrid.setVisibility(View.VISIBLE);
                            int orientation = getResources().getConfiguration().orientation;
                            refreshDisplayMetrics();
                        } else {
                            imageAdapter.notifyDataSetChanged();
                            if (actionMode != null) {
                                // arg1 carries the selection count; the loader sends 0.
                                selectedCount = msg.arg1;
                                actionMode.setTitle(selectedCount + " Photos Selected");
                            }
                        }
                        break;

                    case 2001:
                        // On load start only the grid is hidden; unlike the album handler, this
                        // one does not show the spinner.
                        imageGrid.setVisibility(View.INVISIBLE);
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        };
        // Media changes reload the current bucket's images on imageHandler's thread.
        imageObserver = new ContentObserver(imageHandler) {
            @Override
            public void onChange(boolean selfChange) {
                startImageLoad();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, imageObserver);
    }

    public void refreshDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
    }

    public void initViews() {
        titleView.setText("Select photos");
        albumList = findViewById(R.id.listViewAlbum);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bucket name picked here is the filter that BucketImageLoader queries by.
                bucketName = albums.get(position).name;
                inImageMode = true;
                if (bucketName != null) {
                    albumList.setVisibility(View.INVISIBLE);
                    imageGrid.setVisibility(View.VISIBLE);
                    titleView.setText(bucketName);
                    enterImageMode();
                }
            }
        });
        imageGrid = findViewById(R.id.gridView_Image);
        imageGrid.setVisibility(View.INVISIBLE);
        selectedCountText.setText(limit + " Photos Selected");
        // Each tap adds one path, and taps stop once the count reaches limit. Tapping the same
        // image twice adds it twice. With limit 0, every tap only shows the completed toast.
        imageGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedPaths == null)
                return;

            int counter = selectedPaths.size();
            if (counter >= limit) {
                Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                return;
            }

            // Guards against a position past the end after a reload shrank images.
            if (position >= images.size())
                return;

            selectedPaths.add(images.get(position).path);
            counter = selectedPaths.size();
            selectedCountText.setText(counter + " Photos Selected");
            selectedAdapter.notifyDataSetChanged();
        });
    }

    public final void stopAlbumThread() {
        // An interrupt alone does not stop the query: the loader checks Thread.interrupted() once
        // per row, and join blocks the calling thread until the loader exits.
        if ((this.albumThread != null) && (this.albumThread.isAlive())) {
            this.albumThread.interrupt();
            try {
                this.albumThread.join();
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
    }

    public final void stopImageThread() {
        // Same stop-and-wait for the image loader.
        if ((this.imageThread != null) && (this.imageThread.isAlive())) {
            this.imageThread.interrupt();
            try {
                this.imageThread.join();
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
    }

    /**
     * Builds one Album per bucket from the whole external image table.
     */
    public class AlbumLoader implements Runnable {

        @Override
        public final void run() {
            try {
                android.os.Process.setThreadPriority(10);
                // The spinner is shown only on the first load; reloads that already have an
                // adapter keep the current list visible.
                if (TTMMTGalleryActivityTT.this.albumAdapter == null) {
                    TTMMTGalleryActivityTT.this.postAlbumMessage(2001);
                }
                Cursor cursor = TTMMTGalleryActivityTT.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumProjection, null, null, "date_added DESC");
                if (cursor == null) {
                    TTMMTGalleryActivityTT.this.postAlbumMessage(2005);
                    return;
                }
                ArrayList<Album> albums2 = new ArrayList<>(cursor.getCount());
                HashSet<Long> bucketSet = new HashSet<>();
                // An interrupt ends the loop early, and the rows gathered so far are still
                // published below.
                while (cursor.moveToNext() && !Thread.interrupted()) {
                    long bucketId = cursor.getLong(cursor.getColumnIndex(TTMMTGalleryActivityTT.this.albumProjection[0]));
                    String bucketDisplayName = cursor.getString(cursor.getColumnIndex(TTMMTGalleryActivityTT.this.albumProjection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(TTMMTGalleryActivityTT.this.albumProjection[2]));
                    // Rows arrive newest first, so the first existing file seen for a bucket id
                    // becomes that album's cover path, and rows whose file is gone are skipped.
                    // Example: if a.jpg was added after b.jpg in one bucket, the album gets a.jpg.
                    if ((!bucketSet.contains(bucketId)) && (new File(path).exists())) {
                        albums2.add(new Album(bucketDisplayName, path));
                        bucketSet.add(bucketId);
                    }
                }
                cursor.close();
                Handler handler = TTMMTGalleryActivityTT.this.albumHandler;
                if (handler != null) {
                    // The shared list is refilled on the handler's thread rather than on this
                    // loader thread, so the adapter's data changes only there.
                    handler.post(() -> {
                        if (TTMMTGalleryActivityTT.this.albums == null) {
                            TTMMTGalleryActivityTT.this.albums = new ArrayList<>();
                        }
                        TTMMTGalleryActivityTT.this.albums.clear();
                        TTMMTGalleryActivityTT.this.albums.addAll(albums2);
                        // Handled at once, so no layout runs between the refill and its notice.
                        handler.dispatchMessage(handler.obtainMessage(2002));
                    });
                }
                return;
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Lists the images of the bucket named bucketName and keeps earlier selection flags.
     */
    public class BucketImageLoader implements Runnable {

        @Override
        public final void run() {
            android.os.Process.setThreadPriority(10);
            try {
                if (TTMMTGalleryActivityTT.this.imageAdapter == null) {
                    TTMMTGalleryActivityTT.this.postImageStatus(2001);
                }
                // Ids that are still flagged selected and whose files still exist carry their flag
                // into the new list.
                HashSet<Long> selectedImages = new HashSet<>();
                if (TTMMTGalleryActivityTT.this.images != null) {
                    int size = TTMMTGalleryActivityTT.this.images.size();
                    for (int i = 0; i < size; i++) {
                        Image image = TTMMTGalleryActivityTT.this.images.get(i);
                        if ((new File(image.path).exists()) && (image.selected)) {
                            selectedImages.add(image.id);
                        }
                    }
                }
                // Rows are filtered by bucket display name, so folders sharing a name are listed
                // together, newest first.
                Cursor cursor = TTMMTGalleryActivityTT.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TTMMTGalleryActivityTT.this.imageProjection, "bucket_display_name =?", new String[]{bucketName}, "date_added DESC");
                if (cursor == null) {
                    TTMMTGalleryActivityTT.this.postImageStatus(2005);
                    return;
                }
                ArrayList<Image> images = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext() && !Thread.interrupted()) {
                    long id = cursor.getLong(cursor.getColumnIndex(TTMMTGalleryActivityTT.this.imageProjection[0]));
                    String displayName = cursor.getString(cursor.getColumnIndex(TTMMTGalleryActivityTT.this.imageProjection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(TTMMTGalleryActivityTT.this.imageProjection[2]));
                    boolean selected = selectedImages.contains(id);
                    File file = new File(path);
                    if (file.exists()) {
                        images.add(new Image(id, displayName, path, selected));
                    }
                }
                cursor.close();
                Handler handler = TTMMTGalleryActivityTT.this.imageHandler;
                if (handler != null) {
                    handler.post(() -> {
                        if (TTMMTGalleryActivityTT.this.images == null) {
                            TTMMTGalleryActivityTT.this.images = new ArrayList<>();
                        }
                        TTMMTGalleryActivityTT.this.images.clear();
                        TTMMTGalleryActivityTT.this.images.addAll(images);
                        // Dispatched at once inside the posted task, as in AlbumLoader, with arg1
                        // 0 as the count.
                        handler.dispatchMessage(handler.obtainMessage(2002, 0, 0));
                    });
                }
                return;
            } catch (Exception localException) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ImageExportTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... paramArrayOfParams) {
            // Both Glide caches are turned off, and images are center-cropped to the requested
            // size.
            com.bumptech.glide.request.BaseRequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();

            // Both lists are emptied first so a rerun does not add to earlier results.
            EditorState.thumbnails.clear();
            EditorState.paths.clear();
            int effectCounter = 0;
            // Runs EditorState.progress times and reads selectedPaths by the same index; an index
            // past its end throws inside the try and is skipped.
            for (int j = 0; j < EditorState.progress; j++) {
                effectCounter++;
                if (effectCounter > 6) {
                    effectCounter = 1;
                }
                try {
                    // Target size comes from the effect's infor.txt
                    int width = ox1.b(j + 1, MediaPaths.getSourceEffectSubDir(EditorState.label) + "/infor.txt");
                    String effectDir = MediaPaths.getSourceEffectSubDir(EditorState.label);
                    // submit takes its width and height from ox1.b and ox1.c with the 1-based slot
                    // j + 1, and get blocks this background thread until Glide finishes.
                    EditorState.thumbnails.add((Bitmap) com.bumptech.glide.Glide.with((Activity) TTMMTGalleryActivityTT.this)
                            .asBitmap()
                            .load(selectedPaths.get(j))
                            .apply(requestOptions)
                            .submit(width, ox1.c(j + 1, effectDir + "/infor.txt")).get());
                    // The path is added only after its bitmap, so a failed slot adds neither and
                    // the two lists stay aligned by index.
                    EditorState.paths.add(selectedPaths.get(j));
                } catch (Exception e) {
                    // A failed image is dropped and the loop moves on to the next index.
                    String msg = e.getMessage();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Results travel through the static EditorState, so the returned Intent carries no
            // extras.
            super.onPostExecute(aVoid);


            try {
                // Dismiss Loading Process
                LoadingDialog.dismiss();

                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Shows 1-based progress, so a value of 2 with five paths reads 3/5; a value of -1
            // shows a failure toast instead.
            super.onProgressUpdate(values);

            if (LoadingDialog.progressDialog != null) {
                if (values[0] != -1) {
                    LoadingDialog.progressDialog.setMessage((values[0] + 1) + "/" + selectedPaths.size());
                } else {
                    Toast.makeText(TTMMTGalleryActivityTT.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
