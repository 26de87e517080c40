/*
 * Drives a launched bakery through touch events. A long press starts move mode, and the tool
 * panel's flip button toggles its turn. A drag followed by a touch-up places it on a tile. Each
 * test starts a game against a ServerStandIn with one production_building "b1" at 30, 36. It then
 * checks which tiles hold the bakery and which JSON actions WorldGame.sentActions reports. The
 * server is closed after every test.
 */
package zenlavia.com.playday.calnoNia.building;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.productionPanel.GeneralToolPanel;

/** Long-press the bakery, turn it with the tool panel and drag it to free grass. */
public class BuildingJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private Bakery bakery;
    private Tile[][] tiles;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server, WorldGame.object("production_building", "b1", "productionbuilding-01", 30, 36,
                ",\"is_launched\":1,\"capacity\":2"));
        // The last Bakery in the own machine list is kept. If there is none, bakery stays null and
        // every test fails with a NullPointerException.
        for (Machine m : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnMachineList())
            if (m instanceof Bakery) bakery = (Bakery) m;
        tiles = game.getWorldCreater().getWorld().getWorldBase();
        WorldGame.removeTreasure(game);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Holds a finger on the bakery until move mode starts (0.6 s). */
    private void longPress() {
        // Touching at the first location point makes the press land on the bakery itself.
        bakery.handleTouchDown(bakery.getLocationPoints()[0][0], bakery.getLocationPoints()[0][1]);
        // A single update of 0.7 s passes the 0.6 s threshold in one step.
        bakery.update(0.7f);
    }

    private void pressFlip() throws ReflectiveOperationException {
        // The private field is read by reflection, so renaming flipButton makes this throw
        // NoSuchFieldException.
        Field f = GeneralToolPanel.class.getDeclaredField("flipButton");
        f.setAccessible(true);
        Button flip = (Button) f.get(game.getUiCreater().getGeneralToolPanel());
        flip.handleTouchDown(0, 0);
        flip.handleTouchUp(0, 0);
    }

    @Test
    public void turnsAndMovesTheBakery() throws Exception {
        // The clone keeps the starting pivot even if the returned array is later changed in place
        // by the move.
        int[] from = bakery.getPrivotRowAndColumn().clone();
        longPress();
        assertTrue(bakery.isChangeLocation());
        pressFlip();
        assertTrue(bakery.isFliped());

        Tile target = tiles[50][32]; // free grass
        // Drag and release use the same point, so the drop lands where the drag ended.
        bakery.handleDrag(target.getPoX() + 96, target.getPoY() + 48);
        bakery.handleTouchUp(target.getPoX() + 96, target.getPoY() + 48);

        int[] to = bakery.getPrivotRowAndColumn();
        assertSame(bakery, tiles[to[0]][to[1]].getWorldObject());
        // The old pivot tile must be vacated, not just the new one filled.
        assertNotSame(bakery, tiles[from[0]][from[1]].getWorldObject());
        String sent = WorldGame.sentActions(game, server);
        assertEquals(50, to[0]);
        assertEquals(32, to[1]);
        // x 1000050 and y 1000032 are the asserted row 50 and column 32 plus 1000000. The
        // timestamp here is a JSON number.
        assertTrue(sent, sent.contains("{\"type\":\"move\",\"parameters\":{\"x\":1000050,\"y\":1000032,\"world_object_id\":\"b1\","
                + "\"timestamp\":1714536001000}}"));
        // Unlike in the move action, the rotate timestamp is a quoted string, and this exact text
        // must match.
        assertTrue(sent, sent.contains("{\"type\":\"rotate\",\"parameters\":{\"timestamp\":\"1714536001000\",\"world_object_id\":\"b1\""));
    }

    @Test
    public void aTurnUndoneBeforeSendingIsNotSent() throws Exception {
        longPress();
        pressFlip();
        // The second press turns the bakery back. The rotate check below then shows that a
        // net-zero turn produces no rotate action.
        pressFlip();
        assertFalse(bakery.isFliped());
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"rotate\""));
    }

    @Test
    public void droppedOnTheSiloItGoesBack() {
        int[] from = bakery.getPrivotRowAndColumn().clone();
        int[] silo = null;
        // The last StorageSilo in the building list is used. Without one, silo stays null and the
        // tile lookup throws.
        for (Building b : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList())
            if (b instanceof StorageSilo) silo = b.getPrivotRowAndColumn();
        longPress();
        Tile target = tiles[silo[0]][silo[1]];
        bakery.handleDrag(target.getPoX() + 96, target.getPoY() + 48);
        bakery.handleTouchUp(target.getPoX() + 96, target.getPoY() + 48);

        // A drop on an occupied tile restores the exact starting pivot.
        assertArrayEquals(from, bakery.getPrivotRowAndColumn());
        assertSame(bakery, tiles[from[0]][from[1]].getWorldObject());
        // The silo tile must not end up holding any Bakery.
        assertFalse(tiles[silo[0]][silo[1]].getWorldObject() instanceof Bakery);
    }
}
