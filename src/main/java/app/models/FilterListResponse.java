/*
 * Wraps the "data" array of filter records; getData returns null when the JSON has no "data" key.
 */
package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterListResponse {

    @Expose
    @SerializedName("data")
    public List<FilterItem> data = null;

    public List<FilterItem> getData() {
        return data;
    }

}
