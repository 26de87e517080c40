// Stand-in for com.android.billingclient.api.BillingFlowParams (Play Billing is not served here).
package com.android.billingclient.api;

public class BillingFlowParams {

    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * Builds even without SkuDetails, whereas Play Billing's build() throws
         * IllegalArgumentException in that case.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
