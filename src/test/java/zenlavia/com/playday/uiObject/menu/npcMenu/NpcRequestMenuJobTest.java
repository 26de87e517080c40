/*
 * Tests drive the NPC request menu with simulated taps on a game started against ServerStandIn,
 * then check the player's stock, the pending requests and the actions recorded as sent. setUp
 * installs a request for 4 of crop-01 at price 25, marks John as past his tutorial and already
 * appeared, creates him and taps him, so each test begins with the request menu open. buttons()
 * collects the menu's LabelButtons, which the tests index as yes (0), no (1) and wait (2). The
 * player holds 6 of crop-01 at the start, as the assertions show, and tearDown closes the server
 * after each test.
 */
package zenlavia.com.playday.uiObject.menu.npcMenu;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcRequest;
import zenlavia.com.playday.calnoNia.character.npc.NpcManager;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.UiObject;

/** A visiting NPC (John) asks for goods; the player gives them or declines. */
public class NpcRequestMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    /**
     * The generator is given this exact object, and requestPending looks for it by reference, so a
     * test can still change its fields after setUp.
     */
    private NpcRequest request;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // John's pending request for 4 wheat, as the world data loads it
        request = new NpcRequest();
        request.request_id = "r1";
        request.character_model_id = "npc_a";
        request.item_id = "crop-01";
        request.quantity = 4;
        request.price = 25;
        game.getRequestGenerator().setRequest(request);
        NpcManager npcs = game.getNpcManager();
        // Both flags are set on John's situation before createNpc is called.
        npcs.getNpcSituation(NpcManager.JOHN).isPassTutorialSession = true;
        npcs.getNpcSituation(NpcManager.JOHN).isAppeared = true;
        npcs.createNpc(NpcManager.JOHN);
        tap(npcs.getNpc(NpcManager.JOHN)); // opens the request menu
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sends a touch-down and then a touch-up at (0, 0), the pair a real tap produces, to any
     * TouchAble.
     */
    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    /** The menu's yes, no and wait buttons in that order. */
    List<LabelButton> buttons() {
        // The list is rebuilt on each call from the menu's current children. Only LabelButtons
        // directly inside a Panel child are collected, in child order.
        List<LabelButton> found = new ArrayList<>();
        for (com.badlogic.gdx.scenes.scene2d.Actor a : game.getUiCreater().getNpcRequestMenu().getChildren())
            if (a instanceof Panel)
                for (UiObject o : ((Panel) a).getSubUiObject())
                    if (o instanceof LabelButton) found.add((LabelButton) o);
        return found;
    }

    boolean requestPending() {
        // Compares by identity rather than equals, so only the object created in setUp counts as
        // pending.
        for (NpcRequest r : player.getRequests()) if (r == request) return true;
        return false;
    }

    @Test
    public void givenGoodsCompleteTheRequest() {
        // Three buttons show that the tap in setUp opened the menu.
        assertEquals(3, buttons().size());
        tap(buttons().get(0));

        // 6 in stock minus the 4 asked leaves 2.
        assertEquals(2, player.getItemAmount("crop-01"));
        assertFalse(requestPending());
        String sent = WorldGame.sentActions(game, server);
        // The check is a prefix match on type, timestamp and request id r1, so any later
        // parameters are not checked.
        assertTrue(sent, sent.contains("{\"type\":\"complete-request\",\"parameters\":{\"timestamp\":\"1714536001000\",\"request_id\":\"r1\""));
    }

    @Test
    public void tooFewGoodsOrWaitingKeepTheRequest() {
        request.quantity = 7; // 6 in stock
        // Yes with 7 asked and 6 held, then wait. Neither may take goods, drop the request or send
        // an action.
        tap(buttons().get(0));
        tap(buttons().get(2));

        assertEquals(6, player.getItemAmount("crop-01"));
        assertTrue(requestPending());
        // The suffix -request" matches both complete-request and delete-request action types.
        assertFalse(WorldGame.sentActions(game, server).contains("-request\""));
    }

    @Test
    public void declinedRequestIsDeleted() {
        tap(buttons().get(1));

        assertEquals(6, player.getItemAmount("crop-01"));
        assertFalse(requestPending());
        String sent = WorldGame.sentActions(game, server);
        // The pattern closes the parameters object, so delete-request must carry exactly the
        // timestamp and r1.
        assertTrue(sent, sent.contains("{\"type\":\"delete-request\",\"parameters\":{\"timestamp\":\"1714536001000\",\"request_id\":\"r1\"}"));
    }
}
