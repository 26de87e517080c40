/*
 * Checks that TrainOrderMenu fills train crates from stock. setUp loads two crates through the
 * mission generator, c1 for 1 feed-01 and c2 for 4 crop-01, each rewarding 20 coins and 5
 * experience, and then opens the menu. fill taps a crate and then the board's tick; the crates,
 * the tick and trainButton are private fields read by reflection. The tests check that a filled
 * crate takes the goods and is finished, that trainButton stays locked until both crates are done,
 * and that a short stock leaves the crate open with nothing sent. The last test checks that
 * finishing a friend's crate sends no gift card.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.UiObject;

/** Train crates on the TrainOrderMenu are filled from the barn; the train waits for all of them. */
public class TrainOrderMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private TrainOrderMenu menu;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // two crates as the world data loads them: 1 feed and 4 wheat
        game.getMissionGenerator().setTrainMission(cargo("c1", "feed-01", 1), 0);
        game.getMissionGenerator().setTrainMission(cargo("c2", "crop-01", 4), 1);
        menu = game.getUiCreater().getTrainOrderMenu();
        menu.open();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds an own crate in world w1 with empty helper fields; every crate has the same rewards.
     */
    static TrainMission cargo(String id, String item, int quantity) {
        TrainMission m = new TrainMission();
        m.cargo_id = id;
        m.item_id = item;
        m.quantity = quantity;
        m.reward_coin = 20;
        m.reward_exp = 5;
        m.helper_id = "";
        m.helper_facebook_id = "";
        m.world_id = "w1";
        return m;
    }

    static void tap(UiObject o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    /**
     * Reads a private TrainOrderMenu field of the menu under test. A wrong name throws
     * NoSuchFieldException.
     */
    Object field(String name) throws ReflectiveOperationException {
        Field f = TrainOrderMenu.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(menu);
    }

    /** Taps crate i, then the tick on the board that fills it. */
    void fill(int i) throws ReflectiveOperationException {
        tap(((UiObject[]) field("trainBoxes"))[i]);
        tap((UiObject) field("reqBoardTickButton"));
    }

    boolean trainLocked() throws ReflectiveOperationException {
        // The button is locked while at least one crate is still open.
        return ((Button) field("trainButton")).isLock();
    }

    @Test
    public void filledCratesTakeTheGoodsAndFreeTheTrain() throws Exception {
        fill(0);
        // 1 left after giving 1 means 2 feed-01 were in stock.
        assertEquals(1, player.getItemAmount("feed-01"));
        assertTrue(player.getTrainMissions()[0].isFinished());
        // c2 is still open, so the train stays locked.
        assertTrue(trainLocked());

        fill(1);
        // 6 wheat in stock minus the 4 asked for leaves 2.
        assertEquals(2, player.getItemAmount("crop-01"));
        assertFalse(trainLocked());
        String sent = WorldGame.sentActions(game, server);
        // On completion the helper fields carry the player's own ids and world. c2's action is
        // checked by its cargo id only.
        assertTrue(sent, sent.contains("{\"type\":\"complete-cargo\",\"parameters\":{\"timestamp\":\"1714536001000\",\"cargo_id\":\"c1\",\"helper_id\":\"u1\",\"helper_facebook_id\":\"sent\",\"world_id\":\"u1-farm\""));
        assertTrue(sent, sent.contains("\"cargo_id\":\"c2\""));
    }

    @Test
    public void aCrateWithoutEnoughGoodsStaysOpen() throws Exception {
        // Raising the need above the stock makes the fill fail: nothing is taken and no
        // complete-cargo is queued.
        player.getTrainMissions()[1].quantity = 7; // 6 wheat in stock
        fill(1);

        assertEquals(6, player.getItemAmount("crop-01"));
        assertFalse(player.getTrainMissions()[1].isFinished());
        assertFalse(WorldGame.sentActions(game, server).contains("complete-cargo"));
    }

    @Test
    public void helpingAFriendsTrainSendsNoThankYouLetter() throws Exception {
        // a friend's farm, whose crate of feed asks for help
        TrainMission crate = cargo("f1", "feed-01", 1);
        crate.marked = 1;
        game.getMissionGenerator().setFriendTrainMission(crate, 0);
        // World type 1 is set before updateMenu, so the rebuilt menu shows the friend's crates.
        game.getMessageHandler().setWorldType(1);
        menu.updateMenu();
        fill(0);
        assertTrue(crate.isFinished());

        // Tapping the finished crate again must queue no send-giftcard action.
        tap(((UiObject[]) field("trainBoxes"))[0]);
        String sent = WorldGame.sentActions(game, server);
        assertFalse(sent, sent.contains("send-giftcard"));
    }
}
