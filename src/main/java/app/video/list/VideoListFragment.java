/*
 * Shows a vertical list of downloadable products fetched as JSON, and turns a tap on a thumbnail
 * or apply button into a zip download followed by a switch to TT_FMT_ChooseActivity. onCreateView
 * checks connectivity and calls loadVideos, whose OkHttp callback fills the static videos list and
 * builds a VideoAdapter wired to itemListener. A tap runs DownloadVideoTask, which shows the
 * full-screen loadingDialog, writes the zip to external storage, records its name and path in
 * VideoFileInfo and then starts the next activity. FavouriteGridAdapter also reads and refreshes
 * the static videos and adapter, so favourite changes made there reach this list.
 */
package app.video.list;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_ChooseActivity;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.video.list.adapter.VideoAdapter;
import app.gesture.VideoItemListener;
import app.favorite.data.Product;
import app.favorite.data.VideoFileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {
    public RecyclerView videoList;
    /**
     * Static so other screens can call notifyDataSetChanged on it; each successful load replaces
     * it with a new VideoAdapter, and it stays null until the first one.
     */
    public static VideoAdapter adapter;
    public VideoItemListener itemListener;
    /**
     * Static and shared across fragment instances; each successful load clears and refills it.
     * itemListener indexes it by click position, which lines up with the adapter because the
     * adapter copies this list right after it is filled.
     */
    public static ArrayList<Product> videos = new ArrayList<>();
    public RelativeLayout progressSpin;
    public TextView messageText;
    public Button retryButton;
    /**
     * Full-screen dialog built in onCreateView and shown for the whole length of a download.
     */
    public Dialog loadingDialog;


    public LinearLayout bannerLayout;


    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View v = inflator.inflate(R.layout.tt_mbitt_fragment_all_video, container, false);

        // Allows network access on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        bannerLayout = v.findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(getActivity(), bannerLayout);




        progressSpin = v.findViewById(R.id.progressSpinKit);
        retryButton = v.findViewById(R.id.btnretryface);
        messageText = v.findViewById(R.id.txtnetmsg);

        videoList = v.findViewById(R.id.recycleVideo);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // Only this branch sends the request; offline, the retry button and message stay on screen
        // so the user can try again.
        if (TT_BMLFWT_MyApplication.isNetworkAvailable(getContext())) {
            progressSpin.setVisibility(View.VISIBLE);
            loadVideos();

            retryButton.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
        }
        retryButton.setOnClickListener(v1 -> {
            AppUtils.startBounceAnimation(getActivity(), v1);
            // The 500 ms delay lets the bounce animation play before the view state changes; any
            // exception from the check or the reload is swallowed here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TT_BMLFWT_MyApplication.isNetworkAvailable(getContext())) {
                            progressSpin.setVisibility(View.VISIBLE);
                            loadVideos();

                            retryButton.setVisibility(View.GONE);
                            messageText.setVisibility(View.GONE);

                        } else {
                            retryButton.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }
            }, 500);
        });


        android.app.Activity vvsd = getActivity();
        loadingDialog = new Dialog(vvsd);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.tt_mbitt_dialog_loadingdownface);

        // The llNative container lives in the dialog's content, so it can only be found after
        // setContentView above.
        LinearLayout adContainer = loadingDialog.findViewById(R.id.llNative);
        ox1.a(getActivity(),adContainer);

        // -1 is the value of MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        loadingDialog.getWindow().setLayout(-1,-1);








        // Not cancelable, so back presses and outside touches cannot hide it; only onPostExecute
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // On API 28 and up the window may also extend into the display cutout area along the short
        // edges; the cutout field does not exist on older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            loadingDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Hides the navigation bar while the dialog is up; a swipe reveals it briefly and it hides
        // again.
        try {
            loadingDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Handles item clicks forwarded by VideoAdapter after its 500 ms delay; any other clicked
        // view, such as the favourite icon, fails the id check and does nothing here.
        itemListener = new VideoItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (itemView.getId() == R.id.mainimage || itemView.getId() == R.id.btnapply) {
                    Product v = videos.get(position);

                    if (bannerLayout != null) {
                        bannerLayout.setVisibility(View.GONE);
                    }

                    // getZip supplies the URL without an extension; doInBackground appends .zip.
                    new DownloadVideoTask().execute(v.getZip());
                }
            }
        };

        return v;

    }


    /**
     * Only doInBackground runs off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread, so the dialog is shown before the transfer begins and dismissed after it ends.
     */
    public class DownloadVideoTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... aurl) {


            int count;

            try {
                URL url = new URL(aurl[0]+".zip");

                URLConnection conexion = url.openConnection();
                conexion.connect();

                // The file name is the text after the last slash: for a base URL ending in
                // /packs/abc it is abc, and the file is written to <external
                // storage>/Android/abc.zip.
                String fileName = aurl[0].substring(aurl[0].lastIndexOf('/')+1, aurl[0].length());
                String p = Environment.getExternalStorageDirectory() + "/Android/" + fileName + ".zip";
                // The name and path are stored in VideoFileInfo's static fields, where later
                // screens can read them.
                VideoFileInfo.fileName = fileName;

                File profileFile = new File(p);
                // An earlier copy with the same name is removed before the new download starts.
                if (profileFile.exists()) {
                    profileFile.delete();
                }
                VideoFileInfo.filePath = p;



                // Read from the first connection; the bytes themselves come from a second stream
                // opened by url.openStream below.
                int lenghtOfFile = conexion.getContentLength();


                InputStream input = new BufferedInputStream(url.openStream(), 8192);


                OutputStream output = new FileOutputStream(p);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;


                    // Percent done: with a 2000-byte file, after the first 1024-byte read it is
                    // 1024*100/2000 = 51. total is a long, so total*100 does not overflow for
                    // large files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));


                    output.write(data, 0, count);
                }

                // cerrar
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure is only logged; the task still returns null, so onPostExecute runs
                // the same way after an error.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }


            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();



            if (loadingDialog != null) {
                loadingDialog.show();
            }

        }

        /**
         * The dialog is dismissed first, so it goes away even when the fragment has since been
         * detached and no activity can be started.
         */
        @Override
        public void onPostExecute(String unused) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }


            if (getActivity() == null) {
                return;
            }
            Intent i = new Intent(getContext(), TT_FMT_ChooseActivity.class);
            getActivity().startActivity(i);

        }

    }

    /**
     * Sends the request asynchronously and returns null at once; the callback fills the list
     * later. OkHttp calls the callback on a background thread, which is why both branches switch
     * to the UI thread before touching views.
     */
    public Void loadVideos() {


        Request.Builder builder = new Request.Builder().url(TT_BMTDrawerActivity.GetMainUrlFaceThumb()).get();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(builder.build());

        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Returns quietly if the fragment has been detached, since there is no activity to
                // post to.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressSpin.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        Log.d("GetItemError", "run: " + e.getMessage());
                    }


                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {


          // If the fragment is detached, getActivity() returns null and the outer catch swallows
          // the NullPointerException, dropping the response.
          getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  progressSpin.setVisibility(View.GONE);

                  // Clearing first makes a retry replace the list instead of appending duplicates.
                  videos.clear();
                  ResponseBody responseBody1 = response.body();

                  try {
                      // The body is read inside this UI runnable, on the main thread; the
                      // permitAll thread policy set in onCreateView keeps StrictMode from
                      // rejecting that network read.
                      String json = responseBody1.string();
                      JSONObject jsonObject = new JSONObject(json);
                      // Expects {"data":[{"id":..,"title":..,"thumb":..,"zip":..},...]}. A missing
                      // key throws JSONException, which leaves the products parsed so far in
                      // videos but skips building a new adapter.
                      JSONArray jsonArrayCategory = jsonObject.getJSONArray("data");
                      for (int i = 0; i < jsonArrayCategory.length(); i++) {
                          JSONObject dataobj = jsonArrayCategory.getJSONObject(i);
                          Product vm = new Product(dataobj.getInt("id"), dataobj.getString("title"), dataobj.getString("thumb"), dataobj.getString("zip"), false);
                          videos.add(vm);
                      }
                      // Each load builds a fresh adapter that copies videos, so later edits to the
                      // static list appear only after the next load.
                      adapter = new VideoAdapter(getContext(), videos, itemListener);
                     videoList.setAdapter(adapter);

                  } catch (JSONException | IOException e) {
                      e.printStackTrace();
                  }

              }
          });

     }catch (Exception ex){}
            }
        };

        call.enqueue(callBack);

        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The static adapter is refreshed on return, so favourite icons re-read FavoriteStore and show
     * changes made on other screens while this one was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }

    }


}
