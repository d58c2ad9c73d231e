// Stand-in for Google Play Billing's PurchaseHistoryResponseListener: a billing service that isn't served here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
