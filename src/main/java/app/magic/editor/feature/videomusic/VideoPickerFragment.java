/*
 * Lists the device's videos in a ListView. onCreateView inflates the layout, keeps the list and
 * the loading animation, then starts QueryVideosTask. The task shows the animation and then
 * queries the media store off the main thread for each video's path, id, display name and
 * duration. It builds one VideoItem per row, with a content URI and an mm:ss duration. Back on the
 * main thread it hides the animation and hands the list to a new VideoAdapter. Each finished query
 * replaces videos and adapter whole.
 */
package app.magic.editor.feature.videomusic;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.seltenex.vombo.R;

import app.media.picker.VideoAdapter;
import app.media.picker.VideoItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Home tab of the video to MP3 list: every video the media store knows, newest first; a tap
 * opens the tool chosen in the hub (AppConfig.toolType) on it.
 */
public class VideoPickerFragment extends Fragment {

    public ListView listView;
    public VideoAdapter adapter;
    public LottieAnimationView loadingAnimation;
    /**
     * Starts empty so it is never null before the first query returns; onPostExecute swaps in the
     * task's list.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_mbitt_videomyfragment, container, false);
        listView = (ListView) view.findViewById(R.id.VideogridView);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.animation_view);
        // The views must be looked up before the task starts, because onPreExecute and
        // onPostExecute use loadingAnimation and listView.
        new QueryVideosTask().execute();
        return view;
    }

    // For example 125000 ms gives "02:05".
    public static String formatDuration(long millis) {
        // Minutes are not capped at 59, so a video of 3,720,000 ms gives "62:00". The seconds are
        // what is left after the whole minutes are taken out.
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * A non-static inner class reaches the fragment's getActivity() and isAdded(); the lint
     * warning about holding the fragment is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class QueryVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        public void onPreExecute() {
            loadingAnimation.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(Void... params) {
            ArrayList<VideoItem> found = new ArrayList<>();
            // The fragment may already be detached when this runs in the background; the task then
            // returns an empty list.
            if (getActivity() == null) {
                return found;
            }
            // There is no selection, so every video in the external collection is returned.
            // Sorting by _ID descending puts the most recently added rows first.
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                    null, null, MediaStore.Video.Media._ID + " DESC");
            // A null cursor also yields an empty list rather than an exception.
            if (cursor == null) {
                return found;
            }
            try {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                while (cursor.moveToNext()) {
                    // The item URI is the collection URI with the row id appended, so row 42
                    // becomes the collection path followed by "/42".
                    Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(idColumn));
                    found.add(new VideoItem(cursor.getString(nameColumn), uri, cursor.getString(dataColumn), formatDuration(cursor.getLong(durationColumn))));
                }
            } finally {
                // Closing in finally frees the cursor even when a column lookup throws.
                cursor.close();
            }
            return found;
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> result) {
            // This skips the work once the fragment is no longer attached, so the views of a
            // destroyed layout are not touched and getActivity() is not null when the adapter is
            // built.
            if (!isAdded()) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            videos = result;
            adapter = new VideoAdapter(getActivity(), videos);
            listView.setAdapter(adapter);
        }
    }
}
