// Stand-in for com.android.billingclient.api.BillingResult (Play Billing is not served here).
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 0 means OK, 1 that the player cancelled.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
