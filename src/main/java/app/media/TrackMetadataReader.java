/*
 * Looks up a file's title and artist in the MediaStore by matching its path, falling back to the
 * file name when no row matches or the title is blank. The constructor seeds the title from the
 * path, then runs loadTrackInfo and swallows any exception, so a failed query leaves that fallback
 * in place. loadTrackInfo first maps genre ids to names and probes each genre's member list for
 * the file, then queries the audio table.
 */
package app.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

public class TrackMetadataReader {
    public String artist = "";
    /**
     * Base URI for the genre queries; each genre's members are reached by appending
     * /<genreId>/members.
     */
    public Uri contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
    public Activity activity = null;
    public String filePath = "";
    public String title = "";

    public final void loadTrackInfo() {
        Cursor genreCursor;
        Map<String, String> genres = new HashMap<>();
        // Reads every genre's id and name into a map keyed by id.
        genreCursor = this.activity.getContentResolver().query(this.contentUri, new String[]{"_id", "name"}, null, null, null);
        genreCursor.moveToFirst();
        while (!genreCursor.isAfterLast()) {
            genres.put(genreCursor.getString(0), genreCursor.getString(1));
            genreCursor.moveToNext();
        }
        for (String genreId : genres.keySet()) {
            // The path is used as the LIKE pattern, so it matches that exact path unless it
            // contains % or _, which LIKE treats as wildcards.
            if (this.activity.getContentResolver().query(Uri.parse(this.contentUri.toString() + "/" + genreId + "/" + "members"), new String[]{"_data"}, "_data LIKE ?", new String[]{this.filePath}, null).getCount() != 0) {
                String genreName = genres.get(genreId);
                // Stops at the first genre whose member list contains the file.
                break;
            }
        }
        // getContentUriForPath picks the internal or external audio table from the path; the
        // cursor variable is reused for this query.
        genreCursor = this.activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(this.filePath), new String[]{"_id", "title", "artist", "album", "year", "duration", "_data"}, "_data LIKE ?", new String[]{this.filePath}, null);
        // No matching row: the title falls back to the file name and the artist is set to empty.
        if (genreCursor.getCount() == 0) {
            this.title = extractTitleFromPath(this.filePath);
            this.artist = "";
            return;
        }
        genreCursor.moveToFirst();
        this.title = getStringColumn(genreCursor, "title");
        // getStringColumn turns empty into null, so both null and empty titles fall back to the
        // file name.
        if (this.title == null || this.title.length() == 0) {
            this.title = extractTitleFromPath(this.filePath);
        }
        // The artist can be null here when the column is empty, unlike the empty string set when
        // no row matched.
        this.artist = getStringColumn(genreCursor, "artist");
        getStringColumn(genreCursor, "album");
        getIntColumn(genreCursor, "year");
        getIntColumn(genreCursor, "duration");
    }

    public TrackMetadataReader(Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
        // The title is set before the lookup, so the file-name title remains if loadTrackInfo
        // throws. This call is outside the try.
        this.title = extractTitleFromPath(filePath);
        try {
            loadTrackInfo();
        } catch (Exception e) {
        }
    }

    public final String getStringColumn(Cursor cursor, String str) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column name is unknown.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(str));
        // Turns empty strings into null, so callers test a single case.
        return (value == null || value.length() <= 0) ? null : value;
    }

    public final String extractTitleFromPath(String str) {
        // Takes the text between the last '/' and the last '.', so "/music/song.mp3" gives "song".
        // When no '.' follows the last '/', the whole file name is returned.
        int start = str.lastIndexOf(47) + 1;
        int end = str.lastIndexOf(46);
        // With "/a.b/track", start is 5 and end is 2, so end < start and the result is "track";
        // with "song.mp3", start is 0 and the result is "song".
        return str.substring(start, end < start ? str.length() : end);
    }

    public final int getIntColumn(Cursor cursor, String str) {
        Integer value = cursor.getInt(cursor.getColumnIndexOrThrow(str));
        return value != null ? value : -1;
    }
}
