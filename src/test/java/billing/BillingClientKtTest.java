/*
 * Checks that two suspend functions in BillingClientKt, called from Java with a hand-made
 * Continuation, first suspend and then resume with the product details asked for once
 * Robolectric's main looper runs. The listed call must return its products in the order the ids
 * were given.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@RunWith(RobolectricTestRunner.class)
public class BillingClientKtTest {

    /**
     * Written by the continuation on each resume and read by the test once the looper has run.
     */
    private Object result;

    /**
     * Lets the suspend functions be called from Java: the empty context supplies no dispatcher of
     * its own.
     */
    private final Continuation<Object> continuation = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object value) {
            // On success Kotlin passes the value itself here, which is why the casts below to List
            // and ProductDetails hold.
            result = value;
        }
    };

    @Test
    public void queryProductDetailsReturnsTheProductsAskedFor() {
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener((billingResult, purchases) -> { }).enablePendingPurchases().build();

        Object suspended = BillingClientKt.queryProductDetailsList(client,
                Arrays.asList("evrabex_inapp_1", "evrabex_inapp_8"), "inapp", continuation);
        // Suspension shows the answer is not ready at once and can only come back through
        // resumeWith.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), suspended);
        // Runs the billing callbacks posted to the main looper; result stays unset until this.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (Object details : (List<?>) result) {
            ids.add(((ProductDetails) details).getProductId());
        }
        assertEquals(Arrays.asList("evrabex_inapp_1", "evrabex_inapp_8"), ids);

        // Only the resumed value is checked for this single-id call, not whether it suspended.
        BillingClientKt.queryProductDetails(client, "sticker_platinum", "subs", continuation);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sticker_platinum", ((ProductDetails) result).getProductId());
        assertEquals("subs", ((ProductDetails) result).getProductType());
    }
}
