/*
 * Lets the user choose exactly app.getPhotoNumber() photos and then confirm. onCreate empties the
 * .Crop folder under AppUtils.magicVideoDir and resets the application's selected and picked image
 * lists. It then wires three recyclers: an album list, a four-column photo grid and a horizontal
 * strip of chosen photos, each given a callback object built with this activity. Several views and
 * flags are static fields, shared across instances and reachable without a reference to the
 * activity. Confirming sets selectionDone and finishes only when the selected count matches
 * exactly; the panel callbacks switch the selection bar and chosenAdapter.selectionEnabled in
 * opposite directions.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.songs.listeners.AdapterRefreshCallback;
import app.songs.listeners.SelectionCountCallback;
import app.songs.listeners.SelectionHintCallback;
import app.magic.core.listeners.ClearButtonClickListener;
import widget.SpacingItemDecoration;
import app.photo.adapter.PhotoPickerAdapter;
import app.photo.adapter.AlbumAdapter;
import app.photo.adapter.ChosenPhotoAdapter;
import app.magic.core.callbacks.SelectionPanelCallback;

import java.io.File;
import java.util.ArrayList;

public class TTBMT_SelectPhotosActivity extends Activity implements SelectionPanelCallback {

    public static TextView totalText, categoryTitle;
    public static RecyclerView folderLeftList;
    public static RecyclerView folderRightList;
    public RecyclerView chooseRecycler;
    /**
     * Reset to false in each onCreate and set to true only when OK is tapped with the exact photo
     * count, so every other exit leaves it false.
     */
    public static boolean selectionDone;
    public static ImageView folderIcon, downIcon;
    public AlbumAdapter folderAdapter;
    public ChosenPhotoAdapter photoAdapter;
    /**
     * Set in onPause so that onResume resets the hint text only when returning after a pause, not
     * on the first resume.
     */
    public boolean paused = false;

    public View selectPanel;
    public Button clearButton;

    public TT_BMLFWT_MyApplication app;
    /**
     * Depends only on whether the launching intent carries the "extra_from_preview" extra; its
     * value is never read.
     */
    public static boolean fromPreview;
    public ImageView doneImage, okImage;

    public PhotoPickerAdapter chosenAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.tt_mbitt_magic_activity_select_photo);
        app = TT_BMLFWT_MyApplication.instance;


        fromPreview = getIntent().hasExtra("extra_from_preview");

        LinearLayout linearLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(TTBMT_SelectPhotosActivity.this, linearLayout);

        selectionDone = false;

        // Each leftover file in .Crop is deleted, then its path goes to AppUtils.deleteVideoData,
        // and a media scan of the now-missing path lets the media store refresh its entry for that
        // file.
        File videosFolder = new File(AppUtils.magicVideoDir, ".Crop");
        if (videosFolder.isDirectory()) {
            for (File child : videosFolder.listFiles()) {
                child.delete();
                AppUtils.deleteVideoData(TTBMT_SelectPhotosActivity.this, child.getAbsolutePath());
                MediaScannerConnection.scanFile(TTBMT_SelectPhotosActivity.this,
                        new String[]{child.getAbsolutePath()}, null,
                        (path, uri) -> Log.e("onScanCompleted", "onScanCompleted")
                );
            }
        }

        app.getSelectedImages().clear();

        categoryTitle = findViewById(R.id.txtCatName);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        folderIcon = findViewById(R.id.iv_image_list);
        downIcon = findViewById(R.id.iv_image_down);
        doneImage = findViewById(R.id.imgDone);
        okImage = findViewById(R.id.img_ok);

        AppUtils.startScaleAnimation(TTBMT_SelectPhotosActivity.this, doneImage);

        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exact match is required: with a required count of 5, both 4 and 6 selected
                // photos show the toast, raised 200 px from the bottom.
                if (app.getPhotoNumber() == app.getSelectedImages().size()) {
                    selectionDone = true;
                    finish();
                } else {
                    Toast toast = Toast.makeText(TTBMT_SelectPhotosActivity.this, "Please Select " + app.getPhotoNumber() + " Images", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                    toast.show();
                }
            }
        });

        totalText = findViewById(R.id.txtTotal);

        TT_BMT_ExpandIconView iconView = findViewById(R.id.iconView);

        folderLeftList = findViewById(R.id.recycleFolderLeft);
        folderRightList = findViewById(R.id.recycleFolderRight);
        chooseRecycler = findViewById(R.id.recycleChoose);
        selectPanel = findViewById(R.id.linSelectImage);
        clearButton = findViewById(R.id.btnClear);

        try {
            // If the asset can't be loaded, the exception is caught and the button keeps its
            // default typeface.
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/fontsub.ttf");
            clearButton.setTypeface(face, Typeface.BOLD);

        } catch (Exception e) {
            e.printStackTrace();
        }

        folderAdapter = new AlbumAdapter(TTBMT_SelectPhotosActivity.this);
        photoAdapter = new ChosenPhotoAdapter(TTBMT_SelectPhotosActivity.this);
        chosenAdapter = new PhotoPickerAdapter(TTBMT_SelectPhotosActivity.this);

        folderLeftList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        folderLeftList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        folderLeftList.setAdapter(folderAdapter);

        folderRightList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        folderRightList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        folderRightList.setAdapter(photoAdapter);

        chooseRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        chooseRecycler.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));
        chooseRecycler.setAdapter(chosenAdapter);

        // The selected list is cleared again, and pickedImages is cleared and then replaced by a
        // new empty list before the strip adapter refreshes.
        app.getSelectedImages().clear();
        app.pickedImages.clear();
        app.pickedImages = new ArrayList<>();


        chosenAdapter.notifyDataSetChanged();

        totalText.setText("Please Select " + app.getPhotoNumber() + " Photos");

        clearButton.setOnClickListener(new ClearButtonClickListener(TTBMT_SelectPhotosActivity.this));

        // Each listener object is handed this activity, which implements SelectionPanelCallback,
        // so the adapters report album choice, grid taps and strip taps through it.
        folderAdapter.onAlbumSelectedListener = new AdapterRefreshCallback(TTBMT_SelectPhotosActivity.this);
        photoAdapter.onItemClickListener = new SelectionCountCallback(TTBMT_SelectPhotosActivity.this);
        chosenAdapter.onItemClickListener = new SelectionHintCallback(TTBMT_SelectPhotosActivity.this);

        findViewById(R.id.rl_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startBounceAnimation(TTBMT_SelectPhotosActivity.this, v);

                // 500 ms after the bounce animation starts, the album list is shown, the photo
                // grid is hidden and the header icons switch to the folder view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        folderLeftList.setVisibility(View.VISIBLE);
                        folderRightList.setVisibility(View.GONE);
                        folderIcon.setImageDrawable(getDrawable(R.drawable.img_folder));
                        downIcon.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });

    }

    /**
     * Removes from the last index down, so each removal leaves the indices still to visit
     * unchanged: a size of 3 removes 2, 1, then 0.
     */
    public void clearSelection() {
        for (int i = app.getSelectedImages().size() - 1; i >= 0; i--) {
            app.removeSelectedImage(i);
        }
        totalText.setText("0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the photo grid adapter.
        photoAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onPanelAnchored(View panel) {

    }

    /**
     * A collapsed panel shows the selection bar and turns off selection in the chosen-photo strip;
     * onPanelExpanded does the reverse.
     */
    public void onPanelCollapsed(View panel) {
        if (selectPanel != null) {
            selectPanel.setVisibility(View.VISIBLE);
        }
        chosenAdapter.selectionEnabled = false;
    }

    public void onPanelExpanded(View panel) {
        if (selectPanel != null) {
            selectPanel.setVisibility(View.GONE);
        }
        chosenAdapter.selectionEnabled = true;
    }

    public void onPanelShown(View panel) {

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a pause, the counter text is reset to the hint with the required photo count.
        if (paused) {
            paused = false;
            totalText.setText("Please Select " + app.getPhotoNumber() + " Photos");
        }

        try {
            AdHelper.scheduleAdRetry(TTBMT_SelectPhotosActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
