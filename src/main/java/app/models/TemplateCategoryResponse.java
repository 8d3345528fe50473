package app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds both the "templates" and "category" arrays of one response; only categories has a getter,
 * so templates is read from its public field.
 */
public class TemplateCategoryResponse {

    @Expose
    @SerializedName("templates")
    public List<TemplateItem> templates = null;

    @Expose
    @SerializedName("category")
    public List<CategoryItem> categories = null;

    public List<CategoryItem> getCategories() {
        return categories;
    }
}
