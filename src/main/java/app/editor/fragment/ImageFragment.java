/*
 * Shows media items in a four-column grid and lets the caller replace them. onCreateView builds
 * the adapter over images, the caller's listener and the activity from onCreate, and publishes the
 * list in the static imageList; setImages swaps in a new list afterwards.
 */
package app.editor.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.photoedit.adapter.ImageGridAdapter;
import app.model2.MediaItem;

import java.util.ArrayList;

public class ImageFragment extends Fragment {
    public Activity activity;
    public ImageGridAdapter adapter;

    /**
     * Static; holds the last created view until that fragment's view is destroyed.
     */
    public static RecyclerView imageList;
    public ArrayList<MediaItem> images = new ArrayList<>();
    public ImageGridAdapter.ImageSelectListener listener;

    public ImageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tt_mbitt_magic_fragment_image, container, false);

        imageList = (RecyclerView) v.findViewById(R.id.rv_fr_image);

        // The list is freshly inflated, so it carries exactly one decoration per view creation.
        imageList.addItemDecoration(new GridSpacingDecoration(15));
        imageList.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new ImageGridAdapter(images, activity, listener);

        imageList.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // Clears the shared field only while it still points at this view's list, so a newer
        // fragment's list survives.
        if (v != null && imageList != null && v.findViewById(R.id.rv_fr_image) == imageList) {
            imageList = null;
        }
        super.onDestroyView();
    }

    /**
     * Must only be called after onCreateView, or adapter is null. The new list is handed to the
     * adapter as well.
     */
    public void setImages(ArrayList<MediaItem> images) {
        this.images = images;
        // Fragment and adapter then share the same list object, so a later onCreateView also
        // builds on it.
        adapter.items = images;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            int margin = spacing;
            outRect.set(margin, margin, margin, margin);
        }
    }
}
