/*
 * Drives the friend book menu against a ServerStandIn. setUp starts an own world holding object
 * f1slot and routes the friend's visit bundle and the own market. It then loads one friend request
 * (u2) and one friend (f1) into the friend book manager and opens the book. The tests reach
 * private fields through field() and press buttons with tap(). The visit test renders until the
 * farm screen returns, both going to the friend's farm and coming back. The accept test taps a
 * request's tick button. search() types a code, taps search, and runs the work that is posted to
 * Gdx.app until the found entry shows.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.FriendBookMenuEntryData;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.FriendBookMenuEntry;

/** The friend book lists friends and requests; a friend's farm is visited and left again; a player is found by friend code. */
public class FriendBookMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    /**
     * The menu opened in setUp, from which every test reads its entries.
     */
    private FriendBookMenu book;

    /** Farm f1 of Ann (level 9) with one bakery, as /bundle/world-visit/market answers it. */
    static final String FRIEND_WORLD = "{\"state\":{\"code\":0},\"data\":{\"world\":{\"data\":{\"world_object\":["
            + WorldGame.object("production_building", "fb1", "productionbuilding-01", 30, 30, ",\"is_launched\":1,\"capacity\":2").replace("\"w1\"", "\"f1-farm\"")
            + "],\"destructions\":[],\"cargo_items\":[],\"mastery_teir\":{},\"user\":{\"user_id\":\"f1\",\"user_level\":9,\"name\":\"Ann\",\"exp\":0,"
            + "\"coin\":0,\"premium_coin\":0,\"world_id\":\"f1-farm\",\"facebook_id\":\"\",\"register_timestamp\":\"2020-01-01 08:00:00\"}}},"
            + "\"market\":{\"data\":{\"user_id\":\"f1\",\"timestamp\":\"2024-05-01 12:00:05\",\"capacity\":6,\"slots\":[]}}}}";

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // f1slot marks the own world: the visit test checks that it disappears on the friend's
        // farm and comes back afterwards.
        game = WorldGame.start(server, WorldGame.object("production_building", "f1slot", "productionbuilding-farm", 30, 30,
                ",\"is_launched\":1,\"capacity\":2"));
        WorldGame.loadingScreen(game);
        // Visiting f1 is answered with FRIEND_WORLD. The own market route answers the request made
        // when the player comes home, and that request is asserted at the end of the visit test.
        server.on("/farm_95/bundle/world-visit/market/95/f1", FRIEND_WORLD)
                .on("/farm_95/market/95/u1-market-1", "{\"state\":{\"code\":0},\"data\":{\"user_id\":\"u1\",\"timestamp\":\"2024-05-01 12:00:09\",\"capacity\":6,\"slots\":[]}}");
        // the user data's lists: a request from u2, the friend f1
        game.getFriendBookManager().setData(
                JsonParser.parseString("[{\"user_id\":\"u2\",\"user_name\":\"Bo\",\"user_level\":8}]").getAsJsonArray(),
                JsonParser.parseString("[{\"user_id\":\"f1\",\"name\":\"Ann\",\"user_level\":9}]").getAsJsonArray());
        book = game.getUiCreater().getFriendBookMenu();
        // Opening the book builds the entry lists that firstEntry reads.
        book.open();
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    /**
     * getDeclaredField finds only fields declared on owner itself. That is why callers name the
     * class that declares the field, not a subclass.
     */
    static Object field(Class<?> owner, Object o, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @SuppressWarnings("unchecked")
    FriendBookMenuEntry firstEntry(String list) throws ReflectiveOperationException {
        // list names a LinkedList field of the menu. getFirst throws NoSuchElementException if
        // that list is empty.
        return (FriendBookMenuEntry) ((LinkedList<UiObject>) field(FriendBookMenu.class, book, list)).getFirst();
    }

    boolean worldHas(String id) {
        // A linear scan of the current world's objects, comparing their ids.
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (id.equals(o.get_world_object_id())) return true;
        return false;
    }

    @Test
    public void friendsFarmIsVisitedAndLeft() throws Exception {
        tap((TouchAble) field(FriendBookMenuEntry.class, firstEntry("friendEntrys"), "visitButton"));
        // The visit completes over several frames, so renderUntil renders until the farm world
        // screen is shown again.
        WorldGame.renderUntil(game, () -> game.getScreen() == game.getFarmWorldScreen());

        assertFalse(game.getMessageHandler().isOwnWorld());
        assertEquals("f1", game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId());
        assertTrue(worldHas("fb1"));
        // The own object is gone: the friend's world replaces the own world rather than being
        // added to it.
        assertFalse(worldHas("f1slot"));

        game.backToOwnWorld();
        WorldGame.renderUntil(game, () -> game.getScreen() == game.getFarmWorldScreen());

        assertTrue(game.getMessageHandler().isOwnWorld());
        assertTrue(worldHas("f1slot"));
        assertFalse(worldHas("fb1"));
        // Coming home fetches the own market again.
        assertNotNull(server.first("/farm_95/market/95/u1-market-1"));
    }

    @Test
    public void acceptedRequestMakesAFriend() throws Exception {
        tap((TouchAble) field(FriendBookMenuEntry.class, firstEntry("pendingRequestEntrys"), "tickButton"));

        // The request list is empty, and the friends are now two: f1 and the accepted u2. size is
        // read as a field.
        assertEquals(0, game.getFriendBookManager().getFriendRequests().size);
        assertEquals(2, game.getFriendBookManager().getFriends().size);
        String sent = WorldGame.sentActions(game, server);
        // In the sent action, the requester u2 is user_id and the own player u1 is target_id.
        assertTrue(sent, sent.contains("{\"type\":\"accept-friend-request\",\"parameters\":{\"timestamp\":\"1714536001000\",\"user_id\":\"u2\",\"target_id\":\"u1\""));
    }

    /** Types the code and taps search; the stand-in's answer (its neighbour Ann, level 12, code ANN) comes back on the game's thread and shows the entry found. */
    FriendBookMenuEntry search(String code) throws Exception {
        server.on("/farm_95/user/95/friend_code/", r -> null); // the stand-in's own answer, not the test's player u1
        Queue<Runnable> posted = new ConcurrentLinkedQueue<>();
        // Gdx.app is replaced by a stub whose postRunnable only queues the runnable. The answer's
        // follow-up work is then run by this test rather than by a render loop.
        Gdx.app = ServerTestGame.stub(Application.class, Map.of("postRunnable", a -> posted.add((Runnable) a[0])));
        TextField field = (TextField) field(FriendBookMenu.class, book, "farmNameTextField");
        field.setOnlyFontChars(false); // the tests' fonts have no glyphs
        field.setText(code);
        tap((TouchAble) field(FriendBookMenu.class, book, "searchButton"));
        // The entry is read before the answer arrives; later the same object is filled in and made
        // visible.
        FriendBookMenuEntry found = (FriendBookMenuEntry) field(FriendBookMenu.class, book, "askingEntry");
        // The condition drains every queued runnable and then reports whether the entry is
        // visible. await repeats it until that becomes true.
        ServerTestGame.await(() -> {
            while (!posted.isEmpty()) posted.poll().run();
            return found.isVisible();
        });
        return found;
    }

    @Test
    public void friendCodeIsLookedUpInThePlayersLanguage() throws Exception {
        search("ANN");
        // The lookup path ends with the code and then lang/EN.
        assertNotNull(server.first("/farm_95/user/95/friend_code/ANN/lang/EN"));
    }

    @Test
    public void foundPlayerShowsTheirLevel() throws Exception {
        FriendBookMenuEntry found = search("ANN");
        // The level comes from the server's answer (12), not from the friend list set in setUp.
        assertEquals(12, ((FriendBookMenuEntryData) field(FriendBookMenuEntry.class, found, "entryData")).level);
    }
}
