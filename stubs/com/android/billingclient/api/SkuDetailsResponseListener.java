// Stand-in for Google Play Billing's SkuDetailsResponseListener (com.android.billingclient.api), written for this project.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
