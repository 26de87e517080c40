package zenlavia.com.playday.fishWorld;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorldUI.FishingSucPopup;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** A lure dragged onto an open fishing zone hooks the seeded fish; the catch is kept and sent. */
public class FishZoneJobTest {
    private ServerStandIn server;
    private FarmGame game;

    /** The pond of u1: zone 1 open with fish-001 (3 exp, 2..10 kg) for the red lure, 2 lures in the tackle box. */
    static String pond() {
        return pond("", "\"fishingtool-01-01\":{\"quantity\":2}", "\"fishingtool-01-01\":[\"fish-001\"]");
    }

    /** The pond of u1 with zone 1 open and fish-001 (3 exp, 2..10 kg); the pond's other objects, its stock and lures' fish as given. */
    static String pond(String buildings, String stock, String fishItem) {
        StringBuilder zones = new StringBuilder();
        for (int i = 1; i <= 12; i++) zones.append(i == 1 ? "" : ",").append("\"" + i + "\":[" + (i == 1 ? "\"fish-001\"" : "") + "]");
        return "{\"state\":{\"code\":0},\"data\":{\"pond\":{\"data\":{\"pond_object\":[{\"sub_class\":\"pond_area\",\"pond_area_id\":\"pond-area-01\","
                + "\"finish_time\":0,\"productions\":{}}" + buildings + "],\"pond_stock\":{" + stock + "},"
                + "\"fishing_data\":{\"fish_type_data\":[0],\"fish_weight_data\":[0.5],\"pointer\":0},\"fishing_record\":{},"
                + "\"net_item_data\":{\"pointer\":0,\"data\":[]}}},"
                + "\"pond-static-data\":{\"data\":{\"fish\":{\"fish-001\":{\"fish_id\":\"fish-001\",\"exp\":3,\"min_weight\":2,\"max_weight\":10}},"
                + "\"fish_item\":{" + fishItem + "},\"fish_pond\":{" + zones + "},"
                + "\"pond_area_model\":{\"1\":{\"duration\":300}}}}}}";
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = openPond(server, Pier.unlockLevel, pond());
    }

    /** A farm at the given level whose launched pier is tapped: the pond of the given reply opens, its tutorial done. */
    static FarmGame openPond(ServerStandIn server, int level, String pond) throws Exception {
        FarmGame game = WorldGame.start(server, WorldGame.object("production_building", "p1", "productionbuilding-pond", 40, 40,
                ",\"is_launched\":1,\"capacity\":0"));
        game.getGameSystemDataHolder().getPlayerInformationHolder().setLevel(level);
        WorldGame.loadingScreen(game);
        server.on("/farm_95/bundle/pond/pond-static-data/95/u1", pond);
        // the pond's tutorial is done (its pop-ups would take the finger off the line or cover the zone)
        java.lang.reflect.Field queue = zenlavia.com.playday.tutorial.TutorialManager.class.getDeclaredField("fishWorldActionQueue");
        queue.setAccessible(true);
        ((java.util.Collection<?>) queue.get(game.getGameManager().getTutorialManager())).clear();
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if ("p1".equals(o.get_world_object_id())) {
                o.handleTouchDown(0, 0);
                o.handleTouchUp(0, 0);
            }
        WorldGame.renderUntil(game, () -> game.getScreen() == game.getFarmWorldScreen() && game.getMessageHandler().getWorldType() == 3);
        return game;
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLureOnAnOpenZoneCatchesTheSeededFish() {
        GameSystemDataHolder holder = game.getGameSystemDataHolder();
        PlayerInformationHolder player = holder.getPlayerInformationHolder();
        FishZone zone = game.getFishWorldCreater().getFishZone(0);
        assertEquals(2, player.getItemAmount("fishingtool-01-01"));

        zone.handleTouchDown(0, 0);
        zone.handleTouchUp(0, 0);
        assertTrue(game.getUiCreater().getProductCreationPanel().isVisible()); // the lures
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFishingToolList(), "fishingtool-01-01"));
        assertTrue(zone.handleInteraction(5, 5));
        assertEquals("fish-001", game.getGameManager().getFishingManager().getCurrentFishId());
        reelIn(zone);
        assertTrue(zone.isWaitRecover());
        assertEquals(1, player.getItemAmount("fishingtool-01-01"));
        assertEquals(1, player.getItemAmount("rawproduct-10"));
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"fishing\",\"parameters\":{\"timestamp\":\"1714536001000\",\"pond_area_id\":\"u1_pa-01\","
                + "\"item_id\":\"fishingtool-01-01\",\"fish_id\":\"fish-001\",\"fish_pointer\":\"0\",\"fish_weight\":\"6000\""));
    }

    /** The catch's popup closes by itself; the zone then rests under its pelican (over the water effect's animation 1). */
    @Test
    public void theCatchsPopupClosesWithoutACrash() {
        GameSystemDataHolder holder = game.getGameSystemDataHolder();
        FishZone zone = game.getFishWorldCreater().getFishZone(0);
        zone.handleTouchDown(0, 0);
        zone.handleTouchUp(0, 0);
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFishingToolList(), "fishingtool-01-01"));
        assertTrue(zone.handleInteraction(5, 5));
        reelIn(zone);
        FishingSucPopup popup = game.getUiCreater().getFishingSucPopup();
        WorldGame.renderUntil(game, popup::isVisible);
        WorldGame.renderUntil(game, () -> !popup.isVisible());
        for (int frame = 0; frame < 60; frame++) game.render();
        assertTrue(zone.isWaitRecover());
    }

    /** The pond's nearest ready time (stored for its notification) follows a new catch once the stored one has passed. */
    @Test
    public void aCatchAfterTheLastReadyTimeStoresItsOwn() throws Exception {
        GameSystemDataHolder holder = game.getGameSystemDataHolder();
        java.lang.reflect.Field nearest = FishWorldCreater.class.getDeclaredField("nearestFinishTime");
        nearest.setAccessible(true);
        FishZone zone = game.getFishWorldCreater().getFishZone(0);
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                FishingSucPopup popup = game.getUiCreater().getFishingSucPopup();
                WorldGame.renderUntil(game, popup::isVisible);
                WorldGame.renderUntil(game, () -> !popup.isVisible());
                FarmGame.gameSystemTime += 400_000; // the zone has recovered
                for (int frame = 0; frame < 120; frame++) game.render();
            }
            zone.handleTouchDown(0, 0);
            zone.handleTouchUp(0, 0);
            holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getFishingToolList(), "fishingtool-01-01"));
            assertTrue(zone.handleInteraction(5, 5));
            reelIn(zone);
            assertEquals(FarmGame.currentTimeMillis() + 300_000, nearest.get(game.getFishWorldCreater()));
        }
    }

    /** The fish bites and pulls away; the finger leads it back to the middle of the ring (the hook point) until it is caught. */
    private void reelIn(FishZone zone) {
        FishingRope rope = game.getGameManager().getFishingManager().getFishingRope();
        float[] hook = null;
        for (int frame = 0; frame < 60 * 60 && !zone.isWaitRecover(); frame++) {
            PondFish fish = zone.getSelectedFish();
            if (game.getWorldInputHandler().getFocusObject() == rope) {
                if (hook == null) hook = new float[] {fish.getX(), fish.getY()};
                rope.handleDrag(Math.round(hook[0] + 5 * (hook[0] - fish.getX())), Math.round(hook[1] + 5 * (hook[1] - fish.getY())));
            }
            game.render();
        }
    }
}
