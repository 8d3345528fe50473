/*
 * Shows a full-screen list of the device's audio tracks, with a banner from AdHelper and a close
 * button that finishes the activity. onCreate calls loadSongs once, which reads MediaStore only if
 * checkStoragePermission reports READ_EXTERNAL_STORAGE as granted, then binds the resulting songs
 * list to a SongListAdapter. Without the grant, a request (directly or through an explanation
 * dialog) is raised under code 123 and the list stays empty; the permission result handler returns
 * without reloading it.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.magic.AdHelper;
import app.trending.ui.SongListAdapter;
import app.models.TrackItem;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class BMT_StatusAllSongListActivity extends Activity  {
    /**
     * Filled by loadSongs before the adapter is created, and handed to that adapter.
     */
    public ArrayList<TrackItem> songs;
    public ImageView closeButton;
    public Cursor cursor;
    public Uri mediaUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_statusactivity_all_song_list);


        // The banner is requested for llBanner before the list is built.
        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));


        songs = new ArrayList<>();
        closeButton = (ImageView) findViewById(R.id.ivClose1GL);

        final ListView musicListView = (ListView) findViewById(R.id.listMusiclibGL);
        // Must run before the adapter is built; if the permission is missing, songs is still empty
        // at this point.
        loadSongs();
        SongListAdapter musicAdapter = new SongListAdapter(this, songs);
        musicListView.setAdapter(musicAdapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads every row of the external audio table with no projection, selection or sort order,
     * adding one TrackItem per row from its TITLE and DATA columns. A null cursor and an empty
     * result each show a toast and leave songs unchanged.
     */
    public void loadSongs() {
        if (checkStoragePermission(this)) {
            mediaUri =  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The cursor is kept in a field and is closed here once the rows are read.
            cursor = this.getContentResolver().query(mediaUri, null, null, null, null);
            String msg;
            if (cursor == null) {
                msg = "Something Went Wrong.";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else if (!cursor.moveToFirst()) {
                msg = "No Music Found on SD Card.";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int filePathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                // A do-while is used because moveToFirst has already positioned the cursor on the
                // first row.
                do {
                    String thisTitle = cursor.getString(titleColumn);
                    String thisFilePath = cursor.getString(filePathColumn);
                    songs.add(new TrackItem(thisTitle, thisFilePath));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }
    /**
     * Explains why the permission is needed; only the positive button requests it, so cancelling
     * the dialog leaves it unrequested. context must be an Activity because of the cast.
     */
    public void showPermissionDialog(String message, Context context, String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage(message + " permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 123);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true without asking below API 23, where storage permission is granted at install.
     * From API 23 a missing grant leads to either the rationale dialog or a direct request, both
     * under code 123, and returns false either way, so the caller cannot use the grant in the same
     * call.
     */
    public boolean checkStoragePermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity)context),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(((Activity)context),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 123 matches the requests made above; both branches are empty, so a grant here does
        // not fill the list. Other codes go to the superclass.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hides the navigation bar in immersive sticky mode again on every resume; exceptions are only
     * printed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
