/*
 * Fetches lyric entries for one category from a server, lists them by name, filters them by a
 * search string, and opens an audio download dialog when a row is tapped. Data flows from
 * onCreateView to loadLyrics, whose JSON response fills lyricsList and copies it into allLyrics
 * before the adapter is attached. The adapter always reads the outer lyricsList field, while
 * filter rebuilds that list from allLyrics. After an audio is chosen, the row's name and lyrics
 * are written into static fields of other classes before the video edit activity is started.
 */
package app.editor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;

import e.l.a.d.g.a.ox1;

import app.magic.AppUtils;
import app.dialogs.AudioDownloadDialog;
import app.dialogs.LoadingDialog;
import app.lyric.display.LyricViewFactory;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


@SuppressLint("ValidFragment")
public class MagicLyricsFragment extends Fragment {

    /**
     * Backs the adapter's count, row text and click handling; loadLyrics replaces it and filter
     * clears and refills it, so a row index always refers to whatever this field holds at that
     * moment.
     */
    public ArrayList<LyricItem> lyricsList = new ArrayList<LyricItem>();
    /**
     * Holds every row parsed from the last successful response; filter only reads it, which is why
     * an empty query can restore the full list.
     */
    public ArrayList<LyricItem> allLyrics = new ArrayList<LyricItem>();
    public ListView listView;
    public ProgressBar progressBar;
    public LyricsAdapter adapter;
    public LoadingDialog loadingDialog;
    /**
     * Index into TT_LyricalMainActivity.categories whose id becomes the last segment of the
     * request URL, so it must be in range when loadLyrics runs.
     */
    public int position = 0;

    public LayoutInflater inflater;

    /**
     * Leaves position at 0, so the request uses the first category's id.
     */
    public MagicLyricsFragment() {
    }

    @SuppressLint("ValidFragment")
    public MagicLyricsFragment(int position) {
        this.position = position;
    }

    /**
     * Sets the inflater field that getView depends on, so rows can only be bound after this runs;
     * the adapter is created here but attached to the ListView only when a response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_mbitt_magic_fragment_tab, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        progressBar = (ProgressBar) view.findViewById(R.id.iv_loading);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lyricsList = e.b.b.a.a.a(lyricsList);
        allLyrics = e.b.b.a.a.a(allLyrics);
        // loadLyrics does nothing unless loadingDialog is non-null, so this assignment has to come
        // before the call to loadLyrics below.
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        adapter = new LyricsAdapter(getContext());
        loadLyrics();
        return view;
    }

    /**
     * Returns true as soon as the active network reports connected or connecting; otherwise the
     * later branches decide, and all of them return false on failure rather than throwing.
     */
    public Boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        Boolean isNetworkAvailable;

