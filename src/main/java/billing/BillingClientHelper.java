/*
 * Connects once at construction and, after a good setup, queries both product lists. The loaded
 * ProductDetails are cached by id in details, which launchPurchase needs, and turned into
 * ProductModels for the callback that matches the product type. Purchase results come back through
 * onPurchasesUpdated, where membership in subsSkus decides whether a purchase goes to the
 * subscription callback or the in-app one. A callback set after a query finishes does not get that
 * query's models.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.AdMobNetwork;
import callbacks.SubscriptionsCallback;
import model.ProductModel;
import model.PurchaseModel;

/**
 * Connects to Play Billing, loads the in-app products and subscriptions asked for, launches their
 * purchase flows and hands each purchase on: a paid one to onPurchasesUpdated, any other to the
 * error callback. Paid in-app products are consumed when consumeInApp is set, so they can be
 * bought again.
 */
public class BillingClientHelper implements PurchasesUpdatedListener {

    private final BillingClient client;
    private final List<String> subsSkus;
    private final boolean consumeInApp;
    /**
     * Filled only by query results; a sku missing here cannot be launched.
     */
    private final Map<String, ProductDetails> details = new HashMap<>();
    private AdMobNetwork productsCallback;
    private SubscriptionsCallback subscriptionsCallback;

    public BillingClientHelper(Context context, final List<String> inappSkus, final List<String> subsSkus, boolean consumeInApp) {
        this.subsSkus = subsSkus;
        this.consumeInApp = consumeInApp;
        // The helper listens for its own purchase results, so onPurchasesUpdated below receives
        // every flow's outcome.
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries run only when setup reports OK; otherwise details stays empty and
                // no products load.
                if (BillingClientKt.isOk(billingResult)) {
                    query(inappSkus, BillingClient.ProductType.INAPP);
                    query(subsSkus, BillingClient.ProductType.SUBS);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void setProductsCallback(AdMobNetwork callback) {
        productsCallback = callback;
    }

    public void setSubscriptionsCallback(SubscriptionsCallback callback) {
        subscriptionsCallback = callback;
    }

    private void query(List<String> skus, final String type) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, list) -> {
                    List<ProductModel> models = new ArrayList<>();
                    for (ProductDetails productDetails : list) {
                        // Keyed by product id, so a repeat query replaces the entry for the same
                        // sku.
                        details.put(productDetails.getProductId(), productDetails);
                        models.add(ProductDetailsKt.toModel(productDetails));
                    }
                    // The type captured from the call picks the target; a callback that is still
                    // null at this point gets no models from this query.
                    if (BillingClient.ProductType.INAPP.equals(type)) {
                        if (productsCallback != null)
                            productsCallback.onProductsLoaded(models);
                    } else if (subscriptionsCallback != null) {
                        subscriptionsCallback.onSubscriptionsLoaded(models);
                    }
                });
    }

    public void launchPurchase(Activity activity, String sku) {
        ProductDetails productDetails = details.get(sku);
        // Unknown or not-yet-loaded skus return without starting a flow.
        if (productDetails == null)
            return;
        BillingFlowParams.ProductDetailsParams.Builder params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // Subscriptions carry offers and the first offer's token is used; in-app products have
        // none and skip this step.
        if (offers != null && !offers.isEmpty())
            params.setOfferToken(offers.get(0).getOfferToken());
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    public void launchSubscription(Activity activity, String sku) {
        launchPurchase(activity, sku);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK result or a null list reports nothing to either callback.
        if (!BillingClientKt.isOk(billingResult) || purchases == null)
            return;
        for (Purchase purchase : purchases) {
            PurchaseModel model = PurchaseKt.toModel(purchase);
            // Only PURCHASED counts as paid, so a pending purchase goes to the error callback.
            boolean paid = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            // A product id listed in subsSkus counts as a subscription; any other id is treated as
            // an in-app product.
            if (subsSkus.contains(model.getProductId())) {
                // With no subscription callback this purchase is skipped, and the loop goes on to
                // the rest.
                if (subscriptionsCallback == null)
                    continue;
                if (paid)
                    subscriptionsCallback.onPurchasesUpdated(model);
                else
                    subscriptionsCallback.onSubscriptionError(model);
            } else if (productsCallback != null) {
                if (paid) {
                    // Consuming lets the same product be bought again; the consume result is
                    // ignored, and the callback hears of the purchase without waiting for it.
                    if (consumeInApp)
                        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                (result, token) -> { });
                    productsCallback.onPurchasesUpdated(model);
                } else {
                    productsCallback.onError(model);
                }
            }
        }
    }
}
