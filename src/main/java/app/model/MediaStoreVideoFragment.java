/*
 * Lists every video in the shared MediaStore external video table, highest id first, in a list
 * bound to a VideoGridAdapter. onCreateView empties the videos list and starts
 * QueryMediaStoreTask. The task fills the list off the main thread and, on success, binds it if
 * the fragment is still attached.
 */
package app.model;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.seltenex.vombo.R;

import app.effect.CursorHelper;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class MediaStoreVideoFragment extends Fragment {

    public ListView listView;
    public VideoGridAdapter videoAdapter;
/// Videos found in the MediaStore
    public ArrayList<VideoItem> videos = new ArrayList<>();

    public LottieAnimationView loadingAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint({"NewApi", "InvalidWakeLockTag"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.tt_mbitt_videomyfragment, viewGroup, false);



        this.listView = (ListView) inflate.findViewById(R.id.VideogridView);
        GifImageView loaders = (GifImageView) inflate.findViewById(R.id.loaders);

        loadingAnimation = (LottieAnimationView) inflate.findViewById(R.id.animation_view);
        // Cleared before each new query so a recreated view does not show entries twice.
        videos.clear();
        new QueryMediaStoreTask().execute(new Void[0]);
        return inflate;
    }

///an AsyncTask to query the media store and fill the ArrayList shown by the ListView
    @SuppressLint("NewApi")
    public class QueryMediaStoreTask extends AsyncTask<Void, Void, Boolean> {
        public QueryMediaStoreTask() {
        }

        public void onPreExecute() {
            loadingAnimation.setVisibility(View.VISIBLE);

        }

        public Boolean doInBackground(Void... voidArr) {

            boolean success = false;
            android.app.Activity activity = MediaStoreVideoFragment.this.getActivity();
            // A detached fragment has no activity to query with, so the task reports failure and
            // no adapter is set.
            if (activity == null) {
                return false;
            }
            // The projection limits the columns to path, id, display name and duration; " _id
            // DESC" puts the highest ids first.
            Cursor cursor =  activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION}, null, null, " _id DESC");

                // With zero rows success stays false, so onPostExecute keeps whatever adapter the
                // list already had.
                if(cursor.getCount()>0) {
                    cursor.moveToFirst();

                    for(int itr = 0; itr < cursor.getCount(); itr++){

                        Uri imageUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorHelper.getId(cursor));
                        videos.add(new VideoItem(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")), imageUri, cursor.getString(cursor.getColumnIndex("_data")), CursorHelper.getColumnValue(cursor,"duration")));

                        cursor.moveToNext();
                    }
                    success = true;
                }
                return success; }

        public void onPostExecute(Boolean bool) {
            // Skips all view work, including hiding the animation, when the fragment was detached
            // while the query ran.
            if (getActivity() == null) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);


            if (bool.booleanValue()) {
                videoAdapter = new VideoGridAdapter(MediaStoreVideoFragment.this.getActivity(),videos);
                listView.setAdapter(videoAdapter);

            }
        }
    }

}
