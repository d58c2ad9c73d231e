// Stand-in for Google Play Billing's ProductDetails: a billing service that isn't served here. An
// in-app product has no subscription offers.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    public static class SubscriptionOfferDetails {
    }

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }
}
