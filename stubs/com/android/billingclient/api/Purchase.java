// Stand-in for com.android.billingclient.api.Purchase (Play Billing is not served here).
// The stand-in client never makes one: no purchase is ever reported.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;

    /**
     * This constructor is private, so no Purchase can be made outside this class. The library's
     * public constructor instead parses these fields from the JSON.
     */
    private Purchase(String originalJson, String signature, String sku, String purchaseToken, int purchaseState) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * 1 means purchased.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
