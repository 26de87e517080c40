/*
 * Harvests honey from a beehive tree loaded with one hive and one bee whose home is that hive.
 * start() builds the world with a chosen honey amount. collect() draws one frame with a Batch that
 * does nothing so the hives get their places, taps the tree at an offset from its location points,
 * and applies the honey collector at the same point through handleInteraction. A full hive yields
 * one rawproduct-09, empties and sends a harvest-nest action, while a hive one short of full
 * yields nothing.
 */
package zenlavia.com.playday.calnoNia.plant;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** Collect a honeycomb from a full beehive with the honey collector. */
public class BeehiveTreeJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;
    private BeehiveTree tree;
    /**
     * A dynamic proxy for Batch that ignores each call: methods returning boolean give false,
     * those returning float give 0f and the rest null, so draw runs without a graphics context.
     */
    private final Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
            (p, m, a) -> m.getReturnType() == boolean.class ? false : m.getReturnType() == float.class ? 0f : null);

    /** A beehive tree with one hive holding the given honey (100 is full) and one bee. */
    private void start(int honey) throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server, WorldGame.object("production_building", "t1", "productionbuilding-beehivetree", 36, 36,
                ",\"is_launched\":1,\"capacity\":1"),
                WorldGame.object("nest", "h1", "nest-01", 0, 0, ",\"capacity\":" + honey),
                WorldGame.object("nest_producer", "b1", "nestproducer-01", 0, 0, ",\"home_id\":\"h1\",\"last_action_timestamp\":1714536000000"));
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
        tree = player.getOwnBeehiveTreeList().getFirst();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A tap on the tree (touch lookup first, as the input handler does), then the collector dragged over the hive. */
    private void collect() {
        tree.draw(batch, 0.1f); // one frame on screen places the hives
        // The offsets from the tree's location points give the spot of its first hive, and the tap
        // and the collector both use this point.
        int x = tree.getLocationPoints()[0][0] + 190, y = tree.getLocationPoints()[1][1] + 225;
        // detectTouch must pick the tree at this point before the touch events are sent to it.
        assertSame(tree, tree.detectTouch(x, y, 0, 0));
        tree.handleTouchDown(x, y);
        tree.handleTouchUp(x, y); // opens the collector panel
        // The collector becomes the drag item only after the tap has opened the collector panel.
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getHoneyCollectorList(), "tool-13"));
        tree.handleInteraction(x, y);
    }

    @Test
    public void collectsTheHoneycombOfAFullHive() throws Exception {
        start(100);
        collect();
        assertEquals(1, player.getItemAmount("rawproduct-09"));
        // Collecting empties the hive from 100 to 0 and gives one honeycomb.
        assertEquals(0, tree.getBeehive(0).getHoneyAmount());
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"harvest-nest\",\"parameters\":{\"timestamp\":\"1714536001000\",\"world_object_id\":\"h1\""));
    }

    @Test
    public void aHiveShortOfHoneyGivesNothing() throws Exception {
        // 99 is one short of the 100 that counts as full, so the collector finds nothing to take.
        start(99);
        collect();
        assertEquals(0, player.getItemAmount("rawproduct-09"));
        assertEquals(99, tree.getBeehive(0).getHoneyAmount());
        assertFalse(WorldGame.sentActions(game, server).contains("harvest-nest"));
    }
}
