/*
 * Shows the media saved in the Download/StatusSaver/Facebook folder of external storage as a
 * two-column grid, or an empty-state layout when there is none. onCreateView only looks up the
 * views. onResume clears the static list, refills it from the folder sorted newest first, and
 * attaches a fresh StatusAdapter each time. Because the list and adapter are static, every
 * instance of this fragment shares them.
 */
package status.facebook;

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

import app.status.MediaFile;
import app.instagram.StatusAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FacebookStatusFragment extends Fragment {
    public RecyclerView recyclerView;
    public static StatusAdapter statusAdapter;
    public static ArrayList<MediaFile> statusFiles = new ArrayList<>();
    public String packageName = "com.facebook.katana";
    public LinearLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_lk_frg_whatsappsaver, container, false);

        recyclerView = view.findViewById(R.id.recycleWhatsapp);
        emptyView = view.findViewById(R.id.rlNoMedia);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not add the same files twice.
        statusFiles.clear();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When storage is not mounted the list stays empty, and the empty view is shown below.
            Toast.makeText(getActivity(), getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
        } else {
            File filepath = new File(Environment.getExternalStorageDirectory()+"/Download/StatusSaver/Facebook");
            if (filepath.isDirectory()) {
                File[] l = filepath.listFiles();
                // If listFiles returns null, the loop throws a NullPointerException that is caught
                // here and its message printed, which leaves the list empty.
                try {
                    for (File statusFile : l) {
                        statusFiles.add(new MediaFile(statusFile.getAbsolutePath(), true));
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                Collections.sort(statusFiles, new NewestFirstComparator(this));
            }
        }
        // The grid and the empty view always have their visibility set as a pair, so exactly one
        // of them shows.
        if (statusFiles.size() > 0) {
            statusAdapter = new StatusAdapter(getContext(), statusFiles, packageName);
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
