/*
 * Tests opening a gift box. setUp starts a world whose server data holds request g1 with character
 * "gift" for 3 feed-01 at price 0, updates the world once, and keeps the GiftBox found. The test
 * taps the box to open the menu. A tap on the gray layer right away is ignored. After openTime is
 * moved back, a tap closes the menu and collects the goods, and a further tap on the box does
 * nothing.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.TouchAble;

/** A gift box from the server (request "gift") is opened and its goods collected. */
public class GiftBoxMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private GiftBox box;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // The request entry is added to the world's start data, and from it the world creates a
        // GiftBox.
        game = WorldGame.startWith(server, null, ",\"requests\":{\"g1\":{\"request_id\":\"g1\",\"character_model_id\":\"gift\","
                + "\"item_id\":\"feed-01\",\"quantity\":3,\"price\":0}}");
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        game.getWorldCreater().getWorld().updateWorld(0.1f); // posted objects join the world
        // The last GiftBox found is kept. box stays null if none exists, and the test asserts
        // against that.
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (o instanceof GiftBox) box = (GiftBox) o;
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    @Test
    public void openedGiftBoxGivesItsGoodsOnce() throws Exception {
        assertNotNull(box);
        GiftBoxMenu menu = game.getUiCreater().getGiftBoxMenu();
        tap(box);
        assertTrue(menu.isVisible());

        GrayLayer gray = game.getUiCreater().getGrayLayer();
        tap(gray); // too soon after opening: ignored
        assertTrue(menu.isVisible());
        // Nothing has been collected yet: the player still has the 2 feed-01 they started with.
        assertEquals(2, player.getItemAmount("feed-01"));

        Field opened = GrayLayer.class.getDeclaredField("openTime");
        opened.setAccessible(true);
        // openTime is set 1001 ms in the past, so the next tap on the gray layer is no longer too
        // soon.
        opened.setLong(gray, System.currentTimeMillis() - 1001);
        tap(gray);
        tap(box); // being removed: no second opening

        assertFalse(menu.isVisible());
        // 2 feed-01 held plus the 3 from the gift = 5.
        assertEquals(5, player.getItemAmount("feed-01"));
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"collect-gift\",\"parameters\":{\"timestamp\":\"1714536001000\",\"request_id\":\"g1\""));
        // The first and last positions match, so collect-gift was sent only once.
        assertEquals(sent.indexOf("collect-gift"), sent.lastIndexOf("collect-gift"));
    }
}
