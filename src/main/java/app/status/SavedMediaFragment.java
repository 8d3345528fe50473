/*
 * Shows the files already copied into the app's WDownload folder as a two-column grid, or an
 * empty-state layout when there are none. Each onResume rebuilds the static mediaList from the
 * folder, newest first, and replaces the static adapter. DownloadClickListener and the status
 * fragments both read these static members.
 */
package app.status;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMT_other.TT_CustomGridlayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedMediaFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Static so DownloadClickListener can refresh it; it keeps the previous instance when a resume
     * finds no files.
     */
    public static SavedMediaAdapter adapter;

    /**
     * Shared list that the status fragments read to mark which files are already saved, so
     * clearing or filling it here changes what they report.
     */
    public static ArrayList<MediaFile> mediaList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_mbitt_superfragment_whatsappsaver, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleWhatsapp);
        emptyView = (LinearLayout) view.findViewById(R.id.rlNoMedia);


        return view;
    }





    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so stale entries never survive a resume, even when storage is unmounted.
        mediaList.clear();
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();

        } else {
            File saveDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
            if (saveDirectory.isDirectory()) {

                File[] listFile = saveDirectory.listFiles();

                // listFiles can return null; the loop then throws, the exception is printed, and
                // the list stays empty.
                try {

                    for (File path : listFile) {

                        mediaList.add(new MediaFile(path.getAbsolutePath(), true));
                    }

                } catch (Exception e) {

                    System.out.println(e.getMessage());
                }

                Collections.sort(mediaList, new ModifiedTimeComparator(this));


            }
        }

        // Relies on onCreateView having set both views, which the fragment lifecycle guarantees
        // before onResume.
        if (mediaList.size() > 0) {

            adapter = new SavedMediaAdapter(getContext(), mediaList);
            recyclerView.setLayoutManager(new TT_CustomGridlayoutManager(getContext(), 2));
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);



        } else {

            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


}
