/*
 * Gson model for one genre, holding the JSON "id" and "name" fields.
 */
package model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genre {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;

    public String getName() {
        return name;
    }

}
