package zenlavia.com.playday.server;

import static org.junit.Assert.*;
import static zenlavia.com.playday.server.LoginFixtures.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.farmGame.RulesFarm;

/** Job: log in and load the own farm (SendAndFetchThread GET_GAMEDATA against a stand-in server). */
public class LoginChainTest {

    private ServerStandIn server;
    private FarmGame game;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        ServerTestGame.settings(server.base(), "u1");
        game = ServerTestGame.start(null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private MessageHandler login() {
        return ServerTestGame.login(game);
    }

    @Test
    public void logsInAndLoadsTheOwnFarm() {
        serveLogin(server);
        ServerTestGame.storedPrivateKey = "local-key";

        MessageHandler handler = login();

        assertEquals(MessageHandler.SUCCESS_STATE, handler.getConnectionStatus());
        assertEquals(SERVER_TIME + 1000, FarmGame.currentTimeMillis());
        assertEquals("session-1", GameSetting.sessionToken);
        assertEquals("local-key", GameSetting.privateKey);
        assertNotNull(handler.getWorldObjectDataJson());
        assertEquals("/farm_95/user/95/user_id/u1/lang/EN", server.requests.get(1).path);
        assertEquals("/farm_95/social/check-private-key/95/u1/local-key", server.requests.get(2).path);
        assertEquals("/farm_95/bundle/market/advertisement/world/mastery/static-data/95/u1/" + REGISTER_TIME,
                server.requests.get(3).path);
        assertEquals(4, server.requests.size());
        assertEquals("android-google", server.requests.get(0).userAgent);
    }

    @Test
    public void unknownUserIsSentToRegistration() {
        serveLogin(server).on("/farm_95/user/95/", r -> null); // the stand-in does not know u1

        assertEquals(MessageHandler.NEEDTOREGISTER_STATE, login().getConnectionStatus());
        assertNull(server.first("/farm_95/bundle/"));
    }

    @Test
    public void newKeyIsCreatedAndPostedWhenTheServerHasNone() throws Exception {
        serveLogin(server).on("/farm_95/user/95/", user(false, "", STORE_URL));

        assertEquals(MessageHandler.SUCCESS_STATE, login().getConnectionStatus());

        assertEquals("created-key", ServerTestGame.storedPrivateKey);
        ServerStandIn.Request post = server.first("/farm_95/action/95");
        assertEquals("POST", post.method);
        assertTrue(post.query.contains("&y=session-1&"));
        String d = decodeField(post.body);
        assertTrue(d, d.contains("\"private_key\":\"\""));
        assertTrue(d, d.contains("{\"type\":\"post_private_key\",\"parameters\":{\"private_key\":\"created-key\"}}"));
        assertNull(server.first("/farm_95/social/check-private-key/"));
    }

    @Test
    public void keyMismatchFetchesTheServerKeyOrFails() throws Exception {
        String[] owners = {"u1", "someone-else"};
        int[] status = {MessageHandler.SUCCESS_STATE, MessageHandler.FAILED_STATE};
        for (int i = 0; i < owners.length; i++) {
            server.close();
            server = serveLogin(new ServerStandIn())
                    .on("/farm_95/social/check-private-key/95/u1/", "{\"state\":{\"code\":0},\"data\":false}")
                    .on("/farm_95/social/fb-user/95/nil", "{\"state\":{\"code\":0},\"data\":{\"user_id\":\"" + owners[i]
                            + "\",\"private_key\":\"server-key\"}}");
            ServerTestGame.settings(server.base(), "u1");
            game = ServerTestGame.start(null);

            MessageHandler handler = login();

            assertEquals(owners[i], status[i], handler.getConnectionStatus());
            assertEquals(owners[i], i == 0 ? "server-key" : "", ServerTestGame.storedPrivateKey);
            assertEquals(i == 0 ? 0 : 9999, handler.getCode());
        }
    }

    @Test
    public void changedStoreLinkAsksForAnUpdate() {
        serveLogin(server).on("/farm_95/user/95/", user(true, "", "https://play.google.com/store/apps/details?id=moved"));

        MessageHandler handler = login();

        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(MessageHandler.ERROR100, handler.getCode());
        assertEquals("https://play.google.com/store/apps/details?id=moved", GameSetting.google_app_redirect_url);
        assertNull(server.first("/farm_95/bundle/"));
    }

    @Test
    public void missingRouteReadsAsMaintenance() {
        serveLogin(server).on("/farm_95/static-data/game-parameter/95", r -> new ServerStandIn.Answer(404, "gone"));

        MessageHandler handler = login();

        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(MessageHandler.ERROR110, handler.getCode());
        assertNull(server.first("/farm_95/user/"));
    }

    @Test
    public void parameterReplyWithAnErrorCodeStopsTheLogin() {
        serveLogin(server).on("/farm_95/static-data/game-parameter/95",
                RulesFarm.gameParameterResponse(null).replace("\"code\":0", "\"code\":110"));

        MessageHandler handler = login();

        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(MessageHandler.ERROR110, handler.getCode());
        assertNull(server.first("/farm_95/user/"));
    }

    @Test
    public void unreadableBundleFailsTheLogin() {
        serveLogin(server).on("/farm_95/bundle/market/advertisement/world/mastery/static-data/95/u1/",
                "{\"state\":{\"code\":0},\"data\":{}}");

        MessageHandler handler = login();

        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(MessageHandler.GENERALERROR, handler.getCode());
    }

    @Test
    public void failedRequestIsRetriedAndReported() throws Exception {
        int[] calls = {0};
        serveLogin(server).on("/farm_95/static-data/game-parameter/95",
                r -> calls[0]++ == 0 ? new ServerStandIn.Answer(503, "busy") : null);

        assertEquals(MessageHandler.SUCCESS_STATE, login().getConnectionStatus());
        assertEquals(2, calls[0]);

        // the retry was queued as an error report, which goes out with the next send
        game.getActionHandler().pushData();
        game.getSendActionHandler().sendData();
        ServerTestGame.await(() -> server.first("/farm_95/action/95") != null);
        String d = decodeField(server.first("/farm_95/action/95").body);
        assertTrue(d, d.contains("\"type\":\"report-error\""));
        assertTrue(d, d.contains("\"unique_id\":\"api_retry-parameter-data\""));
    }

    @Test
    public void socialLoginFetchesTheGuildToo() {
        serveLogin(server).on("/farm_95/user/95/", SOCIAL_USER);

        MessageHandler handler = login();

        assertTrue(GameSetting.mqttEnable);
        assertEquals(MessageHandler.SUCCESS_STATE, handler.getConnectionStatus());
        assertNotNull(handler.getGuildDataJson());

        // a guild route that keeps failing fails the login
        server.on("/farm_95/guild/95/u1", r -> new ServerStandIn.Answer(503, "busy"));
        game = ServerTestGame.start(null);
        handler = login();
        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(MessageHandler.GENERALERROR, handler.getCode());
    }

    /** The value of form field d, which the client encodes twice. */
    static String decodeField(String body) throws Exception {
        assertTrue(body, body.startsWith("d="));
        String once = URLDecoder.decode(body.substring(2), StandardCharsets.UTF_8.name());
        return URLDecoder.decode(once, StandardCharsets.UTF_8.name());
    }
}
