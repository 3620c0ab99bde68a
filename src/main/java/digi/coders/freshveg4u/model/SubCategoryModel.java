package digi.coders.freshveg4u.model;

/**
 * A subcategory has the same parts as a category: id, name and image.
 */
public class SubCategoryModel extends CategoryModel {

    public SubCategoryModel(String id, String name, String img) {
        super(id, name, img);
    }
}
