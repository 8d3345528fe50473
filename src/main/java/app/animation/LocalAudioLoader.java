/*
 * AsyncTask that reads audio entries from the device's external MediaStore, newest modified first.
 * For each entry it records the file name, full path, duration in milliseconds and a
 * minutes:seconds label. The list is built on the background thread. onPostExecute then hands it
 * to the selecting activity and refreshes that activity's adapter on the main thread.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_SelectAudioFromLocalActivityTT;

import java.util.ArrayList;

public class LocalAudioLoader extends AsyncTask<Void, Void, Void> {

    /**
     * The Context is kept for the whole life of the task so the content resolver can be reached
     * from the background thread.
     */
    @SuppressLint({"StaticFieldLeak"})
    public Context context;

    /**
     * Filled in doInBackground and read only in onPostExecute. AsyncTask orders these two calls,
     * so the main thread sees the completed list.
     */
    public ArrayList<AudioItem> audioItems = new ArrayList<>();
    public AudioLoadCallback callback;

    public LocalAudioLoader(Context context,AudioLoadCallback audioLoadCallback) {
        this.context = context;
        this.callback = audioLoadCallback;
    }

    @Override
    public Void doInBackground(Void... params) {
        String[] strArr = {"_data", "duration"};
        Cursor query = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, strArr, null, null, "date_modified DESC");
        try {
        // getColumnIndexOrThrow raises IllegalArgumentException if either column is missing from
        // the result.
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
        int columnIndexOrThrow2 = query.getColumnIndexOrThrow("duration");
        while (query.moveToNext()) {
            String string = query.getString(columnIndexOrThrow);
            long duration = query.getLong(columnIndexOrThrow2);
            // The display name is the text after the last slash. For a path with no slash,
            // lastIndexOf returns -1 and the whole path is used.
            this.audioItems.add(new AudioItem(string.substring(string.lastIndexOf("/") + 1), string, duration, formatDuration(duration)));
        }
        } finally {
            // The cursor is closed even if reading a row throws.
            query.close();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute((Void) result);
        if (this.callback != null) {
            // The callback is assumed to be the activity's SolneLorListener; the list is handed
            // to the activity and its adapter on the main thread.
            TT_SelectAudioFromLocalActivityTT .SolneLorListener listener = (TT_SelectAudioFromLocalActivityTT .SolneLorListener) this.callback;
             listener.activity.audioItems = this.audioItems;
             listener.activity.adapter.items =  listener.activity.audioItems;
             // The adapter now shares the activity's list, so notifying it shows the loaded rows.
             listener.activity.adapter.notifyDataSetChanged();
        }
        Log.d("datdb", "onPostExecute: " +formatDuration(Integer.MAX_VALUE) + " ");
    }

    /**
     * Minutes are zero-padded to two digits. Seconds come from the leftover milliseconds, using
     * the string length: under 1000 ms gives "00", 1000–9999 ms gives "0" plus the first digit,
     * and otherwise the first two digits. Example: 125000 gives minute "02" and leftover 5000,
     * which becomes "05", so the result is "02:05". 754321 gives "12" and 34321, so "12:34".
     */
    public final String formatDuration(long timeLong) {
        String minute;
        String second;
        long hour;
        try {
             hour = timeLong / 3600000;
            minute = String.valueOf((timeLong - (3600000 * hour)) / 60000);
            if (minute.length() < 2) {
                minute = "0" + minute;
            }
            second = String.valueOf((timeLong - (3600000 * hour)) - (Integer.parseInt(minute) * 60000));
            if (second.length() < 4) {
                second = "00";
            } else if (second.length() < 5) {
                second = "0" + second.substring(0, 1);
            } else {
                second = second.substring(0, 2);
            }
            // an hour or more is not formatted: the catch below returns null
            if (hour > 0) {
                throw new NullPointerException();
            }
            return minute + ":" + second;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Null is returned only after an exception has been printed.
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null) {
            TT_SelectAudioFromLocalActivityTT .SolneLorListener listener = (TT_SelectAudioFromLocalActivityTT.SolneLorListener) callback;
        }
    }

    /**
     * Has no methods. onPostExecute casts it to the activity's listener type to reach the
     * activity.
     */
    public interface AudioLoadCallback {
    }
}
