/*
 * Downloads a URL's body over HttpURLConnection and parses it as a JSON object, keeping the raw
 * text and the parsed result in static fields that every instance shares. Labeled blocks send each
 * outcome (connect failure, read finished, read error) to one of two parse steps. A failed final
 * parse yields null.
 */
package app.data;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFetcher {
    /**
     * Static, so every call on any instance overwrites it, including with null when the final
     * parse fails.
     */
    public static JSONObject lastJson;
    /**
     * Raw body of the latest call. It starts empty.
     */
    public static String lastResponse = "";

    public JSONObject fetchJson(String url) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        readDone:
        {
            connectFailed:
            {
                try {
                    // openConnection does not contact the server; the request is sent by
                    // getInputStream below.
                    conn = (HttpURLConnection) new URL(url).openConnection();
                } catch (Exception e) {
                    // Skips reading, so sb stays empty for the parse that follows the
                    // connectFailed block.
                    break connectFailed;
                }
                try {
                    // getInputStream sends the request; an HTTP error status or a network failure
                    // throws here.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream())));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            conn.disconnect();
                            // Normal end of stream: skips the connectFailed fallback and goes to
                            // the final parse.
                            break readDone;
                        }
                        sb.append(line);
                    }
                } catch (Exception e) {
                    // Keeps any lines already appended and goes to the final parse, which parses
                    // that partial text.
                    break readDone;
                } catch (Throwable th) {
                    // Handles Throwables that are not Exceptions, such as Errors.
                    try {
                        conn.disconnect();
                        break readDone;
                    } catch (Exception e2) {
                    }
                }
            }
            // Reached when opening the connection failed, or disconnecting after an error failed
            try {
                if (conn != null) conn.disconnect();
                lastResponse = sb.toString();
                // An empty body does not parse, so after a connect failure this throws and control
                // falls through to the final parse.
                lastJson = new JSONObject(lastResponse);
                return lastJson;
            } catch (Throwable th) {
                if (conn != null) conn.disconnect();
            }
        }
        // Lines are joined with no separator, so line breaks in the body are dropped. A parse
        // failure is logged, and lastJson is cleared so that null is returned.
        lastResponse = sb.toString();
        try {
            lastJson = new JSONObject(lastResponse);
        } catch (JSONException e2) {
            Log.e("JsonParser.java", "Error parsing data " + e2.toString());
            lastJson = null;
        }
        return lastJson;
    }

    /**
     * Alias for fetchJson with the same result and the same static side effects.
     */
    public JSONObject fetch(String url) {
        return fetchJson(url);
    }
}
