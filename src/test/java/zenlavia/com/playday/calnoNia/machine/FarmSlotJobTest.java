/*
 * Plants and harvests on the first FarmSlot of a game loaded with one launched farm building. The
 * seed or sickle is set as the holder's drag item and then applied to the slot with
 * handleInteraction, and update calls move the crop on once the game clock has been set later. The
 * tests check item counts, the produce and harvest actions sent to the server, and the refusals
 * while a crop grows or the silo is full. The last test checks the swipe handler used for the drag
 * trail.
 */
package zenlavia.com.playday.calnoNia.machine;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.SwipeSlash.SwipeHandler;

/** Plant and harvest crops on a FarmSlot loaded from the own world. */
public class FarmSlotJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;
    private FarmSlot slot;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server, WorldGame.object("production_building", "f1", "productionbuilding-farm", 30, 30,
                ",\"is_launched\":1,\"capacity\":2"));
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
        slot = player.getOwnFarmSlotList().getFirst();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void plantsGrowsAndHarvestsWheat() {
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFarmSeedList(), "crop-01"));
        // After planting, 5 crop-01 are left; the harvest later brings 2, making 7.
        assertTrue(slot.handleInteraction(0, 0));

        assertEquals(5, player.getItemAmount("crop-01"));
        assertEquals("crop-01", slot.getCrop().get_item_id());
        assertFalse(slot.getCrop().isFinished());

        // With the clock moved past the growing time, two updates are needed before the crop reads
        // finished.
        FarmGame.setCurrentTimeMillis("2024-05-01 14:00:00");
        slot.update(0.1f);
        slot.update(0.1f);
        assertTrue(slot.getCrop().isFinished());

        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFarmCollectorList(), "tool-01"));
        assertTrue(slot.handleInteraction(0, 0));
        assertEquals(7, player.getItemAmount("crop-01"));
        // The production id is read while the crop still exists, so it can be matched in the sent
        // actions.
        String productionId = slot.getCrop().get_production_id();
        for (int i = 0; i < 5 && slot.getCrop() != null; i++) slot.update(1f); // harvest effect plays out
        assertNull(slot.getCrop());

        String sent = WorldGame.sentActions(game, server);
        // The produce action carries the planting timestamp and the harvest action the later clock
        // time.
        assertTrue(sent, sent.contains("{\"type\":\"produce\",\"parameters\":{\"timestamp\":\"1714536001000\",\"production_id\":\""
                + productionId + "\",\"sub_class\":\"production_building\",\"world_object_model_id\":\"productionbuilding-farm\","
                + "\"world_object_id\":\"f1\",\"item_id\":\"crop-01\",\"world_id\":\"w1\""));
        assertTrue(sent, sent.contains("{\"type\":\"harvest\",\"parameters\":{\"timestamp\":\"1714543200000\",\"production_id\":\""
                + productionId + "\",\"world_object_id\":\"f1\",\"item_id\":\"crop-01\""));
    }

    private void plant() {
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFarmSeedList(), "crop-01"));
        slot.handleInteraction(0, 0);
    }

    private boolean sickle() {
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFarmCollectorList(), "tool-01"));
        return slot.handleInteraction(0, 0);
    }

    @Test
    public void aPlantedPlotTakesNoSeedAndNoSickleUntilRipe() {
        plant();
        // The second seed is refused on the planted plot, so only one seed is spent.
        plant();
        assertEquals(5, player.getItemAmount("crop-01"));
        // The sickle is refused before the crop is ripe, and the stock is unchanged.
        assertFalse(sickle());
        assertEquals(5, player.getItemAmount("crop-01"));
        assertNotNull(slot.getCrop());
    }

    @Test
    public void aFullSiloKeepsTheRipeCrop() {
        plant();
        FarmGame.setCurrentTimeMillis("2024-05-01 14:00:00");
        slot.update(0.1f);
        slot.update(0.1f);
        player.setStoragesCapacity(0, player.getStoragesAmount(0) + 1); // room for 1, the harvest brings 2

        // The sickle still returns true, yet nothing is harvested: the count stays at 5, the ripe
        // crop remains and no harvest action is sent.
        assertTrue(sickle());
        assertEquals(5, player.getItemAmount("crop-01"));
        assertTrue(slot.getCrop().isFinished());
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"harvest\""));
    }

    @Test
    public void aSwipeThatStallsLeavesNoTrail() {
        SwipeHandler swipe = new SwipeHandler(8); // the drag trail's handler, as SwipeSlashDrawer makes it
        swipe.touchDown(0, 0, 0, 0);
        swipe.touchDragged(30, 0, 0);
        swipe.update();
        swipe.update(); // a frame without a drag removes the swipe
        swipe.touchDragged(35, 0, 0); // the finger moves on, too little for a new point
        assertTrue(swipe.getIsDrawing());
        // The handler still reports drawing, but its path holds no points after the stalled frame
        // removed the swipe.
        assertEquals(0, swipe.path().size);
    }
}
