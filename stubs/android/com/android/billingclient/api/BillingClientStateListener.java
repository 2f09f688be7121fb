// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served at 3.x) for this project.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
