/*
 * Two tests of social linking against a ServerStandIn. The first builds the Android launcher under
 * Robolectric, puts a real AndroidFacebookUtil into the game and calls connectFacebook on the
 * friend menu. It checks that a cancelled login leaves no token, no Facebook id, no connected
 * setting, no new request and no register action. The second taps the friend banner's follow
 * button twice and then once more after the banner is set for the same farm again, and checks that
 * the last action sent is a follow.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import com.facebook.CallbackManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zenlavia.com.playday.AndroidFacebookUtil;
import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.PlayerUiInformation;

/** Connecting Facebook from the friend menu goes to the Facebook login, which the stand-in cancels: nothing is linked. */
@RunWith(RobolectricTestRunner.class)
public class FriendMenuJobTest {
    /**
     * Each test creates its own server, and tearDown closes it.
     */
    private ServerStandIn server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aCancelledFacebookLoginLinksNothing() throws Exception {
        server = new ServerStandIn();
        FarmGame game = WorldGame.start(server);
        // the launcher's Facebook utility, as onCreate makes it, for this game
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AndroidFacebookUtil facebook = new AndroidFacebookUtil(launcher, game, CallbackManager.Factory.create());
        // ServerTestGame.set writes this instance into the game's facebookUtil field, so
        // connectFacebook goes through it.
        ServerTestGame.set(game, "facebookUtil", facebook);
        // The flag is static and shared across tests, so it is reset here to make the final
        // assertion meaningful.
        GameSetting.isFacebookConnected = false;
        // The request count before connecting; an equal count afterwards means nothing was sent.
        int requests = server.requests.size();

        FriendMenu menu = game.getUiCreater().getFriendMenu();
        menu.open();
        menu.connectFacebook();
        // Runs the tasks queued on the main looper so the login flow plays out before the
        // assertions.
        ShadowLooper.idleMainLooper();

        assertFalse(facebook.isLoggedIn());
        assertNull(facebook.getSessionToken());
        assertFalse(GameSetting.isFacebookConnected);
        // The Facebook id is still empty.
        assertEquals("", game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
        assertEquals(requests, server.requests.size()); // no id registration
        String sent = WorldGame.sentActions(game, server);
        assertFalse(sent, sent.contains("register-fbId"));
    }
    /** A farm followed and unfollowed from its banner is followed again on the next visit. */
    @Test
    public void anUnfollowedFarmIsFollowedAgainOnTheNextVisit() throws Exception {
        server = new ServerStandIn();
        FarmGame game = WorldGame.start(server);
        PlayerUiInformation banner = game.getUiCreater().getPlayerUiInformation();
        Field field = PlayerUiInformation.class.getDeclaredField("followButton");
        field.setAccessible(true);
        // followButton is private, so it is read by reflection.
        Button follow = (Button) field.get(banner);

        banner.setFriendData("f1", 9, "", "Ann");
        follow.handleTouchDown(0, 0);
        // The first tap follows and the second unfollows the same farm.
        follow.handleTouchUp(0, 0);
        follow.handleTouchDown(0, 0);
        follow.handleTouchUp(0, 0);
        // Setting the same friend data again stands for the next visit, after which one more tap
        // is made.
        banner.setFriendData("f1", 9, "", "Ann");
        follow.handleTouchDown(0, 0);
        follow.handleTouchUp(0, 0);

        String sent = WorldGame.sentActions(game, server);
        // Comparing the last index of each type shows that the final action sent is the follow.
        assertTrue(sent, sent.lastIndexOf("\"type\":\"follow\"") > sent.lastIndexOf("\"type\":\"unfollow\""));
    }
}
