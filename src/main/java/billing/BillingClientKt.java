/*
 * Turns the billing client's callback-based product details query into two coroutine-style calls
 * that a Kotlin caller can suspend on. Each call builds a QueryProductDetailsParams, hands a
 * listener to queryProductDetailsAsync and returns either the COROUTINE_SUSPENDED marker or a
 * result the listener has already set. The listener later resumes the continuation. Neither
 * listener reads the BillingResult, so the outcome depends only on the returned list. isOk is a
 * separate helper for checking a response code.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class BillingClientKt {
    /**
     * Response code 0 is the billing library's OK code, so any other code, including errors and
     * user cancellation, gives false.
     */
    public static final boolean isOk(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "<this>");
        return billingResult.getResponseCode() == 0;
    }

    public static final Object queryProductDetails(final BillingClient billingClient, final String productId, String productType, Continuation<? super ProductDetails> continuation) {
        // The caller's continuation is intercepted before wrapping, so the resume from the billing
        // callback is dispatched through the caller's dispatcher rather than run inline on the
        // callback's thread.
        CancellableContinuationImpl continuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation cancellableContinuation = continuationImpl;
        // This must run before the continuation is handed to the listener, so that cancelling the
        // calling job can reach the pending query.
        continuationImpl.initCancellability();
        // Only one product is requested, but the response list is still searched by id below.
        List productList = CollectionsKt.listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        Intrinsics.checkNotNullExpressionValue(params, "build(...)");
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public final void onProductDetailsResponse(BillingResult billingResult, List productDetails) {
                Object obj;
                boolean areEqual;
                Intrinsics.checkNotNullParameter(billingResult, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(productDetails, "productDetails");
                // This is a linear search for the first entry whose id equals productId. It
                // compares null safely on both sides, and obj ends up null when the list runs out
                // without a match.
                Iterator it = productDetails.iterator();
                while (true) {
                    if (it.hasNext()) {
                        obj = it.next();
                        ProductDetails candidate = (ProductDetails) obj;
                        String candidateId = candidate.getProductId();
                        if (candidateId == null) {
                            // A null candidate id matches only a null productId.
                            areEqual = productId == null;
                        } else {
                            areEqual = candidateId.equals(productId);
                        }
                        if (areEqual) {
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                ProductDetails match = (ProductDetails) obj;
                if (match != null) {
                    // The first match wins, and any later entry with the same id is ignored.
                    cancellableContinuation.resumeWith(match);
                    return;
                }
                // With an empty list or no id match, the caller resumes with the exception.
                cancellableContinuation.resumeWith(ResultKt.createFailure(
                        new NoSuchElementException("Collection contains no element matching the predicate.")));
            }
        });
        // If the listener has not fired yet, this returns COROUTINE_SUSPENDED and the value
        // arrives later through the continuation. If the listener already resumed, the value comes
        // back directly.
        Object result = continuationImpl.getResult();
        // This only notifies a coroutine debug probe that the call suspended, and it does not
        // change the result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final Object queryProductDetailsList(final BillingClient billingClient, List<String> productIds, String productType, Continuation<? super List<? extends ProductDetails>> continuation) {
        // With no ids, the call returns an empty list at once, and neither a continuation nor a
        // billing request is created.
        if (productIds.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        List<String> ids = productIds;
        // The list is presized to the id count. The fallback of 10 applies only when the iterable
        // is not a Collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(ids, 10));
        for (String productId : ids) {
            arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(arrayList).build();
        Intrinsics.checkNotNullExpressionValue(params, "build(...)");
        CancellableContinuationImpl continuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation cancellableContinuation = continuationImpl;
        continuationImpl.initCancellability();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
                Intrinsics.checkNotNullParameter(billingResult, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
                // The library's list is passed through unchanged. Ids the store does not know are
                // simply absent, with no error, and order and count are whatever the library
                // returned.
                cancellableContinuation.resumeWith(productDetailsList);
            }
        });
        Object result = continuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
