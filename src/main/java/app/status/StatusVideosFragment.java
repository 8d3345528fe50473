/*
 * Mirrors the image tab for videos. It reads saved file names from SavedMediaFragment.mediaList,
 * scans the .Statuses folder for .mp4, .mkv, .avi and .3gp files, and marks each one whose name is
 * already saved. The static statusVideos list is cleared and rebuilt on each onResume; a new
 * MediaAdapter then fills the two-column grid, or the empty layout is shown.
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

public class StatusVideosFragment extends Fragment {

    /**
     * Static, shared by every instance and replaced on each resume.
     */
    public static ArrayList<MediaFile> statusVideos = new ArrayList<>();
    public RecyclerView recyclerView;
    public MediaAdapter adapter;
    public LinearLayout emptyView;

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
        statusVideos.clear();
        ArrayList<String> arrayList = new ArrayList<>();
        // A null path stops the name collection early, so later saved videos show as unsaved.
        for (int i = 0; i < SavedMediaFragment.mediaList.size(); i++) {
            try {
                arrayList.add(new File(SavedMediaFragment.mediaList.get(i).path).getName());
            } catch (NullPointerException e) {
                e.printStackTrace();
                break;
            }
        }
        if (!Environment.getExternalStorageState().equals("mounted")) {
            // The message is fixed text here rather than the string resource the other tabs use.
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp" + "/Media" + "/.Statuses" + "/");
            if (file.isDirectory()) {

                File[] listFiles = file.listFiles();

                // The whole loop sits inside one try, so a null listFiles result or any failure
                // ends the scan with the videos gathered so far.
                try {
                    for (int i2 = 0; i2 < listFiles.length; i2++) {
                        String absolutePath = listFiles[i2].getAbsolutePath();
                        if (absolutePath.endsWith(".mp4") || absolutePath.endsWith(".mkv") || absolutePath.endsWith(".avi") || absolutePath.endsWith(".3gp")) {
                            // Example: status v.mp4 with v.mp4 already in WDownload becomes
                            // MediaFile(path, true).
                            if (arrayList.contains(listFiles[i2].getName())) {
                                statusVideos.add(new MediaFile(listFiles[i2].getAbsolutePath(), true));
                            } else {
                                statusVideos.add(new MediaFile(listFiles[i2].getAbsolutePath(), false));
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            } else {
                // When the path is not a directory, mkdir is tried for that single level; the list
                // stays empty and the empty layout appears.
                file.mkdir();
            }
        }
        if (statusVideos.size() > 0) {

            adapter = new MediaAdapter(getContext(), statusVideos);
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
