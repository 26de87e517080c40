// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing is not served here).
// The stand-in client makes one for each listed product that the game asks for.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }
}
