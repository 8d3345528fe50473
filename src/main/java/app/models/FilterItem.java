/*
 * Gson-mapped filter record with name, preview image, video link, zip link, sizes and date, each
 * taken from the differently cased JSON key in its @SerializedName. The Integer fields id,
 * photoNumber, videoSize and zipSize are boxed, so they stay null when the key is missing and
 * unboxing them to int would throw.
 */
package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterItem {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("Filter_Name")
    public String filterName;
    @Expose
    @SerializedName("PhotoNumber")
    public Integer photoNumber;
    @Expose
    @SerializedName("Show_Image")
    public String image;

    /**
     * Declared ahead of the date field it returns, which Java allows because field order does not
     * matter here.
     */
    public String getDate() {
        return date;
    }

    @Expose
    @SerializedName("VideoLink")
    public String videoLink;
    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("Filter_Zip")
    public String filterZip;

    @Expose
    @SerializedName("VideoSize")
    public Integer videoSize;

    @Expose
    @SerializedName("ZipSize")
    public Integer zipSize;

    public String getFilterName() {
        return filterName;
    }

    public String getFilterZip() {
        return filterZip;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPhotoNumber() {
        return photoNumber;
    }

    public String getImage() {
        return image;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public Integer getVideoSize() {
        return videoSize;
    }

    public Integer getZipSize() {
        return zipSize;
    }

}
