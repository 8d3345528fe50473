/*
 * Stores two values in shared preferences: a list of integer ids as Gson JSON in the default
 * preferences, and one date as formatted text in the separate "RecentmagicData" file. Dates are
 * written and parsed with the same pattern, so milliseconds are lost on a round trip.
 */
package app.magic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrefsStore {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);
    
    /**
     * If nothing has been saved yet, returns a new empty list; otherwise it returns the list
     * decoded from the stored JSON.
     */
    public static ArrayList<Integer> getSavedIds(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<Integer> arrayList = new ArrayList<>();
        String json = sharedPreferences.getString("NEW_GSON_MAGIC_DATA", null);
        if (json == null) {
            return new ArrayList<>();
        }
        arrayList = new Gson().fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());

        return arrayList;
    }

    /**
     * apply() writes in the background. If the list is changed while Gson is serializing it, the
     * exception is printed and nothing is saved.
     */
    public static void saveIdList(Context context, ArrayList<Integer> list) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString("NEW_GSON_MAGIC_DATA", json).apply();
            Log.v("saveArray: ", json);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    public static void saveLastDate(Context context, Date date) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RecentmagicData", Context.MODE_PRIVATE);

        sharedPreferences.edit().putString("mydatemagicData", dateFormat.format(date)).apply();
    }

    /**
     * When no date has been saved, the current time is formatted and parsed back, so the result is
     * now, truncated to the second. Null is returned only when the stored text fails to parse.
     */
    public static Date loadLastDate(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("RecentmagicData", Context.MODE_PRIVATE);
            String contentDate = sharedPreferences.getString("mydatemagicData", dateFormat.format(Calendar.getInstance().getTime()));
            return dateFormat.parse(contentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
