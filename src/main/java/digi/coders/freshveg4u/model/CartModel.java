/*
 * Holds one cart row as strings, exactly as given, with getters for reading it back; nothing is
 * parsed or checked.
 */
package digi.coders.freshveg4u.model;

/**
 * A cart row. price is the offer price and cutPrice the old price.
 */
public class CartModel {
    /**
     * Quantities and prices stay text, so any caller doing arithmetic must convert them and cope
     * with text that is not a number.
     */
    String cartId, name, image, title, price, cutPrice, discount, qty, shopId, productId;

    /**
     * All ten arguments are Strings given by position, so the compiler cannot catch a swapped pair
     * such as price and cutPrice; callers must keep this order.
     */
    public CartModel(String cartId, String name, String image, String title, String price, String cutPrice,
                     String discount, String qty, String shopId, String productId) {
        this.cartId = cartId;
        this.name = name;
        this.image = image;
        this.title = title;
        this.price = price;
        this.cutPrice = cutPrice;
        this.discount = discount;
        this.qty = qty;
        this.shopId = shopId;
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getQty() {
        return qty;
    }

    public String getShopId() {
        return shopId;
    }

    public String getProductId() {
        return productId;
    }
}
