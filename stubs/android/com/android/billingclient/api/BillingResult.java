// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served at 3.x) for this project.
package com.android.billingclient.api;

public class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Fixed here; Play's BillingResult returns the message its builder was given.
     */
    public String getDebugMessage() {
        return "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
