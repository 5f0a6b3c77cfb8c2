// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient.api), written for this project:
// the SKU id and type that were asked for.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }
}
