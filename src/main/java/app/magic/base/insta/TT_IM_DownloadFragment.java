/*
 * Refreshes the grid each time the tab resumes. It asks the host, when that is
 * TT_InstaMainActivity, to reload the saved list. It then copies SavedMediaFragment.mediaList into
 * a new StatusAdapter, or shows the empty view when the list is empty.
 */
package app.magic.base.insta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMT_other.TT_CustomGridlayoutManager;
import com.seltenex.vombo.TT_InstaModule.TT_InstaMainActivity;

import app.instagram.StatusAdapter;
import app.status.MediaFile;
import app.status.SavedMediaFragment;

import java.util.ArrayList;

/**
 * Download tab of the Instagram screen: the files saved in Download/StatusSaver/Insta, newest
 * first, in a 2-column grid; a tap opens them in the status viewer.
 */
public class TT_IM_DownloadFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public StatusAdapter statusAdapter;
    /**
     * Passed to StatusAdapter along with the files.
     */
    public String packageName = "com.instagram.android";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_lk_frg_whatsappsaver, container, false);
        recyclerView = view.findViewById(R.id.recycleWhatsapp);
        emptyView = view.findViewById(R.id.rlNoMedia);
        return view;
    }

    /**
     * The host fills the shared saved list from the Insta folder again, so files saved since
     * (or deleted in the viewer) show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof TT_InstaMainActivity) {
            ((TT_InstaMainActivity) getActivity()).loadInstaFiles();
        }
        // A copy is taken, so later changes to the shared static list do not reach the adapter
        // until the next resume.
        ArrayList<MediaFile> files = new ArrayList<>(SavedMediaFragment.mediaList);
        if (files.size() > 0) {
            // A new adapter and layout manager replace the old ones on every resume.
            statusAdapter = new StatusAdapter(getContext(), files, packageName);
            recyclerView.setLayoutManager(new TT_CustomGridlayoutManager(getContext(), 2));
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.setAdapter(statusAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
