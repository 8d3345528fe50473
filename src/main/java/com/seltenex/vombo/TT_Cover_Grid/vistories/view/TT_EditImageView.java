/*
 * Provides an editing strip for a template's photo slots: a horizontal list of the template's
 * PhotoPreviewView children, plus replace, delete and next buttons. reset or updateImages rebuild
 * the shared image list from the template's views and pass the list and the selected index to the
 * adapter. Taps in the list and on the buttons then act on the slot at selectedIndex through the
 * template view. setTemplateView must be called first, or the list stays empty.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.animation.ImageAdapter;
import app.view.image.PhotoPreviewView;
import app.view.text.TextSelectView;

import java.util.ArrayList;

public class TT_EditImageView extends LinearLayout {

    /**
     * Set through setTemplateView. The click and select handlers call into it directly, so it must
     * be set before the user can tap.
     */
    public TemplateView templateView;

    public RecyclerView imageRecycler;
    public ImageAdapter imageAdapter;
    public RelativeLayout replaceImageLayout, deleteImageLayout;
    public ImageView nextImageView;

    /**
     * Position in imageList of the slot the buttons act on. It stays -1 until reset finds the
     * current view or updateImages runs.
     */
    public int selectedIndex = -1;

    /**
     * Static, so every instance shares one list, and each initViews replaces it with a new empty
     * one. It is passed to the adapter, and the rebuild methods clear and refill it in place.
     */
    public static ArrayList<PhotoPreviewView> imageList;

    public TT_EditImageView(Context context) {
        super(context);
        initViews();
    }

    public TT_EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TT_EditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hides the three buttons and the strip; reset makes them visible again.
     */
    public final void hideControls() {
        replaceImageLayout.setVisibility(GONE);
        deleteImageLayout.setVisibility(GONE);
        nextImageView.setVisibility(GONE);
        imageRecycler.setVisibility(GONE);
    }

    public final void initViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this LinearLayout makes the inflated views children of this one, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_edit_image, this, true);
        imageList = new ArrayList<>();

        replaceImageLayout = findViewById(R.id.rl_replaceImage);
        deleteImageLayout = findViewById(R.id.rl_deleteImage);
        nextImageView = findViewById(R.id.img_next);

        imageRecycler = findViewById(R.id.rcvImage);

        // onClickListener and selectCallback are declared further down, but instance field
        // initializers run before any constructor body, so both are non-null here.
        replaceImageLayout.setOnClickListener(onClickListener);
        deleteImageLayout.setOnClickListener(onClickListener);
        nextImageView.setOnClickListener(onClickListener);

        // Horizontal and not reversed, so slots run left to right in the order they are added.
        imageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(getContext(), imageList, selectCallback);
        imageRecycler.setAdapter(imageAdapter);


    }

    public void setTemplateView(TemplateView templateView) {
        this.templateView = templateView;
    }

    /**
     * Shows the controls and the strip again, listing the template's image slots with the slot
     * being edited marked.
     */
    public void reset() {
        replaceImageLayout.setVisibility(VISIBLE);
        deleteImageLayout.setVisibility(VISIBLE);
        nextImageView.setVisibility(VISIBLE);
        imageRecycler.setVisibility(VISIBLE);
        if (templateView == null) {
            return;
        }
        // Refilled in the order getViews returns them. If the current view is not one of the photo
        // views, selectedIndex keeps its previous value.
        imageList.clear();
        for (app.ui.base.TemplateView view : templateView.getViews()) {
            if (view instanceof PhotoPreviewView) {
                imageList.add((PhotoPreviewView) view);
                if (view == templateView.getCurrentMojooView()) {
                    selectedIndex = imageList.size() - 1;
                }
            }
        }
        imageAdapter.images = imageList;
        imageAdapter.selectedPosition = selectedIndex;
        imageAdapter.notifyDataSetChanged();
    }



    public void updateImages() {
        final TemplateView tv = this.templateView;

        Log.e("mojjoimageview_cheq","setimage=======");

        if (tv != null) {
            // Starts at 0 even when no photo view exists; the lookup below is skipped for an empty
            // list.
            selectedIndex = 0;
            ArrayList viewList = tv.getViews();
            Log.e("mojjoimageview_cheq","size------"+viewList.size());

            imageList.clear();
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i) instanceof PhotoPreviewView) {
                    imageList.add((PhotoPreviewView) viewList.get(i));
                    Log.e("mojjoimageview_cheq","size222------"+ imageList.size());
                    if (tv.getCurrentMojooView() != null && (tv.getCurrentMojooView() == null || !(tv.getCurrentMojooView() instanceof TextSelectView))) {
                        if (tv.getCurrentMojooView() == null || viewList.get(i) != tv.getCurrentMojooView()) {
                        } else {
                            PhotoPreviewView temp = (PhotoPreviewView) tv.getCurrentMojooView();
                            if (temp.getCurrentImage().equals("")) {
                            }
                        }
                    } else {
                        PhotoPreviewView temp = (PhotoPreviewView) viewList.get(i);
                        if (temp.getCurrentImage().equals("")) {
                        }
                    }
                    // This runs for every photo view, so after the loop selectedIndex is the last
                    // photo view's position. For example, photo views at view positions 1 and 4
                    // give an imageList of size 2 and a selectedIndex of 1.
                    selectedIndex = imageList.size() - 1;
                    Log.e("mojjoimageview_cheq","--->"+selectedIndex);
                }
            }

            imageAdapter.images = imageList;
            imageAdapter.selectedPosition = selectedIndex;
            Log.e("mojjoimageview_cheq","mo4281a----"+imageAdapter.images.size());
            imageAdapter.notifyDataSetChanged();

            Log.e("mojjoimageview_cheq","222222---"+selectedIndex);

            // Without this return, get(0) on an empty list would throw an
            // IndexOutOfBoundsException.
            if (imageList.isEmpty()) {
                return;
            }

            // An empty slot goes to the template view's image-slot handler instead of being made
            // current here.
            if (imageList.get(selectedIndex).getCurrentImage().equals("")) {
                Log.e("mojjoimageview_cheq","222222"+selectedIndex);
                templateView.onImageViewSelected(imageList.get(selectedIndex));
            } else {
                // A slot that already has an image becomes the template's current view directly.
                tv.setCurrentMojooView(imageList.get(selectedIndex));
            }
        }
    }

    /**
     * Receives taps on strip items from the adapter and forwards them to the template view.
     */
    public class ImageSelectCallback implements ImageAdapter.SelectCallback {
        @Override
        public void onItemSelected(PhotoPreviewView view, int index) {
            // Views without an image go to the template view's image-slot handler and leave the
            // selection unchanged.
            if (view.getCurrentImage().equals("")) {
                templateView.onImageViewSelected(view);
            } else {
                // The highlight moves only to slots that already have an image.
                selectedIndex = index;
                imageAdapter.selectedPosition = selectedIndex;
                imageAdapter.notifyDataSetChanged();
                templateView.setCurrentMojooView(view);
            }
        }
    }

    public View.OnClickListener onClickListener = new ClickHandler();
    public class ClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Delete and replace both read imageList.get(selectedIndex), so a rebuild must have
            // left selectedIndex inside the list before either button is tapped.
            if (view == deleteImageLayout) {
                imageList.get(selectedIndex).resetView();
            } else if (view == replaceImageLayout) {
                Log.e("onClick11", "OnClickListener");
                templateView.onImageViewSelected(imageList.get(selectedIndex));
            } else if (view == nextImageView) {
                // Next only hides the controls; the list and the selection stay as they are.
                hideControls();
            }
        }
    }

    public ImageAdapter.SelectCallback selectCallback = new ImageSelectCallback();
}
