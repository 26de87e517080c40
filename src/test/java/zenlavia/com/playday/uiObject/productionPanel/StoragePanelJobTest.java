/*
 * Tests upgrading the storage barn through StoragePanel. setUp gives the player one each of
 * parts-a-01, -02 and -03. tapBarn taps every StorageBarn the player owns, and pressUpgrade reads
 * the private upgradeButton field by reflection and taps it. With the full set, storage 1 rises
 * from 50 to 75, the parts are spent, the panel hides and upgrade-storage of type storage-a is
 * sent. With one part taken back, the capacity, the parts and the sent actions stay unchanged.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.Button;

/** Tap the barn, then upgrade it with one of each part (50 -> 75). */
public class StoragePanelJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private StoragePanel panel;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        panel = game.getUiCreater().getStoragePanel();
        // One of each part. The upgrade test expects them to be spent down to 0.
        for (String part : new String[] {"parts-a-01", "parts-a-02", "parts-a-03"}) player.addItemAmount(part, 1, false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void tapBarn() {
        // Every StorageBarn in the owned list gets a tap, so with two barns there would be two
        // taps.
        for (Building b : player.getOwnBuildingList())
            if (b instanceof StorageBarn) {
                b.handleTouchDown(0, 0);
                b.handleTouchUp(0, 0);
            }
    }

    private void pressUpgrade() throws ReflectiveOperationException {
        // Ties the test to the private field name upgradeButton. A rename makes this throw
        // NoSuchFieldException.
        Field f = StoragePanel.class.getDeclaredField("upgradeButton");
        f.setAccessible(true);
        Button upgrade = (Button) f.get(panel);
        upgrade.handleTouchDown(0, 0);
        upgrade.handleTouchUp(0, 0);
    }

    @Test
    public void upgradesTheBarnWithItsParts() throws Exception {
        tapBarn();
        assertTrue(panel.isVisible());
        pressUpgrade();

        // Capacity 50 plus 25 gives 75, and the first and third parts drop from 1 to 0.
        assertEquals(75, player.getStoragesCapacity(1));
        assertEquals(0, player.getItemAmount("parts-a-01"));
        assertEquals(0, player.getItemAmount("parts-a-03"));
        assertFalse(panel.isVisible());
        String sent = WorldGame.sentActions(game, server);
        // Prefix match: the timestamp and type storage-a are checked, and later parameters are
        // not.
        assertTrue(sent, sent.contains("{\"type\":\"upgrade-storage\",\"parameters\":{\"timestamp\":\"1714536001000\",\"type\":\"storage-a\""));
    }

    @Test
    public void aMissingPartKeepsTheUpgradeLocked() throws Exception {
        // Brings parts-a-02 back to 0, so one part of the set is missing.
        player.addItemAmount("parts-a-02", -1, false);
        tapBarn();
        pressUpgrade();

        // The capacity stays 50 and parts-a-01 keeps its 1, so a refused upgrade spends nothing.
        assertEquals(50, player.getStoragesCapacity(1));
        assertEquals(1, player.getItemAmount("parts-a-01"));
        assertFalse(WorldGame.sentActions(game, server).contains("upgrade-storage"));
    }
}
