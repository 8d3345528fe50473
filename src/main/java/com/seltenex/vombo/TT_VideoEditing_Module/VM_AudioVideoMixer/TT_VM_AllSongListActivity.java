/*
 * Lists audio files from MediaStore in a ListView. onCreate creates an empty songs list, and
 * loadSongs fills it with title and file-path pairs when storage read permission is already
 * granted. The same list object is then handed to SongAdapter. Without the permission,
 * checkStoragePermission requests it under code 123, through a rationale dialog when Android
 * suggests one, and loadSongs adds nothing.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_AudioVideoMixer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltenex.vombo.R;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

import app.magic.editor.audio.SongAdapter;
import app.magic.editor.audio.SongItem;

import java.util.ArrayList;

public class TT_VM_AllSongListActivity extends Activity {
    /**
     * Created in onCreate before loadSongs runs; loadSongs appends to it, so calling loadSongs
     * before that would throw a NullPointerException.
     */
    public ArrayList<SongItem> songs;
    public Cursor cursor;
    public Uri mediaUri;
    public ImageView closeButton;

    /**
     * Walks every row of the external audio table, reading the title and _data columns. The early
     * return after a full walk skips the error toast, which appears only when the query returned
     * null or no rows.
     */
    public void loadSongs() {
        if(checkStoragePermission(this)){
            mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = getContentResolver().query(mediaUri, null, null, null, null);
            String msg;
            if (cursor == null) {
                msg = "Something Went Wrong.";
            } else if (!cursor.moveToFirst()) {
                msg = "No Music Found on SD Card.";
            } else {
                int title = cursor.getColumnIndex("title");
                int data = cursor.getColumnIndex("_data");
                do {
                    String currentTitle = cursor.getString(title);
                    String currentData = cursor.getString(data);
                    songs.add(new SongItem(currentTitle, currentData));
                } while (cursor.moveToNext());
                cursor.close();
                return;
            }
            // Reached only on the null or empty paths; the populated path has already closed the
            // cursor and returned.
            if (cursor != null) {
                cursor.close();
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The title is only inserted into the message text. Tapping the positive button repeats the
     * request with code 123, which onRequestPermissionsResult recognises.
     */
    public void showPermissionRationale(String title, Context context, String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage(title + " permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 123);
            }
        });
        builder.create().show();
    }

    /**
     * Returns true when reading is allowed right now: always below API 23, or when
     * checkSelfPermission returns 0 (PERMISSION_GRANTED). Otherwise it starts a request and
     * returns false, so the caller loads nothing this time. The context is cast to Activity, so it
     * must be one.
     */
    public boolean checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < 23 || androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        Activity activity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            showPermissionRationale("External storage", context, "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tt_mbitt_statusactivity_all_song_list);
        this.songs = new ArrayList<>();
        this.closeButton = (ImageView) findViewById(R.id.ivClose1GL);
        ListView listView = (ListView) findViewById(R.id.listMusiclibGL);
        loadSongs();
        // The adapter gets the list after the synchronous loadSongs call, so it shows whatever was
        // loaded there; the list is empty when permission was missing.
        listView.setAdapter(new SongAdapter(this, this.songs));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TT_VM_AllSongListActivity.this.finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 123 matches both request paths above; results for any other code go to the default
        // handling.
        if (requestCode != 123) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults[0] == 0) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