        if ((netInfo != null && netInfo.isConnectedOrConnecting()) || (netInfo != null && netInfo.isConnected() && cm.getActiveNetworkInfo().isAvailable())) {
            isNetworkAvailable = true;
        } else if (netInfo != null && netInfo.isConnected()) {
            // Probe with a 3000 ms connect timeout: only a 200 response counts as online, and any
            // IOException yields false.
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                isNetworkAvailable = (urlc.getResponseCode() == 200);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                isNetworkAvailable = false;
            } catch (IOException e) {
                e.printStackTrace();
                isNetworkAvailable = false;
            }

        } else {
            // With no active network info, every network is scanned, its type name printed, and
            // the first WIFI or MOBILE entry that is both connected and available returns true; if
            // none matches, false.
            isNetworkAvailable = false;
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            for (NetworkInfo anInfo : infos) {
                System.out.println(e.b.b.a.a.a("get network type :::").append(anInfo.getTypeName()).toString());
                if (anInfo.getTypeName().equalsIgnoreCase("WIFI") || anInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (anInfo.isConnected() && anInfo.isAvailable()) {
                        isNetworkAvailable = true;
                        break;
                    }
                }
            }
        }
        return isNetworkAvailable;
    }


    /**
     * One parsed row: the name shown in the list, the lyrics handed to the editor, the audio path
     * whose file name is used to look for a local copy, and the size passed to the download
     * dialog.
     */
    public class LyricItem {
        public String name, lyrics, audioPath;
        public int audioSize;

        public LyricItem(int id, String name, String lyrics, String audioPath, int audioSize) {
            this.name = name;
            this.lyrics = lyrics;
            this.audioPath = audioPath;
            this.audioSize = audioSize;
        }
    }

    /**
     * Reads the enclosing fragment's lyricsList and inflater directly, so it reflects whatever
     * list object that field currently references.
     */
    public class LyricsAdapter extends BaseAdapter {

        public LyricsAdapter(Context context) {
            super();
            new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return lyricsList.size();
        }

        /**
         * Returns the position as a boxed value; row data is read from lyricsList by index in
         * getView instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Lowercases the query with the default locale, then rebuilds lyricsList from allLyrics by
         * substring match on the lowercased name. For example, "Love" becomes "love", which
         * matches "Lovely Day" and "Glove" but not "Hello". An empty query restores every row, and
         * a null query throws before the list is cleared, leaving it unchanged.
         */
        public void filter(String charText) {
            try {
                charText = charText.toLowerCase(Locale.getDefault());
                lyricsList.clear();
                if (charText.length() == 0) {
                    try {
                        lyricsList.addAll(allLyrics);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        for (LyricItem object : allLyrics) {
                            if (object.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                                try {
                                    lyricsList.add(object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Makes the ListView re-read the new count and rows after the list was rebuilt.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Caches the two child views on each recycled row through setTag, so rebinding skips the
         * findViewById lookups.
         */
        public class ViewHolder {
            public TextView nameText;
            public ImageView arrowIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.tt_mbitt_magic_adepter_lyrics, parent, false);

                holder.nameText = (TextView) convertView.findViewById(R.id.tv_lyrics_name);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow);

                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(lyricsList.get(position).name);
            // Only the file name of audioPath is used. A path ending in "abc.mp3" is checked as
            // ox1.v + "/mp3/abc.mp3".
            File audioFile = new File(lyricsList.get(position).audioPath);
            boolean status = new File(ox1.v + "/mp3/" + audioFile.getName()).exists();
            // The icon is set on every bind in both branches, so a recycled row never keeps the
            // icon of the row it previously showed.
            if (status) {
                holder.arrowIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_use_song));
            } else {
                holder.arrowIcon.setImageDrawable(getActivity().getDrawable(R.drawable.btn_download_song));
            }
            // A new listener is attached on each bind so that it captures this row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.startBounceAnimation(getActivity(), v);
                    // The dialog is built 500 ms after the tap, once the bounce animation has
                    // started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // lyricsList is indexed when the runnable fires, not at tap time,
                                // so the entry is whatever then sits at that index; an
                                // out-of-range index throws and is caught below.
                                AudioDownloadDialog audioDownloadDialog = new AudioDownloadDialog(lyricsList.get(position).name, lyricsList.get(position).audioSize, lyricsList.get(position).audioPath, new AudioDownloadDialog.AudioDialogListener() {
                                    @Override
                                    public void onAudioSelected(Dialog dialog, String downloadPath, String localPath) {
                                        try {
                                            TT_LyricalMainActivity.lastLanguageName = downloadPath;
                                            TT_LyricalMainActivity.lastCategoryName = ox1.s;
                                            LyricViewFactory.lyricsText = null;
                                            LyricViewFactory.lyricsText = lyricsList.get(position).lyrics;
                                            TT_LyricalMainActivity.searchText = lyricsList.get(position).name;
                                            try {
                                                // After the activity starts, the dialog is dismissed
                                                // and the rows are rebound, so the icon can switch
                                                // to the "use" image once the file exists locally.
                                                startActivity(new Intent(getActivity(), TT_LMTVideoEditActivity.class));
                                                ox1.a(getActivity());
                                                dialog.dismiss();
                                                notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        notifyDataSetChanged();
                                    }
                                });
                                // Turning off cancelability stops back presses and outside taps
                                // from dismissing the dialog; the listener callbacks handle
                                // closing it.
                                audioDownloadDialog.setCancelable(false);
                                audioDownloadDialog.show(getFragmentManager(), "");
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            });
            return convertView;
        }


    }


    /**
     * Entry point for outside callers; before onCreateView the adapter is null, and the resulting
     * exception is caught and printed.
     */
    public void filterLyrics(String charText) {
        try {
            adapter.filter(charText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts with an empty lyricsList, so the list shows nothing until a response arrives. If
     * lyricalUrl is null, the spinner is made visible but no request is sent.
     */
    public void loadLyrics() {
        lyricsList = new ArrayList<>();
        try {
            if (loadingDialog != null) {
                progressBar.setVisibility(View.VISIBLE);
                StringBuilder ss;
                // The URL is the base URL + "/Get_Data.php/" + categoryId + "/" + the category id.
                // With categoryId 3 and a category id of 12, it ends in "/Get_Data.php/3/12".
                if (TT_BMTDrawerActivity.lyricalUrl != null) {
                    ss = new StringBuilder();
                    ss.append(TT_BMTDrawerActivity.lyricalUrl);
                    ss.append("/Get_Data.php");
                    ss.append("/" + TT_LyricalMainActivity.categoryId);
                    ss.append("/" + TT_LyricalMainActivity.categories.get(position).id);
                    Log.e("POS", "callTaskListmagic" + ss.toString());

                    // Builds a low-priority GET request tagged "test" with the Fast Android
                    // Networking library, and parses the response body as a JSON object.
                    com.androidnetworking.common.ANRequest.GetRequestBuilder apiRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(ss.toString());
                    apiRequest.setTag("test");
                    apiRequest.setPriority(com.androidnetworking.common.Priority.LOW);
                    com.androidnetworking.common.ANRequest request = new com.androidnetworking.common.ANRequest<>(apiRequest);

                    request.getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError error) {
                            try {
                                if (loadingDialog != null) {
                                    try {
                                        if (loadingDialog.isAdded()) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (isNetworkAvailable(getActivity())) {
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Proceeds only when "data" exists and is not an object.
                                // getJSONArray then throws JSONException if it is not an array
                                // either, which skips straight to the catch below.
                                if (response.has("data") && response.optJSONObject("data") == null) {
                                    JSONArray lyricsArray = response.getJSONArray("data");
                                    for (int i = 0; i < lyricsArray.length(); i++) {
                                        // Each row is parsed in its own try, so a malformed row is
                                        // skipped without losing the others. With three rows where
                                        // the second lacks "audio_size", two items are added.
                                        try {
                                            LyricItem lyricItem = new LyricItem(i,
                                                    lyricsArray.getJSONObject(i).getString("name"),
                                                    lyricsArray.getJSONObject(i).getString("lyrics"),
                                                    lyricsArray.getJSONObject(i).getString("audio"),
                                                    lyricsArray.getJSONObject(i).getInt("audio_size"));
                                            lyricsList.add(lyricItem);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        // Loaded rows replace allLyrics, which is the set that
                                        // filter draws from.
                                        allLyrics.clear();
                                        allLyrics.addAll(lyricsList);
                                        // The adapter is attached only here, after allLyrics holds
                                        // the full set, so filter and the list both see the new
                                        // data.
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("Volly", "" + e);
                            }
                            // Runs in every response path, including parse failures, so the
                            // spinner is always hidden once any response arrives.
                            try {
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
