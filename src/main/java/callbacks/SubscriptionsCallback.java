package callbacks;

import java.util.List;

import model.PurchaseModel;

/** Receives the subscriptions and their purchases from BillingClientHelper. */
public interface SubscriptionsCallback {
    void onSubscriptionsLoaded(List subscriptions);

    /** A subscription purchase that is not paid. */
    void onSubscriptionError(PurchaseModel purchase);

    /** A paid subscription purchase. */
    void onPurchasesUpdated(PurchaseModel purchase);
}
