/*
 * Covers a bakery that is not yet launched and has a finish_time, so it appears as a
 * ConstructionSite. The test taps it before the finish time, then moves the global clock with
 * FarmGame.setCurrentTimeMillis, updates it and taps again. It checks that only the second tap
 * launches the building and that exactly one launch action is sent.
 */
package zenlavia.com.playday.calnoNia.building;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;

/** A bakery bought earlier stands as a construction site; tapped when done, it launches. */
public class ConstructionSiteJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private ConstructionSite site;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // finishes at 2024-05-01 13:06:40 (GMT+8), an hour after login
        game = WorldGame.start(server, WorldGame.object("production_building", "b1", "productionbuilding-01", 30, 36,
                ",\"is_launched\":0,\"capacity\":2,\"finish_time\":1714540000000"));
        // Every row and tile is scanned, skipping null tiles, and the last ConstructionSite found
        // is kept.
        for (Tile[] row : game.getWorldCreater().getWorld().getWorldBase())
            for (Tile t : row)
                if (t != null && t.getWorldObject() instanceof ConstructionSite)
                    site = (ConstructionSite) t.getWorldObject();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void tap() {
        site.handleTouchDown(0, 0);
        site.handleTouchUp(0, 0);
    }

    @Test
    public void launchesTheBuildingOnceConstructionIsDone() {
        assertNotNull(site);
        tap();
        // While construction is still running, a tap followed by an update leaves the site
        // unlaunched.
        site.update(0.1f);
        assertFalse(site.isLaunched());

        // The launch timestamp expected below comes from this moved clock, not from login time.
        FarmGame.setCurrentTimeMillis("2024-05-01 14:00:00");
        // The site is updated under the new time before the tap, so the finished state is known
        // when it is tapped.
        site.update(0.1f);
        tap();
        assertTrue(site.isLaunched());

        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"launch\",\"parameters\":{\"timestamp\":\"1714543200000\","
                + "\"world_object_id\":\"b1\",\"sub_class\":\"production_building\",\"user_id\":\"u1\","
                + "\"world_object_model_id\":\"productionbuilding-01\""));
        // Splitting on the marker and subtracting one counts occurrences. One launch gives two
        // pieces, so the count is 1, proving the earlier tap sent none.
        assertEquals(1, sent.split("\"type\":\"launch\"").length - 1);
    }
}
