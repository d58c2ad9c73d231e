// Stand-in for Google Play Billing's ProductDetailsResponseListener: a billing service that isn't served here.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
