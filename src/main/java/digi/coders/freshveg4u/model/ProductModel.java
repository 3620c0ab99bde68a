/*
 * Holds one product row as strings. It is built either by position or from a server JSON row
 * through fromProductRow, which maps the server's keys onto the fields. Values are stored as given
 * and read back through getters.
 */
package digi.coders.freshveg4u.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product row. price is the offer price and cutprice the old price, struck through.
 */
public class ProductModel {
    /**
     * productQty holds the user's cart quantity for this product, not stock; every value is text.
     */
    String id, img, name, title, brand, price, cutprice, discount, productQty, shopId;

    public ProductModel(String id, String img, String name, String title, String brand, String price,
                        String cutprice, String discount, String productQty, String shopId) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.title = title;
        this.brand = brand;
        this.price = price;
        this.cutprice = cutprice;
        this.discount = discount;
        this.productQty = productQty;
        this.shopId = shopId;
    }

    /** A row of products.php's msg, with the user's cart quantity. */
    public static ProductModel fromProductRow(JSONObject row) throws JSONException {
        // ProductOfferPrice goes into price and ProductPrice into cutprice, so the server's plain
        // price becomes the struck-through one. getString throws JSONException when any of the ten
        // keys is missing, so one incomplete row stops the whole parse.
        return new ProductModel(row.getString("ProductId"), row.getString("ProductImage"), row.getString("ProductName"),
                row.getString("ProductTitle"), row.getString("ProductBrand"), row.getString("ProductOfferPrice"),
                row.getString("ProductPrice"), row.getString("ProductDiscount"), row.getString("CartProductQuantity"),
                row.getString("Shop_id"));
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getPrice() {
        return price;
    }

    public String getCutprice() {
        return cutprice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getProductQty() {
        return productQty;
    }

    public String getShopId() {
        return shopId;
    }
}
