/*
 * Tests hire Tom through TomCombinedMenu and collect goods from TomTray, on a game started with
 * package A costing 6 diamonds and package B 20. setUp raises the player to level 14, sets the
 * menu's data to 0, 0, advances Tom and taps him, which the first test expects to leave the menu
 * visible. hireButton reads the private hireTomPanel field by reflection and returns the
 * TransUiObjectHolder at an exact position, failing the test when none is there. The diamond
 * checks rely on the player starting with 10.
 */
package zenlavia.com.playday.uiObject.menu.npcMenu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.TomTray;
import zenlavia.com.playday.calnoNia.character.npc.Tom;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.Panel;

/** Tom the helper is hired for diamonds on the TomCombinedMenu (from level 14). */
public class TomCombinedMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private TomCombinedMenu menu;
    private Tom tom;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // one day costs 6 diamonds, five days 20 (the player has 10)
        game = WorldGame.start(server, Map.of("SEEKER_PACKAGE_A_COST", "6", "SEEKER_PACKAGE_B_COST", "20"));
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        player.setLevel(14);
        menu = game.getUiCreater().getTomCombinedMenu();
        menu.setData(0, 0); // as the world data sets it: never hired
        // Tom is taken from the menu, so the tap in setUp reaches the same object the menu holds.
        tom = menu.getTomRef();
        // 100 updates of 0.1 each advance Tom by 10 seconds in all before he is tapped.
        for (int i = 0; i < 100; i++) tom.update(0.1f); // he walks in
        tap(tom);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    /** The package button at the hire panel's position. */
    UiObject hireButton(int x, int y) throws ReflectiveOperationException {
        // Ties the test to the private field name hireTomPanel. Renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field f = TomCombinedMenu.class.getDeclaredField("hireTomPanel");
        f.setAccessible(true);
        for (UiObject o : ((Panel) f.get(menu)).getSubUiObject())
            if (o instanceof TransUiObjectHolder && o.getPoX() == x && o.getPoY() == y) return o;
        throw new AssertionError("no button at " + x + "," + y);
    }

    @Test
    public void hiringForADayCostsItsDiamonds() throws Exception {
        assertTrue(menu.isVisible());
        // This button sends package a: 10 - 6 leaves 4 diamonds, and the hire closes the menu.
        tap(hireButton(362, 10));

        assertEquals(4, player.getDiamondNum());
        assertFalse(menu.isVisible());
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"hire-seeker\",\"parameters\":{\"timestamp\":\"1714536001000\",\"package\":\"a\""));
    }

    @Test
    public void eachGoodTomBringsIsCollectedWithItsOwnCount() {
        TomTray tray = game.getWorldCreater().getTomTray();
        int wheat = player.getItemAmount("crop-01");
        int corn = player.getItemAmount("crop-02");
        // Two goods are set under separate ids. Two product touches must credit 3 wheat and 1 corn
        // on top of the starting stock, whichever one is collected first.
        tray.setBroughtItem("r1", "crop-01", 3);
        tray.setBroughtItem("r2", "crop-02", 1);
        tray.touchProduct();
        tray.touchProduct();

        assertEquals(corn + 1, player.getItemAmount("crop-02"));
        assertEquals(wheat + 3, player.getItemAmount("crop-01"));
    }

    @Test
    public void tooFewDiamondsHireNobody() throws Exception {
        // 20 diamonds are asked and 10 are held, so nothing is deducted and no hire-seeker action
        // is sent.
        tap(hireButton(660, 260)); // five days

        assertEquals(10, player.getDiamondNum());
        assertFalse(WorldGame.sentActions(game, server).contains("hire-seeker"));
    }
}
