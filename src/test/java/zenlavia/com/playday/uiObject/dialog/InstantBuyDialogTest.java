/*
 * Tests the instant-buy dialog when it pays with diamonds. game() starts a farm whose wheat
 * (crop-01) costs 2 diamonds a unit and sets up a level-10 player with a chosen number of
 * diamonds. Each test opens the dialog for 3 wheat and then calls tapConfirm on the dialog's
 * diamond confirm button. With 20 diamonds, the callback runs, the wheat arrives and 6 diamonds
 * are taken. With 5 diamonds, nothing changes and the diamond menu opens instead.
 */
package zenlavia.com.playday.uiObject.dialog;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiFarm;

/** Instant buy with diamonds: missing goods bought at their diamond price. */
public class InstantBuyDialogTest {

    /** A player with the given diamonds; wheat costs 2 diamonds a unit. */
    static RulesFarm game(int diamonds) throws Exception {
        // The lambda edits the static game data before the farm starts and puts premium_price on
        // crop-01. That fixes the price both tests compute with: 3 units at 2 each cost 6
        // diamonds.
        RulesFarm game = UiFarm.start(new HashMap<>(), data ->
                data.getAsJsonObject("data").getAsJsonObject("crop-01").addProperty("premium_price", 2));
        UserData own = new UserData();
        own.user_id = "u1";
        own.user_level = 10;
        own.premium_coin = diamonds;
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // The player's own data must be set up before the dialog can read the diamond balance or
        // item amounts.
        player.setupPlayerData(PlayerInformationHolder.OWN, own);
        player.setAbTestData(new AbTestData());
        player.setStoragesCapacity(WorldInformationHolder.SILO, 50);
        return game;
    }

    static void tapConfirm(RulesFarm game) {
        TransUiObjectHolder confirm = game.getUiCreater().getInstantBuyDialog().getDiamondConfirmButton();
        // A tap is a touch-down followed by a touch-up at the same point, which is how every test
        // here presses a button.
        confirm.handleTouchDown(0, 0);
        confirm.handleTouchUp(0, 0);
    }

    @Test
    public void missingGoodsAreBoughtForTheirDiamondPrice() throws Exception {
        RulesFarm game = game(20);
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // The starting wheat is read first, so the assertions check only the change.
        int wheat = player.getItemAmount("crop-01");
        // A one-element array lets the lambda write a result that the test can read afterwards.
        boolean[] done = {false};

        UIUtil.openInstantByDialog(game, "crop-01", 3, () -> done[0] = true);
        tapConfirm(game);

        assertTrue(done[0]);
        assertEquals(wheat + 3, player.getItemAmount("crop-01"));
        // 20 diamonds minus 3 units × 2 diamonds = 14.
        assertEquals(14, player.getDiamondNum());
    }

    @Test
    public void tooFewDiamondsBuyNothingAndOfferTheDiamondShop() throws Exception {
        RulesFarm game = game(5);
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        int wheat = player.getItemAmount("crop-01");
        boolean[] done = {false};

        UIUtil.openInstantByDialog(game, "crop-01", 3, () -> done[0] = true);
        tapConfirm(game);

        // 5 diamonds is less than the price of 6, so the callback never runs.
        assertFalse(done[0]);
        assertEquals(wheat, player.getItemAmount("crop-01"));
        assertEquals(5, player.getDiamondNum());
        // Instead of buying, the dialog sends the player to the diamond menu.
        assertTrue(game.getUiCreater().getDiamondMenu().isVisible());
    }
}
