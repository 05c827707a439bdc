package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult (see BillingClient): only the response code. */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
