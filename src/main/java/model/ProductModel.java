package model;

/**
 * A store product as the shop shows it (built by ProductDetailsKt.toModel): its id, title,
 * formatted price and price in micros.
 */
public class ProductModel {

    private final String title;
    private final String productId;
    private final String price;
    private final long priceMicros;

    public ProductModel(String title, String productId, String productType, String price, long priceMicros) {
        this.title = title;
        this.productId = productId;
        this.price = price;
        this.priceMicros = priceMicros;
    }

    public String getSku() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmount() {
        return priceMicros;
    }
}
