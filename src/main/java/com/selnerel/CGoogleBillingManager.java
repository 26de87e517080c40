/*
 * Runs Google Play in-app purchases for the game as a queued pipeline. init creates the
 * BillingClient with this object as purchase listener and connects. On code 0 it turns billing on
 * and queries SKU details, which fill the localized prices and the map that
 * initiatePurchaseRequest needs. Purchases in state 1 from onPurchasesUpdated or checkInventory
 * join a FIFO queue; while the busy flag is clear, the head is sent to the game's server on the UI
 * thread and parked by SKU. consumePurchase, called with that SKU, clears the flag, optionally
 * tracks the payment and consumes the token; handlePendingPurchase retries the queue about every
 * two seconds.
 */
package com.selnerel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.tool.IAPHelper;
import zenlavia.com.playday.uiObject.UiCreater;

public class CGoogleBillingManager implements PurchasesUpdatedListener {
    //for google Billing
    private BillingClient billingClient;
    private HashMap<String, PaymentData> paymentDatas;
    /**
     * Guards canUseBilling, which the connection callbacks write and every billing call reads.
     */
    private Object canUseBillingLock = new Object();
    private boolean canUseBilling = false;
    private AndroidLauncher mainActivity;
    /**
     * Purchases sent to the server and awaiting consumePurchase, keyed by SKU, so a second one
     * with the same SKU replaces the first.
     */
    private HashMap<String, Purchase> pendingConsumePurchases;
    /**
     * FIFO of purchases waiting to be sent; the list itself serves as its lock.
     */
    private LinkedList<Purchase> pendingPurchases;
    /**
     * Guards isHandingPurchase, which is true from sendPaymentToServer until consumePurchase and
     * makes the queue wait while a purchase is in flight.
     */
    private Object isHandingPurchaseLock = new Object();
    private boolean isHandingPurchase = false;
    /**
     * Replaced on each successful details query; initiatePurchaseRequest launches only SKUs found
     * here.
     */
    private HashMap<String, SkuDetails> skuDetailMap;
    private FarmGame game;

    /**
     * Seconds accumulated since the last queue check.
     */
    private float time = 0;


    /**
     * Adds delta to time and checks the queue once time exceeds 2. For example, with a delta of
     * 0.5 the check runs on the fifth call, and any excess is dropped when time resets to 0.
     */
    public void handlePendingPurchase(float delta){
        time += delta;
        if(time > 2f){
            time = 0;
            // While a purchase is in flight the queue is left untouched; otherwise only its head
            // is sent.
            if(!isHandlingPurchase()){
                synchronized (pendingPurchases){
                    if(pendingPurchases.size() > 0){
                        sendPaymentToServer(pendingPurchases.removeFirst());
                    }
                }
            }
        }
    }

