/*
 * Connects the game's purchases to the Amazon purchasing service. The constructor fills a
 * SKU-keyed PaymentData table from IAPHelper's supported SKUs. setPurchaseObserver must run before
 * initPurchasingManager: only an existing ItemPurchaseListener turns payment on, receives the
 * table and triggers a product data request. Without it, later purchase, inventory and
 * record-removal calls are skipped. sendPayment_amazon hands a receipt to the game's payment
 * action helper, and consumeItem tracks a successful result and clears the listener's record.
 */
package com.selnerel;

import com.badlogic.gdx.Gdx;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.tool.IAPHelper;

public class AmazonPurchasingManager {
    private ItemPurchaseListener itemPurchaseListener = null;
    private AndroidLauncher mainActivity;
    private boolean canUseAmazonPayment = false;
    private HashMap<String, PaymentData> paymentDatas;
    private FarmGame game;

    public AmazonPurchasingManager(AndroidLauncher mainActivity){
        this.mainActivity = mainActivity;

        Array<IAPHelper.SKUData> SKUDatas = IAPHelper.getInstance().getSupportedSKUs();
        // One entry per supported SKU; a repeated SKU replaces the earlier entry. The 36 is only
        // the starting capacity.
        paymentDatas = new HashMap<String, PaymentData>(36);

        for(int i = 0; i < SKUDatas.size; i++) {
            PaymentData paymentData = new PaymentData();
            // Left empty here, so getPrice returns "" until the price is set elsewhere.
            paymentData.price = "";
            paymentData.price_US = SKUDatas.get(i).priceUS;
            paymentData.type = SKUDatas.get(i).type;
            paymentData.payment_sku_id = SKUDatas.get(i).sku;
            paymentDatas.put(SKUDatas.get(i).sku, paymentData);
        }
    }

    private void setPaymentData(){
        synchronized (this) {
            Set<String> productSkus = new HashSet<String>();
            for(String sku : paymentDatas.keySet()){
                productSkus.add(sku);
            }
            // Requests product data for every SKU in the table; the service delivers the reply to
            // the registered listener.
            PurchasingService.getProductData(productSkus);
        }
    }

    private float getPrice_US(String sku){
        synchronized (paymentDatas){
            if(paymentDatas.containsKey(sku)){
                return paymentDatas.get(sku).price_US;
            }
            // Unknown SKUs report 0, so tracking records a zero US price.
            return 0;
        }
    }

    public void checkInventory(){
        if(itemPurchaseListener != null && canUseAmazonPayment) {
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    public void consumeItem(String sku, int purchaseResult, String purchase_info, String signature){
        // Only a result of 0 is tracked, using the table's US price and the given receipt and
        // signature.
        if(purchaseResult == 0){
            game.trackPaymentData(sku, getPrice_US(sku), purchase_info, signature);
        }
        if(itemPurchaseListener != null && canUseAmazonPayment) {
            itemPurchaseListener.removeRecord(sku);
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

    public void initPurchasingManager(FarmGame game){
        this.game = game;
        // Without an observer only the game is stored and canUseAmazonPayment stays false, so
        // purchase and inventory calls do nothing.
        if(itemPurchaseListener != null) {
            canUseAmazonPayment = true;
            itemPurchaseListener.setPaymentData(paymentDatas);
            setPaymentData();
        }
    }

    public String initiatePurchaseRequest(String sku){
        RequestId requestId = null;
        // Returns "" when payment is off, when the listener lacks valid user data, or when the SKU
        // is already pending; otherwise returns the request id string.
        if(itemPurchaseListener != null && canUseAmazonPayment){
            if(itemPurchaseListener.hasValidUsedData()){
                if(!itemPurchaseListener.isPenddingItem(sku)) {
                    requestId = PurchasingService.purchase(sku);
                }
            }
        }
        if(requestId != null){
            return requestId.toString();
        } else{
            return "";
        }
    }

    /**
     * The work is posted through Gdx.app.postRunnable, so the UI and game state are touched on that
     * thread, not the caller's.
     */
    public void sendPayment_amazon(String amazon_user_id, String token, final String SKU){
        // Final copies let the anonymous Runnable capture the parameters.
        final String user_id_string = amazon_user_id;
        final String token_string = token;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Payment data comes from the game's world info holder, not this class's table;
                // its value becomes the int amount sent below.
                PaymentData currentPaymentData = game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(SKU);
                game.getMessageHandler().setCurrentPaymentData(currentPaymentData, "", "");
                game.getUiCreater().getTopLayer().showProcessingMessage();
                game.getUiCreater().getDiamondMenu().setIsPending(true);
                game.getUiCreater().getMoneyMenu().setIsPending(true);
                // Optional menus are marked pending only if they already exist.
                if(game.getUiCreater().getDiscountMenu(false) != null){
                    game.getUiCreater().getDiscountMenu(false).setIsPending(true);
                }
                if(game.getUiCreater().getHalloweenMenu() != null){
                    game.getUiCreater().getHalloweenMenu().setIsPending(true);
                }
                if(game.getUiCreater().getUnlockDiamondMineMenu(false) != null){
                    game.getUiCreater().getUnlockDiamondMineMenu(false).setIsPending(true);
                }
                // Sends the fixed code 17 with the Amazon user id and token; the Google manager
                // sends 18.
                game.getPaymentActionHelper().sendPaymentAction(SKU, 17, GameSetting.user_id, user_id_string, token_string, (int)currentPaymentData.value);
            }
        });
    }

    public void setPurchaseObserver(){
        itemPurchaseListener = new ItemPurchaseListener(mainActivity, this);
        // Replaces any earlier listener reference and registers the new one with the service.
        PurchasingService.registerListener(mainActivity, itemPurchaseListener);
    }

    public void unbind(){
        itemPurchaseListener.releaseResource();
        // Clearing the field turns later listener-gated calls into no-ops.
        itemPurchaseListener = null;
    }

    public boolean hasAdditionalOffer(){
        return true;
    }
}
