// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served at 3.x) for this project.
package com.android.billingclient.api;

public class BillingFlowParams {
    /**
     * No stub code reads these fields, while Play uses them to start the purchase.
     */
    private SkuDetails skuDetails;
    private String oldSku;
    private String oldPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldSku = oldSku;
            params.oldPurchaseToken = purchaseToken;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
