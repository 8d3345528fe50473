/*
 * Holds a category's display name and its integer id.
 */
package app.template.ui;

public class CategoryItem {
    public String name; // Tên danh mục
    public int id;

    public CategoryItem(String name, int id){
        this.name = name;
        this.id= id;
    }
}
