package zenlavia.com.playday;

import static org.junit.Assert.*;

import com.selnerel.CGoogleBillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.tool.IAPHelper;

@RunWith(RobolectricTestRunner.class)
public class AndroidIAPUtilTest {

    /** Sending a payment to the server starts by reading the game's data holder. */
    static class GameThatIsNeverPaid extends FarmGame {
        @Override
        public GameSystemDataHolder getGameSystemDataHolder() {
            throw new AssertionError("a purchase was sent for crediting");
        }
    }

    @Test
    public void unpaidBillingSellsNothingAndCreditsNothing() {
        GameSetting.STORE = 1;
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AndroidIAPUtil iap = new AndroidIAPUtil(launcher, new CGoogleBillingManager(launcher), null);
        iap.initPurchaseManagerManager(new GameThatIsNeverPaid());

        String sku = IAPHelper.getInstance().getSupportedSKUs().get(0).sku;
        assertEquals("$1.99", iap.getPrice(sku)); // the store's price
        assertEquals("", iap.initiatePurchaseRequest(sku)); // the purchase screen: the player does not pay
        ShadowLooper.idleMainLooper();

        iap.checkPrePurchase(); // start of game: nothing left over to send
        iap.handlePendingPurchase(3f);
        iap.consumeItem(sku, 1, "order", "key");
        ShadowLooper.idleMainLooper();
    }
}
