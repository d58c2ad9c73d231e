// Stand-in for Google Play Billing's PurchasesUpdatedListener: a billing service that isn't served here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
