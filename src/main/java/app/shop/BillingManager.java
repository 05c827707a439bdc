/*
 * Wraps one shared billing helper. connect builds it once with the in-app and subscription SKU
 * lists and registers two callbacks, one for one-time products and one for subscriptions. Loaded
 * product and subscription lists are pushed into LiveData that screens observe. Purchase results
 * go to whichever callback or listener the latest buyProduct or buySubscription call stored.
 * connect must run before either buy method, or no purchase flow is launched.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.List;

import billing.BillingClientHelper;

import callbacks.AdMobNetwork;
import callbacks.SubscriptionsCallback;

import model.ProductModel;
import model.PurchaseModel;

/**
 * Loads the in-app products and subscriptions and launches their purchase flows.
 */
public class BillingManager {

    public interface BillingCallback {
        void onBillingResult(PurchaseModel purchase);
    }

    public interface PurchaseListener {
        void onPurchaseResult(PurchaseModel purchase);
    }

    /**
     * Null until connect runs; both buy methods check it and launch nothing while it is null.
     */
    public BillingClientHelper billingClient;

    /**
     * Overwritten by every buyProduct call, so only the most recent caller receives product
     * purchase results.
     */
    public BillingCallback productCallback;

    public PurchaseListener purchaseListener;

    /**
     * Set before the helper is created, so later connect calls return without building a second
     * helper.
     */
    public boolean connected = false;

    public final MutableLiveData productsData = new MutableLiveData();

    public final MutableLiveData subscriptionsData = new MutableLiveData();

    public static final BillingManager instance = new BillingManager();

    public static final String[] INAPP_SKUS = {
            "evrabex_inapp_1",
            "evrabex_inapp_2",
            "evrabex_inapp_3",
            "evrabex_inapp_4",
            "evrabex_inapp_5",
            "evrabex_inapp_6",
            "evrabex_inapp_7",
            "evrabex_inapp_8"};

    public static final String[] SUBSCRIPTION_SKUS = {
            "sticker_platinum"};

    /**
     * The callback is stored even when the helper is null, in which case no purchase flow starts.
     */
    public void buyProduct(Activity activity, String sku, BillingCallback callback) {
        productCallback = callback;
        if (billingClient != null)
            billingClient.launchPurchase(activity, sku);
    }

    public LiveData<List<ProductModel>> getProductsLiveData() {
        return productsData;
    }

    public LiveData<List<ProductModel>> getSubscriptionsLiveData() {
        return subscriptionsData;
    }

    public void connect(Context context) {
        if (connected)
            return;

        connected = true;

        List<String> packSkus = Arrays.asList(INAPP_SKUS);
        List<String> subSkus = Arrays.asList(SUBSCRIPTION_SKUS);
        billingClient = new BillingClientHelper(context, packSkus, subSkus, true);

        billingClient.setProductsCallback(new AdMobNetwork() {
            @Override
            public void onProductsLoaded(List products) {
                Log.i("GoogleBillingManager", "#onPricesUpdated: products = " + products.size());

                // postValue may be called from any thread. Observers get the list on the main
                // thread, and if two lists are posted before dispatch only the later one is
                // delivered.
                productsData.postValue(products);
            }

            @Override
            public void onError(PurchaseModel purchase) {
                Log.i("GoogleBillingManager", "#onError: not paid " + purchase.getProductId());
            }

            @Override
            public void onPurchasesUpdated(PurchaseModel purchase) {
                // The result is dropped when no buyProduct call has stored a callback.
                if (productCallback != null)
                    productCallback.onBillingResult(purchase);
            }
        });

        billingClient.setSubscriptionsCallback(new SubscriptionsCallback() {
            @Override
            public void onSubscriptionsLoaded(List subscriptions) {
                Log.i("GoogleBillingManager", "#onPricesUpdated: subscriptions = " + subscriptions.size());
                subscriptionsData.postValue(subscriptions);
            }

            @Override
            public void onSubscriptionError(PurchaseModel purchase) {
                Log.i("GoogleBillingManager", "#onSubscriptionError: not paid " + purchase.getProductId());
            }

            @Override
            public void onPurchasesUpdated(PurchaseModel purchase) {
                // Routes subscription results to the listener from the latest buySubscription
                // call; the result is dropped when none is set.
                if (purchaseListener != null)
                    purchaseListener.onPurchaseResult(purchase);
            }
        });
    }

    public void buySubscription(Activity activity, String sceenId, PurchaseListener listener) {
        purchaseListener = listener;
        if (billingClient != null)
            billingClient.launchSubscription(activity, sceenId);
    }
}
