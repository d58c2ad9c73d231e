// Stand-in for Google Play Billing's BillingClientStateListener: a billing service that isn't served here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
