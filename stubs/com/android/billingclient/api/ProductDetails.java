package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetails (see BillingClient). The stand-in knows no store
 * listing, so a product's title is its id and it carries no offer or price.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return productId;
    }

    /**
     * This stub gives null for every product type. Play Billing gives null only for subscription
     * products, so in-app products from this stub reach callers with no offer.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    /**
     * This stub gives null for every product type. Play Billing gives null only for in-app
     * products, so subscriptions from this stub reach callers with no offer token.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    /** A price as shown and in micros: what a one-time offer and a pricing phase both carry. */
    abstract static class Price {
        private final String formattedPrice;
        private final long priceAmountMicros;

        Price(String formattedPrice, long priceAmountMicros) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static final class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros) {
            super(formattedPrice, priceAmountMicros);
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase extends Price {
        PricingPhase(String formattedPrice, long priceAmountMicros) {
            super(formattedPrice, priceAmountMicros);
        }
    }
}
