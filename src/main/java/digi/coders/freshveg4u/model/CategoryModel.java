/*
 * Holds a category's id, name and image as strings, fixed at construction; subcategories reuse
 * this class unchanged.
 */
package digi.coders.freshveg4u.model;

public class CategoryModel {
    String id, name, img;

    public CategoryModel(String id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
