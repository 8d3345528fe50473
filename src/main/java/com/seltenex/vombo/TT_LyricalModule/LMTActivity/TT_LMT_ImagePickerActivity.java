/*
 * Lets the user pick exactly eight images from the device gallery and hands them to
 * TT_TTLMT_SwapAndEditActivity. onCreate builds the album list from GalleryLoader, shows an
 * AlbumFragment in frame_image_picker, and sets up a horizontal strip of picked images. Choosing
 * an album swaps in an ImageFragment over that album's items. Taps in the grid toggle an item in
 * selectedImages and its selected flag, and the strip, count text and grid are refreshed after
 * each change. Back and the back arrow return from the grid to the album list, or close the
 * activity when no grid is showing, and the clear button drops every pick.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.photoedit.adapter.AlbumAdapter;
import app.photoedit.adapter.ImageGridAdapter;
import app.photoedit.adapter.PickedImageAdapter;
import app.dialogs.SelectionDialog;
import app.editor.fragment.AlbumFragment;
import app.editor.fragment.ImageFragment;
import app.lyric.display.GalleryLoader;
import app.model2.MediaItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class TT_LMT_ImagePickerActivity extends AppCompatActivity implements View.OnClickListener, PickedImageAdapter.PickedImageListener, AlbumAdapter.AlbumSelectListener, ImageGridAdapter.ImageSelectListener {
    /**
     * Static, so each onCreate overwrites them and they stay set after this instance is gone.
     */
    public static TextView pageTitle;
    public static ImageView listDownIcon;

    public static ImageView listIcon;
    public AlbumFragment albumFragment;
    /**
     * The same list object as albumLoader.items, which is also handed to AlbumFragment.photos;
     * onImageRemoved and the clear button look picks up in it to reset their flags.
     */
    public ArrayList<MediaItem> albums;
    public ImageView backButton;
    public ImageView clearButton;
    public TextView countText;
    public ImageFragment imageFragment;
    /**
     * Items of the album last chosen in onAlbumSelected; null until an album is chosen.
     */
    public ArrayList<MediaItem> images;
    public GalleryLoader albumLoader;
    public TextView nextText;
    public ImageView nextButton;
    public PickedImageAdapter selectedAdapter;
    /**
     * Picks in tap order; PickedImageAdapter holds this same list, so changes show after
     * notifyDataSetChanged. onImageSelected never lets it grow past 8.
     */
    public ArrayList<MediaItem> selectedImages;
    public RecyclerView selectedList;
    public TextView toolbarTitle;

    @Override
    public void onImageSelected(int i) {
        int size = this.selectedImages.size();

        try {

        // with 8 images picked, a tap can only deselect
        if (size == 8) {

            if (isSelected(this.images.get(i))) {

                {

                    this.selectedImages.remove(this.images.get(i));
                    this.images.get(i).selected = false;
                    // Handing the list back to the fragment makes the grid redraw with the changed
                    // flag.
                    this.imageFragment.setImages(this.images);

                }
                this.selectedAdapter.notifyDataSetChanged();
                this.countText.setText("Selected Images : " + this.selectedImages.size());

                RecyclerView recyclerView = this.selectedList;

                recyclerView.scrollToPosition(this.selectedImages.size() - 1);

            } else {
                // The ninth pick is refused and nothing changes.
                Toast.makeText(getApplicationContext(), "Select Only 8 Images", Toast.LENGTH_SHORT).show();
            }
        } else if ( isSelected(this.images.get(i))) {
            try {
                this.selectedImages.remove(this.images.get(i));
                this.images.get(i).selected = false;
                this.imageFragment.setImages(this.images);
                this.selectedAdapter.notifyDataSetChanged();

                this.countText.setText("Selected Images : " + this.selectedImages.size());
                this.selectedList.scrollToPosition(this.selectedImages.size() - 1);


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {

                this.selectedImages.add(this.images.get(i));
                this.images.get(i).selected = true;
                this.imageFragment.setImages(this.images);
                this.selectedAdapter.notifyDataSetChanged();


                this.countText.setText("Selected Images : " + this.selectedImages.size());
                this.selectedList.scrollToPosition(this.selectedImages.size() - 1);


            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }catch (Exception e3) {
            e3.printStackTrace();
        }


    }

    @Override
    public void onImageRemoved(int i) {
        try {

            {
                this.albums.get(this.albums.indexOf(this.selectedImages.get(i))).selected = false;
                this.imageFragment.setImages(this.images);
            }
            this.selectedImages.remove(this.selectedImages.get(i));
            this.selectedAdapter.notifyDataSetChanged();
            this.countText.setText("Selected Images : " + this.selectedImages.size());

        } catch (Exception e3) {
            e3.printStackTrace();
        }


    }

    @Override
    public void onAlbumSelected(int i) {
        try {


            ((TextView) findViewById(R.id.title)).setText("Pictures");
            // The grid works on the album's own list, so selected flags set in onImageSelected change
            // the album data as well.
            this.images = this.albumFragment.albums.get(i).items;
            this.imageFragment = new ImageFragment();
            ImageFragment imageFragment = this.imageFragment;
            FragmentTransaction transaction;
            imageFragment.images = this.images;
            imageFragment.listener = this;

            transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.frame_image_picker, this.imageFragment);

            transaction.commit();
        } catch (Exception e4) {
            try {

                e4.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();

            }
        }


    }

    @Override
    public void onBackPressed() {

        try {

            // no image fragment yet means the album list is shown, so the activity closes
            if (this.imageFragment != null && this.imageFragment.isVisible()) {
                ImageFragment imageFragment = this.imageFragment;

                if (imageFragment != null) {
                    ((TextView) findViewById(R.id.title)).setText("Gallery");
                    // If the album list is already attached, back does nothing.
                    if (!this.albumFragment.isAdded()) {
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_image_picker, albumFragment);
                            transaction.commit();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                }
            } else {

                finish();

                overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }



    }

    @Override
    public void onClick(View view) {


        int id = view.getId();
        if (id != R.id.btn_clear) {
            if (id == R.id.iv_back || id == R.id.titleappbar) {

                try {


                    // When no album has been chosen, imageFragment is null and this call throws
                    // NullPointerException, which the catch below turns into closing the activity.
                    if (this.imageFragment.isVisible()) {

                        ImageFragment imageFragment = this.imageFragment;

                        if (imageFragment != null) {

                            try {


                                // Restores the folder icon and title shown with the album list.
                                this.listIcon.setImageDrawable(getDrawable(R.drawable.img_folder));
                                this.listDownIcon.setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.title)).setText("Select Album");


                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame_image_picker, albumFragment);
                                transaction.commit();


                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        }

                    } else {

                        finish();

                        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
                    }
            } catch (NullPointerException e) {

                finish();
                overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
            }




            } else if (id != R.id.iv_next && id != R.id.tv_next) {
                return;
            } else {
                // Moving on needs exactly 8 picks. With 0 or, say, 5 picked, a non-cancelable
                // SelectionDialog is shown instead.
                if (this.selectedImages.size() == 0) {
                    SelectionDialog selectionDialog = new SelectionDialog();
                    selectionDialog.setCancelable(false);
                    selectionDialog.show(getFragmentManager(), "");
                } else if (this.selectedImages.size() == 8) {
                    try {
                        Intent intent = new Intent(TT_LMT_ImagePickerActivity.this, TT_TTLMT_SwapAndEditActivity.class);
                        Bundle bundle = new Bundle();
                        // The list goes into a Bundle under "IMAGE", and that Bundle is stored
                        // under the extra "IMAGE", so the receiver reads the Bundle first and then
                        // the list.
                        bundle.putParcelableArrayList("IMAGE", this.selectedImages);
                        intent.putExtra("IMAGE", bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_right, R.anim.anim_left);


                    } catch (Exception exception) {
                        exception.printStackTrace();

                    }

                } else {
                    SelectionDialog selectionDialog2 = new SelectionDialog();
                    selectionDialog2.setCancelable(false);


                    selectionDialog2.show(getFragmentManager(), "");
                    return;
                }
            }
        } else {
            // Clears each pick's flag through albums. The first failed lookup returns, leaving
            // selectedImages and the count unchanged.
            for (int i = 0; i < this.selectedImages.size(); i++) {
                try {

                    {
                        this.albums.get(this.albums.indexOf(this.selectedImages.get(i))).selected = false;
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            }
            // The grid exists only after an album has been chosen.
            if (this.imageFragment != null) {
                this.imageFragment.setImages(this.images);
            }
            this.selectedImages.clear();
            this.selectedAdapter.notifyDataSetChanged();
            this.countText.setText(getString(R.string.selected_0_image_s));
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tt_mbitt_magic_activity_image_picker);

        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));

        this.countText = (TextView) findViewById(R.id.tv_count_selected_img);
        this.nextText = (TextView) findViewById(R.id.tv_next);
        this.toolbarTitle = (TextView) findViewById(R.id.title);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.nextButton = (ImageView) findViewById(R.id.iv_next);


        this.nextButton.setVisibility(View.VISIBLE);





        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.nextText.setOnClickListener(this);

        this.toolbarTitle.setOnClickListener(this);



        this.clearButton = findViewById(R.id.btn_clear);
        this.clearButton.setOnClickListener(this);
        this.selectedList = (RecyclerView) findViewById(R.id.rv_picked_image);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a single scrolling row of picks.
        this.selectedList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.selectedImages = new ArrayList<>();
        this.selectedAdapter = new PickedImageAdapter(this.selectedImages, this, this);
        this.selectedAdapter.setHasStableIds(true);
        this.selectedList.setAdapter(this.selectedAdapter);
        ((TextView) findViewById(R.id.title)).setText("Select Album");
        this.albumLoader = new GalleryLoader(this);
        // Keeps the loader's list object itself, not a copy.
        this.albums = this.albumLoader.items;
        this.albumFragment = new AlbumFragment();
        this.albumFragment.listener = this;
        this.albumFragment.photos = this.albums;
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_album_picker);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.frame_image_picker);

        // Assigned to the static fields every time the activity is created.
        listIcon = (ImageView) findViewById(R.id.iv_image_list);
        listDownIcon = (ImageView) findViewById(R.id.iv_image_down);
        pageTitle = (TextView) findViewById(R.id.title);
        listDownIcon.setVisibility(View.GONE);


        // The album list and, later, the image grid both go into frame_image_picker, each
        // replacing the other.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_image_picker, albumFragment);
        transaction.commit();



        AppUtils.startScaleAnimation(this, this.nextButton);

    }

    /**
     * Scans selectedImages with ==, so only the same MediaItem instance counts as picked; an equal
     * but different object does not.
     */
    public Boolean isSelected(MediaItem mediaItem) {
        for (int i = 0; i < this.selectedImages.size(); i++) {
            try {
                if (this.selectedImages.get(i) == mediaItem) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
