// Stand-in for Google Play Billing's BillingClient: a billing service that isn't served here. It
// answers unpaid: a connection succeeds, each non-empty product id has details, every purchase flow
// ends with USER_CANCELED, and nothing is owned or in the history unless a test's own call adds it
// to ownedPurchases or purchaseHistory. Consuming succeeds with the purchase's token.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    /** Filled only by a test's own call. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static final List<PurchaseHistoryRecord> purchaseHistory = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the library, whose build throws IllegalArgumentException without a purchases
         * listener or without enablePendingPurchases, this stub's build checks neither.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the library, which calls back asynchronously and answers SERVICE_DISCONNECTED when
     * not connected, this method and the query, launch and consume methods call their listeners
     * before they return and never look at ready.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(ok());
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "stand-in supports no feature");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (product.productId != null && !product.productId.isEmpty()) {
                details.add(new ProductDetails(product.productId));
            }
        }
        responseListener.onProductDetailsResponse(ok(), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "nobody pays a stand-in"), null);
        return ok();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>(ownedPurchases));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(ok(), new ArrayList<>(purchaseHistory));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        ownedPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(ok(), params.purchaseToken);
    }
}
