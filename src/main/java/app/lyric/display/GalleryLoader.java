/*
 * Reads the image rows from the shared MediaStore, newest first by date taken, into two parallel
 * lists: paths gets each file path from the _data column, and items gets a MediaItem pairing the
 * bucket name with that path. A row whose read throws is printed and left out of both lists, so
 * their indexes stay aligned. The cursor is closed in finally; a null cursor makes moveToFirst
 * throw, which the outer catch prints, leaving both lists empty.
 */
package app.lyric.display;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.model2.MediaItem;

import java.util.ArrayList;

public class GalleryLoader {
    public Context context;
    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<MediaItem> items = new ArrayList<>();

    public GalleryLoader(Context context) {
        this.context = context;
        this.paths.clear();
        Cursor query = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        try {
            if (query.moveToFirst()) {
                try {
                    int title = query.getColumnIndex("bucket_display_name");
                    int image = query.getColumnIndex("_data");
                    do {
                        try {
                            String t = query.getString(title);
                            String p = query.getString(image);
                            this.paths.add(p);
                            this.items.add(new MediaItem(t, p));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (query.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }
}
