/*
 * Lists the saved output files of the current tool in a ListView. onCreateView inflates the layout
 * and starts LoadAlbumTask on folder(); the task shows the loading animation, scans that folder
 * off the main thread for image files, sorts them newest first and wraps each in a VideoItem. When
 * it finishes, and only if the fragment is still attached, the animation is hidden and a new
 * ImageListAdapter is built over the result. Every onCreateView starts a fresh scan, which
 * replaces both items and adapter.
 */
package app.magic.video.tools.gif;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.seltenex.vombo.R;

import app.config.AppConfig;
import app.gif.ImageListAdapter;
import app.magic.editor.common.VideoInfo;
import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * "My album" tab of the video to GIF and video to image lists: the GIFs (tool 12) or images
 * (tool 7) made so far, newest first; a tap opens the preview.
 */
public class AlbumFragment extends Fragment {

    public ListView listView;
    public ImageListAdapter adapter;
    public LottieAnimationView loadingAnimation;
    /**
     * Starts empty and is replaced, not appended to, by each finished scan.
     */
    public ArrayList<VideoItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_mbitt_videomyfragment, container, false);
        listView = (ListView) view.findViewById(R.id.VideogridView);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.animation_view);
        // The folder is resolved here on the main thread, because it needs the fragment's
        // resources; only the directory listing runs in the background.
        new LoadAlbumTask(folder()).execute();
        return view;
    }

    /**
     * The folder of the tool the list was opened for.
     */
    public File folder() {
        // A toolType of 7 picks the image folder name; every other value falls back to the GIF
        // folder.
        String subFolder = getResources().getString(AppConfig.toolType == 7 ? R.string.VideoToImage : R.string.VideoToGIF);
        // The path is the external storage root, then the app's main folder name, then that
        // subfolder; nothing here creates the folder if it is absent.
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.MainFolderName) + "/" + subFolder);
    }

    /**
     * Case-insensitive extension test, so "Clip.GIF" and "a.JPEG" match while "a.mp4" or a name
     * with no dot does not; Locale.US keeps lowercasing independent of the device language.
     */
    public static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".gif") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp");
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadAlbumTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {
        public final File folder;

        public LoadAlbumTask(File folder) {
            this.folder = folder;
        }

        @Override
        public void onPreExecute() {
            loadingAnimation.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(Void... params) {
            ArrayList<VideoItem> found = new ArrayList<>();
            // listFiles returns null when the folder is missing or cannot be read, and the task
            // then yields an empty list, so the adapter simply shows no rows.
            File[] files = folder.listFiles();
            if (files == null) {
                return found;
            }
            ArrayList<File> images = new ArrayList<>();
            for (File file : Arrays.asList(files)) {
                // Subfolders are skipped even when their names end in an image extension.
                if (file.isFile() && isImage(file.getName())) {
                    images.add(file);
                }
            }
            Collections.sort(images, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped to sort in descending order, so a file modified at
                    // time 2000 comes before one modified at 1000.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : images) {
                // Each row keeps the file's name, a file Uri, its absolute path and a size string
                // formatted by VideoInfo.
                found.add(new VideoItem(file.getName(), Uri.fromFile(file), file.getAbsolutePath(), VideoInfo.formatSize(file.length())));
            }
            return found;
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> result) {
            // The fragment may have been detached while the scan ran; without this check
            // getActivity() could be null and the views gone.
            if (!isAdded()) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            items = result;
            adapter = new ImageListAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }
    }
}
