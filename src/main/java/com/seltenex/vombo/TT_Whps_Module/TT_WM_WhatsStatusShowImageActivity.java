/*
 * Full-screen swipe viewer for a list of media files passed in the launching intent, with floating
 * actions to delete, copy into the app's download folder, share to one app, or hand an image to an
 * attach-data chooser. onCreate reads the start index, the download flag and the list, then keeps
 * currentPosition, currentFile and the title in step with the pager. Every action works on
 * currentFile. Delete and download both refill SavedMediaFragment's static list from <external
 * storage>/<app_name>/WDownload/, the folder the status saver activity also reads.
 */
package com.seltenex.vombo.TT_Whps_Module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMT_other.TT_TouchImageView;
import com.seltenex.vombo.TT_BMT_other.TT_superHackyViewPager;

import app.status.SavedMediaFragment;
import app.status.MediaFile;
import app.magic.AdHelper;
import app.magic.core.effect.BaseActivity;
import widget.TransitionTransformer;
import app.photo.adapter.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class TT_WM_WhatsStatusShowImageActivity extends BaseActivity {

    public TT_superHackyViewPager viewPager;
    public MediaSlideAdapter pagerAdapter;
    public TextView titleView;
    public Toolbar toolbar;
    /**
     * Index of the shown page. onPageScrolled and onPageSelected both overwrite it, and
     * clickDelete removes the list entry at this index.
     */
    public int currentPosition = 0;
    /**
     * Comes from the "wtype" extra and only decides whether the download button is visible.
     */
    public boolean showDownload = false;
    /**
     * The file every action button works on. It is rebuilt from mediaList whenever a new page is
     * selected or a delete shifts the list.
     */
    public File currentFile;
    /**
     * Static, so it is shared by all instances and outlives this one. onCreate replaces it with
     * the intent's list, and the pager adapter keeps that same list object, so removals made here
     * show in the pager after notifyDataSetChanged.
     */
    public static ArrayList<MediaFile> mediaList = new ArrayList<>();
    public FloatingActionsMenu fabMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_mbitt_activity_wshowimage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdHelper.showInterstitial();
        AdHelper.loadAdaptiveBanner(this,findViewById(R.id.llBanner));

        // "wposition" defaults to 0 and "wtype" to false. The "array" list must hold an entry at
        // the start index, because the next lines index it directly.
        currentPosition = getIntent().getExtras().getInt("wposition", 0);
        showDownload = getIntent().getBooleanExtra("wtype", false);
        mediaList = getIntent().getExtras().getParcelableArrayList("array");

        currentFile = new File(mediaList.get(currentPosition).path);

        // current file name in the action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = toolbar.findViewById(R.id.tvTooltitle);
        titleView.setText(currentFile.getName());

        if (showDownload) {
            findViewById(R.id.fabDownload).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fabDownload).setVisibility(View.GONE);
        }

        // "set as" is offered for images only
        final String mediaPath = mediaList.get(currentPosition).path;
        // Video is detected by extension only and case-sensitively: "a.mp4" hides the set-as
        // button, but "a.MP4" does not. The same four-extension test appears again in
        // onPageSelected, instantiateItem and clickDownload.
        if (mediaPath.endsWith(".mp4") || mediaPath.endsWith(".mkv") ||
                mediaPath.endsWith(".wmv") || mediaPath.endsWith(".3gp")) {
            findViewById(R.id.fabSetas).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
        }
        fabMenu = findViewById(R.id.fabMenu);
        viewPager = findViewById(R.id.waViewpager);
        pagerAdapter = new MediaSlideAdapter(this, mediaList);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the index falls within the page count. The listener is attached
        // afterwards, so this jump fires no onPageSelected, which is why onCreate sets the title
        // and buttons itself.
        viewPager.setCurrentItem(currentPosition);
        // Passing true makes the pager draw pages from last to first instead of first to last.
        viewPager.setPageTransformer(true, new TransitionTransformer(TransitionTransformer.TransformType.DEPTH));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while a swipe is in progress, with the index of the leftmost
                // visible page. currentPosition can therefore hold that page until onPageSelected
                // sets the final one.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // An expanded action menu is closed whenever the page changes.
                if (fabMenu.isExpanded())
                    fabMenu.collapse();
                currentPosition = position;
                // The title and set-as visibility are recomputed for the new page, the same way
                // onCreate does for the first one.
                currentFile = new File(mediaList.get(currentPosition).path);
                titleView.setText(currentFile.getName());
                final String mediaName = mediaList.get(position).path;
                if (mediaName.endsWith(".mp4") || mediaName.endsWith(".mkv") ||
                        mediaName.endsWith(".wmv") || mediaName.endsWith(".3gp")) {

                    findViewById(R.id.fabSetas).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds pages from items, which is the same list object as mediaList. Each page shows its
     * file through Glide, and video files get an icon that opens the player activity.
     */
    public class MediaSlideAdapter extends PagerAdapter {
        public Context context;
        public ArrayList<MediaFile> items;
        public LayoutInflater inflater;

        public MediaSlideAdapter(Context context, ArrayList<MediaFile> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages.
            // After a delete, pages past the removed entry are therefore rebuilt for their new
            // indexes instead of keeping old content.
            return POSITION_NONE;
        }

        /**
         * Restoring is a no-op and saveState returns null, so the adapter keeps no state across
         * recreation.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the page object, so comparing the
            // two is enough.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes instantiateItem, which added the view to the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.tt_mbitt_item_slide_pager, container, false);
            TT_TouchImageView imageView = view.findViewById(R.id.image);
            ImageView videoIcon = view.findViewById(R.id.ivVideo);

            final String mediaName = items.get(position).path;
            if (mediaName.endsWith(".mp4") || mediaName.endsWith(".mkv") ||
                    mediaName.endsWith(".wmv") || mediaName.endsWith(".3gp")) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            // Glide refuses to start a load for a destroyed activity. This guard skips the load
            // once the activity has begun finishing.
            if (!((Activity) context).isFinishing()) {
                // Decodes at an override size of 800 by 800 pixels rather than the file's full
                // size.
                Glide.with(this.context).load(this.items.get(position).path)
                        .override(800, 800)
                       .into(imageView);
            }

            videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent mediaPlayer = new Intent(context, TT_superVideoPlayerActivity.class);
                    // The player receives the path as "medium" and the page index as "videoPos".
                    mediaPlayer.putExtra("medium", items.get(position).path);
                    mediaPlayer.putExtra("videoPos", position);
                    mediaPlayer.addCategory("android.intent.category.DEFAULT");
                    startActivity(mediaPlayer);
                }
            });

            container.addView(view, 0);
            view.setTag(Integer.valueOf(position));
            return view;
        }
    }

    /**
     * Asks for confirmation, then deletes currentFile, removes its entry, asks the media scanner
     * to rescan the path and rebuilds the saved-media list. The pager is refreshed after the
     * dialog closes. An emptied list leaves the viewer; otherwise the view stays on the same
     * index, or moves back one when the last entry was removed.
     */
    public void clickDelete(View view) {
        if (fabMenu.isExpanded())
            fabMenu.collapse();
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage(getString(R.string.are_you_sure_you_want_to_delete))
                .setIcon(R.drawable.delete_dialg)
                .setPositiveButton("delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the file is already gone or delete returns false, no entry is
                        // removed, yet the pager refresh and the checks below still run.
                        if (currentFile.exists()) {
                            if (currentFile.delete()) {
                                mediaList.remove(currentPosition);
                                // Scanning the now-absent path lets the media store update its
                                // record for the deleted file.
                                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                scanIntent.setData(Uri.fromFile(currentFile));
                                sendBroadcast(scanIntent);

                                reloadFiles();
                            }
                        }

                        dialog.dismiss();
                        pagerAdapter.notifyDataSetChanged();

                        // With no entries left there is no page to show, so the viewer closes
                        // through onBackPressed.
                        if (mediaList.size() == 0) {
                            onBackPressed();
                        } else {
                            // Example: with 3 entries, deleting index 2 leaves size 2, so
                            // currentPosition equals size and the pager moves to index 1. Its
                            // onPageSelected then sets currentFile and the title.
                            if (currentPosition != mediaList.size()) {
                                // The next file has taken the deleted one's place, so the pager
                                // stays on this index and reports no page change.
                                currentFile = new File(mediaList.get(currentPosition).path);
                                titleView.setText(currentFile.getName());
                            } else
                                viewPager.setCurrentItem(currentPosition - 1);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Copies currentFile under the same name into <external storage>/<app_name>/WDownload/ and
     * registers the copy with the media store as "img", or as "vid" for the four video extensions.
     * It then refills SavedMediaFragment's list and notifies its adapter when one is set. This
     * requires an active network that is connected or connecting; otherwise only a toast appears.
     */
    public void clickDownload(View view) {
        if (isNetworkConnected()) {
            if (fabMenu.isExpanded())
                fabMenu.collapse();
            File sourceFile = currentFile;
            final File destinationDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");

            if (!destinationDirectory.exists()) {
                destinationDirectory.mkdirs();
            }

            final String filePath = destinationDirectory + "/" + sourceFile.getName();
            File destinationFile = new File(filePath);
            // When the copy reports failure or the copied file does not exist, nothing else
            // happens and no message is shown.
            if (MediaUtils.copyFile(sourceFile.getAbsolutePath(), destinationFile.getAbsolutePath())) {
                if (destinationFile.exists()) {

                    String type = "img";
                    if (filePath.endsWith(".mp4") || filePath.endsWith(".mkv") ||
                            filePath.endsWith(".wmv") || filePath.endsWith(".3gp")) {
                        type = "vid";
                    }
                    MediaUtils.insertIntoMediaStore(TT_WM_WhatsStatusShowImageActivity.this, destinationFile, type);
                    try {

                        // The same refill as reloadFiles, plus a toast when storage is unmounted
                        // and an adapter notify. The list is left in listing order, not sorted
                        // newest first as loadSavedFiles sorts it.
                        SavedMediaFragment.mediaList.clear();
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(this, getResources().getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
                        } else {
                            final File downloadDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/WDownload/");
                            if (downloadDirectory.isDirectory()) {
                                final File[] fileList = downloadDirectory.listFiles();
                                for (int i = 0; fileList != null && i < fileList.length; i++) {
                                    final String imgPath = fileList[i].getAbsolutePath();
                                    SavedMediaFragment.mediaList.add(new MediaFile(fileList[i].getAbsolutePath(), true));
                                }
                            }

                            // The fragment's static adapter may not be set, so it is only notified
                            // when present.
                            if (SavedMediaFragment.adapter != null)
                                SavedMediaFragment.adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(this, "Download Successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            Toast.makeText(TT_WM_WhatsStatusShowImageActivity.this, getResources().getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds SavedMediaFragment.mediaList from the download folder in listing order, without
     * sorting it or notifying the adapter. With storage unmounted, the list ends up empty.
     */
    public void reloadFiles() {

        SavedMediaFragment.mediaList.clear();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File downloadDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/");
            if (downloadDirectory.isDirectory()) {
                final File[] fileList = downloadDirectory.listFiles();
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    final String imgPath = fileList[i].getAbsolutePath();
                    SavedMediaFragment.mediaList.add(new MediaFile(fileList[i].getAbsolutePath(), true));
                }
            }
        }
    }

    /**
     * Sends currentFile through ACTION_SEND only to the app whose package is packageName, as a
     * FileProvider content URI with read permission granted. If no activity in that package
     * handles the intent, a toast is shown instead.
     */
    public void clickRepost(View view) {
        if (fabMenu.isExpanded())
            fabMenu.collapse();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/* video/*");
        String packageName = "com.whatsapp";
        // The authority must match a provider declared for this app, and the file must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri mediaFileUri = FileProvider.getUriForFile(
                TT_WM_WhatsStatusShowImageActivity.this,
                "com.seltenex.vombo.fileprovider",
                currentFile);
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaFileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }


    public void clickSetas(View view) {
        if (fabMenu.isExpanded())
            fabMenu.collapse();
        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.seltenex.vombo.fileprovider", currentFile), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return ni.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Closes an expanded action menu first, then runs the usual back handling.
        if (fabMenu.isExpanded())
            fabMenu.collapse();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it also closes the action menu
        // first.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
