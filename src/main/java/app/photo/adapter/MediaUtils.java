/*
 * Registers a file with the Android media store and copies files byte for byte.
 * insertIntoMediaStore first looks up any location already stored for the same path, then inserts
 * a new row that carries that location. copyFile streams one file into another in chunks of up to
 * 1 MB. Both methods write to the shared static fields, so two calls running at the same time
 * would overwrite each other's state.
 */
package app.photo.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MediaUtils {
    /**
     * These static fields are rewritten on every call and keep no meaning between calls.
     */
    public static ContentValues contentValues;
    public static byte[] buffer;
    public static int chunkSize, remaining;
    public static FileInputStream inputStream;
    public static int bytesRead;


    /**
     * The type "img" selects the image table and "vid" the video table; any other type still runs
     * the lookup against the video table but inserts nothing.
     */
    public static void insertIntoMediaStore(Context context, File file, String type) {

        String path = file.getAbsolutePath();
        // Both values stay empty when no row matches or the lookup fails, so the insert then
        // stores only the path.
        String[] latlng = new String[]{"", ""};

        // reuse the location already stored for this path, if any
        try {
            Uri uri;
            if (type.equals("img")) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            String[] projection = {"longitude", "latitude"};
            ContentResolver cr = context.getContentResolver();
            // Rows are matched on the exact absolute path in the _data column, and only the first
            // match is used.
            Cursor c = cr.query(uri, projection, "_data =?", new String[]{path}, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                latlng = new String[]{c.getString(c.getColumnIndex("longitude")), c.getString(c.getColumnIndex("latitude"))};
            }
            c.close();
        } catch (Exception e) {
            Log.d("lat_long", "getLocations: " + e.getMessage());
        }


        try {
            contentValues = new ContentValues();
            if (type.equals("img")) {

                // Location is copied only for images; a video row gets only its path.
                if (latlng[0].isEmpty() && latlng[1].isEmpty()) {
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                } else {
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                    contentValues.put("longitude", latlng[0]);
                    contentValues.put("latitude", latlng[1]);

                }
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (type.equals("vid")) {
                contentValues.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            }
        } catch (Exception e) {
            Log.d("insert", "broadcastUri: " + e.getMessage());
        }
    }


    /**
     * Returns true once the copy completes and false if any exception is thrown, which is also
     * logged.
     */
    public static boolean copyFile(String inputPath, String outputPath) {

        try {
            File file = new File(inputPath);
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(outputPath)));
            inputStream = new FileInputStream(file);

            // copy in chunks of at most 1 MB
            remaining = inputStream.available();
            // The first chunk sets the buffer size, and later chunks are never larger because the
            // remaining count only shrinks. For example, a 2.5 MB file is read as 1 MB, 1 MB and
            // 0.5 MB, and then a read of length 0 returns 0 and ends the loop.
            chunkSize = Math.min(remaining, 1024 * 1024);
            buffer = new byte[chunkSize];
            bytesRead = inputStream.read(buffer, 0, chunkSize);
            // For an empty file, both the buffer and the first read have length 0, so an empty
            // output file is created and the method returns true.
            while (bytesRead > 0) {
                dos.write(buffer, 0, bytesRead);
                remaining = inputStream.available();
                chunkSize = Math.min(remaining, 1024 * 1024);
                bytesRead = inputStream.read(buffer, 0, chunkSize);
            }
            inputStream.close();
            dos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
