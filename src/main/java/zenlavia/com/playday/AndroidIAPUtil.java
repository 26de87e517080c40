/*
 * Routes in-app purchase calls to either the Google billing manager or the Amazon purchasing
 * manager, chosen by GameSetting.STORE: 1 selects Google, 0 selects Amazon, and any other value
 * makes the routed calls do nothing or return "". Initialization and disposal touch both managers,
 * skipping a null one. Inventory checks, consumption and initialization are posted to the
 * activity's UI thread, while price lookup and purchase start run on the caller's thread.
 */
package zenlavia.com.playday;

import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.selnerel.AmazonPurchasingManager;
import com.selnerel.CGoogleBillingManager;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.platformAPI.IAPUtil;

public class AndroidIAPUtil implements IAPUtil {

    private AndroidLauncher activity;
    private CGoogleBillingManager googleBillingManager;
    private AmazonPurchasingManager amazonPurchasingManager;

    /**
     * Either manager may be null; initPurchaseManagerManager, handlePendingPurchase and dispose
     * skip a null one.
     */
    public AndroidIAPUtil(AndroidLauncher activity, CGoogleBillingManager m1, AmazonPurchasingManager m2){
        this.activity = activity;
        this.googleBillingManager = m1;
        this.amazonPurchasingManager = m2;
    }

    /**
     * Initializes every non-null manager regardless of STORE, on the UI thread.
     */
    @Override
    public void initPurchaseManagerManager(final FarmGame gameData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(googleBillingManager != null)
                googleBillingManager.init(gameData);
                if(amazonPurchasingManager != null)
                amazonPurchasingManager.initPurchasingManager(gameData);
            }
        });
    }

    /**
     * Posted to the UI thread; a STORE value other than 0 or 1 checks nothing.
     */
    @Override
    public void checkPrePurchase() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(GameSetting.STORE == 1){
                    googleBillingManager.checkInventory();
                }
                else if (GameSetting.STORE == 0){
                    amazonPurchasingManager.checkInventory();
                }
            }
        });
    }

    @Override
    public boolean hasAdditionalOffer() {
        return true;
    }

    /**
     * Runs on the calling thread and returns "" for a STORE value other than 0 or 1.
     */
    @Override
    public String getPrice(String skuName) {
        if(GameSetting.STORE == 1){
            return googleBillingManager.getPrice(skuName);
        }
        else if (GameSetting.STORE == 0){
            return amazonPurchasingManager.getPrice(skuName);
        }else{
            return "";
        }
    }

    /**
     * Only the Amazon path passes its manager's result back; the Google path and any other STORE
     * value return "".
     */
    @Override
    public String initiatePurchaseRequest(final String skuName) {
        if(GameSetting.STORE == 1){
            googleBillingManager.initiatePurchaseRequest(skuName);
        }
        else if (GameSetting.STORE == 0){
           return amazonPurchasingManager.initiatePurchaseRequest(skuName);
        }
        return "";
    }

    /**
     * Posted to the UI thread; the Google path uses only the sku and quantity, while the order id
     * and key are passed to Amazon alone.
     */
    @Override
    public void consumeItem(final String skuName, final int quantity,
                            final String rorderId, final String rKey) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(GameSetting.STORE == 1){
                    googleBillingManager.consumePurchase(skuName, quantity);
                }
                else if (GameSetting.STORE == 0){
                    amazonPurchasingManager.consumeItem(skuName, quantity, rorderId, rKey);
                }
            }
        });
    }

    /**
     * Takes the frame time delta and forwards it only when Google is the selected store.
     */
    @Override
    public void handlePendingPurchase(float delta) {
        if(GameSetting.STORE == 1){
            if(googleBillingManager!=null)
                googleBillingManager.handlePendingPurchase(delta);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
    }

    /**
     * Requests Amazon user data only when STORE selects Amazon.
     */
    public void updateUserData(){
        if(GameSetting.STORE == 0){
            PurchasingService.getUserData();
        }
    }

    /**
     * Disposes the Google manager and unbinds the Amazon one, skipping whichever is null.
     */
    @Override
    public void dispose(){
        if(googleBillingManager != null)
        googleBillingManager.dispose();
        if(amazonPurchasingManager!=null)
        amazonPurchasingManager.unbind();
    }
}
