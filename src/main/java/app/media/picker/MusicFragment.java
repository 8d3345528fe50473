/*
 * Lists audio files from the MediaStore whose stored path contains the app's converted-audio
 * folder on external storage, and shows them through an AudioListAdapter. onCreateView builds the
 * folder path and checks the read-storage permission. Only when the permission is held, or the
 * device is below API 23, does it query the audio table and turn each row into a SongEntry; the
 * list is then reversed and given to the adapter. Otherwise it asks for the permission, either
 * directly or through a dialog whose button uses StoragePermissionListener, and that pass shows an
 * empty list.
 */
package app.media.picker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AlertDialog;

import app.solnelor.adapter.AudioListAdapter;
import app.solnelor.adapter.SongEntry;

import java.util.ArrayList;
import java.util.Collections;

public class MusicFragment extends Fragment {
    public Cursor cursor;
    public Uri contentUri;
    public String duration;

    public String folderPath;
    public ArrayList<SongEntry> musicList;
    public ListView listView;
    public String path;
    public View rootView;
    public String title;

    public MusicFragment() {
        new ArrayList<>();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean hasPermission = true;
        this.rootView = inflater.inflate(R.layout.tt_mbitt_fragment_select_music, container, false);
        this.musicList = new ArrayList<>();
        this.listView = (ListView) this.rootView.findViewById(R.id.listmusic);

        // Builds the absolute folder from the external storage root, MainFolderName and
        // VideoToMP3, each followed by a slash, e.g. "<root>/<MainFolderName>/<VideoToMP3>/"; the
        // same builder text is reused later in the query filter.
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsoluteFile());
        sb.append("/");
        sb.append(getResources().getString(R.string.MainFolderName));
        sb.append("/");
        sb.append(getResources().getString(R.string.VideoToMP3));
        sb.append("/");
        this.folderPath = sb.toString();
        Log.d("ghtfxc", " " + this.folderPath);
        FragmentActivity activity = getActivity();
        // A result other than 0 (PERMISSION_GRANTED) on API 23 or later means the permission must
        // be requested; below API 23 this whole block is skipped and the query runs.
        if (Build.VERSION.SDK_INT >= 23 && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("External storage");
                sb2.append(" permission is necessary");
                builder.setMessage(sb2.toString());
                builder.setPositiveButton(android.R.string.yes, new StoragePermissionListener(this, activity, "android.permission.READ_EXTERNAL_STORAGE"));
                builder.create().show();
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
            }
            // Set on both request paths, so the query below is skipped and the list gets an empty
            // adapter.
            hasPermission = false;
        }

        if (hasPermission) {

            this.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = getActivity().getContentResolver();
            StringBuilder sb3 = new StringBuilder();

            // The LIKE pattern has % on both sides, so any row whose _data path contains the
            // folder path anywhere matches, including files in its subfolders.
            sb3.append("_data like '%");
            sb3.append(sb.toString());
            sb3.append("%'");
            this.cursor = cr.query(this.contentUri, null, sb3.toString(), null, null);



            if (this.cursor == null) {
                Toast.makeText(getActivity(), "Something Went Wrong.", Toast.LENGTH_LONG).show();
            } else if (!this.cursor.moveToFirst()) {
                Toast.makeText(getActivity(), "No Music Found on SD Card.", Toast.LENGTH_LONG).show();
            } else {

                // Column indexes are looked up once before the loop; the do-while can read the
                // first row unchecked because moveToFirst already confirmed at least one row.
                int songTitle = this.cursor.getColumnIndex("title");
                int songLocation = this.cursor.getColumnIndex("_data");
                int songDuration = this.cursor.getColumnIndex("duration");
                do {
                    this.title = this.cursor.getString(songTitle);
                    this.path = this.cursor.getString(songLocation);
                    this.duration = this.cursor.getString(songDuration);

                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("songduration ");
                    sb4.append(this.duration);
                    Log.d("ghtfxc cd", sb4.toString());

                    musicList.add(new SongEntry(this.title, this.duration, this.path));
                } while (this.cursor.moveToNext());
            }
        }
        // The query passes no sort order, so this flips the provider's default order; on an empty
        // list it does nothing.
        Collections.reverse(this.musicList);

        this.listView.setAdapter(new AudioListAdapter(getContext(), this.musicList));
        return this.rootView;
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Code 123 is the one used by both permission requests in this package; any other code
        // goes to the base class.
        if (i != 123) {
            super.onRequestPermissionsResult(i, strArr, iArr);
        } else {
            int grantResult = iArr[0];
        }
    }
}
