/*
 * Lists the video files found in one folder on external storage and shows them through
 * VideoListAdapter. onCreateView inflates the layout and starts LoadVideosTask. That task shows
 * the loader and clears videos on the UI thread, fills videos in the background through
 * loadVideos, then hides the loader and builds a new adapter over the results. The adapter is
 * created only in onPostExecute, so it copies the list after the scan has finished writing it.
 */
package app.zalnenia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.seltenex.vombo.R;

import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VideoListFragment extends Fragment
{
    /**
     * Filled by loadVideos on the background thread; each adapter takes its own copy when it is
     * built.
     */
    public ArrayList<VideoItem> videos = new ArrayList<app.model.VideoItem>();
    public ListView listView;
    public VideoListAdapter adapter;
    public GifImageView loader;
    public PowerManager powerManager;

    //region onCreate
    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }
    //endregion

    //region onCreateView
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate(R.layout.tt_mbitt_videomyfragment, container, false );
        powerManager = (PowerManager) this.getActivity().getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        listView = (ListView) view.findViewById(R.id.VideogridView);
        loader = (GifImageView) view.findViewById(R.id.loaders);
        // The task touches listView and loader, so it starts only after both have been found. Each
        // time the view is recreated, a new scan runs.
        new LoadVideosTask().execute();
        return view;
    }
    //endregion

    //region LoadVideosTask
    @SuppressLint("NewApi")
    public class LoadVideosTask extends AsyncTask<Void, Void, Boolean>
    {
        //region Constructor
        public LoadVideosTask ()
        {
        }
        //endregion

        //region onpreexecute
        @Override
        public void onPreExecute()
        {
            // This runs on the UI thread before doInBackground, so the loader stays visible for
            // the whole scan.
            loader.setVisibility(View.VISIBLE);
            videos.clear();
        }
        //endregion

        //region Do in background
        @Override
        public Boolean doInBackground(Void... param)
        {
            // True is returned whatever loadVideos finds, so onPostExecute always builds an
            // adapter, even an empty one.
            loadVideos();
            return true;
        }
        //endregion

        //region post execute
        @Override
        public void onPostExecute(Boolean result)
        {
            loader.setVisibility(View.GONE);
            if (result)
            {
                // Each completed task replaces any earlier adapter with one built from the current
                // contents of videos.
                adapter = new VideoListAdapter(getActivity(), videos);
                listView.setAdapter(adapter);
            }
        }
        //endregion
    }
    //endregion

    //region load videos
    @SuppressLint("NewApi")
    public boolean loadVideos()
    {
        String[] paths = new String[]{"/"+ getResources().getString(R.string.MainFolderName) +"/"+getResources().getString(R.string.ZalneNia)+"/"};
        List<String> dirFiles = new ArrayList<>();
        // The folder is /MainFolderName/ZalneNia/ taken from string resources and placed under the
        // external storage root. getResources needs the fragment to still be attached while this
        // runs in the background.
        String tempPath = "/"+ getResources().getString(R.string.MainFolderName) +"/"+getResources().getString(R.string.ZalneNia)+"/";
        File parentDir = new File(android.os.Environment.getExternalStorageDirectory() + "/" + tempPath);
        Log.d("CreationPath", "parentDir----"+parentDir.toString());
        // listFiles returns null when the folder is missing or can't be listed, and then nothing
        // is added. Subfolders are not searched, and the order follows listFiles, which is
        // unspecified.
        File[] files = parentDir.listFiles();
        if(files != null)
        {
            for ( File file : files )
            {
                // The suffix test is case-sensitive: clip.mp4 and clip.MTS match, but clip.MP4 and
                // clip.mts do not.
                if(file.getName().endsWith(".mp4") || file.getName().endsWith(".mkv") || file.getName().endsWith(".wmv")
                        || file.getName().endsWith(".mov") || file.getName().endsWith(".avi") || file.getName().endsWith(".avchd")
                        || file.getName().endsWith(".flv") || file.getName().endsWith(".f4v") || file.getName().endsWith(".swf")
                        || file.getName().endsWith(".webm") || file.getName().endsWith(".amv") || file.getName().endsWith(".mpv")
                        || file.getName().endsWith(".3gp") || file.getName().endsWith(".m4v") || file.getName().endsWith(".mpg")
                        || file.getName().endsWith(".asf") || file.getName().endsWith(".svi") || file.getName().endsWith(".MTS")
                        || file.getName().endsWith(".yuv"))
                {
                    Log.d("CreationPath", "uri ----"+ Uri.parse((new File(parentDir.toString())).toString()));
                    // The adapter uses uri for the thumbnail and duration, and path for the extra
                    // it passes to the player.
                    VideoItem item = new app.model.VideoItem(file.getName(), Uri.parse(file.getAbsolutePath()), file.getAbsolutePath(), "");
                    videos.add(item);
                }
            }

        }
        // loadVideos only appends; LoadVideosTask clears the list in onPreExecute first.
        Log.d("CreationPath", "size----"+videos.size());
        return true;
    }
    //endregion
}
