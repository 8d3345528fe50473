/*
 * Shows the saved favorites in a one-column grid, or an empty-state view when none are stored; a
 * tap downloads the chosen item's zip and then opens the choose screen. The list is reloaded from
 * FavoriteStore whenever the view is created, and the view is re-created each time the page
 * becomes visible. FaceDownloadTask shows a full-screen dialog, streams the file to external
 * storage, records its name and path in VideoFileInfo's static fields, and then starts
 * TT_FMT_ChooseActivity.
 */
package app.favorite.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.video.list.adapter.FavouriteGridAdapter;
import app.favorite.data.FavoriteStore;
import app.favorite.data.Product;
import app.favorite.data.VideoFileInfo;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_ChooseActivity;

import e.l.a.d.g.a.ox1;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements FavouriteGridAdapter.GridItemCallback {

    /**
     * Static, so every instance shares it, and it keeps pointing at the last created layout after
     * that view is gone.
     */
    public static LinearLayout emptyView;
    public GridView gridView;
    public ArrayList<Product> favorites;
    /**
     * Also static; it is replaced with a new adapter each time a non-empty list is shown.
     */
    public static FavouriteGridAdapter adapter = new FavouriteGridAdapter();
    public FavoriteStore store;
    public Activity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detach and re-attach so the list is rebuilt when the page becomes visible
            FragmentTransaction fm = getFragmentManager().beginTransaction();
            fm.detach(this);
            fm.attach(this);
            fm.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used later to load favorites and to post click handling to the
        // main looper.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tt_mbitt_fragment_edit_favourite, container, false);
        emptyView = (LinearLayout)rootView.findViewById(R.id.txtmsg);
        gridView = (GridView)rootView.findViewById(R.id.grid2);
        store = new FavoriteStore();

        favorites = store.loadFavorites(activity);

        // null covers the case where nothing was ever saved, because loadFavorites returns null
        // then.
        if(favorites == null || favorites.isEmpty() || favorites.size() == 0){
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if(favorites != null){
                emptyView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter =  new FavouriteGridAdapter(getContext(), favorites, this);
                gridView.setNumColumns(1);
                gridView.setAdapter(adapter);
            }
            else {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }
        // The listener is set even on the empty path, where the grid is hidden and has no adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                // Handling runs 500 ms later on the main thread, and position still indexes the
                // list captured when the view was created.
                new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // view is the clicked row. Both ids start the same download of that
                        // product's zip, and any other id does nothing.
                        if(view.getId() ==  R.id.btnapply){
                            Product favorite = favorites.get(position);
                            new FaceDownloadTask().execute(favorite.getZip());
                        }
                        if(view.getId() ==  R.id.mainimage){
                            Product favorite = favorites.get(position);
                            new FaceDownloadTask().execute(favorite.getZip());
                        }
                    }
                } , 500 );

            }
        });
        return rootView;
    }

    public class FaceDownloadTask extends AsyncTask<String, String, String> {

        public Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot close it; only onPostExecute dismisses it once
            // the background work ends.
            progressDialog = new Dialog(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            progressDialog.setContentView(R.layout.tt_mbitt_dialog_loadingdownface);
            progressDialog.getWindow().setLayout(-1, -1);


            progressDialog.setCancelable(false);
            LinearLayout mbNativeFrameLayout = progressDialog.findViewById(R.id.llNative);
            ox1.a(getActivity(), mbNativeFrameLayout);

            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.getWindow().setLayout(-1, -1);
            progressDialog.getWindow().clearFlags(2);
            if (Build.VERSION.SDK_INT >= 28) {
                progressDialog.getWindow().setFlags(512, 512);
                progressDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
            try {
                progressDialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception unused2) {
                unused2.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... faceUrl) {
            int count;
            try {
                URL url = new URL(faceUrl[0] + ".zip");
                URLConnection connection = url.openConnection();
                connection.connect();
                String fileName = faceUrl[0].substring((faceUrl[0]).lastIndexOf('/') + 1, faceUrl[0].length());
                String location =  Environment.getExternalStorageDirectory() + "/Android/" + fileName + ".zip";

                // These static fields are set before the copy runs, so they hold the name and path
                // even if the download later fails.
                VideoFileInfo.fileName=fileName;

                File file = new File(location);
                // Any earlier download with the same name is removed before writing starts.
                if(file.exists())
                    file.delete();
                VideoFileInfo.filePath = location;
                int lengthOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(location);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done as an integer: after 512 of 2048 bytes, this publishes 25.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", "Download failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            getActivity().startActivity(new Intent(getContext(), TT_FMT_ChooseActivity.class));
        }
    }
}
