package zenlavia.com.playday.screen;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtilHelper;
import zenlavia.com.playday.platformAPI.MixFuncUtil;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;

/** On first run the loading screen registers the device's user, logs in again and shows the story. */
public class RegistrationJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private LoadingScreen loading;
    private final List<String> tracked = new CopyOnWriteArrayList<>();
    private volatile boolean registered;
    private volatile boolean refuse;
    private final List<String> dialogs = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.prepare(server);
        // the server knows u1 only once the register action came
        server.on("/farm_95/user/95/", r -> registered ? new ServerStandIn.Answer(200, WorldGame.user) : null);
        server.on("/farm_95/action/95", r -> {
            if (refuse) return new ServerStandIn.Answer(500, "");
            registered |= r.body.contains("register");
            return null;
        });
        ServerTestGame.set(game, "dataTrackHelper", new DataTrackMQTTUtilHelper(game, (DataTrackMQTTUtil) Proxy.newProxyInstance(
                DataTrackMQTTUtil.class.getClassLoader(), new Class<?>[] {DataTrackMQTTUtil.class}, (p, m, a) -> {
                    tracked.add(m.getName());
                    return m.getReturnType() == boolean.class ? false : null;
                })));
        ServerTestGame.set(game, "mixFuncUtil", Proxy.newProxyInstance(MixFuncUtil.class.getClassLoader(),
                new Class<?>[] {MixFuncUtil.class}, (p, m, a) -> {
                    if (m.getName().equals("networkConfirm")) dialogs.add(String.valueOf(a[1]));
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        loading = WorldGame.loadingScreen(game);
        game.setPlatformPermissionsGranted(true);
        game.loadData(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void unknownDeviceIsRegisteredThenLoggedIn() throws Exception {
        WorldGame.renderUntil(game, () -> tracked.contains("trackAccountCreation"));

        ServerStandIn.Request register = null;
        int userLookups = 0;
        for (ServerStandIn.Request r : server.requests) {
            if (r.path.startsWith("/farm_95/user/95/")) userLookups++;
            if (r.path.equals("/farm_95/action/95") && register == null) register = r;
        }
        assertNotNull(register);
        assertTrue(register.query, register.query.endsWith("&r=1") || register.query.contains("&r=1&"));
        String d = URLDecoder.decode(URLDecoder.decode(register.body.substring(2), "UTF-8"), "UTF-8");
        assertTrue(d, d.contains("\"actions\":[{\"type\":\"register\",\"parameters\":{\"user_id\":\"u1\"}}]"));
        assertEquals(2, userLookups);
        assertEquals(1, game.getMessageHandler().getConnectionStatus());

        // the new player's story shows on the loading stage and is drawn there
        java.lang.reflect.Field story = LoadingScreen.class.getDeclaredField("isShowingStory");
        story.setAccessible(true);
        WorldGame.renderUntil(game, () -> {
            try {
                return story.getBoolean(loading);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        game.render();
    }

    @Test
    public void refusedRegistrationShowsTheNetworkDialog() {
        refuse = true;
        WorldGame.renderUntil(game, () -> !dialogs.isEmpty());

        assertFalse(registered);
        assertTrue(game.isPaused());
        assertFalse(tracked.contains("trackAccountCreation"));
    }
}
