package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Play Billing's BillingClient (the library is not served here), with only the
 * members the app calls. It holds no store: a query lists exactly the products asked for, with
 * no price, and every purchase comes back unpaid (PENDING). Only a test's own call to
 * {@link #setPurchasesPaid} makes later purchases come back paid. Answers arrive on the main
 * thread, as the library's do.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static boolean purchasesPaid;

    /** For tests only: whether the purchases launched from now on come back paid. */
    public static void setPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        final Purchase purchase = new Purchase(product.getProductId(), UUID.randomUUID().toString(),
                System.currentTimeMillis(), purchasesPaid ? Purchase.PurchaseState.PURCHASED : Purchase.PurchaseState.PENDING);
        final BillingResult ok = new BillingResult(BillingResponseCode.OK);
        handler.post(() -> listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
        return ok;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        handler.post(() -> consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
