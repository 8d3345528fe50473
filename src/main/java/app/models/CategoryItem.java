/*
 * Gson-mapped category record where each field takes its value from the JSON key in its
 * @SerializedName, and the boxed Integer fields stay null when that key is absent.
 */
package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItem {
    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("cate_id")
    public Integer cateId;

    @Expose
    @SerializedName("sort_by")
    public String sortBy;

    @Expose
    @SerializedName("cate_sequance")
    public Integer cateSequence;

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    public Integer getCateSequence() {
        return cateSequence;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSortBy() {
        return sortBy;
    }

}
