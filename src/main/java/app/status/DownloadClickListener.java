/*
 * Copies one status file into the app's WDownload folder on external storage when its download
 * button is tapped. It then marks the row as saved, registers the copy with the media store and
 * rebuilds the shared saved list. The click only starts a bounce animation and posts the work 500
 * ms later on a Handler, so the copy runs on the thread that handled the click.
 * SavedMediaFragment.mediaList and its adapter are updated in place, which is how the saved tab
 * sees the new file.
 */
package app.status;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.seltenex.vombo.R;

import app.magic.AppUtils;
import app.photo.adapter.MediaUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class DownloadClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final String filePath;
    /**
     * Index into adapter.mediaFiles, captured when the listener was made; it must still point at
     * the same row when the delayed copy finishes.
     */
    public final int position;

    public DownloadClickListener(MediaAdapter adapter, String filePath, int position) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startBounceAnimation(this.adapter.context, view);
        // The Handler binds to the calling thread's Looper, and the copy begins only after the
        // animation has had 500 ms.
        new Handler().postDelayed(new DownloadRunnable(), 500);
    }

    class DownloadRunnable implements Runnable {

        @Override
        public void run() {
            boolean isConnected = false;
            // Only an active network that is connected or connecting lets the copy go ahead;
            // otherwise the else branch shows a toast and nothing is written.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) adapter.context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                isConnected = true;
            }
            if (isConnected) {
                File file = new File(filePath);
                File file2 = new File(Environment.getExternalStorageDirectory().toString() + "/" + adapter.context.getResources().getString(R.string.app_name) + "/WDownload/");
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                // Example: /x/.Statuses/a.jpg maps to <storage>/<app_name>/WDownload/a.jpg, so two
                // sources with the same name map to the same target.
                String str = file2 + "/" + file.getName();
                File file3 = new File(str);
                // Both the copy result and the target's existence must hold before the row is
                // marked selected and the success toast appears.
                if (MediaUtils.copyFile(file.getAbsolutePath(), file3.getAbsolutePath()) && file3.exists()) {
                    adapter.mediaFiles.get(position).selected = true;

                    adapter.notifyDataSetChanged();

                    // Suffix tests decide the media-store kind; photo.png matches none of them and
                    // falls through to img.
                    if (str.endsWith(".mp4") ||
                            str.endsWith(".mkv") ||
                            str.endsWith(".wmv") ||
                            str.endsWith(".3gp")) {

                        MediaUtils.insertIntoMediaStore(adapter.context, file3, "vid");

                    } else {

                        MediaUtils.insertIntoMediaStore(adapter.context, file3, "img");
                    }


                    try {
                        // The list is cleared before the storage check, so unmounted storage
                        // leaves it empty; when storage is mounted it is refilled from the folder
                        // and ordered newest first, as ModifiedTimeComparator does.
                        SavedMediaFragment.mediaList.clear();
                        if (!Environment.getExternalStorageState().equals("mounted")) {
                            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.sdcard_error), Toast.LENGTH_LONG).show();
                        } else {

                            File saveDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + adapter.context.getString(R.string.app_name) + "/WDownload/");
                            if (saveDirectory.isDirectory()) {

                                File[] listFile = saveDirectory.listFiles();
                                for (File path : listFile) {

                                    SavedMediaFragment.mediaList.add(new MediaFile(path.getAbsolutePath(), true));
                                }

                                Collections.sort(SavedMediaFragment.mediaList, new Comparator() {

                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        MediaFile mediaFile = (MediaFile) o1;
                                        MediaFile mediaFile2 = (MediaFile) o2;
                                        File file = new File(mediaFile.path);
                                        File file2 = new File(mediaFile2.path);


                                        if (file.lastModified() > file2.lastModified()) {
                                            return -1;

                                        } else if (file.lastModified() < file2.lastModified()) {

                                            return 1;

                                        } else {

                                            return 0;
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {


                    }
                    Toast.makeText(adapter.context, "Download Successfully", Toast.LENGTH_SHORT).show();
                }

                // The refresh runs even when the copy failed; the success toast only after a copy.
                SavedMediaAdapter savedAdapter = SavedMediaFragment.adapter;
                if (savedAdapter != null) {
                    savedAdapter.notifyDataSetChanged();
                }

                return;

            } else {

                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.please_check_internet),
                        Toast.LENGTH_SHORT).show();
            }
        }


    }
}
