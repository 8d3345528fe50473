/*
 * Persists the favorites list as one Gson JSON string under the "GIFTS" key of the private
 * "MagicPrefLikeAT" preferences, and keeps loose boolean flags in the same file. Loading
 * deserializes the whole list. Removal loads the list, filters it by id and writes the full list
 * back, so every change rewrites the stored string.
 */
package app.favorite.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteStore {
    public static ArrayList<Product> favorites = new ArrayList<Product>();

    public ArrayList<Product> loadFavorites(Context context) {
        SharedPreferences mPrefs = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        // With nothing saved, the default is the empty string, and Gson returns null for empty
        // input, so callers get a null list rather than an empty one.
        String json = mPrefs.getString("GIFTS", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Product> type, so Gson builds
        // Product objects instead of maps.
        Type type = new TypeToken<List<Product>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static void setPreference(Context context, String key, boolean value) {
        SharedPreferences mPrefs = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getPreference(Context context, String key) {
        SharedPreferences mPrefs = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // A key that was never set reads as false.
        boolean data = mPrefs.getBoolean(key, false);
        editor.commit();
        return data;
    }

    public void removeFavorite(Context context, Product item) {
        ArrayList<Product> favorites = loadFavorites(context);
        if (favorites != null) {
            Iterator iter = favorites.iterator();
            while (iter.hasNext()) {
                Product product = (Product) iter.next();
                // Matches on id alone, so every entry with that id is dropped; an absent id leaves
                // the list unchanged, but the list is still saved.
                if (product.getId() == item.getId()) {
                    iter.remove();
                }
            }
            // Nothing is written when no list was ever stored, because the null check skips this
            // step.
            saveFavorites(context, favorites);
        }
    }

    public void saveFavorites(Context context, List<Product> favorites) {
        SharedPreferences mPrefs = context.getSharedPreferences("MagicPrefLikeAT", 0);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        prefsEditor.putString("GIFTS", json);
        // commit writes synchronously and blocks the calling thread until the preferences file is
        // written.
        prefsEditor.commit();
    }
}
