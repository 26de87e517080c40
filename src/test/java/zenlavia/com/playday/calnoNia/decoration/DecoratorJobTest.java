/*
 * Takes a decoration from long press to storage in a game started with one decoration-100 object.
 * setUp keeps that Decorator, and the test presses it, advances time so the hold opens move mode
 * and the tool panel, then presses the panel's private store button. It then checks the decorator
 * storage, the emptied grid cell at the old pivot and the move action sent to the server.
 */
package zenlavia.com.playday.calnoNia.decoration;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.productionPanel.GeneralToolPanel;

/** Long-press a decoration and put it away with the tool panel's store button. */
public class DecoratorJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private Decorator flowers;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server, WorldGame.object("decoration", "d1", "decoration-100", 33, 33, ""));
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (o instanceof Decorator) flowers = (Decorator) o;
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void storesTheDecoration() throws Exception {
        // Cloned before storing, because the cell it names is checked after the object has left
        // the grid.
        int[] at = flowers.getPrivotRowAndColumn().clone();
        flowers.handleTouchDown(flowers.getLocationPoints()[0][0], flowers.getLocationPoints()[0][1]);
        flowers.update(0.7f); // held: move mode and tool panel
        // storeButton is private, so reflection is used to reach the panel's instance.
        Field f = GeneralToolPanel.class.getDeclaredField("storeButton");
        f.setAccessible(true);
        Button store = (Button) f.get(game.getUiCreater().getGeneralToolPanel());
        store.handleTouchDown(0, 0);
        // A full down-up pair is sent, as a real tap would, so the button acts.
        store.handleTouchUp(0, 0);

        assertTrue(game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().hasObjectInStorage("decoration-100"));
        assertNull(game.getWorldCreater().getWorld().getWorldBase()[at[0]][at[1]].getWorldObject());
        String sent = WorldGame.sentActions(game, server);
        // storage is a move to 0, 0
        assertTrue(sent, sent.contains("{\"type\":\"move\",\"parameters\":{\"x\":0,\"y\":0,\"world_object_id\":\"d1\""));
    }
}
