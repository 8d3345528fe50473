/*
 * Wraps a "data" array of template records under its own type; the list is null when that key is
 * absent.
 */
package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateListResponse {

    @Expose
    @SerializedName("data")

    public List<TemplateItem> data = null;

    public List<TemplateItem> getData() {
        return data;
    }
}
