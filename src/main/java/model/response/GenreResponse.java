/*
 * Gson wrapper whose JSON "data" array becomes a list of Genre entries.
 */
package model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenreResponse {
    @Expose
    @SerializedName("data")
    public List<Genre> data;
    public List<Genre> getData() {
        return data;
    }
}
