/*
 * Copies a Purchase into a PurchaseModel, keeping its first product id, raw JSON, purchase token
 * and purchase time.
 */
package billing;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.internal.Intrinsics;

import model.PurchaseModel;

public abstract class PurchaseKt {
    public static final PurchaseModel toModel(Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "<this>");
        // Only index 0 of getProducts is kept. A purchase with several products loses the rest,
        // and an empty list throws IndexOutOfBoundsException.
        String productId = (String) purchase.getProducts().get(0);
        Intrinsics.checkNotNull(productId);
        String originalJson = purchase.getOriginalJson();
        Intrinsics.checkNotNullExpressionValue(originalJson, "getOriginalJson(...)");
        return new PurchaseModel(productId, originalJson, purchase.getPurchaseToken(), purchase.getPurchaseTime());
    }
}
