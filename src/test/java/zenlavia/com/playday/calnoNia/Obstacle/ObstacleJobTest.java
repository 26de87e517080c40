/*
 * Plays the removal of a stone in the logged-in game that WorldGame.start builds against a
 * ServerStandIn. first scans the world's tile grid for the first object of exactly the given
 * class; a tool from the stone's own panel list is set as the dragged item, and handleInteraction
 * plays the drop. The actions the game queued are read back as the decoded text posted to the
 * server.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** Remove a small stone from the farm with its removal tool. */
public class ObstacleJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, closed in tearDown.
        server = new ServerStandIn();
        game = WorldGame.start(server);
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Exact class match (getClass() ==), so ObstacleLargeStone is not returned when
     * ObstacleSmallStone is asked for.
     */
    private ObstacleSmallStone first(Class<? extends ObstacleSmallStone> type) {
        for (Tile[] row : game.getWorldCreater().getWorld().getWorldBase())
            for (Tile t : row)
                if (t != null && t.getWorldObject() != null && t.getWorldObject().getClass() == type)
                    return (ObstacleSmallStone) t.getWorldObject();
        throw new AssertionError("no " + type.getSimpleName() + " on the map");
    }

    @Test
    public void blowsUpASmallStone() {
        ObstacleSmallStone stone = first(ObstacleSmallStone.class);
        holder.setDragItem(WorldGame.tool(stone.getTools(), "supply-01-b"));
        assertTrue(stone.handleInteraction(0, 0));

        // The player began with 1 dynamite (supply-01-b), so 0 shows the drop used it.
        assertEquals(0, player.getItemAmount("supply-01-b"));
        assertNull(stone.detectTouch(0, 0, 0, 0)); // removal has started
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("\"type\":\"destruct\""));
        // The destruct action must name the stone's id, the tool item, the world "u1-farm" and the
        // model "obstacle-01-b".
        assertTrue(sent, sent.contains("\"object_id\":\"" + stone.get_world_object_id()
                + "\",\"item_id\":\"supply-01-b\",\"world_id\":\"u1-farm\",\"world_object_model_id\":\"obstacle-01-b\""));
    }

    @Test
    public void aLargeStoneTakesOnlyItsOwnTool() {
        ObstacleSmallStone large = first(ObstacleLargeStone.class);
        // The tool comes from the small stone's panel and is dropped on the large stone.
        holder.setDragItem(WorldGame.tool(first(ObstacleSmallStone.class).getTools(), "supply-01-b"));
        assertFalse(large.handleInteraction(0, 0));
        // The refused drop leaves the one dynamite in stock.
        assertEquals(1, player.getItemAmount("supply-01-b"));
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"destruct\""));
    }
}
