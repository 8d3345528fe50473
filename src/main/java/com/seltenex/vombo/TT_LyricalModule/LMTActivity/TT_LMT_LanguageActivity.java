/*
 * Shows a grid of language flags fetched from a server and records the user's choice. onCreate
 * creates a loading dialog and calls loadLanguages, which requests TT_BMTDrawerActivity.lyricalUrl
 * plus "/Get_Main_Category.php" and fills languages from the response; the adapter is assigned
 * right after the request is queued, and the response callback uses it. Tapping a flag while
 * online stores the language id in TT_LyricalMainActivity.categoryId and in the "LanguageL"
 * preferences. It then either marks the song screens for reload and closes, when the activity was
 * opened with the "Changed" extra set, or opens TT_LMT_SelectSongsActivity.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.magic.AdHelper;
import app.dialogs.LoadingDialog;

import com.androidnetworking.common.Priority;
import e.l.a.d.g.a.ox1;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TT_LMT_LanguageActivity extends AppCompatActivity {
    public LanguageAdapter adapter;
    public ImageView backButton;
    /**
     * Read from the "Changed" intent extra in onCreate; it decides whether a tap finishes back to
     * the caller or starts the song list.
     */
    public Boolean changed;
    public GridView gridView;
    public LoadingDialog loadingDialog;
    /**
     * Replaced by a new empty list at the start of each loadLanguages and filled by the response
     * callback.
     */
    public ArrayList<LanguageItem> languages;

    /**
     * One entry of the server's "data" array: the numeric id that is stored on selection, and the
     * name used to find the flag drawable.
     */
    public class LanguageItem {

        public int id;
        public String name;

        public LanguageItem(int i, String str) {
            this.id = i;
            this.name = str;
        }
    }

    /**
     * Reads the outer languages field on every call, so it sees the list that loadLanguages
     * swapped in without needing a new adapter.
     */
    public class LanguageAdapter extends BaseAdapter {
        public Context context;

        public class ViewHolder {
            public ImageView icon;
        }


        @Override
        public int getCount() {
            return TT_LMT_LanguageActivity.this.languages.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        public LanguageAdapter(Context context2) {
            this.context = context2;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A view is inflated only when none is recycled or it lacks a holder tag. The icon
            // comes from drawable "lan_" plus the lower-cased name, so a name of "English"
            // resolves to lan_english; a name with no such drawable gives identifier 0.
            if (view == null || view.getTag() == null) {
                view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.tt_mbitt_magic_adepter_language, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.iv_lan);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // the flag drawable is looked up by the language name
            viewHolder.icon.setImageResource(TT_LMT_LanguageActivity.this.getResources().getIdentifier(new StringBuilder().append("lan_").append(TT_LMT_LanguageActivity.this.languages.get(i).name.toLowerCase()).toString(), "drawable", TT_LMT_LanguageActivity.this.getPackageName()));
            // The listener captures the final position i, so each reused view gets a new listener
            // bound to its current row.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // Offline, a tap only shows a toast and stores nothing.
                    if (TT_LMT_LanguageActivity.this.isNetworkAvailable(getApplicationContext())) {


                        TT_LyricalMainActivity.categoryId = TT_LMT_LanguageActivity.this.languages.get(i).id;
                        // Mode 0 is Context.MODE_PRIVATE; the key comes from the setlanguage
                        // string resource, so readers must use the same file name and key.
                        SharedPreferences.Editor edit = TT_LMT_LanguageActivity.this.getSharedPreferences("LanguageL", 0).edit();
                        edit.putInt(TT_LMT_LanguageActivity.this.getString(R.string.setlanguage), languages.get(i).id).apply();
                        if (changed) {
                            try {
                                // A chained assignment sets both static reload flags to true
                                // before returning to the caller.
                                TT_LMT_SelectSongsActivity.needsReload = TT_AddMusic_LanguageCatActivity.refreshNeeded = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TT_LMT_LanguageActivity.this.finish();
                        } else {
                            startActivity(new Intent(TT_LMT_LanguageActivity.this, TT_LMT_SelectSongsActivity.class));


                            ox1.a(TT_LMT_LanguageActivity.this);


                            TT_LMT_LanguageActivity.this.finish();

                        }
                    } else {
                        Toast makeText = Toast.makeText(TT_LMT_LanguageActivity.this.getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT);
                        makeText.show();
                    }
                }
            });
            return view;
        }
    }

    public TT_LMT_LanguageActivity() {
        this.changed = Boolean.valueOf(false);
        this.languages = new ArrayList<>();
    }

    /**
     * Shows the loading dialog unless it is already attached, checks connectivity, and queues an
     * asynchronous GET whose callbacks fill the grid and dismiss the dialog. Offline, it dismisses
     * the dialog and returns without sending a request.
     */
    public void loadLanguages() {
        this.languages = new ArrayList<>();
        if (this.loadingDialog != null && !this.loadingDialog.isAdded()) {
            this.loadingDialog.show(getFragmentManager(), "");
        }


        StringBuilder sb = new StringBuilder();
        sb.append(TT_BMTDrawerActivity.lyricalUrl);
        sb.append("/Get_Main_Category.php");
        try {
            if (!isNetworkAvailable(this).booleanValue()) {
                Toast.makeText(this, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                try {
                    if (this.loadingDialog != null && this.loadingDialog.isAdded()) {
                        this.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // AndroidNetworking GET with low priority and tag "test"; the JSON result arrives in
            // one of the two callbacks below.
            com.androidnetworking.common.ANRequest.GetRequestBuilder basicRequest = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(sb.toString());
            basicRequest.setTag("test");
            basicRequest.setPriority(Priority.LOW);
            new com.androidnetworking.common.ANRequest<>(basicRequest).getAsJSONObject(new com.androidnetworking.interfaces.JSONObjectRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError networkError) {
                    Log.e("AndroidNetworking", networkError.getErrorDetail());
                    try {
                        if (TT_LMT_LanguageActivity.this.loadingDialog != null && TT_LMT_LanguageActivity.this.loadingDialog.isAdded()) {
                            try {
                                TT_LMT_LanguageActivity.this.loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        if (!TT_LMT_LanguageActivity.this.isNetworkAvailable(TT_LMT_LanguageActivity.this.getApplicationContext()).booleanValue()) {
                            Toast.makeText(TT_LMT_LanguageActivity.this.getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                @Override
                public void onResponse(JSONObject jSONObject) {
                    try {
                        JSONArray jSONArray = jSONObject.getJSONArray("data");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            TT_LMT_LanguageActivity.this.languages.add(new LanguageItem(jSONArray.getJSONObject(i).getInt("id"), jSONArray.getJSONObject(i).getString("name")));
                        }
                        TT_LMT_LanguageActivity.this.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (TT_LMT_LanguageActivity.this.loadingDialog != null && TT_LMT_LanguageActivity.this.loadingDialog.isAdded()) {
                            TT_LMT_LanguageActivity.this.loadingDialog.dismiss();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                }
            });
        } catch (Exception e3) {
            e3.printStackTrace();
        }


    }

    /**
     * An active network that is connected or connecting counts as available. Otherwise every
     * network is scanned, and any WIFI or MOBILE network that is both connected and available
     * counts.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        boolean z = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return Boolean.valueOf(true);
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable()) {
            return Boolean.valueOf(true);
        }
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            // Prints each network's type name while scanning.
            for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                StringBuilder sb = new StringBuilder();
                sb.append("get network type :::");
                sb.append(networkInfo.getTypeName());
                System.out.println(sb.toString());
                if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                    return Boolean.valueOf(true);
                }
            }
            return Boolean.valueOf(z);
        }
        // probe a well-known host to confirm the connection works
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 200) {
                z = true;
            }
            return Boolean.valueOf(z);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        } catch (IOException e2) {
            e2.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tt_mbitt_magic_activity_language);
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.changed = Boolean.valueOf(getIntent().getBooleanExtra("Changed", false));
        this.loadingDialog = new LoadingDialog();
        this.loadingDialog.setCancelable(false);
        loadLanguages();

        // Uses the application context, which the adapter uses only to get the LayoutInflater.
        this.adapter = new LanguageAdapter(getApplicationContext());
        this.gridView.setAdapter(adapter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TT_LMT_LanguageActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
