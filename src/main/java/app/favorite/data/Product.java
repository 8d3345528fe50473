/*
 * Model for one downloadable item: id, title, thumbnail and zip fields mapped to JSON names, plus
 * a local favorite flag. Identity is the id alone, so two copies with the same id count as one
 * item in collections.
 */
package app.favorite.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("thumb")
    public String thumb;

    @Expose
    @SerializedName("zip")
    public String zip;

    public boolean favorite;

    public Product(){

    }

    /**
     * fav is a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public Product(int id, String title, String thumb, String zip, Boolean fav){
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.zip = zip;
        this.favorite = fav;
    }

    public int getId() {
        return id;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getZip() {
        return zip;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because exact classes are compared, a subclass instance never equals a Product, even
        // with the same id.
        if (Product.class != obj.getClass())
            return false;
        Product other = (Product) obj;
        if (id != other.id)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The result is 31 + id, so id 5 hashes to 36; equal ids give equal hashes, which matches
        // equals.
        result = prime * result + id;
        return result;
    }

    @Override
    public String toString() {
        return "Product [id=" + id + ", title=" + title + ", thumb=" + thumb + ", zip=" + zip + ", fav=" + favorite +"]";
    }
}
