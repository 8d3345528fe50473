/*
 * Gson wrapper whose JSON "data" array becomes a list of Sound entries.
 */
package model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundResponse {
    @Expose
    @SerializedName("data")
    public List<Sound> data;
    public List<Sound> getData() {
        return data;
    }
}
