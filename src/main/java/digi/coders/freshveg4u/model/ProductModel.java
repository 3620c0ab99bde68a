package digi.coders.freshveg4u.model;

/**
 * A product row. price is the offer price and cutprice the old price, struck through.
 */
public class ProductModel {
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
