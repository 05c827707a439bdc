package model;

/**
 * One store purchase (built by PurchaseKt.toModel), as the billing callbacks hand it to the shop.
 */
public class PurchaseModel {

    private final String productId;
    private final String originalJson;
    private final String purchaseToken;
    private final long purchaseTime;

    public PurchaseModel(String productId, String originalJson, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getProductId() {
        return productId;
    }
}
