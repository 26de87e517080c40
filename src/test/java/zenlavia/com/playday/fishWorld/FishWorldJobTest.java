/*
 * Checks the trip from the home farm to the fish pond and back. Each test starts a game with one
 * launched pond building, p1, at the pier's unlock level, runs its loading screen and registers
 * server replies for the pond bundle and the market. Tapping p1 should switch to the pond world,
 * built from that reply, and tapping the pond's boat should return to the farm, where p1 is listed
 * again. Below the unlock level the tap should change nothing and send no pond request. A separate
 * game on the old map checks that every water tile draws from the pond atlas.
 */
package zenlavia.com.playday.fishWorld;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.character.Water;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.TouchAble;

/** The pier takes the player to the fish pond (built from the pond data) and the boat back home. */
public class FishWorldJobTest {
    /**
     * A new server is made for each test in setUp and closed in tearDown.
     */
    private ServerStandIn server;
    private FarmGame game;

    /** The pond of u1: the first fishing zone open, the tackle box empty, and the pond's static data. */
    static String pond() {
        StringBuilder zones = new StringBuilder();
        // Builds twelve empty zone lists. The first entry gets no comma, so i=1 gives "1":[] and
        // i=2 appends ,"2":[].
        for (int i = 1; i <= 12; i++) zones.append(i == 1 ? "" : ",").append("\"" + i + "\":[]");
        // The reply has a single pond_area with finish_time 0, which is why only the first fishing
        // zone is expected to be open.
        return "{\"state\":{\"code\":0},\"data\":{\"pond\":{\"data\":{\"pond_object\":[{\"sub_class\":\"pond_area\",\"pond_area_id\":\"pond-area-01\","
                + "\"finish_time\":0,\"productions\":{}}],\"pond_stock\":{},"
                + "\"fishing_data\":{\"fish_type_data\":[0],\"fish_weight_data\":[1],\"pointer\":0},\"fishing_record\":{},"
                + "\"net_item_data\":{\"pointer\":0,\"data\":[]}}},"
                + "\"pond-static-data\":{\"data\":{\"fish\":{},\"fish_item\":{},\"fish_pond\":{" + zones + "},\"pond_area_model\":{}}}}}";
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // p1 is a launched production building of model productionbuilding-pond at 40,40, and its
        // capacity is 0.
        game = WorldGame.start(server, WorldGame.object("production_building", "p1", "productionbuilding-pond", 40, 40,
                ",\"is_launched\":1,\"capacity\":0"));
        // The level is set to exactly Pier.unlockLevel so that the tap opens the pond.
        // pierBelowItsLevelKeepsThePlayerHome lowers it by one.
        game.getGameSystemDataHolder().getPlayerInformationHolder().setLevel(Pier.unlockLevel);
        WorldGame.loadingScreen(game);
        // Both replies are for user u1. The level test checks that no request under the pond
        // bundle path arrives.
        server.on("/farm_95/bundle/pond/pond-static-data/95/u1", pond())
                .on("/farm_95/market/95/u1-market-1", "{\"state\":{\"code\":0},\"data\":{\"user_id\":\"u1\",\"timestamp\":\"2024-05-01 12:00:09\",\"capacity\":6,\"slots\":[]}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A tap is a touch down followed by a touch up at (0, 0).
     */
    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    /**
     * Searches the own world's object list by id and returns null when nothing matches. The tests
     * use that null to see whether p1 is present.
     */
    WorldObject own(String id) {
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (id.equals(o.get_world_object_id())) return o;
        return null;
    }

    /** The boat among the pond's objects (layer by layer). */
    @SuppressWarnings("unchecked")
    static FishBoat boat(FishWorld world) throws ReflectiveOperationException {
        // The pond's layers and their object lists are private, so they are read by reflection.
        Field layers = FishWorld.class.getDeclaredField("fishWorldLayers");
        layers.setAccessible(true);
        Field objects = FishWorld.FishWorldLayer.class.getDeclaredField("gameObjects");
        objects.setAccessible(true);
        // Returns the first FishBoat found in layer order, or null if no layer holds one.
        for (FishWorld.FishWorldLayer layer : (FishWorld.FishWorldLayer[]) layers.get(world))
            for (GameObject o : (LinkedList<GameObject>) objects.get(layer))
                if (o instanceof FishBoat) return (FishBoat) o;
        return null;
    }

    @Test
    public void pierLeadsToThePondAndTheBoatBack() throws Exception {
        tap(own("p1"));
        // The wait ends once the farm world screen is current again. The world type then shows
        // which world it displays.
        WorldGame.renderUntil(game, () -> game.getScreen() == game.getFarmWorldScreen());

        // World type 3 is expected here, and p1 missing from the own world's list confirms that
        // the world changed.
        assertEquals(3, game.getMessageHandler().getWorldType());
        assertNull(own("p1"));
        FishWorldCreater pond = game.getFishWorldCreater();
        // Zone 0 matches the single pond area in the reply. Zone 1 is expected to stay locked.
        assertFalse(pond.getFishZone(0).getFishZoneData().isLock);
        assertTrue(pond.getFishZone(1).getFishZoneData().isLock);
        FishBoat boat = boat(pond.getFishWorld());
        assertNotNull(boat);

        tap(boat);
        WorldGame.renderUntil(game, () -> game.getScreen() == game.getFarmWorldScreen());

        assertTrue(game.getMessageHandler().isOwnWorld());
        assertNotNull(own("p1"));
    }

    @Test
    public void pierBelowItsLevelKeepsThePlayerHome() {
        // One level below the unlock level.
        game.getGameSystemDataHolder().getPlayerInformationHolder().setLevel(Pier.unlockLevel - 1);
        tap(own("p1"));

        assertTrue(game.getMessageHandler().isOwnWorld());
        assertSame(game.getFarmWorldScreen(), game.getScreen());
        // A null result means no request under the pond bundle path reached the server.
        assertNull(server.first("/farm_95/bundle/pond/"));
    }

    /** The old map (the pond beside the farm): its water shows the pond's atlas, not the fog's. */
    @Test
    public void theOldMapsWaterShowsThePondsArt() throws Exception {
        // A second game is started with TRIGGER_NEW_EXPANSION set to "0", which gives the old map.
        FarmGame old = WorldGame.start(server, Map.of("TRIGGER_NEW_EXPANSION", "0"));
        TextureAtlas pond = old.getAssetManager().get(GraphicManager.GeneralTexture.FISH_POND_A.getFilePath(), TextureAtlas.class);
        Field graphics = WorldObject.class.getDeclaredField("graphicList");
        graphics.setAccessible(true);
        int waters = 0;
        for (WorldObject o : old.getWorldCreater().getWorld().getWorldObjectList()) {
            if (!(o instanceof Water)) continue;
            waters++;
            // Each water tile's first sprite must use the same texture object as the pond atlas's
            // first texture.
            assertSame(pond.getTextures().first(), ((Sprite[]) graphics.get(o))[0].getTexture());
        }
        // Exactly 30 water tiles are expected, so the loop above cannot pass without checking
        // anything.
        assertEquals(30, waters);
    }
}
