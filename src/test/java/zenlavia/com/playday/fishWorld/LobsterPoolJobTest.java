/*
 * Checks the lobster trap job in the pond. The pond is opened through FishZoneJobTest.openPond
 * with a launched lobster pool part and one trap in stock. The test drags the trap onto open zone
 * 0, which uses up the trap and sets a net. It then moves game time forward and taps again, which
 * harvests the net into the pool. Finally it checks that the net-fish and harvest-net actions
 * reach the server.
 */
package zenlavia.com.playday.fishWorld;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** Job: a lobster trap set on an open zone is harvested into the pond's lobster pool (built and launched). */
public class LobsterPoolJobTest {
    private ServerStandIn server;
    private FarmGame game;

    /** The pond of u1: zone 1 open, the lobster pool's first part launched, one lobster trap in the tackle box. */
    static String pond() {
        // Adds the pond building u1_lobster_1 to the shared pond reply, sets the stock to one
        // fishingtool-02-03, and leaves the lures' fish list empty.
        return FishZoneJobTest.pond(",{\"sub_class\":\"pond_production_building\",\"pond_production_building_id\":\"u1_lobster_1\","
                + "\"world_object_model_id\":\"pondproductionbuilding-03-01\",\"is_launched\":1,\"finish_time\":0,\"productions\":{}}",
                "\"fishingtool-02-03\":{\"quantity\":1}", "");
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // The level is exactly LobsterPool.unlockLevel, so the pool counts as usable.
        game = FishZoneJobTest.openPond(server, LobsterPool.unlockLevel, pond());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLobsterTrapOnAnOpenZoneFillsTheLobsterPool() {
        GameSystemDataHolder holder = game.getGameSystemDataHolder();
        PlayerInformationHolder player = holder.getPlayerInformationHolder();
        FishZone zone = game.getFishWorldCreater().getFishZone(0);
        LobsterPool pool = game.getFishWorldCreater().getLobsterPool();
        // The pool's launched flag and its capacity of 1 come from the building entry in the
        // reply.
        assertTrue(pool.isLaunched());
        assertEquals(1, pool.getCapacity());

        zone.handleTouchDown(0, 0);
        zone.handleTouchUp(0, 0);
        assertTrue(game.getUiCreater().getProductCreationPanel().isVisible()); // the fishing tools
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFishingToolList(), "fishingtool-02-03"));
        // A successful drop returns true. It uses up the only trap (stock goes from 1 to 0) and
        // leaves a net on the zone.
        assertTrue(zone.handleInteraction(5, 5));
        assertEquals(0, player.getItemAmount("fishingtool-02-03"));
        assertTrue(zone.getFishZoneData().hasNet());

        // Moves game time forward by 1000 ms. The render call lets the zone see that the net is
        // ready before the next tap.
        FarmGame.gameSystemTime += 1000; // the trap's time is up
        game.render();
        // The second tap on the zone harvests the net.
        zone.handleTouchDown(0, 0);
        zone.handleTouchUp(0, 0);

        assertFalse(zone.getFishZoneData().hasNet());
        // The harvested catch fills the pool's single slot.
        assertEquals(1, pool.getCurrentAnimalNum());
        // The batched actions must include the placement, with the trap's item id, and the
        // harvest.
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("\"type\":\"net-fish\""));
        assertTrue(sent, sent.contains("\"item_id\":\"fishingtool-02-03\""));
        assertTrue(sent, sent.contains("\"type\":\"harvest-net\""));
    }
}
