/*
 * Shows a horizontal strip of filter thumbnails and, on selection, sets an overlay drawable on the
 * editor's background. onCreateView builds one FilterGroup over overlays and hands filterThumbs to
 * the adapter; the index passed to onFilterSelected is used directly as an overlay index, with 0
 * meaning none. show and hide flip shown and run a fragment transaction on the host activity.
 */
package app.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_PhotoEditorActivity;

import app.photoedit.adapter.FilterAdapter;

import java.util.ArrayList;

public class FilterFragment extends Fragment {
    public RecyclerView filterList;

    public Context context;
    /**
     * Fifteen thumbnail drawables handed to the adapter.
     */
    public int[] filterThumbs = {R.drawable.ic_img_filter_1, R.drawable.ic_img_filter_2, R.drawable.ic_img_filter_3,
            R.drawable.ic_img_filter_4, R.drawable.ic_img_filter_5, R.drawable.ic_img_filter_6,
            R.drawable.ic_img_filter_7, R.drawable.ic_img_filter_8, R.drawable.ic_img_filter_9,
            R.drawable.ic_img_filter_10, R.drawable.ic_img_filter_11, R.drawable.ic_img_filter_12,
            R.drawable.ic_img_filter_13, R.drawable.ic_img_filter_14, R.drawable.ic_img_filter_15};

    /**
     * The selected index reads straight from here, so index 0 is the none entry and index 3 picks
     * overly3.
     */
    public int[] overlays = {R.drawable.icon_none,
            R.drawable.overly1, R.drawable.overly2,
            R.drawable.overly3, R.drawable.overly4,
            R.drawable.overly5, R.drawable.overly6,
            R.drawable.overly7, R.drawable.overly8,
            R.drawable.overly9, R.drawable.overly10,
            R.drawable.overly11, R.drawable.overly12,
            R.drawable.overly13, R.drawable.overly14,
            R.drawable.overly15};

    public FilterAdapter adapter;
    /**
     * Only one group is added in onCreateView, so this must stay 0.
     */
    public int selectedGroup = 0;
    public ArrayList<FilterGroup> groups;
    public TT_LMT_PhotoEditorActivity editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tt_mbitt_magic_fragment_filter_florance, container, false);

        filterList = (RecyclerView) v.findViewById(R.id.recyclerView_filter);
        groups = new ArrayList<>();
        groups.add(new FilterGroup(R.drawable.overlay_thumb2, overlays));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new FilterAdapter(context, filterThumbs, new FilterSelectListener());
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setAdapter(adapter);
        filterList.setItemAnimator(new DefaultItemAnimator());
        return v;
    }

    public FilterFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        editor = (TT_LMT_PhotoEditorActivity) getActivity();

    }

    public class FilterSelectListener implements FilterAdapter.FilterSelectListener {
        @Override
        public void onFilterSelected(final int index) {

            // Any failure here, such as groups still null before the first view creation or an
            // index past the end of overlays, is caught and only logged; index 0 or below sets a
            // transparent overlay.
            if (index > 0) {
                try {
                    editor.setBackgroundOverlay(groups.get(selectedGroup).overlays[index]);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            } else {
                editor.setBackgroundOverlay(android.R.color.transparent);
            }
        }

    }

    public boolean shown = false;

    /**
     * shown is set before committing, so it stays true if commit throws; commit throws once the
     * activity has saved its state, and that is caught and logged.
     */
    public void show() {
        try {
            shown = true;
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.show(this);
            transaction.commit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike show, this uses commitAllowingStateLoss, so it can hide after state has been saved.
     */
    public void hide() {
        try {
            shown = false;
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Holds the overlay drawables that one selection group picks from.
     */
    public static class FilterGroup {
        public int[] overlays;

        public FilterGroup(int thumbnailId, int[] overlays) {
            this.overlays = overlays;
        }
    }
}
