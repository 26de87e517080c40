/*
 * Exercises the diamond mine that exists at login without being listed in the fixture. Because the
 * unlock level is a static field, setUp sets it to 8 before each test. At level 8, one tap yields
 * a diamond and a tool, both harvested under two production ids, and starts a new produce_gemmine
 * round. Without raising the level, the tap yields nothing and sends no harvest.
 */
package zenlavia.com.playday.calnoNia.building;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** The default diamond mine built at login gives its first diamond and tool, then starts the next 8 hours. */
public class DiamondMineJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private DiamondMine mine;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // A static field keeps its value across tests in the same JVM. Setting it in every setUp
        // keeps results independent of test order.
        DiamondMine.unlockLevel = 8; // as the A/B data (gemmine_unlock_level) sets it at login; the fixture has none
        // The last DiamondMine in the world object list is kept.
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (o instanceof DiamondMine) mine = (DiamondMine) o;
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void tap() {
        mine.handleTouchDown(0, 0);
        mine.handleTouchUp(0, 0);
    }

    @Test
    public void collectsTheFirstDiamondAndToolAndStartsTheNextRound() {
        player.setLevel(8);
        tap();
        game.getUiCreater().getDiamondMineCollectMenu().close(); // the player dismisses the reward
        // The tool count is checked only after the collect menu is closed.
        assertEquals(1, player.getItemAmount("supply-01-a"));

        String sent = WorldGame.sentActions(game, server);
        // Both harvests share world_object_id u1-gemmine but use production ids gemmine1 and
        // gemmine2. The produce_gemmine that follows reuses gemmine1 for the next round.
        assertTrue(sent, sent.contains("{\"type\":\"harvest\",\"parameters\":{\"timestamp\":\"1714536001000\",\"production_id\":\"u1-gemmine1\","
                + "\"world_object_id\":\"u1-gemmine\",\"item_id\":\"premium-coin:3\""));
        assertTrue(sent, sent.contains("\"production_id\":\"u1-gemmine2\",\"world_object_id\":\"u1-gemmine\",\"item_id\":\"supply-01-a\""));
        assertTrue(sent, sent.contains("{\"type\":\"produce_gemmine\",\"parameters\":{\"timestamp\":\"1714536001000\",\"production_id\":\"u1-gemmine1\""));
        assertEquals(2, mine.getCreationItemList().size()); // diamond and tool, ready in 8 hours
    }

    @Test
    public void belowLevel8TheMineGivesNothing() {
        // No setLevel call here, so the player keeps the fixture level, which is under unlockLevel
        // 8.
        tap();
        assertEquals(0, player.getItemAmount("supply-01-a"));
        String sent = WorldGame.sentActions(game, server);
        assertFalse(sent, sent.contains("\"type\":\"harvest\""));
    }
}
