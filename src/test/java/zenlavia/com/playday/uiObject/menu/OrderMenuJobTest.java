/*
 * Checks truck orders on OrderMenu. setUp loads one mission, m1, asking for 1 feed-01 into slot 0
 * through the mission generator, opens the menu and taps order 0. The delivery test taps
 * truckButton and expects the feed to be taken, slot 0 to be emptied, the truck to leave state 0
 * and a submit-mission action to be sent. The trash test shows discard being refused at the
 * starting level and accepted at level 6. An accepted discard keeps the goods, marks the order as
 * trash with a future reuse time and sends trash-mission.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.TempItem;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.UiObject;

/** Truck orders on the OrderMenu, delivered or trashed. */
public class OrderMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private OrderMenu menu;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // an order in slot 0 for 1 chicken feed, as the world data loads it
        TempItem feed = new TempItem();
        feed.setId("feed-01");
        feed.setQuantity(1);
        // Registers the order the way loaded world data would; its only requirement is the
        // one-element feed array.
        game.getMissionGenerator().setMission("m1", "", 30, 7, "", 0, 1, new TempItem[] {feed}, 0, 5);
        menu = game.getUiCreater().getOrderMenu();
        menu.open();
        // Selects order 0 before any button tap, as a player would.
        tap(menu.getTaskMenu(0));
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void tap(UiObject button) {
        button.handleTouchDown(0, 0);
        button.handleTouchUp(0, 0);
    }

    /**
     * Reads a private OrderMenu field by name and casts it to UiObject. A wrong name throws
     * NoSuchFieldException.
     */
    UiObject button(String name) throws ReflectiveOperationException {
        Field f = OrderMenu.class.getDeclaredField(name);
        f.setAccessible(true);
        return (UiObject) f.get(menu);
    }

    @Test
    public void deliveredOrderTakesTheGoodsAndIsSubmitted() throws Exception {
        tap(button("truckButton"));

        // 1 left after delivering 1 means the player started with 2 feed-01, the count the trash
        // test finds unchanged.
        assertEquals(1, player.getItemAmount("feed-01"));
        assertNull(player.getTrunkMissions()[0]);
        // Any truck state other than 0 counts as the truck having set off.
        assertNotEquals(0, game.getWorldCreater().getTrunk().getState());
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"submit-mission\",\"parameters\":{\"timestamp\":\"1714536001000\",\"mission_id\":\"m1\""));
    }

    @Test
    public void trashingNeedsLevelSixAndFreesTheSlotLater() throws Exception {
        tap(button("discardButton"));
        // A refused discard leaves the order in the slot, not marked as trash.
        assertFalse(player.getTrunkMissions()[0].isTrash()); // level 5

        player.setLevel(6);
        tap(button("discardButton"));

        assertTrue(player.getTrunkMissions()[0].isTrash());
        // The reuse time is later than the game clock, so the slot cannot take a new order yet.
        assertTrue(player.getTrunkMissionSlotReuseTime()[0] > FarmGame.currentTimeMillis());
        // Trashing takes no goods, so the stock of 2 stays.
        assertEquals(2, player.getItemAmount("feed-01"));
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"trash-mission\",\"parameters\":{\"timestamp\":\"1714536001000\",\"mission_id\":\"m1\""));
    }
}
