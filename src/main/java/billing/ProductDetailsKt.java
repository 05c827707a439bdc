/*
 * Converts a ProductDetails into the app's ProductModel and picks one display price and its micros
 * amount. Products of type "inapp" read the one-time purchase offer. Every other type, including a
 * null type, reads the first pricing phase of the first subscription offer. Each nullable step in
 * that chain short-circuits to null instead of throwing.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import model.ProductModel;

public abstract class ProductDetailsKt {
    /**
     * Missing offer data gives formattedPrice null and priceMicros 0. A zero price therefore looks the
     * same as no price.
     */
    public static final ProductModel toModel(ProductDetails productDetails) {
        Intrinsics.checkNotNullParameter(productDetails, "<this>");
        String title = productDetails.getTitle();
        String productId = productDetails.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
        String productType = productDetails.getProductType();
        String formattedPrice = getFormattedPrice(productDetails);
        Long offerPriceMicros = getOfferPriceMicros(productDetails);
        long priceMicros;
        // Example: a subscription with an empty offer list makes getOfferPriceMicros return null,
        // so priceMicros becomes 0 while formattedPrice is null.
        if (offerPriceMicros != null) {
            priceMicros = offerPriceMicros.longValue();
        } else {
            priceMicros = 0;
        }
        return new ProductModel(title, productId, productType, formattedPrice, priceMicros);
    }

    public static final String getFormattedPrice(ProductDetails productDetails) {
        Intrinsics.checkNotNullParameter(productDetails, "<this>");
        String formattedPrice = null;
        // The type is compared by string value, so any type other than exactly "inapp" takes the
        // subscription path below.
        if (Intrinsics.areEqual(productDetails.getProductType(), "inapp")) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
            if (oneTimeOffer != null) {
                formattedPrice = oneTimeOffer.getFormattedPrice();
            }
            return formattedPrice;
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null) {
            // Only the first offer and its first phase are read. An offer whose phases begin with
            // a trial or discounted phase therefore shows that phase's price, not a later
            // recurring one.
            ProductDetails.SubscriptionOfferDetails firstOffer = CollectionsKt.firstOrNull(offers);
            if (firstOffer != null) {
                ProductDetails.PricingPhases pricingPhases = firstOffer.getPricingPhases();
                if (pricingPhases != null) {
                    List<ProductDetails.PricingPhase> phaseList = pricingPhases.getPricingPhaseList();
                    if (phaseList != null) {
                        ProductDetails.PricingPhase firstPhase = CollectionsKt.firstOrNull(phaseList);
                        if (firstPhase != null) {
                            formattedPrice = firstPhase.getFormattedPrice();
                        }
                    }
                }
            }
        }
        return formattedPrice;
    }

    /**
     * Follows the same path as getFormattedPrice, so the shown price and its amount come from the same offer and
     * phase.
     */
    public static final Long getOfferPriceMicros(ProductDetails productDetails) {
        Intrinsics.checkNotNullParameter(productDetails, "<this>");
        Long priceMicros = null;
        if (Intrinsics.areEqual(productDetails.getProductType(), "inapp")) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
            // Micros are the price times 1,000,000, so a price of 1.99 gives 1990000. A missing
            // one-time offer returns null here, not 0.
            return oneTimeOffer != null ? Long.valueOf(oneTimeOffer.getPriceAmountMicros()) : priceMicros;
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null) {
            ProductDetails.SubscriptionOfferDetails firstOffer = CollectionsKt.firstOrNull(offers);
            if (firstOffer != null) {
                ProductDetails.PricingPhases pricingPhases = firstOffer.getPricingPhases();
                if (pricingPhases != null) {
                    List<ProductDetails.PricingPhase> phaseList = pricingPhases.getPricingPhaseList();
                    if (phaseList != null) {
                        ProductDetails.PricingPhase firstPhase = CollectionsKt.firstOrNull(phaseList);
                        if (firstPhase != null) {
                            priceMicros = Long.valueOf(firstPhase.getPriceAmountMicros());
                        }
                    }
                }
            }
        }
        return priceMicros;
    }
}
