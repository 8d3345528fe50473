/*
 * Lists the files of the directory at ox1.t in a two-column grid, newest first. Each row shows a
 * Glide thumbnail and the file name. Tapping the thumbnail opens TT_LMT_VideoViewActivity, and the
 * delete icon asks for confirmation. loadVideos fills the `videos` list, which the adapter reads
 * by position with no copy. After a delete, the media-scan callback reloads the list on the UI
 * thread and installs a fresh adapter. The back button and system back both finish the activity.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class TT_LMT_CreationActivity1 extends AppCompatActivity implements View.OnClickListener {


    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public int selectedPosition;


    /**
     * Read from the launching intent's "activityback" extra and defaults to false.
     */
    public Boolean isActivityBack = false;
    /**
     * Holds the most recently shown delete dialog; both of its buttons dismiss it through this
     * field.
     */
    public AlertDialog deleteDialog;
    public View dialogView;

    public ImageView backButton;

    public GridLayoutManager gridLayoutManager = null;


    /**
     * The list the adapter reads directly; loadVideos replaces its contents in place, so the list
     * object itself never changes.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Rebuilt on each successful scan, then copied into videos.
     */
    public ArrayList<VideoItem> scannedVideos = new ArrayList<>();


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_magic_activity_creation);

        AdHelper.loadAdaptiveBanner(TT_LMT_CreationActivity1.this, findViewById(R.id.llBanner));

        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recycleview);


        isActivityBack = getIntent().getBooleanExtra("activityback", false);

        // Runs before the adapter is attached, so getItemCount already sees the scanned files at
        // the first layout.
        loadVideos();


        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManagerCategory
                = new LinearLayoutManager(TT_LMT_CreationActivity1.this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManagerCategory);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set after the linear manager, so the two-column grid is the layout the list actually
        // uses.
        gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        // Keeps up to 20 off-screen row views around without rebinding them.
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        adapter = new VideoAdapter(TT_LMT_CreationActivity1.this);

        recyclerView.setAdapter(adapter);


        backButton.setOnClickListener(this);


    }


    /**
     * Formats with "#.##" and parses the text back. For example, 1.2345 becomes "1.23", which
     * becomes 1.23. If the formatted text can't be parsed as a double, as where the default locale
     * writes a comma, the result is 0.0.
     */
    public double roundToTwoDecimals(double d) {
        double d2 = 0.0d;
        try {
            return Double.valueOf(new DecimalFormat("#.##").format(d)).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return d2;
        }
    }

    /**
     * Picks a unit by dividing by powers of 1024. For example, 1536 bytes becomes "1.5KB",
     * 5,000,000 bytes becomes "4.77MB", and 500 bytes becomes "500.0Bytes", because String.valueOf
     * prints a double. A directory or missing path keeps "Unknown", and an error while reading the
     * length returns null.
     */
    public String formatFileSize(File file) {
        try {
            String str = "Unknown";
            double d = 0.0d;
            if (file.isFile()) {
                try {
                    d = (double) file.length();
                    // The thresholds are 1024, 1024², 1024³ and 1024⁴ bytes; anything at or above
                    // 1024⁴ falls through to TB.
                    if (d < 1024.0d) {
                        str = String.valueOf(d) + "Bytes";
                    } else if (d >= 1024.0d && d < 1048576.0d) {
                        str = String.valueOf(roundToTwoDecimals(d / 1024.0d)) + "KB";
                    } else if (d > 1024.0d && d < 1.073741824E9d) {
                        str = String.valueOf(roundToTwoDecimals(d / 1048576.0d)) + "MB";
                    } else if (d > 1024.0d && d < 1.099511627776E12d) {
                        str = String.valueOf(roundToTwoDecimals(d / 1.073741824E9d)) + "GB";
                    } else {
                        str = String.valueOf(roundToTwoDecimals(d / 1.099511627776E12d)) + "TB";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    str = null;

                }

            }

            return str;
        } catch (Exception e2) {
            e2.printStackTrace();
            return "Unknown";
        }
    }

    public void loadVideos() {

        try {
            File dir = new File(ox1.t);
            // If the directory is missing, the method returns and videos keeps whatever it held
            // before.
            if (!dir.exists()) {
                return;
            }

            File[] files = null;
            try {
                files = dir.listFiles();
                // An empty folder clears videos before returning; an unreadable folder returns
                // early without clearing them.
                if (files.length == 0) {
                    videos.clear();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }

            try {
                // newest files first
                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {

                        // The arguments are reversed (o2 before o1) to get descending order; equal
                        // timestamps compare as 0.
                        return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());
                    }
                });
                // Entries are collected into a fresh list first, so a failure mid-loop leaves
                // videos unchanged.
                scannedVideos = new ArrayList<>();

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Each entry, including any subfolder, becomes a row; a subfolder's size
                    // string is "Unknown".
                    scannedVideos.add(new VideoItem(file.getName(), file.getAbsolutePath(), formatFileSize(file)));
                }
                // Clearing and refilling keeps the same ArrayList instance that the adapter reads.
                videos.clear();
                videos.addAll(scannedVideos);
            } catch (Exception e) {
                try {
                    e.printStackTrace();

                    return;
                } catch (Exception ex) {

                    ex.printStackTrace();
                    return;

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

    /**
     * Registered only on backButton, so every click here ends the activity.
     */
    @Override
    public void onClick(View view) {
        view.getId();


        if (isActivityBack) {
            try {
                finish();

            } catch (Exception e2) {

                e2.printStackTrace();
            }
        } else {
            finish();
        }
    }


    /**
     * Has no list of its own: count and items come from the outer activity's videos list at bind
     * time.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Activity activity;
        public LayoutInflater inflater = null;


        public VideoAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The parent is passed so layout params resolve, but with attachToRoot false, as
            // RecyclerView requires.
            return new VideoViewHolder(this.inflater.inflate(R.layout.tt_mbitt_mycreation_video_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;


            // This local shadows the outer field and holds the single item for this row.
            final VideoItem videos = TT_LMT_CreationActivity1.this.videos.get(position);
            Glide.with(this.activity).load(videos.filePath).into(videoHolder.thumbnail);
            videoHolder.titleView.setText(videos.fileName);
            // At click time the position captured at bind time is looked up again in videos, and
            // the item's path goes out as the "VideoPath" extra along with "FlagBoolean" set to
            // true.
            videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        selectedPosition = position;
                        Intent intent = new Intent(getApplicationContext(), TT_LMT_VideoViewActivity.class);
                        intent.putExtra("VideoPath", TT_LMT_CreationActivity1.this.videos.get(position).filePath);
                        intent.putExtra("FlagBoolean", true);
                        TT_LMT_CreationActivity1.this.startActivity(intent);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            videoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the file from ox1.t and the item's name rather than its stored
                    // path; if that file no longer exists, the tap does nothing.
                    final File file = new File(ox1.t, videos.fileName);
                    if (file.exists()) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TT_LMT_CreationActivity1.this);
                        // A new dialog view is inflated on every tap, and the dialogView field is
                        // overwritten each time.
                        dialogView = TT_LMT_CreationActivity1.this.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);


                        alertBuilder.setView(dialogView);
                        final TextView delete = dialogView.findViewById(R.id.tv_delete);
                        final TextView cancel = dialogView.findViewById(R.id.tv_cancel);
                        deleteDialog = alertBuilder.create();
                        // A color value of 0 is fully transparent, so only the inflated layout's
                        // own background shows.
                        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // Together with the next line, this means only the Delete or Cancel
                        // buttons can close the dialog.
                        deleteDialog.setCancelable(false);
                        deleteDialog.setCanceledOnTouchOutside(false);
                        deleteDialog.show();

                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }


                                file.delete();
                                Toast.makeText(TT_LMT_CreationActivity1.this, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();


                                // Scanning the deleted path updates the media store. The
                                // completion callback can arrive off the main thread, so the
                                // reload is posted with runOnUiThread.
                                MediaScannerConnection.scanFile(TT_LMT_CreationActivity1.this, new String[]{file.getAbsolutePath()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.d("onScanCompleted", "delete");

                                        TT_LMT_CreationActivity1.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                TT_LMT_CreationActivity1.this.loadVideos();
                                                // A new adapter replaces the old one instead of
                                                // notifying a change, so every visible row is
                                                // rebuilt from the reloaded list.
                                                TT_LMT_CreationActivity1.this.adapter = new VideoAdapter(TT_LMT_CreationActivity1.this);

                                                TT_LMT_CreationActivity1.this.recyclerView.setAdapter(TT_LMT_CreationActivity1.this.adapter);
                                            }
                                        });
                                    }
                                });

                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }

                            }
                        });
                    }
                }
            });
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the row position.
            return (long) i;
        }

        @Override
        public int getItemCount() {
            return TT_LMT_CreationActivity1.this.videos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a row view is never reused for a different
            // position; every new position inflates a fresh holder.
            return position;
        }


        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;

            public TextView titleView;
            public ImageView thumbnail;

            public VideoViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_theme_image);
                this.deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
                CardView cardView = (CardView) itemView.findViewById(R.id.cv_adapter_cardView);
                this.titleView = (TextView) itemView.findViewById(R.id.tv_theme_name);
            }
        }
    }

    /**
     * Holds the name and absolute path of one listed file.
     */
    public class VideoItem {
        public String fileName;
        public String filePath;

        public VideoItem(String fileName, String filePath, String size) {
            this.fileName = fileName;
            this.filePath = filePath;

        }
    }

}
