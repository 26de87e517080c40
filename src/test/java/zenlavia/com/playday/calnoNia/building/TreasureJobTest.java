/*
 * Checks the treasure chest present at login. A tap followed by two draw frames plays its opening
 * animation. A free chest then shows the combined menu, clears the free flag and, once the menu is
 * closed, has sent one claim-treasure for coins. A chest made not free keeps its result item,
 * spends no diamonds and sends no claim. Drawing runs against a Proxy Batch that renders nothing.
 */
package zenlavia.com.playday.calnoNia.building;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.menu.TreasureCombinedMenu;

/** The free chest (next prize: coins) appears at login; opening it claims the prize. */
public class TreasureJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private TreasureCombinedMenu menu;
    /**
     * The handler returns false for boolean methods, 0f for float methods and null for every other
     * method. A Batch method with another primitive return type would throw NullPointerException
     * if draw called it.
     */
    private final Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
            (p, m, a) -> m.getReturnType() == boolean.class ? false : m.getReturnType() == float.class ? 0f : null);

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        menu = game.getUiCreater().getTreasureCombinedMenu();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Treasure treasure() {
        // Returns the first Treasure in the world object list, or null, which the first test
        // asserts against.
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (o instanceof Treasure) return (Treasure) o;
        return null;
    }

    private void tap(Treasure t) {
        t.handleTouchDown(0, 0);
        t.handleTouchUp(0, 0);
    }

    /** Two frames: the first starts the animation, the second ends it (1 s long). */
    private void play(Treasure t) {
        t.draw(batch, 0.1f);
        // The second delta of 1.1 s alone exceeds the 1 s animation, so the animation has ended
        // after this frame.
        t.draw(batch, 1.1f);
    }

    @Test
    public void opensTheFreeChestAndClaimsTheCoins() {
        Treasure chest = treasure();
        assertNotNull(chest);
        tap(chest);
        play(chest);
        assertTrue(menu.isVisible());
        // Opening a free chest clears the helper's free flag.
        assertFalse(game.getTreasureHelper().isFreeTreasure());

        menu.close();
        // sqrt(5) + 2.5 is about 4.736, the int cast gives 4, and 4 * 5 gives the coin_balance of
        // 20.
        String sent = WorldGame.sentActions(game, server);
        // level 5: (int) (sqrt(5) + 2.5) * 5 coins
        assertTrue(sent, sent.contains("{\"type\":\"claim-treasure\",\"parameters\":{\"timestamp\":\"1714536001000\",\"user_id\":\"u1\","
                + "\"item_id\":\"coin\",\"coin_balance\":\"20\",\"from_npc\":\"0\""));
        assertEquals(1, sent.split("claim-treasure").length - 1);
    }

    @Test
    public void aChestThatIsNotFreeAsksForDiamondsFirst() {
        // The flag is cleared before the tap, so the chest is treated as paid.
        game.getTreasureHelper().setIsFreeTreasure(false);
        Treasure chest = treasure();
        tap(chest);
        play(chest);
        assertTrue(game.getTreasureHelper().hasResultItem()); // not opened
        // No diamonds are spent without confirmation: the balance is still 10.
        assertEquals(10, player.getDiamondNum());
        assertFalse(WorldGame.sentActions(game, server).contains("claim-treasure"));
    }
}
