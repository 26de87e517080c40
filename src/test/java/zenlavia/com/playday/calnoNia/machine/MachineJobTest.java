/*
 * Runs production in a Bakery loaded from the own world with two slots. drop() wraps a product in
 * a NonDragableItem and passes it to setupProduction, and the job waits in the creation list until
 * the clock passes its time. An update then moves it to the product list, and touchProduct moves
 * it into the player's stock. Other tests cover refusal without enough wheat, the guard on the
 * last wheat, and the mastery menu for a machine with no mastery data.
 */
package zenlavia.com.playday.calnoNia.machine;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.MasteryMenu;

/** Produce goods in a machine (a bakery loaded from the own world). */
public class MachineJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private Machine bakery;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server, WorldGame.object("production_building", "b1", "productionbuilding-01", 30, 36,
                ",\"is_launched\":1,\"capacity\":2"));
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // If several machines are Bakery instances, the last one in the list is kept.
        for (Machine m : player.getOwnMachineList()) if (m instanceof Bakery) bakery = m;
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** As SlotPanel does when a product is dropped on a free slot. */
    private boolean drop(String itemId, int graphicNo) {
        return bakery.setupProduction(new NonDragableItem(game, 0, 0, graphicNo, itemId));
    }

    @Test
    public void bakesBreadFromWheatAndCollectsIt() {
        assertTrue(drop("product-01-01", 2000));
        // The wheat stock starts at 6, since removing 5 in missingIngredientsStartNothing leaves
        // 1, so one bread takes 3.
        assertEquals(3, player.getItemAmount("crop-01"));
        assertEquals(1, bakery.getCreationItemList().size());

        FarmGame.setCurrentTimeMillis("2024-05-01 14:00:00");
        // One update after the clock jump finishes the bread and moves it from the creation list
        // to the product list.
        bakery.update(0.1f);
        assertEquals(0, bakery.getCreationItemList().size());
        assertEquals(1, bakery.getProductItemList().size());

        // Collecting adds the bread to the stock and empties the product list, and the harvest
        // action checked below is sent.
        bakery.touchProduct();
        assertEquals(1, player.getItemAmount("product-01-01"));
        assertEquals(0, bakery.getProductItemList().size());

        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("\"type\":\"produce\",\"parameters\":{\"timestamp\":\"1714536001000\""));
        assertTrue(sent, sent.contains("\"world_object_model_id\":\"productionbuilding-01\",\"world_object_id\":\"b1\",\"item_id\":\"product-01-01\""));
        assertTrue(sent, sent.contains("\"type\":\"harvest\""));
    }

    @Test
    public void theLastWheatIsNotBakedWhileNoFieldGrowsIt() {
        assertTrue(drop("product-01-01", 2000));
        assertFalse(drop("product-01-01", 2000)); // would use the last 3 wheat: the last-item dialog asks first
        // The refused drop spends nothing: 3 wheat are left and one job is queued.
        assertEquals(3, player.getItemAmount("crop-01"));
        assertEquals(1, bakery.getCreationItemList().size());
    }

    @Test
    public void missingIngredientsStartNothing() {
        player.addItemAmount("crop-01", -5, false);
        // 1 wheat is short of the 3 a bread needs, so nothing starts and no produce action is
        // sent.
        assertFalse(drop("product-01-01", 2000));
        assertEquals(1, player.getItemAmount("crop-01"));
        assertEquals(0, bakery.getCreationItemList().size());
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"produce\""));
    }

    @Test
    public void aMachineWithoutMasteryDataOpensNoMasteryMenu() {
        MasteryMenu menu = game.getUiCreater().getMasteryMenu();
        // The menu is opened for the bakery and closed again, so it already held a machine when
        // the diamond mine is passed in.
        menu.openPanel(bakery);
        menu.close();
        for (Machine m : player.getOwnMachineList()) if (m instanceof DiamondMine) menu.openPanel(m); // no mastery tiers
        assertFalse(menu.isVisible()); // it would show the bakery, and its diamond button upgrade the bakery
    }
}
