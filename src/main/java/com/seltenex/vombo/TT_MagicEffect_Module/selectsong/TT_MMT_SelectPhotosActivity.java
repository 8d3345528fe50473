/*
 * Lets the user pick exactly limitNumber images from the device's folders, then loads them for the
 * effect editor. onCreate deletes leftover files in the .Crop folder and resets the static
 * selection list and the app's picked images. It then wires a folder list, a four-column photo
 * grid and a horizontal strip of chosen images to adapters, handing listener objects built around
 * this activity to the clear button and the adapters. Crop results come back through
 * onActivityResult, which forwards them to the photo adapter and then toggles the done buttons and
 * overlay by the selected count. When the count matches the limit, ImageLoadTask loads each chosen
 * image at a per-slot size into EditorState and finishes with RESULT_OK.
 */
package com.seltenex.vombo.TT_MagicEffect_Module.selectsong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMT_view.TT_BMT_ExpandIconView;

import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.effect.CursorHelper;
import app.effect.EditorState;
import app.photo.adapter.OnItemClickListener;
import app.photos.adapter.CountTextListener;
import app.photos.adapter.CountUpdateListener;
import app.photos.adapter.LeftPhotosAdapter;
import app.photos.adapter.NotifyListener;
import app.photos.adapter.PhotoGalleryAdapter;
import app.photos.adapter.RightPhotosAdapter;
import app.photos.adapter.SelectPhotosClickListener;
import app.video.model.ImageData;
import widget.SpacingItemDecoration;
import app.magic.core.panel.PanelListener;
import media.effect.MediaPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class TT_MMT_SelectPhotosActivity extends AppCompatActivity implements PanelListener, AdapterView.OnItemSelectedListener {
    /**
     * limitNumber is the exact count required, read from "limit_number" and 0 when that extra is
     * absent; these static views, adapters and lists are shared by every instance and reassigned
     * in each onCreate.
     */
    public static int limitNumber;
    public static View overlayView;
    public static PhotoGalleryAdapter photoGridAdapter;
    public static TextView titleLabel, requireLabel, totalCount;
    public static ImageView listIcon, downIcon, doneButton, doneButton1;
    public static RecyclerView leftFolderList, rightFolderList;
    public static boolean fromPreview;
    /**
     * Chosen image paths in slot order, as ImageLoadTask reads slot i from index i; cleared at
     * each onCreate because static state outlives the activity.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public RecyclerView chooseList;
    public LeftPhotosAdapter folderAdapter;
    public RightPhotosAdapter photoAdapter;
    public Button clearButton;
    public TT_BMLFWT_MyApplication app;
    public View selectImageLayout;
    /**
     * Set in onPause and cleared by the next onResume, which then restores totalCount to
     * limitNumber.
     */
    public boolean resumed = false;
    /**
     * Folder names copied from the app's folder map keys, in that key set's iteration order;
     * getPath indexes into this list.
     */
    public ArrayList keys = new ArrayList();
    public TT_BMLFWT_MyApplication appState = TT_BMLFWT_MyApplication.instance;
    public OnItemClickListener panelListener;


    @Override

    public void onCreate(final Bundle savedInstanceState) {



        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));


        setContentView(R.layout.tt_mbitt_yl_mbit_activity_select_photo);

        app = (TT_BMLFWT_MyApplication) TT_BMLFWT_MyApplication.instance;
        // The crop screen makes its pictures at the output size of the effect being composed.
        app.setVideoWidth(EditorState.width);
        app.setVideoHeight(EditorState.height);

        fromPreview = getIntent().hasExtra("extra_from_preview");

        LinearLayout llBanner = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.showBanner(this, llBanner);

        final TextView button = (TextView) findViewById(R.id.button);

        selectedPaths.clear();
        limitNumber = getIntent().getIntExtra("limit_number", 0);
        Log.d("sizeimage", "number limit--" + limitNumber);
        listIcon = (ImageView) findViewById(R.id.iv_image_list);
        downIcon = (ImageView) findViewById(R.id.iv_image_down);
        doneButton1 = (ImageView) findViewById(R.id.imgDone1);
        doneButton = (ImageView) findViewById(R.id.imgDone);
        requireLabel = (TextView) findViewById(R.id.text1);
        overlayView = findViewById(R.id.view);
        // An empty click listener makes the overlay clickable, so while it is visible it consumes
        // taps meant for the views beneath it; it is shown once the selection is full.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        requireLabel.setText("This requires " + limitNumber + " images");

        // Each file in the .Crop folder under AppUtils.magicVideoDir is deleted, passed to
        // AppUtils.deleteVideoData and handed to the media scanner; this runs on every open.
        File cropsDir = new File(AppUtils.magicVideoDir, ".Crop");

        if (cropsDir.isDirectory()) {

            File[] files = cropsDir.listFiles();

            for (File file : files) {

                file.delete();

                AppUtils.deleteVideoData(this, file.getAbsolutePath());

                MediaScannerConnection.scanFile(this,
                        new String[]{file.getAbsolutePath()}, null,
                        (path, uri) -> Log.e("onScanCompleted", "onScanCompleted"));
            }
        }

        findViewById(R.id.rl_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.startBounceAnimation(TT_MMT_SelectPhotosActivity.this, v);

                // 500 ms after the tap, once the bounce animation has started, the folder list
                // replaces the photo grid and the down arrow is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leftFolderList.setVisibility(View.VISIBLE);
                        rightFolderList.setVisibility(View.GONE);
                        listIcon.setImageDrawable(getDrawable(R.drawable.img_folder));
                        downIcon.setVisibility(View.GONE);
                    }
                }, 500);


            }
        });


        try {
            titleLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fontmain.TTF"), Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only an exact match starts loading: with limitNumber 5 and four selected paths,
                // the toast asks for 5 images instead.
                if (limitNumber == selectedPaths.size()) {

                    new ImageLoadTask().execute();

                } else {

                    int callNoFaceToast = Toast.LENGTH_SHORT;

                    Toast toast6 = Toast.makeText(TT_MMT_SelectPhotosActivity.this, "Please Select " + limitNumber + " Images", callNoFaceToast);

                    toast6.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);

                    toast6.show();



                }

            }
        });


        totalCount = (TextView) findViewById(R.id.txtTotal);
        TT_BMT_ExpandIconView expandIconView = (TT_BMT_ExpandIconView) findViewById(R.id.iconView);
        leftFolderList = (RecyclerView) findViewById(R.id.recycleFolderLeft);
        rightFolderList = (RecyclerView) findViewById(R.id.recycleFolderRight);
        chooseList = (RecyclerView) findViewById(R.id.recycleChoose);

        try {
            AppUtils.applyFont(this, totalCount);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        selectImageLayout = findViewById(R.id.linSelectImage);
        clearButton = (Button) findViewById(R.id.btnClear);

        try {
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/fontsub.ttf");
            clearButton.setTypeface(myTypeface, Typeface.BOLD);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        
        folderAdapter = new LeftPhotosAdapter(this);
        photoAdapter = new RightPhotosAdapter(this);

        photoGridAdapter = new PhotoGalleryAdapter(this, limitNumber);
        Log.d("Arrylist", "Arrylist " + limitNumber);

        // When the folder map is empty, keys stays an empty list and any getPath call would then
        // throw.
        if (!app.getFolderMap().isEmpty()) {
            Set set = app.getFolderMap().keySet();
            keys = new ArrayList(set);
        }

        // switch image adapter
        rightFolderList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // Photos of the open folder show in four columns; the chosen images show in a horizontal
        // strip with item spacing.
        rightFolderList.setAdapter(photoAdapter);

        // selected image adapter
        chooseList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        chooseList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        chooseList.setAdapter(photoGridAdapter);

        // Previously picked images are cleared and replaced by a new list, and the strip is
        // refreshed to match.
        app.pickedImages.clear();
        app.pickedImages = new ArrayList();
        photoGridAdapter.notifyDataSetChanged();

        totalCount.setText(String.valueOf(limitNumber));
        // The clear button and the three adapters each get a listener object constructed with this
        // activity.
        clearButton.setOnClickListener(new SelectPhotosClickListener(this));
        folderAdapter.listener = new NotifyListener(this);
        photoAdapter.setSelectionListener(new CountUpdateListener(this));
        photoGridAdapter.setSelectionListener(new CountTextListener(this));

        titleLabel = (TextView) findViewById(R.id.txtCatName);

        // left Images list
        leftFolderList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        leftFolderList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));

        leftFolderList.setAdapter(folderAdapter);


    }

    /**
     * position must be below keys.size(); it maps a folder row to its folder key.
     */
    public String getPath(int position) {

        return (String) keys.get(position);


    }

    /**
     * Removes from the last index down to 0, so the indices still to visit stay valid while the
     * list shrinks; with three images it removes 2, then 1, then 0.
     */
    public void clearSelection() {

        for (int i = app.getSelectedImages().size() - 1; i >= 0; i--) {
            app.removeSelectedImage(i);
        }

        totalCount.setText("0");
        Log.d("kpkpkp", "dsdsdsdsdsd");
    }

    /**
     * Crop results go to photoAdapter first, before selectedPaths is checked. A full selection
     * then shows the overlay and the active done button; otherwise the inactive done button shows
     * and the strip is refreshed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        photoAdapter.handleCropResult(requestCode, resultCode, data);
        if (limitNumber == selectedPaths.size()) {

            overlayView.setVisibility(View.VISIBLE);
            doneButton1.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            doneButton1.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            photoGridAdapter.notifyDataSetChanged();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The chosen folder must hold at least one image, since its first ImageData is read; that item
     * goes to panelListener when one is set.
     */
    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {

        String path = getPath(position);


        ImageData data = (ImageData) appState.getImagesByFolder(path).get(0);

        folderAdapter.notifyDataSetChanged();
        appState.setSelectedFolder(path);
        OnItemClickListener onItemClickListener = panelListener;

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, data);
        }

        if (limitNumber == selectedPaths.size()) {
            overlayView.setVisibility(View.VISIBLE);
        }
        return;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void onPanelAnchored(View v) {
    }

    /**
     * Collapsing shows the select-image bar and sets allowAddMore to false; expanding hides the
     * bar and sets it to true.
     */
    public void onPanelCollapsed(View v) {
        if (selectImageLayout != null) {
            selectImageLayout.setVisibility(View.VISIBLE);
        }

        photoGridAdapter.allowAddMore = false;
    }

    public void onPanelExpanded(View v) {
        if (selectImageLayout != null) {
            selectImageLayout.setVisibility(View.GONE);
        }

        photoGridAdapter.allowAddMore = true;
    }

    public void onPanelShown(View v) {
    }

    public void onPause() {
        super.onPause();
        resumed = true;
    }

    public void onResume() {
        super.onResume();
        try {
            // Immersive sticky hiding of the navigation bar is applied on every resume, and any
            // exception is only printed.
            int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(visibility);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resumed) {
            resumed = false;
            Log.d("kpkpkp", "oooooo");
            totalCount.setText(String.valueOf(limitNumber));
        }
    }

    public class ImageLoadTask extends AsyncTask<Void, Integer, Void> {

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * param[0] is a zero-based index shown one-based, e.g. 2 with five paths gives "3/5"; -1
         * shows a toast. Nothing happens without CursorHelper.progressDialog.
         */
        @Override
        protected void onProgressUpdate(Integer... param) {

            super.onProgressUpdate(param);

            if (CursorHelper.progressDialog != null) {

                if (param[0] != -1) {
                    CursorHelper.progressDialog.setMessage((param[0] + 1) + "/" + selectedPaths.size());
                } else {
                    Toast.makeText(TT_MMT_SelectPhotosActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... param) {

            // Glide loads skip the memory cache and the disk cache and center-crop each image to
            // its slot size.
            com.bumptech.glide.request.BaseRequestOptions displayImageOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop();

            // Both EditorState lists are emptied first so they hold only this run's images.
            EditorState.thumbnails.clear();
            EditorState.paths.clear();

            // j cycles through 1..6 and is not otherwise used
            for (int i = 0, j = 0; i < EditorState.progress; i++) {
                j++;

                if (j > 6)
                    j = 1;
                try {
                    // Each slot's width and height come from ox1.b and ox1.c, given the one-based
                    // slot number and the path of the effect's infor.txt.
                    int width = ox1.b(i + 1, MediaPaths.getSourceEffectSubDir(EditorState.label) + "/infor.txt");
                    int hegiht = ox1.c(i + 1, MediaPaths.getSourceEffectSubDir(EditorState.label) + "/infor.txt");

                    // get() blocks this background thread until Glide delivers the bitmap; the
                    // path is added only after the thumbnail, so a failed slot is skipped in both
                    // lists and they stay equal in length.
                    EditorState.thumbnails.add((Bitmap) com.bumptech.glide.Glide.with((Activity) TT_MMT_SelectPhotosActivity.this).asBitmap().load(selectedPaths.get(i)).apply(displayImageOptions).submit(width, hegiht).get());
                    EditorState.paths.add(selectedPaths.get(i));
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                CursorHelper.dismissProgressDialog();
                // Any skipped slot leaves thumbnails shorter than EditorState.progress, so the
                // activity stays open with a toast instead of returning a result.
                if (EditorState.thumbnails.size() < EditorState.progress) {
                    Toast.makeText(TT_MMT_SelectPhotosActivity.this, "Can't load all selected images", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the result is RESULT_OK with an empty Intent. The output goes through the
                // static EditorState lists, not through extras.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } catch (Exception e) {
            }
        }
    }


}
