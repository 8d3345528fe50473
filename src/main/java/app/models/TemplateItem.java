/*
 * Gson-mapped template record with category id, title, size, zip and media links, hot and new
 * flags, and date. Every field except the two ids is a String, including height, width, both sizes
 * and both flags, so any numeric or boolean use must parse them first.
 */
package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateItem {

    /**
     * id, cateId, height, width and date have no getters, so callers use the public fields.
     */
    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("cate_id")
    public Integer cateId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("height")
    public String height;

    @Expose
    @SerializedName("width")
    public String width;

    /**
     * zip and zipUrl come from separate keys, "zip" and "zip_url", and each has its own getter.
     */
    @Expose
    @SerializedName("zip")
    public String zip;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    @Expose
    @SerializedName("thumb_url")
    public String thumbUrl;

    @Expose
    @SerializedName("zip_url")
    public String zipUrl;

    @Expose
    @SerializedName("is_hot")
    public String isHot;

    @Expose
    @SerializedName("is_new")
    public String isNew;

    @Expose
    @SerializedName("zip_size")
    public String zipSize;

    @Expose
    @SerializedName("video_size")
    public String videoSize;

    @Expose
    @SerializedName("date")
    public String date;

    public String getIsHot() {
        return isHot;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getZip() {
        return zip;
    }

    public String getZipSize() {
        return zipSize;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
