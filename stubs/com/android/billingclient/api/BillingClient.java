// Stand-in for com.android.billingclient.api.BillingClient (Play Billing is not served here).
// It connects and answers a product query from the store's listing (stubs/play-billing.properties,
// read from the working directory: product id = price in US dollars, given in the phone's currency
// format), but it answers unpaid: the purchase screen that launchBillingFlow opens is left by a
// player who does not pay (USER_CANCELED, no purchase), and no purchase is ever reported.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    /** The store's listing, by path from the working directory. */
    static final String LISTING = "stubs/play-billing.properties";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    /** Details for each product asked that the listing holds. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Properties listing = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(LISTING))) {
            listing.load(in);
        } catch (IOException e) {
            // no listing: no product is sold
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance("USD"));
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            String dollars = listing.getProperty(sku);
            if (dollars != null)
                details.add(new SkuDetails(sku, format.format(Double.parseDouble(dollars))));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK), details);
    }

    /** The stand-in sells nothing, so there is nothing of the player's to consume. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(new BillingResult(ITEM_NOT_OWNED), params.getPurchaseToken());
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(OK), new ArrayList<Purchase>());
    }

    /** The purchase screen opens; the player leaves it without paying, as the listener then hears. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails sku = params.getSkuDetails();
        System.out.println("[billing] launchBillingFlow " + sku.getSku() + " " + sku.getPrice() + ": the player does not pay (USER_CANCELED)");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
            }
        });
        return new BillingResult(OK);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
