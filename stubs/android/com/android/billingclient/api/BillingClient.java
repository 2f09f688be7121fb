// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served at 3.x) for this project.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Only what billing/Billing.kt calls. The connection is set up at once, the three subscriptions
 * have details with prices, the store holds no purchase, and every billing flow ends unpaid
 * (USER_CANCELED). Each callback runs at once, on the caller's thread.
 * Nothing here makes a flow paid; test code may, through the plain private fields listener and
 * purchases.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    /** The subscriptions the store offers: sku and price. */
    private static final String[][] SUBSCRIPTIONS = {
            {"com.nordatro.core.membership", "$99.00"},
            {"com.nordatro.plus.membership", "$139.00"},
            {"com.nordatro.max.membership", "$179.00"}};

    /** The store's purchases, shared by every client as Play's are. */
    private static final List<Purchase> purchases = new ArrayList<>();

    private PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String[] subscription : SUBSCRIPTIONS) {
            if (SkuType.SUBS.equals(params.type) && params.skusList.contains(subscription[0])) {
                details.add(new SkuDetails(subscription[0], subscription[1]));
            }
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /** The flow is shown and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