    /**
     * Must run before any billing use; until the connection callback reports code 0, canUseBilling
     * stays false and every gated call does nothing.
     */
    public void init(FarmGame game) {
        this.game = game;
        BillingClient.Builder builder = BillingClient.newBuilder(mainActivity);
        builder.setListener(this);
        builder.enablePendingPurchases();
        this.billingClient =  builder.build();

        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only code 0 turns billing on and loads prices and SKU details.
                if (billingResult.getResponseCode() ==  0) {
                    setCanUseBilling(true);
                    setPaymentData();
                }else{
                    setCanUseBilling(false);
                }
                }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection turns billing off for consume, inventory, price query and
                // purchase calls.
                setCanUseBilling(false);
                }
        });
    }

    private void setCanUseBilling(boolean can){
        synchronized (canUseBillingLock){
            canUseBilling = can;
        }
    }

    private boolean canUseBilling(){
        synchronized (canUseBillingLock){
            return canUseBilling;
        }
    }

    private void AddPendingPurchases(Purchase purchase){
        synchronized (pendingPurchases){
            pendingPurchases.add(purchase);
        }
    }

    private void AddPendingConsumePurchase(Purchase purchase){
        synchronized (pendingConsumePurchases){
            pendingConsumePurchases.put(purchase.getSku(), purchase);
        }
    }

    private void setIsHandlingPurchase(boolean isHanding){
        synchronized (isHandingPurchaseLock){
            isHandingPurchase = isHanding;
        }
    }

    private boolean isHandlingPurchase(){
        synchronized (isHandingPurchaseLock){
            return isHandingPurchase;
        }
    }

    /**
     * Same check as the timer, run at once after new purchases arrive.
     */
    private void HandlePendingPurchaseInstant(){
        if(!isHandlingPurchase()){
            synchronized (pendingPurchases){
                if(pendingPurchases.size() > 0){
                    sendPaymentToServer(pendingPurchases.removeFirst());
                }
            }
        }
    }

    private void setPaymentData(){
        // Snapshots the SKUs under the lock, then queries their in-app details asynchronously.
        if(canUseBilling()){
            List<String> skuList = new ArrayList<String>();
            synchronized (paymentDatas) {
                for (String sku : paymentDatas.keySet()) {
                    skuList.add(sku);
                }
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType("inapp");
            this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                    // Every price is reset first, so a failed query leaves all prices as "" while
                    // skuDetailMap keeps its earlier contents.
                    synchronized (paymentDatas){
                        for (String sku: paymentDatas.keySet()){
                            paymentDatas.get(sku).price = "";
                        }
                    }


                    if(billingResult.getResponseCode() == 0 && skuDetailsList != null){

                        synchronized (paymentDatas){
                            for(int i = 0, size = skuDetailsList.size(); i < size; i++){
                                SkuDetails skuDetail = skuDetailsList.get(i);

                                // Details for SKUs missing from the table set no price but are
                                // still stored in skuDetailMap.
                                PaymentData paymentData = paymentDatas.get(skuDetail.getSku());
                                if(paymentData != null){
                                    paymentData.price = skuDetail.getPrice();
                                }
                            }
                        }

                        synchronized (skuDetailMap){
                            skuDetailMap.clear();
                            for(int i = 0, size = skuDetailsList.size(); i < size; i++){
                                SkuDetails skuDetail = skuDetailsList.get(i);
                                skuDetailMap.put(skuDetail.getSku(), skuDetail);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases){
        // Only code 0 with a non-null list queues purchases.
        if(billingResult.getResponseCode() == 0 && purchases != null){
            for(Purchase purchase : purchases){
                // Only purchases whose getPurchaseState() is 1 are queued; the others are ignored here.
                if(purchase.getPurchaseState() == 1){
                    AddPendingPurchases(purchase);
                }
            }
            // Tries to send at once rather than waiting for the 2-second timer.
            HandlePendingPurchaseInstant();
        }

        // Code 7 is only reported as the Billing_Error_07 event; nothing is queued for it.
        if(billingResult.getResponseCode() == 7){
            game.getDataTrackHelper().getDataTrackUtil().trackGeneralEvent("Billing_Error_07", game.getDataTrackHelper().updateEventUserProperty());
        }
    }

    public void consumePurchase(String product_id, int consumeState){
        // Cleared first, even when no purchase matches, so the queue resumes on the next check.
        setIsHandlingPurchase(false);
        Purchase purchase = null;
        // Read and removed under the lock, so each parked purchase is consumed by at most one
        // call.
        synchronized (pendingConsumePurchases){
            purchase = pendingConsumePurchases.get(product_id);
            if(purchase != null){
                pendingConsumePurchases.remove(product_id);
            }
        }

        if(purchase != null && canUseBilling()){
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchase.getPurchaseToken());

            // The consume result is not inspected.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                }
            };

            // A consumeState of 0 records the payment before consuming, with the table's US price
            // (0 for an unknown SKU), the raw JSON and the signature.
            if(consumeState == 0){
                game.trackPaymentData(purchase.getSku(), getPrice_US(purchase.getSku()), purchase.getOriginalJson(), purchase.getSignature());
            }

            this.billingClient.consumeAsync(consumeParams.build(), listener);
        }
    }

    private float getPrice_US(String sku){
        synchronized (paymentDatas){
            if(paymentDatas.containsKey(sku)){
                return paymentDatas.get(sku).price_US;
            }
            return 0;
        }
    }

    private void sendPaymentToServer(final Purchase purchase){
        // Set before posting, so neither queue path sends another purchase until consumePurchase
        // clears it.
        setIsHandlingPurchase(true);
        final String purchaseData = purchase.getOriginalJson();
        final String signature = purchase.getSignature();
        final String sku = purchase.getSku();
        // Game state and menus are touched on the activity's UI thread.
        mainActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                PaymentData currentPaymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(sku);
                game.getMessageHandler().setCurrentPaymentData(currentPaymentData, purchaseData, signature);
                // Parked by SKU; consumePurchase finds it by that SKU.
                AddPendingConsumePurchase(purchase);

                UiCreater uiCreater = game.getUiCreater();
                uiCreater.getTopLayer().showProcessingMessage();
                uiCreater.getDiamondMenu().setIsPending(true);
                uiCreater.getMoneyMenu().setIsPending(true);
                if(uiCreater.getDiscountMenu(false) != null){
                    uiCreater.getDiscountMenu(false).setIsPending(true);
                }
                if(uiCreater.getHalloweenMenu() != null){
                    uiCreater.getHalloweenMenu().setIsPending(true);
                }
                if(uiCreater.getUnlockDiamondMineMenu(false) != null){
                    uiCreater.getUnlockDiamondMineMenu(false).setIsPending(true);
                }
                if(uiCreater.getSpecialSalePackageMenu(false) != null){
                    uiCreater.getSpecialSalePackageMenu(false).setIsPending(true);
                }
                // Sends the fixed code 18 with the receipt JSON, signature and itemAmount.
                game.getPaymentActionHelper().sendPaymentAction(sku, 18, GameSetting.user_id, purchaseData, signature, currentPaymentData.itemAmount);
            }
        });
    }

    public void checkInventory(){
        if(canUseBilling()){
            // queryPurchases answers synchronously; matching purchases are only queued, and the
            // timer sends them later.
            Purchase.PurchasesResult purchasesResult = this.billingClient.queryPurchases("inapp");
            if(purchasesResult != null && purchasesResult.getPurchasesList() !=  null) {
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                if(purchases != null){
                    for(Purchase purchase : purchases){
                        // Each call appends every owned state-1 purchase, whether or not it is
                        // already queued.
                        if(purchase.getPurchaseState() == 1){
                            AddPendingPurchases(purchase);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "" for an unknown SKU, and "" for a known SKU until a details query sets its price.
     */
    public String getPrice(String sku){
        synchronized (paymentDatas){
            if(paymentDatas.containsKey(sku)){
                return paymentDatas.get(sku).price;
            }
            return "";
        }
    }

    /**
     * Builds the price table and collections; billing becomes usable only after init connects.
     */
    public CGoogleBillingManager(AndroidLauncher mainActivity){
        this.mainActivity = mainActivity;

        com.badlogic.gdx.utils.Array<IAPHelper.SKUData> SKUDatas = IAPHelper.getInstance().getSupportedSKUs();
        // Same SKU table as the Amazon manager; a repeated SKU keeps the last entry.
        paymentDatas = new HashMap<String, PaymentData>(36);

        for(int i = 0; i < SKUDatas.size; i++) {
            PaymentData paymentData = new PaymentData();
            paymentData.price = "";
            paymentData.price_US = SKUDatas.get(i).priceUS;
            paymentData.type = SKUDatas.get(i).type;
            paymentData.payment_sku_id = SKUDatas.get(i).sku;
            paymentDatas.put(SKUDatas.get(i).sku, paymentData);
        }

        skuDetailMap = new HashMap<String, SkuDetails>();
        pendingConsumePurchases = new HashMap<String, Purchase>();
        pendingPurchases = new LinkedList<Purchase>();
    }

    public void initiatePurchaseRequest(String sku){
        if(canUseBilling()) {
            // Does nothing until details for this SKU have arrived.
            SkuDetails skuDetail = skuDetailMap.get(sku);
            if (skuDetail != null) {
                BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                flowParams.setSkuDetails(skuDetail);
                // The response code is read and dropped; the outcome arrives through
                // onPurchasesUpdated.
                billingClient.launchBillingFlow(mainActivity, flowParams.build()).getResponseCode();
            }
        }
    }

    public void dispose(){

    }
}
