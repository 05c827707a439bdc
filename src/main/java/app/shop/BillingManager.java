package app.shop;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s_2;

import java.util.Arrays;
import java.util.List;

import billing.BillingClientHelper;
import billing.ConfigSetter;
import billing.ProductDetails;

import callbacks.AdMobNetwork;
import callbacks.SubscriptionsCallback;

/**
 * Loads the in-app products and subscriptions and launches their purchase flows.
 */
public class BillingManager {

    public interface BillingCallback {
        void onBillingResult(ConfigSetter purchase);
    }

    public interface PurchaseListener {
        void onPurchaseResult(ConfigSetter purchase);
    }

    public BillingClientHelper billingClient;

    public BillingCallback productCallback;

    public PurchaseListener purchaseListener;

    public boolean connected = false;

    public final s_2 productsData = new s_2();

    public final s_2 subscriptionsData = new s_2();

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

    public void buyProduct(Activity activity, String sku, BillingCallback callback) {
        productCallback = callback;
        if (billingClient != null)
            billingClient.launchPurchase(activity, sku);
    }

    public LiveData<List<ProductDetails>> getProductsLiveData() {
        return productsData;
    }

    public LiveData<List<ProductDetails>> getSubscriptionsLiveData() {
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

                productsData.i(products);
            }

            @Override
            public void onError(ConfigSetter purchase) {
                if (productCallback != null)
                    productCallback.onBillingResult(purchase);
            }
        });

        billingClient.setSubscriptionsCallback(new SubscriptionsCallback() {
            @Override
            public void onSubscriptionsLoaded(List subscriptions) {
                Log.i("GoogleBillingManager", "#onPricesUpdated: subscriptions = " + subscriptions.size());
                subscriptionsData.i(subscriptions);
            }

            @Override
            public void onSubscriptionError(ConfigSetter purchase) {
                if (purchaseListener != null)
                    purchaseListener.onPurchaseResult(purchase);
            }

            @Override
            public void onPurchasesUpdated(ConfigSetter purchase) {

            }
        });
    }

    public void buySubscription(Activity activity, String sceenId, PurchaseListener listener) {
        purchaseListener = listener;
        if (billingClient != null)
            billingClient.launchSubscription(activity, sceenId);
    }
}
