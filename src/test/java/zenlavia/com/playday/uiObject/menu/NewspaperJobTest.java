/*
 * Checks the newspaper menu end to end against ServerStandIn. setUp registers a canned reply for
 * the ad poll, runs the fetch thread on the test thread, and then opens and ticks the newspaper so
 * its holders are filled from that reply. One test taps the first visible ad holder and expects a
 * visit to that seller's farm. The other taps the headline sale and the diamond confirm button,
 * then checks diamonds, items, the headline count and the queued action. Because one test changes
 * the shared double-tap flag, that flag is saved when the test object is built and restored in
 * tearDown.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.menu.subMenu.NewsUiHolder;

/** The newspaper shows other players' ads (a tap visits the seller) and the headline sale. */
public class NewspaperJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;
    private Newspaper paper;
    /**
     * GameSetting is static, so without this copy the false value set by the headline test would
     * carry over into later tests.
     */
    private final boolean doubleTap = GameSetting.isFunctionEnable[GameSetting.doubleTapDiaFUNIndex];

    /**
     * Builds one ad as JSON for a seller id. For example, ad("s2") has world_id "s2-farm", user_id
     * "s2" and market id "s2-market-1". Every ad offers 2 crop-01 at price 8, so the ads differ
     * only by seller.
     */
    static String ad(String seller) {
        return "{\"world_id\":\"" + seller + "-farm\",\"market_id\":\"" + seller + "-market-1\",\"market_transition_id\":\"t-" + seller
                + "\",\"seller\":{\"world_id\":\"" + seller + "-farm\",\"user_level\":9,\"user_id\":\"" + seller + "\",\"name\":\"Farm " + seller
                + "\",\"facebook_id\":\"\"},\"seller_user_id\":\"" + seller + "\",\"buyer_uer_id\":\"\",\"item_id\":\"crop-01\",\"position\":0,"
                + "\"quantity\":2,\"price\":8,\"create_time\":\"2024-05-01 11:00:00\",\"advertise_end_timestamp\":\"0\"}";
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        WorldGame.loadingScreen(game);
        // the poll for ads: three sellers and a headline of 3 eggs for 4 diamonds
        server.on("/farm_95/bundle/cargo/advertisement/95/u1", "{\"state\":{\"code\":0},\"data\":{\"advertisement\":{\"data\":["
                + ad("s1") + "," + ad("s2") + "," + ad("s3") + "],\"headline\":{\"item_id\":\"rawproduct-01\",\"quantity\":3,\"premium_coin\":4}},"
                + "\"cargo\":{}}}");
        // Calls run() rather than start(), so the fetch finishes on this thread and the reply is
        // parsed before the newspaper opens.
        new SendAndFetchThread(game, SendAndFetchThread.GET_MARKET_AD_TRAINDATA, GameSetting.user_id, "").run();
        paper = game.getUiCreater().getNewspaper();
        paper.open();
        // Ticked once after opening, as the game loop would, before any test inspects or taps it.
        paper.update(1f);
    }

    @After
    public void tearDown() {
        GameSetting.isFunctionEnable[GameSetting.doubleTapDiaFUNIndex] = doubleTap;
        server.close();
    }

    /**
     * Sends the down/up pair in that order at (0, 0); every tappable object in these tests is
     * driven this way.
     */
    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    /**
     * Reads a private field declared on owner itself, not an inherited one. A wrong name throws
     * NoSuchFieldException.
     */
    Object field(Class<?> owner, Object o, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void tappedAdVisitsTheSellersFarm() throws Exception {
        NewsUiHolder shown = null;
        // newsHolders holds one array per page. The scan keeps the first visible NewsUiHolder
        // across all pages and skips other holder types and hidden slots.
        for (UiObjectHolder[] page : (UiObjectHolder[][]) field(Newspaper.class, paper, "newsHolders"))
            for (UiObjectHolder h : page)
                if (shown == null && h instanceof NewsUiHolder && h.isVisible()) shown = (NewsUiHolder) h;
        assertNotNull(shown);
        String seller = shown.get_seller_id();
        // Any of the three polled sellers is accepted, since which ad shows first is not pinned.
        // The seller id is the failure message.
        assertTrue(seller, seller.matches("s[123]"));

        tap(shown);

        assertEquals(1, game.getMessageHandler().getWorldType());
        assertEquals(seller, player.getFriendId());
        assertSame(field(FarmGame.class, game, "loadingScreen"), game.getScreen());
    }

    @Test
    public void headlineSaleIsBoughtForDiamonds() throws Exception {
        GameSetting.isFunctionEnable[GameSetting.doubleTapDiaFUNIndex] = false; // one tap confirms
        tap((TouchAble) field(Newspaper.class, paper, "specialSaleNews"));
        SpecialSaleConfirmMenu confirm = game.getUiCreater().getSpecialSaleConfirmMenu();
        tap((TouchAble) field(SpecialSaleConfirmMenu.class, confirm, "diamondConfirmButton"));

        // The headline asks 4 diamonds, so 6 left means exactly 4 were taken from a balance of 10.
        assertEquals(6, player.getDiamondNum());
        assertEquals(3, player.getItemAmount("rawproduct-01"));
        assertEquals(1, player.getHeadLineCount());
        // The action is matched on a prefix, so parameters after quantity are not checked;
        // quantity is sent as the string "3".
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"consume-headline\",\"parameters\":{\"timestamp\":\"1714536001000\",\"item_id\":\"rawproduct-01\",\"quantity\":\"3\""));
    }
}
