/*
 * Shows the songs of one category fetched from a remote JSON endpoint, lets the user filter them
 * by name, and opens a download dialog for a tapped song. onCreateView builds the views, a
 * LoadingDialog and the adapter, then calls loadSongs. loadSongs builds the request URL from
 * static fields of the host activities and this fragment's position, and fills songs and allSongs
 * when the response arrives. The adapter reads the outer songs list directly, so filterSongs
 * rebuilds songs from allSongs and then notifies the adapter. Choosing a song in the dialog writes
 * its lyrics and name into static fields of other classes and records its row before the image
 * picker starts.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_AddMusic_LanguageCatActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_ImagePickerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_New_LyricalSelectSongsActivityTT;

import e.l.a.d.g.a.ox1;

import app.dialogs.AudioDownloadDialog;
import app.dialogs.LoadingDialog;
import app.lyric.display.LyricViewFactory;
import app.magic.AppUtils;
import e.b.b.a.a;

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
public class LyricsSongFragment extends Fragment {
    /**
     * Both fields are set to the tapped row in onAudioSelected. Being static, the last pick
     * outlives this fragment instance and is shared by all instances.
     */
    public static int selectedSongIndex = 0;
    public static int selectedSongPosition = 0;

    public ListView listView;
    public LoadingDialog loadingDialog;
    public SongAdapter songAdapter;
    /**
     * Index into the host activity's categories list that picks which category this tab loads. It
     * stays 0 when the no-arg constructor is used.
     */
    public int position = 0;
    /**
     * Taken from the activity in onCreateView and used by the adapter to inflate each row.
     */
    public LayoutInflater inflater;

    public ProgressBar progressBar;
    /**
     * songs is what the adapter shows; allSongs is the unfiltered copy that filter() rebuilds
     * songs from.
     */
    public ArrayList<SongItem> songs = new ArrayList<>();
    public ArrayList<SongItem> allSongs = new ArrayList<>();

    /**
     * The system recreates fragments through the no-arg constructor, so a recreated instance loses
     * this position and falls back to 0.
     */
    @SuppressLint("ValidFragment")
    public LyricsSongFragment(int position) {
        this.position = position;
    }

    public LyricsSongFragment() {
    }

    /**
     * Empties the visible list, then sends one asynchronous GET; the results arrive on the
     * listener rather than as a return value. The URL is lyricalUrl + "/Get_Data.php/" +
     * categoryId + "/" + the count of the category at position. For example, categoryId 5 with a
     * count of 12 gives "<base>/Get_Data.php/5/12".
     */
    public void loadSongs() {
        songs = new ArrayList<>();
        try {
            // loadingDialog is created in onCreateView just before this call, so an earlier call
            // sends nothing.
            if (this.loadingDialog != null) {
                progressBar.setVisibility(View.VISIBLE);
                if (TT_BMTDrawerActivity.lyricalUrl != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(TT_BMTDrawerActivity.lyricalUrl);
                    sb.append("/Get_Data.php");
                    sb.append("/" + TT_LyricalMainActivity.categoryId);
                    // Throws when position is outside the host's categories; the outer catch then swallows it
                    // and no request is sent.
                    sb.append("/" + (getActivity() instanceof TT_AddMusic_LanguageCatActivity ? TT_AddMusic_LanguageCatActivity.categories : TT_New_LyricalSelectSongsActivityTT.categories).get(position).count);
                    Log.e("POSTAB", "callTaskListmagic" + sb.toString());
                    String url = sb.toString();
                    // A LOW-priority request. Its listener runs after onCreateView has already
                    // returned the view, so the list may still be empty when it first shows.
                    com.androidnetworking.common.ANRequest.GetRequestBuilder apiRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
                    apiRequest.setTag("test");
                    apiRequest.setPriority(com.androidnetworking.common.Priority.LOW);
                    new com.androidnetworking.common.ANRequest<>(apiRequest).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError volleyError) {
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
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            try {
                                // With the network up, a failure hides the spinner and is not
                                // retried.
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
                        public void onResponse(JSONObject jSONObject) {
                            try {
                                // Songs are only listed when "data" holds an array
                                if (jSONObject.has("data") && jSONObject.optJSONObject("data") == null) {
                                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        try {
                                            // An element that lacks any of the four keys, or has
                                            // an audio_size that is not an integer, throws and is
                                            // skipped on its own; the other elements still load.
                                            songs.add(new SongItem(i, jSONArray.getJSONObject(i).getString("name"), jSONArray.getJSONObject(i).getString("lyrics"), jSONArray.getJSONObject(i).getString("audio"), jSONArray.getJSONObject(i).getInt("audio_size")));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        // Replaced, not appended, so allSongs holds only the
                                        // latest successful load of this fragment.
                                        allSongs.clear();
                                        allSongs.addAll(songs);
                                        // The adapter is attached to the list only here, after the
                                        // first successful response, so the list shows nothing
                                        // before that.
                                        listView.setAdapter(songAdapter);
                                        songAdapter.notifyDataSetChanged();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            } catch (JSONException e3) {
                                e3.printStackTrace();
                                Log.d("Volly", "" + e3);
                            }
                            // Runs after both a successful parse and a parse failure, so the
                            // spinner hides even when no songs were listed.
                            try {
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once when the active network is connected or connecting, or is connected and
     * available. With no active network, or one that is not connected, it scans every known
     * network instead. The HTTP probe is reached only when the active network reports connected
     * yet fails both earlier checks. A null context throws; loadSongs' listener catches that.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) && (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // Fall back to scanning every known network for a usable WIFI or MOBILE one
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    System.out.println(a.builder("get network type :::").append(networkInfo.getTypeName()).toString());
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        return true;
                    }
                }
                return false;
            }
            try {
                // Success means exactly HTTP 200 within the 3-second connect timeout. Any other
                // status code or any IOException yields false.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.connect();
                return httpURLConnection.getResponseCode() == 200;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * If the adapter does not exist yet (before onCreateView), the resulting NullPointerException
     * is caught and nothing is filtered.
     */
    public void filterSongs(String str) {
        try {
            songAdapter.filter(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.tt_mbitt_magic_fragment_tab, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.listview);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.iv_loading);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.songs = a.listFrom(this.songs);
        this.allSongs = a.listFrom(this.allSongs);
        // Order matters here. loadSongs does nothing without loadingDialog, and its callback
        // attaches songAdapter to the list, so both must exist before it runs.
        this.loadingDialog = new LoadingDialog();
        this.loadingDialog.setCancelable(false);
        this.songAdapter = new SongAdapter(getContext());
        loadSongs();
        return inflate;
    }

    /**
     * Has no list of its own; it reads the fragment's songs field. Every change to that list must
     * be followed by notifyDataSetChanged.
     */
    public class SongAdapter extends BaseAdapter {

        public SongAdapter(Context context) {
            new SparseBooleanArray();
        }

        /**
         * Matches as a case-insensitive substring of the name, using the default locale, and an
         * empty query restores every song. For example, "Love" matches "Endless love" and
         * "LOVELY". A null query throws at toLowerCase before songs is cleared, so the list stays
         * unchanged.
         */
        public void filter(String charText) {
            try {
                charText = charText.toLowerCase(Locale.getDefault());
                // Refilled from allSongs, the unfiltered source, so repeated filtering never
                // narrows an already narrowed list.
                songs.clear();
                try {
                    if (charText.length() == 0) {
                        songs.addAll(allSongs);
                    } else {
                        for (SongItem SongItem : allSongs) {
                            if (SongItem.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                                try {
                                    songs.add(SongItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        /**
         * Returns the boxed position, not the SongItem; callers index songs themselves.
         */
        @Override
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.tt_mbitt_magic_adepter_lyrics, viewGroup, false);
                viewHolder.titleView = view.findViewById(R.id.tv_lyrics_name);
                viewHolder.arrowView = view.findViewById(R.id.arrow);
                ImageView imageView = view.findViewById(R.id.imgAudio);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.titleView.setText(songs.get(position).name);
            File file = new File(songs.get(position).audioPath);
            File file2 = new File(ox1.v + "/mp3/" + file.getName());
            if (file2.exists()) {
                viewHolder.arrowView.setImageDrawable(getActivity().getDrawable(R.drawable.btn_use_song));
            } else {
                viewHolder.arrowView.setImageDrawable(getActivity().getDrawable(R.drawable.btn_download_song));
            }

            // A fresh listener is attached on every bind so it captures this row's position; a
            // recycled view would otherwise keep an earlier row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner is hidden while the dialog is open. onCancel shows it again;
                    // onAudioSelected does not.
                    LinearLayout linearLayout = TT_New_LyricalSelectSongsActivityTT.bannerLayout;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.GONE);
                    }
                    AppUtils.startBounceAnimation(getActivity(), view);
                    // The dialog opens 500 ms after the tap, once the bounce animation has
                    // started. songs.get(position) is read when the delayed task runs, not at tap
                    // time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                androidx.fragment.app.DialogFragment audioDownloadDialog = new AudioDownloadDialog(songs.get(position).name, songs.get(position).audioSize, songs.get(position).audioPath, new AudioDownloadDialog.AudioDialogListener() {
                                    @Override
                                    public void onAudioSelected(Dialog dialog, final String str, final String str2) {
                                        try {
                                            TT_LyricalMainActivity.lastLanguageName = str;
                                            TT_LyricalMainActivity.lastCategoryName = ox1.s;
                                            LyricViewFactory.lyricsText = null;
                                            LyricViewFactory.lyricsText = songs.get(position).lyrics;
                                            TT_LyricalMainActivity.searchText = songs.get(position).name;
                                            selectedSongIndex = position;
                                            selectedSongPosition = position;
                                            try {
                                                startActivity(new Intent(getActivity(), TT_LMT_ImagePickerActivity.class));
                                                ox1.a(getActivity());
                                                dialog.dismiss();
                                                notifyDataSetChanged();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        notifyDataSetChanged();
                                        LinearLayout linearLayout = TT_New_LyricalSelectSongsActivityTT.bannerLayout;
                                        if (linearLayout != null) {
                                            linearLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                // A non-cancelable dialog ignores the back key and outside
                                // touches, so it closes only through its own controls.
                                audioDownloadDialog.setCancelable(false);
                                audioDownloadDialog.show(getFragmentManager(), "");
                                notifyDataSetChanged();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }, 500);
                }
            });
            return view;
        }

        /**
         * Caches the row's views so getView skips findViewById on recycled rows.
         */
        public class ViewHolder {
            public ImageView arrowView;
            public TextView titleView;

            public ViewHolder() {
            }
        }
    }

    /**
     * audioPath holds the JSON "audio" value. It serves as the download source and, through its
     * last path segment, as the local file name checked in getView.
     */
    public class SongItem {
        public String audioPath;
        public int audioSize;
        public String lyrics;
        public String name;

        public SongItem(int i, String str, String str2, String str3, int i2) {
            this.name = str;
            this.lyrics = str2;
            this.audioPath = str3;
            this.audioSize = i2;
        }
    }
}
