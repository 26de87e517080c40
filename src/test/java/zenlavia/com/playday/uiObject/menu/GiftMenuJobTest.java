/*
 * Tests letter delivery and the gift menu. setUp serves a user with one pending gift-card letter,
 * logs in, loads the world and raises the player to level 15. The first test renders frames until
 * the postman has filled the mailbox, then taps the gift card stand and the letter's collect
 * button. It checks that a gift card is added and that both the deliver and collect actions are
 * sent. The second test marks the last postman as two days ago, lets him come and leave, and then
 * adds a letter. It checks that no second postman appears within 10 s.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.LetterData;
import zenlavia.com.playday.calnoNia.character.npc.NpcManager;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.menu.subMenu.LetterController;

/** The postman brings a pending gift card letter; the gift menu collects it. */
public class GiftMenuJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.prepare(server);
        // u1 has one pending letter holding a gift card
        server.on("/farm_95/user/95/", WorldGame.user.replace("\"gift_card\":[]",
                "\"gift_card\":[{\"is_pending\":1,\"sender_facebook_id\":\"\",\"have_card\":1}]"));
        // Login happens after the user route is set, so the pending letter is part of the loaded
        // data.
        ServerTestGame.login(game);
        game.loadScreenCallback(0);
        WorldGame.sentActions(game, server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        player.setLevel(15); // the postman's level
        WorldGame.loadingScreen(game);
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
    public void postmanDeliversALetterAndTheGiftMenuCollectsIt() throws Exception {
        GiftMenu menu = game.getUiCreater().getGiftMenu();
        assertTrue(menu.isMailBoxEmpty());
        // Before any frame, the letter is held as not yet delivered and the mailbox is empty.
        assertEquals(1, player.getNonDeliveredLetters().size());

        // frames of 1/60 s: the postman sets out within 5 s, walks in and hands the letter over
        for (int frame = 0; frame < 60 * 120 && menu.isMailBoxEmpty(); frame++) game.render();
        // The loop stops as soon as the mailbox fills. Its limit of 60 × 120 frames is 120 s of
        // game time.
        assertFalse(menu.isMailBoxEmpty());
        assertTrue(game.getNpcManager().hasSendOutPostman());
        // Delivery moves the letter out of the non-delivered list.
        assertEquals(0, player.getNonDeliveredLetters().size());

        // Tapping the gift card stand opens the gift menu.
        tap(game.getWorldCreater().getGiftCardStand());
        assertTrue(menu.isVisible());
        Field f = LetterController.class.getDeclaredField("collectButton");
        f.setAccessible(true);
        // collectButton is a private field of LetterController, so it is read by reflection.
        tap((TouchAble) f.get(menu.getLetterController()));

        // Collecting the letter gives one item called giftcard and empties the mailbox.
        assertEquals(1, player.getItemAmount("giftcard"));
        assertTrue(menu.isMailBoxEmpty());
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("\"type\":\"deliver-letter\""));
        assertTrue(sent, sent.contains("\"type\":\"collect-giftcard\""));
    }

    @Test
    public void theNextLetterWaitsADayForThePostman() {
        // the last postman came two days ago
        game.getSharedPreference().editSharePreferences(NpcManager.sent_letter_time_id, FarmGame.currentTimeMillis() - 2 * 86400000L);
        // The first letter is kept so it can be added again as a new letter later.
        LetterData letter = player.getNonDeliveredLetters().getFirst();
        GiftMenu menu = game.getUiCreater().getGiftMenu();
        NpcManager npcs = game.getNpcManager();
        // Frames run until the letter has arrived and the postman has left, for at most 60 × 240
        // frames, which is 240 s.
        for (int frame = 0; frame < 60 * 240 && (menu.isMailBoxEmpty() || npcs.hasSendOutPostman()); frame++) game.render();
        assertFalse(menu.isMailBoxEmpty());
        assertFalse(npcs.hasSendOutPostman()); // he came and left

        // The same letter object is added again, so exactly one letter is waiting.
        player.getNonDeliveredLetters().add(letter); // a new letter the same day
        // 60 × 10 frames is 10 s of game time, in which the postman could set out again.
        for (int frame = 0; frame < 60 * 10; frame++) game.render();
        assertFalse("a second postman the same day", npcs.hasSendOutPostman());
        // The letter is still waiting because no postman came for it.
        assertEquals(1, player.getNonDeliveredLetters().size());
    }
}
