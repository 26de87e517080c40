package zenlavia.com.playday.calnoNia.plant;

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
import zenlavia.com.playday.uiObject.productionPanel.ProductCreationPanel;

/** Pick the ripe apples of an apple tree with the harvest tool. */
public class FruitTreeJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;
    private FruitTree tree, deadTree, olive;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // two apples, ripe since 11:00 (GMT+8)
        game = WorldGame.start(server, WorldGame.object("plant", "t1", "plant-01", 36, 36, ",\"marked\":0,\"revived\":0,"
                + "\"capacity\":2,\"helper_id\":\"\",\"helper_facebook_id\":\"\",\"productions\":{"
                + "\"t1a\":{\"item_id\":\"fruit-01\",\"production_id\":\"t1a\",\"finish_time\":1714532400000},"
                + "\"t1b\":{\"item_id\":\"fruit-01\",\"production_id\":\"t1b\",\"finish_time\":1714532400000}}"),
                // a dead cherry tree: no production and no helper
                WorldGame.object("plant", "t2", "plant-03", 36, 42, ",\"marked\":0,\"revived\":0,\"capacity\":2,"
                + "\"helper_id\":\"\",\"helper_facebook_id\":\"\",\"productions\":{}"),
                // an olive tree with one ripe olive
                WorldGame.object("plant", "t3", "plant-08", 40, 36, ",\"marked\":0,\"revived\":0,\"capacity\":2,"
                + "\"helper_id\":\"\",\"helper_facebook_id\":\"\",\"productions\":{"
                + "\"t3a\":{\"item_id\":\"fruit-08\",\"production_id\":\"t3a\",\"finish_time\":1714532400000}}"));
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
        for (Tile[] row : game.getWorldCreater().getWorld().getWorldBase())
            for (Tile t : row)
                if (t != null && t.getWorldObject() instanceof AppleTree)
                    tree = (AppleTree) t.getWorldObject();
                else if (t != null && t.getWorldObject() instanceof CherryTree)
                    deadTree = (CherryTree) t.getWorldObject();
                else if (t != null && t.getWorldObject() instanceof OliveTree)
                    olive = (OliveTree) t.getWorldObject();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Drags the harvest tool over fruit i, as the tool panel does (fruit lookup, then the drop). */
    private boolean pick(FruitTree tree, int i) {
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFruitTreeToolList(tree), "tool-06"));
        int x = (int) tree.fruits[i].getX(), y = (int) tree.fruits[i].getY();
        return tree.detectTouchWithFruit(x, y, 0, 0) != null && tree.handleInteraction(x, y);
    }

    @Test
    public void picksTheRipeApples() {
        assertNotNull(tree);
        tree.update(0.1f);
        assertTrue(pick(tree, 0));
        assertEquals(1, player.getItemAmount("fruit-01"));
        assertFalse(pick(tree, 0)); // that apple is gone

        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"harvest\",\"parameters\":{\"timestamp\":\"1714536001000\",\"production_id\":\"t1a\","
                + "\"world_object_id\":\"t1\",\"item_id\":\"fruit-01\""));
    }

    /** A picked olive counts for the tracking as fruit-08 (counter slot 7), not as a lemon. */
    @Test
    public void anOliveCountsAsAnOlive() {
        java.util.Arrays.fill(ProductCreationPanel.fruitEventCounts, 0); // as the tool panel's touch down
        olive.update(0.1f);
        assertTrue(pick(olive, 0));
        assertEquals(1, ProductCreationPanel.fruitEventCounts[7]);
    }

    /** The saw dragged onto the dead tree a second time while it falls takes no second saw. */
    @Test
    public void aFallingTreeTakesOneSaw() {
        assertFalse(deadTree.isLive());
        player.addItemAmount("supply-02-a", 2, false);
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFruitTreeToolList(deadTree), "supply-02-a"));
        int x = deadTree.getLocationPoints()[0][0], y = deadTree.getLocationPoints()[0][1];
        assertTrue(deadTree.handleInteraction(x, y));
        assertTrue(deadTree.isRemoving());
        deadTree.handleInteraction(x, y);
        assertEquals(1, player.getItemAmount("supply-02-a"));
    }
}
