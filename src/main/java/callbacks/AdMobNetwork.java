package callbacks;

import java.util.List;

import model.PurchaseModel;

/** Receives the in-app products and their purchases from BillingClientHelper. */
public interface AdMobNetwork {
    void onProductsLoaded(List products);

    /** A purchase that is not paid. */
    void onError(PurchaseModel purchase);

    /** A paid purchase. */
    void onPurchasesUpdated(PurchaseModel purchase);
}
