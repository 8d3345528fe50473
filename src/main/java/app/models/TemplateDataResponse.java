package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a "data" array of template records; the list stays null if the key is absent.
 */
public class TemplateDataResponse {

    @Expose
    @SerializedName("data")
    public List<TemplateItem> data = null;

    public List<TemplateItem> getData() {
        return data;
    }
}
