package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.uiObject.UiFarm;

/** Wheel of fortune: which spin is free, and what a finished spin hands out. */
public class WheelFortuneMenuTest {

    static final int FREE = 0;

    /** A level-5 player (below the wheel truck's level 8, so no truck drives in) and the menu. */
    static RulesFarm game;

    static WheelFortuneMenu wheel() throws Exception {
        game = UiFarm.start(new HashMap<>());
        UserData own = new UserData();
        own.user_id = "u1";
        own.user_level = 5;
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        player.setupPlayerData(PlayerInformationHolder.OWN, own);
        player.setAbTestData(new AbTestData());
        player.setStoragesCapacity(WorldInformationHolder.SILO, 50);
        return game.getUiCreater().getWheelFortuneMenu();
    }

    /** The wheel stops on its result and the 2 s reveal runs. */
    static void spin(WheelFortuneMenu menu) {
        menu.wheelAutoRotateCallback();
        menu.update(1f);
        menu.update(1.1f);
        menu.update(0f);
    }

    static String[] items() {
        return new String[] {"crop-01", "crop-02", "crop-03", "crop-01", "crop-02", "crop-03", "crop-01", "crop-02", "crop-03", "crop-01"};
    }

    @Test
    public void firstSpinOfTheDayIsFreeAndPaysItsResult() throws Exception {
        WheelFortuneMenu menu = wheel();
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        int before = player.getItemAmount("crop-02");

        // as the player data at login hands it over
        menu.setItems(items(), "crop-02,crop-01,crop-01,crop-01,crop-01".split(","), 0, 0, 0);
        assertEquals(FREE, menu.getOperationState());

        spin(menu);
        assertEquals(before + 1, player.getItemAmount("crop-02"));
        // the next spin costs diamonds
        assertEquals(WheelFortuneMenu.WAITDIAMOND_STATE, menu.getOperationState());
    }

    @Test
    public void retryAndAnUnfinishedJackpotStreakSpinAgainForFree() throws Exception {
        WheelFortuneMenu menu = wheel();
        String[] results = "retry,jackpot,jackpot,jackpot,crop-01,crop-01,crop-01".split(",");
        menu.setItems(items(), results, 0, 0, 0);

        spin(menu);   // retry
        assertEquals(FREE, menu.getOperationState());
        spin(menu);   // first jackpot
        assertEquals(FREE, menu.getOperationState());
        spin(menu);   // second jackpot
        assertEquals(FREE, menu.getOperationState());
        spin(menu);   // the third ends the streak
        assertEquals(WheelFortuneMenu.WAITDIAMOND_STATE, menu.getOperationState());
    }

    @Test
    public void aReopenedWheelChargesUnlessTheLastSpinEarnedAnother() throws Exception {
        WheelFortuneMenu menu = wheel();
        String[] results = "crop-01,retry,jackpot,crop-01,crop-01,crop-01,crop-01".split(",");

        menu.setItems(items(), results, 1, 1, 0);
        assertEquals(WheelFortuneMenu.WAITDIAMOND_STATE, menu.getOperationState());
        menu.setItems(items(), results, 2, 1, 0);
        assertEquals(FREE, menu.getOperationState());
        // a jackpot pays a free spin only inside a streak
        menu.setItems(items(), results, 3, 1, 1);
        assertEquals(FREE, menu.getOperationState());
        menu.setItems(items(), results, 3, 1, 0);
        assertEquals(WheelFortuneMenu.WAITDIAMOND_STATE, menu.getOperationState());
    }

    @Test
    public void resultsThatArriveAfterTheWheelRanOutGiveTheOwedFreeSpin() throws Exception {
        WheelFortuneMenu menu = wheel();
        menu.setItems(items(), "retry".split(","), 0, 0, 0);
        spin(menu);   // the last result, a retry: the free spin waits for more results
        assertEquals(WheelFortuneMenu.WAITDIAMOND_STATE, menu.getOperationState());

        // as the server's spin results hand them over
        menu.setSpinResults("retry,crop-01,crop-02".split(","));
        menu.update(2.1f);
        assertEquals(FREE, menu.getOperationState());
    }
}
