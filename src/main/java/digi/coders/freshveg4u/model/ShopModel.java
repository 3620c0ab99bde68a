/*
 * Holds one shop's id, name and two image strings, shopImage for the shop and userImg, set once in
 * the constructor and read through getters.
 */
package digi.coders.freshveg4u.model;

public class ShopModel {
    String id, name, shopImage, userImg;

    public ShopModel(String id, String name, String shopImage, String userImg) {
        this.id = id;
        this.name = name;
        this.shopImage = shopImage;
        this.userImg = userImg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getUserImg() {
        return userImg;
    }
}
