package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** Stand-in for Play Billing's Purchase (see BillingClient). */
public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final int purchaseState;

    Purchase(String productId, String purchaseToken, long purchaseTime, int purchaseState) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * This stub builds the string from its four fields. Play Billing returns the JSON the store
     * sent, which holds more keys.
     */
    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", productId).put("purchaseToken", purchaseToken)
                    .put("purchaseTime", purchaseTime).put("purchaseState", purchaseState).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
