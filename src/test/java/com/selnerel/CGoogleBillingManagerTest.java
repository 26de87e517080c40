/*
 * Tests how CGoogleBillingManager passes Play Billing purchases on to the game server. Purchases
 * and billing results are built by reflection. Each send is counted through CountingGame, whose
 * data-holder call counts and then throws Sent, so the send stops there and run swallows it. The
 * first test traces the queue: one purchased item goes at once, the next waits for the server's
 * answer and for enough handlePendingPurchase time, and a pending purchase never goes. The second
 * shows that a failed or empty update sends nothing.
 */
package com.selnerel;

import static org.junit.Assert.*;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GameSystemDataHolder;

@RunWith(RobolectricTestRunner.class)
public class CGoogleBillingManagerTest {

    private static final String SKU_A = "farm_com_playdaygames_premium_coin_a";
    private static final String SKU_B = "farm_com_playdaygames_premium_coin_b";
    private static final String SKU_C = "farm_com_playdaygames_premium_coin_c";

    // The stand-in billing never reports a payment; only these test helpers make one.
    private static BillingResult result(int code) throws Exception {
        // setAccessible lets the test call the constructor even when it is not public.
        Constructor<BillingResult> c = BillingResult.class.getDeclaredConstructor(int.class);
        c.setAccessible(true);
        return c.newInstance(code);
    }

    private static Purchase purchase(String sku, int state) throws Exception {
        Constructor<Purchase> c = Purchase.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, int.class);
        c.setAccessible(true);
        // The JSON's productId is the SKU, and each SKU gets its own token, so every purchase in a
        // list is distinct.
        return c.newInstance("{\"productId\":\"" + sku + "\"}", "sig", sku, "token-" + sku, state);
    }

    /** Sending a purchase to the server starts by reading the game's data holder: counted here, then cut short. */
    static class CountingGame extends FarmGame {
        int sent;

        /**
         * Counts the attempt, then throws so no request is actually built or sent.
         */
        @Override
        public GameSystemDataHolder getGameSystemDataHolder() {
            sent++;
            throw new Sent();
        }
    }

    static class Sent extends RuntimeException {
    }

    /**
     * Only Sent is swallowed; any other exception still fails the test.
     */
    private static void run(Runnable call) {
        try {
            call.run();
        } catch (Sent expected) {
        }
    }

    private CountingGame game;
    private CGoogleBillingManager manager;

    @Before
    public void setUp() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        manager = new CGoogleBillingManager(launcher);
        game = new CountingGame();
        // init must come before any update, so that sends reach the counting game.
        manager.init(game);
    }

    @Test
    public void purchasedOnesAreSentOneAtATimeAfterTheServerAnswers() throws Exception {
        // 1 = purchased, 2 = pending
        List<Purchase> update = Arrays.asList(purchase(SKU_A, 1), purchase(SKU_B, 2), purchase(SKU_C, 1));
        BillingResult ok = result(0);
        // Only A goes here; C waits behind it.
        run(() -> manager.onPurchasesUpdated(ok, update));
        assertEquals(1, game.sent);
        // 2.5 s would be enough time, so only the unanswered A holds the queue.
        run(() -> manager.handlePendingPurchase(2.5f));
        assertEquals(1, game.sent); // the first is still being handled

        manager.consumePurchase(SKU_A, 0); // server answered
        // Ticks after the answer: 1 s and 2 s send nothing, and at 3 s the next purchased one, C,
        // goes.
        run(() -> manager.handlePendingPurchase(1f));
        run(() -> manager.handlePendingPurchase(1f));
        assertEquals(1, game.sent); // 2 s is not past the interval
        run(() -> manager.handlePendingPurchase(1f));
        assertEquals(2, game.sent);

        manager.consumePurchase(SKU_C, 0);
        run(() -> manager.handlePendingPurchase(2.5f));
        assertEquals(2, game.sent); // the pending one never goes
    }

    @Test
    public void failedUpdateSendsNothing() throws Exception {
        // A failed result sends nothing even with a purchased item, an OK result with a null list
        // sends nothing, and neither leaves anything for the later tick.
        manager.onPurchasesUpdated(result(1), Arrays.asList(purchase(SKU_A, 1))); // user cancelled
        manager.onPurchasesUpdated(result(0), null);
        manager.handlePendingPurchase(2.5f);
        assertEquals(0, game.sent);
    }
}
