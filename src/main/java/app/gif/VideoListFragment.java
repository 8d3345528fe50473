/*
 * Fragment that lists the device's videos: creating its view clears the list and starts a
 * background task that reads the external-storage video rows from the media store into VideoItem
 * objects. Back on the main thread the task hides the loading animation and, when at least one row
 * was read, hands the list to a VideoRowAdapter on the list view.
 */
package app.gif;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.seltenex.vombo.R;

import app.effect.CursorHelper;
import app.model.VideoItem;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class VideoListFragment extends Fragment {
    public PowerManager powerManager;
    /**
     * Filled by the loader task in the background and read by the adapter, which copies it, only
     * after the task finishes.
     */
    public ArrayList<VideoItem> videos = new ArrayList();
    public VideoRowAdapter adapter;
    public LottieAnimationView loadingAnimation;
    public ListView listView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.tt_mbitt_videomyfragment, viewgroup, false);
        powerManager = (PowerManager) getActivity().getSystemService("power");
        powerManager.newWakeLock(6, "My Tag");
        listView = view.findViewById(R.id.VideogridView);
        GifImageView gifimageview = view.findViewById(R.id.loaders);
        loadingAnimation = view.findViewById(R.id.animation_view);
        // Clearing before starting the task keeps a recreated view from listing each video twice.
        videos.clear();
        (new LoadVideosTask()).execute(new Void[0]);
        return view;
    }

    @SuppressLint({"NewApi"})
    public class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void avoid[]) {
            boolean flag;
            int l;
            FragmentActivity activity = getActivity();
            // With no attached activity there is nothing to query through, so the task reports no
            // videos.
            if (activity == null) {
                return Boolean.valueOf(false);
            }
            // Rows come back in descending _id order, so the highest ids are listed first.
            Cursor cursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                    "_data", "_id", "_display_name", "duration"
            }, null, null, " _id DESC");
            flag = false;
            l = cursor.getCount();
            // An empty result skips the loop and leaves the flag false, so no adapter is
            // installed.
            if (l > 0) {
                cursor.moveToFirst();
                int j = 0;
                do {
                    if (j >= l) {
                        break;
                    }
                    // Each item gets a content URI made by appending the row id to the video
                    // collection URI, plus its display name, file path and duration.
                    Uri uri1 = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorHelper.getId(cursor));
                    int k = cursor.getColumnIndexOrThrow("_display_name");
                    String s = cursor.getString(k);
                    String s1 = cursor.getString(cursor.getColumnIndex("_data"));
                    long l1 = CursorHelper.getLong(cursor, "duration");
                    // Duration is stored as text from the long value, e.g. 125000 becomes
                    // "125000", with no time formatting.
                    videos.add(new VideoItem(s, uri1, s1, String.valueOf(l1)));
                    cursor.moveToNext();
                    j++;
                } while (true);
                flag = true;
            }
            return Boolean.valueOf(flag);
        }

        @Override
        public void onPostExecute(Boolean boolean1) {
            // Skips all UI work if the fragment was detached while loading.
            if (getActivity() == null) {
                return;
            }
            // The loading animation is hidden whether or not videos were found.
            loadingAnimation.setVisibility(View.GONE);
            if (boolean1.booleanValue()) {
                adapter = new VideoRowAdapter(getActivity(), videos);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void onPreExecute() {
            loadingAnimation.setVisibility(View.VISIBLE);
        }

        public LoadVideosTask() {
        }

    }

}
