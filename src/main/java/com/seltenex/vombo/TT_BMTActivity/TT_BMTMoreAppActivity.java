/*
 * Shows a three-column grid of other apps, fetched as a JSON array from a URL that the native
 * library returns, and opens each app's store page when it is tapped. onCreate sets up a
 * fullscreen window, a banner, an offline toast, and the grid with its spacing. It then shows a
 * loading dialog and hands this activity to a MoreAppsJsonCallback, which receives the response.
 * AppAdapter binds AppInfo entries into AppViewHolder cells and loads their icons with Glide,
 * while SpacingDecoration pads every cell. items, recyclerView and adapter are public fields, and
 * onCreate assigns only recyclerView.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.songs.listeners.MoreAppsJsonCallback;
import app.songs.listeners.HideOnLoadListener;
import app.models.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class TT_BMTMoreAppActivity extends AppCompatActivity {

    /**
     * Implemented in native code, so it works only once the static block below has loaded
     * native-lib; the returned string is used unchanged as the request URL.
     */
    public static native String GetMoreAppUrl();

    static {
        // Runs once when the class is initialised, before onCreate can call GetMoreAppUrl; if the
        // library cannot be loaded, the class itself fails to initialise.
        System.loadLibrary("native-lib");
    }

    /**
     * Starts empty; AppAdapter keeps its own list reference, so this list and an adapter's list
     * are the same object only if this one is passed to its constructor.
     */
    public List<AppInfo> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public Activity activity;
    public AppAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android 9 (API 28) and later the window may also extend past the screen limits and
        // into a cutout on the short edges, so fullscreen content is not pushed below a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_magic_activity_more_app);
        activity = this;
        final LinearLayout llBanner = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(activity, llBanner);
        ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check counts
        // as offline.
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
        // Being offline only produces a toast; the request below is still sent.
        if (!isConnected) {
            Toast toast = Toast.makeText(activity, "Please Connect to Internet and try again.!", Toast.LENGTH_LONG);
            toast.show();
        }
        recyclerView = findViewById(R.id.recyclerView);
        TextView txtNotFound = findViewById(R.id.txtNotFound);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ox1.c(TT_BMTMoreAppActivity.this);

            }
        });
        SpacingDecoration decoration = new SpacingDecoration(activity, R.dimen.item_margin_list);
        recyclerView.addItemDecoration(decoration);
        // Three columns per row, so for example 7 apps fill two full rows and one cell of a third.
        GridLayoutManager grid_layout = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(grid_layout);
        try {
            // The loading dialog appears before the request is queued; the request runs
            // asynchronously, and its result reaches the callback rather than this method.
            AppUtils.showLoadingDialog(activity);
            String url = GetMoreAppUrl();
            // The more-apps list is fetched as a JSON array and handled by the callback
            com.androidnetworking.common.ANRequest.GetRequestBuilder requestBuilder = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
            // The tag lets the networking library cancel this request by tag, and LOW priority
            // lets other queued requests go first.
            requestBuilder.setTag("test");
            requestBuilder.setPriority(Priority.LOW);
            // The builder's tag, priority and URL take effect when the request is constructed from
            // it.
            com.androidnetworking.common.ANRequest request = new com.androidnetworking.common.ANRequest<>(requestBuilder);
            MoreAppsJsonCallback callback = new MoreAppsJsonCallback(this);
            request.getAsJSONArray(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because the system can restore the navigation bar while the
        // activity is away; in sticky immersive mode a swipe shows the bars only briefly.
        try { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Gives every cell the same inset on all four sides, read once as whole pixels from a
     * dimension resource.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public SpacingDecoration(Context context, int resId) {
            spacing = context.getResources().getDimensionPixelSize(resId);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            // Example: a spacing of 16 px leaves 16 px along the grid edge and 32 px between
            // neighbouring cells, because each of the two cells adds its own inset.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    /**
     * Stores the list it is given without copying it, so changes to that list appear once the
     * adapter is notified.
     */
    public class AppAdapter extends RecyclerView.Adapter {
        public List<AppInfo> items;
        public Context context;


        public AppAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so an id follows a slot rather than an app and changes if
            // the list is reordered.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.tt_mbitt_magic_item_more_app, parent, false);
            return new AppViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // A TextView must be selected for marquee ellipsizing to scroll, so a long name can
            // move within the cell if the layout asks for marquee.
            viewHolder.name.setSelected(true);
            viewHolder.name.setText(items.get(position).getName());
            com.bumptech.glide.Glide.with(context)
                    .load(items.get(position).getIcon())
                    .listener(new HideOnLoadListener(AppAdapter.this, viewHolder))
                    .into(viewHolder.logo);
            // The click handler captures the bind-time position and reads the list only when
            // tapped, so it relies on the list staying unchanged between binding and tapping.
            viewHolder.itemView.setOnClickListener(view -> {
                try {
                    // The market scheme opens an installed store app; if nothing handles it,
                    // startActivity throws ActivityNotFoundException and the web page for the same
                    // package opens instead, e.g. package com.example.app gives a URL ending in
                    // details?id=com.example.app.
                    Uri uri = Uri.parse("market://details?id=" + items.get(position).getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                }
            });
        }

        /**
         * Looks up the three child views once per inflated cell, so binding does no view search.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView logo;
            public TextView name;
            public ProgressBar progressBar;
            public AppViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.imgLogo);
                name = itemView.findViewById(R.id.txtName);
                progressBar = itemView.findViewById(R.id.progressBarLogo);
            }
        }
    }
}
