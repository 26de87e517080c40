package zenlavia.com.playday.calnoNia.ranch;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** Feed a chicken in its ranch and collect the egg. */
public class RanchJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;
    private Ranch ranch;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // One ranch and one producer whose home_id points at it, so the ranch starts with exactly
        // one animal.
        game = WorldGame.start(server, WorldGame.object("ranch_building", "r1", "ranchbuilding-01", 36, 30, ""),
                WorldGame.object("producer", "c1", "productproducer-01", 0, 0, ",\"home_id\":\"r1\""));
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
        ranch = player.getRanchList().getFirst();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void feedsAChickenAndCollectsTheEgg() {
        assertEquals(1, ranch.getAnimalNum());
        RanchAnimal chicken = ranch.getAnimals()[0];

        holder.setDragItem(WorldGame.tool(ranch.getTools(), "feed-01"));
        chicken.handleInteraction(0, 0);
        assertEquals(1, player.getItemAmount("feed-01"));
        // Feeding starts a production, and its id is matched against both sent actions below.
        String productionId = chicken.get_production_id();
        assertNotNull(productionId);

        // Moving the clock forward, then one update, lets the production finish so the collect
        // tool can take the egg.
        FarmGame.setCurrentTimeMillis("2024-05-01 14:00:00");
        chicken.update(0.1f);
        holder.setDragItem(WorldGame.tool(ranch.getTools(), "tool-02"));
        chicken.handleInteraction(0, 0);
        assertEquals(1, player.getItemAmount("rawproduct-01"));
        assertNull(chicken.get_production_id());

        String sent = WorldGame.sentActions(game, server);
        // The produce action carries the time of feeding and the harvest action carries the moved
        // clock, so the two timestamps differ.
        assertTrue(sent, sent.contains("{\"type\":\"produce\",\"parameters\":{\"timestamp\":\"1714536001000\",\"production_id\":\""
                + productionId + "\",\"sub_class\":\"producer\",\"world_object_model_id\":\"productproducer-01\",\"world_object_id\":\"c1\","
                + "\"item_id\":\"rawproduct-01\""));
        assertTrue(sent, sent.contains("{\"type\":\"harvest\",\"parameters\":{\"timestamp\":\"1714543200000\",\"production_id\":\""
                + productionId + "\",\"world_object_id\":\"c1\",\"item_id\":\"rawproduct-01\""));
    }

    @Test
    public void aFedChickenIsNotFedAgainNorCollectedEarly() {
        RanchAnimal chicken = ranch.getAnimals()[0];
        holder.setDragItem(WorldGame.tool(ranch.getTools(), "feed-01"));
        chicken.handleInteraction(0, 0);
        // A second feed on an animal that is already producing leaves the feed count where a
        // single feed leaves it in the test above.
        chicken.handleInteraction(0, 0);
        assertEquals(1, player.getItemAmount("feed-01"));

        holder.setDragItem(WorldGame.tool(ranch.getTools(), "tool-02"));
        // The production has not finished, so the collect tool gives no egg and the production id
        // stays set.
        chicken.handleInteraction(0, 0);
        assertEquals(0, player.getItemAmount("rawproduct-01"));
        assertNotNull(chicken.get_production_id());
    }
}
