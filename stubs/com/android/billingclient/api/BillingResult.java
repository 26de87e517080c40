// Stand-in for com.android.billingclient.api.BillingResult (Play Billing is not served here).
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 0 means OK; the stand-in client never answers 0.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
