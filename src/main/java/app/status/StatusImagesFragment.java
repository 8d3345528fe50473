/*
 * Lists the image statuses found in the .Statuses folder under external storage. Each one is
 * marked when a file of the same name is already in SavedMediaFragment.mediaList. Each onResume
 * clears and refills the static statusImages, builds a new MediaAdapter and shows a two-column
 * grid, or the empty layout when nothing matched. The saved marks depend on mediaList having been
 * filled first; while it is empty, every image is marked unsaved.
 */
package app.status;

import android.Manifest;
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

public class StatusImagesFragment extends Fragment {

    /**
     * Static and rebuilt on every resume, so it always reflects the latest scan.
     */
    public static ArrayList<MediaFile> statusImages = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public MediaAdapter adapter;

    public StatusImagesFragment() {
        String[] permissions = {

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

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
        statusImages.clear();
        // Only file names are kept, so matching ignores folders and file content.
        ArrayList<String> savedImages = new ArrayList<>();

        for (int i = 0; i < SavedMediaFragment.mediaList.size(); i++) {
            try {
                savedImages.add(new File(SavedMediaFragment.mediaList.get(i).path).getName());
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A null path stops the name collection here, so saved files later in the list are
                // not matched.
                break;
            }
        }


        if (!Environment.getExternalStorageState().equals("mounted")) {

            Toast.makeText(getActivity(), getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();

        } else {
            File fromPath = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp" + "/Media" + "/.Statuses" + "/");


            if (fromPath.isDirectory()) {
                File[] fileNames = fromPath.listFiles();

                if (fileNames != null) {
                    for (int i = 0; i < fileNames.length; i++) {

                        try {

                            String file_path = fileNames[i].getAbsolutePath();

                            // Suffix checks are case-sensitive, and every other file, videos
                            // included, is skipped.
                            if (file_path.endsWith(".jpg") || (file_path.endsWith(".jpeg")) || file_path.endsWith(".png")) {

                                // Example: status a.jpg with a.jpg already in WDownload becomes
                                // MediaFile(path, true), while b.png without a match gets false.
                                if (savedImages.contains(fileNames[i].getName())) {
                                    statusImages.add(new MediaFile(fileNames[i].getAbsolutePath(), true));

                                } else {

                                    statusImages.add(new MediaFile(fileNames[i].getAbsolutePath(), false));
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            // Any failure stops the scan and keeps the images added so far.
                            break;
                        }
                    }
                }


            }
        }

        // A fresh adapter is built each time, so the previous one is dropped along with its rows.
        if (statusImages.size() > 0) {

            adapter = new MediaAdapter(getContext(), statusImages);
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
