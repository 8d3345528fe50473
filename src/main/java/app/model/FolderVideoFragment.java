/*
 * Shows the video files saved in one app output folder on external storage, chosen by the global
 * AppConfig.toolType. onCreateView inflates the layout and starts LoadFolderVideosTask. Its
 * background step calls loadVideosFromFolder, which maps the tool type to a folder name, lists
 * that directory and keeps files with known video suffixes as VideoItem entries. Back on the main
 * thread the task hides the Lottie loading view, reverses the list and binds it to a
 * VideoListAdapter. The videos list and folderPath are fields shared between the task and the
 * fragment.
 */
package app.model;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.seltenex.vombo.R;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifImageView;

public class FolderVideoFragment extends Fragment
{
    public ListView listView;
    public  VideoListAdapter videoAdapter;

  /**
   * Filled on the background thread and read on the main thread only after the task finishes;
   * each load empties it first.
   */
  public ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Relative folder chosen by the most recent load, resolved later against the storage root.
     */
    public String folderPath;
    public PowerManager powerManager;
    public LottieAnimationView loadingAnimation;
    /**
     * Handle to the task started by the latest onCreateView, kept so onDestroyView can cancel it.
     */
    public LoadFolderVideosTask loadTask;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint({"NewApi", "InvalidWakeLockTag"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.tt_mbitt_videomyfragment, viewGroup, false);

        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.listView = (ListView) inflate.findViewById(R.id.VideogridView);
        GifImageView loaders = (GifImageView) inflate.findViewById(R.id.loaders);

        loadingAnimation = (LottieAnimationView) inflate.findViewById(R.id.animation_view);
        // execute uses AsyncTask's default serial executor, so loads from successive views run one
        // after another rather than overlapping.
        loadTask = (LoadFolderVideosTask) new LoadFolderVideosTask().execute(new Void[0]);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // With cancel(false) a running doInBackground is not interrupted, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so the old view's list never gets an adapter.
        super.onDestroyView();
        // A load that has not finished is dropped; the next view starts its own.
        loadTask.cancel(false);
    }

    @SuppressLint("NewApi")
    public class LoadFolderVideosTask extends AsyncTask<Void, Void, Boolean> {
        public LoadFolderVideosTask() {
        }

        /**
         * Runs on the main thread before the background step, so the animation stays visible for
         * the whole scan.
         */
        public void onPreExecute() {
            loadingAnimation.setVisibility(View.VISIBLE);
        }

        public Boolean doInBackground(Void... voidArr) {
            return Boolean.valueOf(FolderVideoFragment.this.loadVideosFromFolder());
        }

        public void onPostExecute(Boolean bool) {
            loadingAnimation.setVisibility(View.GONE);

            // loadVideosFromFolder only returns true, so this branch runs even for an empty or
            // missing folder and sets an empty adapter.
            if (bool.booleanValue()) {
                // File.listFiles gives no guaranteed order, so this reversal flips whatever order
                // the file system returned.
                Collections.reverse(FolderVideoFragment.this.videos);
                FolderVideoFragment.this.videoAdapter = new VideoListAdapter(FolderVideoFragment.this.getActivity(), FolderVideoFragment.this.videos);
                FolderVideoFragment.this.listView.setAdapter(FolderVideoFragment.this.videoAdapter);
                Log.d("CreationPath", "setAdapter----"+videos.size());
            }
        }
    }
    @SuppressLint("NewApi")
    public boolean loadVideosFromFolder() {
        videos.clear();
        // Each recognised toolType picks its own output folder name, e.g. toolType 2 gives
        // "/<MainFolderName>/<VideoCompressor>/". For any other value folderPath keeps its
        // previous value, which is null on the first load.
        if (AppConfig.toolType == 1) {

            folderPath = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoCutter)+"/";

            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoCutter)+"/";
        }
        else  if (AppConfig.toolType == 2) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoCompressor)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoCompressor)+"/";
        }
        else  if (AppConfig.toolType == 4) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.AudioVideoMixer)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.AudioVideoMixer)+"/";
        }
        else  if (AppConfig.toolType == 5) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoMute)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoMute)+"/";
        }
        else  if (AppConfig.toolType == 8) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoConverter)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoConverter)+"/";
        }
        else  if (AppConfig.toolType == 9) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.CalsaRelVideo)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.CalsaRelVideo)+"/";
        }
        else  if (AppConfig.toolType == 10) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.SlowMotionVideo)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.SlowMotionVideo)+"/";
        }

        else  if (AppConfig.toolType == 11) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoCroper)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoCroper)+"/";
        }

        else  if (AppConfig.toolType == 13) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.FenviTix)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.FenviTix)+"/";
        }else  if (AppConfig.toolType == 14) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoMirror)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoMirror)+"/";
        }
        else  if (AppConfig.toolType == 15) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoSplitter)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoSplitter)+"/";
        }
        else  if (AppConfig.toolType == 16) {
            folderPath =  "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoReverse)+"/";
            String[] strArr = new String[1];
            strArr[0] = "/" + getResources().getString(R.string.MainFolderName)+"/"+getResources().getString(R.string.VideoReverse)+"/";
        }





        ArrayList arrayList = new ArrayList();
        // The relative folder already starts with a slash and another is added after the storage
        // root, e.g. "<root>//<MainFolderName>/<VideoCutter>/"; File collapses the doubled
        // separator, so it names the same directory.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + folderPath);
        Log.d("CreationPath", "parentDir----"+file.toString());
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty rather than failing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File file2 : files) {
                // Only the name's suffix decides. The checks are case-sensitive, so "clip.MP4" is
                // skipped, while ".MTS" matches only in upper case.
                if (file2.getName().endsWith(".mp4") || file2.getName().endsWith(".mkv") || file2.getName().endsWith(".wmv") || file2.getName().endsWith(".mov")
                        || file2.getName().endsWith(".avi") || file2.getName().endsWith(".avchd") || file2.getName().endsWith(".flv") || file2.getName().endsWith(".f4v")
                        || file2.getName().endsWith(".swf") || file2.getName().endsWith(".webm") || file2.getName().endsWith(".amv") || file2.getName().endsWith(".mpv")
                        || file2.getName().endsWith(".3gp") || file2.getName().endsWith(".m4v") || file2.getName().endsWith(".mpg") || file2.getName().endsWith(".asf")
                        || file2.getName().endsWith(".svi") || file2.getName().endsWith(".MTS") || file2.getName().endsWith(".yuv")) {

                    Log.d("CreationPath", "uri ----"+Uri.parse(new File(file.toString()).toString()));
                    // The Uri is parsed straight from the absolute path, so it carries no scheme;
                    // the duration is left empty because no media metadata is read.
                    this.videos.add(new VideoItem(file2.getName(), Uri.parse(file2.getAbsolutePath()), file2.getAbsolutePath(), ""));
                }

            }
        }
        Log.d("CreationPath", "size----"+videos.size());
        return true;
    }


}
