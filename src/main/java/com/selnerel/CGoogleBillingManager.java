package com.selnerel;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;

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

/**
 * Purchases are queued and sent to the server one at a time. The handling flag is set when one is
 * sent and cleared only by consumePurchase.
 */
public class CGoogleBillingManager implements i {
    //for google Billing
    private a_2 billingClient;
    private HashMap<String, PaymentData> paymentDatas;
    private Object canUseBillingLock = new Object();
    private boolean canUseBilling = false;
    private AndroidLauncher mainActivity;
    private HashMap<String, h> pendingConsumePurchases;
    private LinkedList<h> pendingPurchases;
    private Object isHandingPurchaseLock = new Object();
    private boolean isHandingPurchase = false;
    private HashMap<String, j> skuDetailMap;
    private FarmGame game;

    private float time = 0;


    /**
     * Sends at most one queued purchase per interval, once the summed delta exceeds 2. With 0.5
     * per call, the fifth call sends. The remainder past 2 is dropped when the timer resets.
     */
    public void handlePendingPurchase(float delta){
        time += delta;
        if(time > 2f){
            time = 0;
            if(!isHandlingPurchase()){
                synchronized (pendingPurchases){
                    if(pendingPurchases.size() > 0){
                        sendPaymentToServer(pendingPurchases.removeFirst());
                    }
                }
            }
        }
    }

