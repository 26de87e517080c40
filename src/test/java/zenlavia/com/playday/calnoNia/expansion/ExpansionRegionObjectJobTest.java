/*
 * Unlocks locked farm plots through the one ExpansionRegionObject that takes touches for every
 * region. setUp reads the manager's private region list by reflection, picks the first locked plot
 * next to the farm whose touch the land object catches, and gives the player that plot's number of
 * each of three part kinds. unlock() taps the plot and presses the menu's private unlock button
 * only when the expansion menu opened. The tests then check the plot state, the parts spent, the
 * destruct action sent and the manager's situation array.
 */
package zenlavia.com.playday.calnoNia.expansion;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.menu.ExpansionMenu;

/** Tap a locked plot next to the farm and unlock it with expansion parts. */
public class ExpansionRegionObjectJobTest {
    /**
     * The three part kinds an unlock takes; the player is given getUnlockPartsNum of each.
     */
    private static final String[] PARTS = {"expansionparts-01", "expansionparts-02", "expansionparts-03"};
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private ExpansionRegionObject land;
    private ExpansionRegion plot;
    private LinkedList<ExpansionRegion> regions;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        land = game.getExpansionManager().getExpansionRegionObject();
        Field f = ExpansionManager.class.getDeclaredField("expansionRegions");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        LinkedList<ExpansionRegion> all = (LinkedList<ExpansionRegion>) f.get(game.getExpansionManager());
        regions = all;
        for (ExpansionRegion r : regions) // the first locked plot next to the farm that the land object takes touches for
            if (plot == null && !r.isUnlocked() && r.isRegionConnectFarm(regions)
                    && land.detectTouch(0, 0, r.getReionSimpleRow(), r.getReionSimpleColumn()) != null)
                plot = r;
        // setUp needs at least one qualifying plot; with none, plot stays null and this call
        // throws.
        for (String part : PARTS) player.addItemAmount(part, plot.getUnlockPartsNum(), false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Taps the plot (touch lookup first, as the input handler does), then the unlock button if the menu came up. */
    private void unlock() throws ReflectiveOperationException {
        // detectTouch must return the land object itself before the taps are sent to it.
        assertSame(land, land.detectTouch(0, 0, plot.getReionSimpleRow(), plot.getReionSimpleColumn()));
        land.handleTouchDown(0, 0);
        land.handleTouchUp(0, 0);
        ExpansionMenu menu = game.getUiCreater().getExpansionMenu();
        // A closed menu means the tap was refused, and returning lets the below-level test check
        // that nothing changed.
        if (!menu.isVisible()) return;
        Field f = ExpansionMenu.class.getDeclaredField("unlockButton");
        f.setAccessible(true);
        Button button = (Button) f.get(menu);
        button.handleTouchDown(0, 0);
        button.handleTouchUp(0, 0);
    }

    @Test
    public void unlocksAPlotWithItsParts() throws Exception {
        // The menu opens only at ExpansionManager.unlockLevel, so the player is raised to it
        // first.
        player.setLevel(ExpansionManager.unlockLevel);
        unlock();
        assertTrue(plot.isUnlocked());
        // Each part kind goes from getUnlockPartsNum to 0, so the unlock spends exactly what setUp
        // gave.
        for (String part : PARTS) assertEquals(0, player.getItemAmount(part));
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"destruct\",\"parameters\":{\"timestamp\":\"1714536001000\",\"destruction_id\":"
                + "\"u11714536001000\",\"object_id\":\"" + plot.getRegionId() + "\",\"item_id\":\"None\",\"world_id\":\"u1-farm\""));
        // The situation array is indexed by the region's index.
        assertTrue(game.getExpansionManager().getOwnExpansionSituation()[plot.getRegionIndex()]);
    }

    @Test
    public void belowLevel22NoPlotOpens() throws Exception {
        // The player stays at the starting level, below unlockLevel, and the menu starts closed.
        assertFalse(game.getUiCreater().getExpansionMenu().isVisible());
        unlock();
        assertFalse(plot.isUnlocked());
        // The parts are kept in full because no unlock took place.
        assertEquals(plot.getUnlockPartsNum(), player.getItemAmount(PARTS[0]));
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"destruct\""));
    }

    /** Plots 36 and 45 border only 37 and 47 that are unlocked (the second map): each opens and unlocks. */
    @Test
    public void aPlotNextToAnUnlockedPlotUnlocks() throws Exception {
        player.setLevel(ExpansionManager.unlockLevel);
        for (int[] pair : new int[][] {{36, 37}, {45, 47}}) {
            // Only the partner region is left unlocked, so the plot under test borders a single
            // unlocked plot.
            for (ExpansionRegion r : regions) r.setIsUnlock(r.getRegionIndex() == pair[1]);
            plot = regions.get(pair[0]);
            // Parts are added again on each pass because the previous unlock spent them.
            for (String part : PARTS) player.addItemAmount(part, plot.getUnlockPartsNum(), false);
            unlock();
            assertTrue("plot " + pair[0], plot.isUnlocked());
        }
    }
}