    public void init(FarmGame game) {
        this.game = game;
        a_2.a_3 builder = a_2.a(mainActivity);
        builder.a(this);
        builder.b();
        this.billingClient =  builder.a();

        this.billingClient.a(new c_2() {
            @Override
            public void onBillingSetupFinished(e_2 billingResult) {
                // Only response 0 enables billing and loads prices. Any other code, or a
                // disconnect, disables it.
                if (billingResult.a() ==  0) {
                    setCanUseBilling(true);
                    setPaymentData();
                }else{
                    setCanUseBilling(false);
                }
                }

            @Override
            public void onBillingServiceDisconnected() {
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

    /**
     * FIFO, so purchases go to the server in arrival order.
     */
    private void AddPendingPurchases(h purchase){
        synchronized (pendingPurchases){
            pendingPurchases.add(purchase);
        }
    }

    /**
     * Keyed by SKU, so a second purchase of the same SKU replaces the first one waiting here.
     */
    private void AddPendingConsumePurchase(h purchase){
        synchronized (pendingConsumePurchases){
            pendingConsumePurchases.put(purchase.e(), purchase);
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
     * Same as the timed path, but runs right away when new purchases arrive.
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

    /**
     * Does nothing until setup has enabled billing. Keys are copied under the lock so the query
     * runs without holding it.
     */
    private void setPaymentData(){
        if(canUseBilling()){
            List<String> skuList = new ArrayList<String>();
            synchronized (paymentDatas) {
                for (String sku : paymentDatas.keySet()) {
                    skuList.add(sku);
                }
            }
            k.a_2 params = k.d();
            params.a(skuList);
            params.a("inapp");
            this.billingClient.a(params.a(), new l() {
                @Override
                public void onSkuDetailsResponse(e_2 billingResult, List<j> skuDetailsList) {

                    // Prices are cleared before checking the result, so on a failed or partial
                    // reply SKUs without details show "" rather than an old price.
                    synchronized (paymentDatas){
                        for (String sku: paymentDatas.keySet()){
                            paymentDatas.get(sku).price = "";
                        }
                    }


                    if(billingResult.a() == 0 && skuDetailsList != null){

                        synchronized (paymentDatas){
                            for(int i = 0, size = skuDetailsList.size(); i < size; i++){
                                j skuDetail = skuDetailsList.get(i);

                                // Details for SKUs not in paymentDatas set no price, but they are
                                // still stored in skuDetailMap below.
                                PaymentData paymentData = paymentDatas.get(skuDetail.b());
                                if(paymentData != null){
                                    paymentData.price = skuDetail.a();
                                }
                            }
                        }

                        synchronized (skuDetailMap){
                            // Replaced only on a successful reply. After a failure, the previous
                            // entries stay usable for purchases.
                            skuDetailMap.clear();
                            for(int i = 0, size = skuDetailsList.size(); i < size; i++){
                                j skuDetail = skuDetailsList.get(i);
                                skuDetailMap.put(skuDetail.b(), skuDetail);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(e_2 billingResult, List<h> purchases){
        if(billingResult.a() == 0 && purchases != null){
            for(h purchase : purchases){
                // Only purchases whose b() is 1 are queued; the others are ignored here.
                if(purchase.b() == 1){
                    AddPendingPurchases(purchase);
                }
            }
            HandlePendingPurchaseInstant();
        }

        // Code 7 is only tracked as an event. The queue is not touched.
        if(billingResult.a() == 7){
            game.getDataTrackHelper().getDataTrackUtil().trackGeneralEvent("Billing_Error_07", game.getDataTrackHelper().updateEventUserProperty());
        }
    }

    /**
     * The flag is cleared first, even when no stored purchase matches, so the queue can advance to
     * the next purchase.
     */
    public void consumePurchase(String product_id, int consumeState){
        setIsHandlingPurchase(false);
        h purchase = null;
        synchronized (pendingConsumePurchases){
            purchase = pendingConsumePurchases.get(product_id);
            if(purchase != null){
                // Removed under the lock, so one stored purchase is consumed at most once through
                // this method.
                pendingConsumePurchases.remove(product_id);
            }
        }

        // If billing is unusable now, the purchase has already left the map and is not consumed
        // here.
        if(purchase != null && canUseBilling()){
            f.a_2 consumeParams = f.b();
            consumeParams.a(purchase.c());

            // The consume result is ignored.
            g listener = new g() {
                @Override
                public void onConsumeResponse(e_2 billingResult, String outToken) {
                }
            };

            // Only state 0 is tracked. Consumption happens for any state.
            if(consumeState == 0){
                game.trackPaymentData(purchase.e(), getPrice_US(purchase.e()), purchase.a(), purchase.d());
            }

            this.billingClient.a(consumeParams.a(), listener);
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

    private void sendPaymentToServer(final h purchase){
        // The flag is set before posting to the UI thread, so the timed path cannot send another
        // purchase in the meantime.
        setIsHandlingPurchase(true);
        final String purchaseData = purchase.a();
        final String signature = purchase.d();
        final String sku = purchase.e();
        mainActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                PaymentData currentPaymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(sku);
                game.getMessageHandler().setCurrentPaymentData(currentPaymentData, purchaseData, signature);
                // Stored before sendPaymentAction, so the reply handling can find it through
                // consumePurchase.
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
                    uiCreater.getSpecialSalePackageMenu(false).setIsPending(false);
                }
                game.getPaymentActionHelper().sendPaymentAction(sku, 18, GameSetting.user_id, purchaseData, signature, currentPaymentData.itemAmount);
            }
        });
    }

    public void checkInventory(){
        if(canUseBilling()){
            // Only queues purchases. Sending happens on the next timed or instant pass. A purchase
            // already queued is added again.
            h.a_2 purchasesResult = this.billingClient.a("inapp");
            if(purchasesResult != null && purchasesResult.a() !=  null) {
                List<h> purchases = purchasesResult.a();
                if(purchases != null){
                    for(h purchase : purchases){
                        if(purchase.b() == 1){
                            AddPendingPurchases(purchase);
                        }
                    }
                }
            }
        }
    }

    public String getPrice(String sku){
        synchronized (paymentDatas){
            if(paymentDatas.containsKey(sku)){
                return paymentDatas.get(sku).price;
            }
            return "";
        }
    }

    /**
     * A repeated SKU replaces the earlier entry. The display price stays "" until SKU details
     * arrive.
     */
    public CGoogleBillingManager(AndroidLauncher mainActivity){
        this.mainActivity = mainActivity;

        com.badlogic.gdx.utils.a_2<IAPHelper.SKUData> SKUDatas = IAPHelper.getInstance().getSupportedSKUs();
        paymentDatas = new HashMap<String, PaymentData>(36);

        for(int i = 0; i < SKUDatas.size; i++) {
            PaymentData paymentData = new PaymentData();
            paymentData.price = "";
            paymentData.price_US = SKUDatas.get(i).priceUS;
            paymentData.type = SKUDatas.get(i).type;
            paymentData.payment_sku_id = SKUDatas.get(i).sku;
            paymentDatas.put(SKUDatas.get(i).sku, paymentData);
        }

        // These maps are created here because the other methods lock on them, so they must exist
        // before any callback runs.
        skuDetailMap = new HashMap<String, j>();
        pendingConsumePurchases = new HashMap<String, h>();
        pendingPurchases = new LinkedList<h>();
    }

    /**
     * Does nothing if billing is off or the SKU's details have not loaded yet.
     */
    public void initiatePurchaseRequest(String sku){
        if(canUseBilling()) {
            j skuDetail = skuDetailMap.get(sku);
            if (skuDetail != null) {
                d_2.a_2 flowParams = d_2.j();
                flowParams.a(skuDetail);
                billingClient.a(mainActivity, flowParams.a()).a();
            }
        }
    }

    public void dispose(){

    }
}
