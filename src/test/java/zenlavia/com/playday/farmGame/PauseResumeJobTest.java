package zenlavia.com.playday.farmGame;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.platformAPI.ConfirmInterface;
import zenlavia.com.playday.platformAPI.MixFuncUtil;
import zenlavia.com.playday.screen.LoadingScreen;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;

/** Pause pushes, sends and hands off; a long absence or a network error leads to a reconnect. */
public class PauseResumeJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private LoadingScreen loading;
    /** Platform calls in order (method names); the last confirm the network dialog got. */
    private final List<String> platform = new ArrayList<>();
    private ConfirmInterface dialogConfirm;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        // Boolean methods answer false and all others null, so a platform call has no effect
        // beyond being recorded.
        MixFuncUtil mix = (MixFuncUtil) Proxy.newProxyInstance(MixFuncUtil.class.getClassLoader(),
                new Class<?>[] {MixFuncUtil.class}, (p, m, a) -> {
                    platform.add(m.getName());
                    if (m.getName().equals("networkConfirm")) dialogConfirm = (ConfirmInterface) a[0];
                    return m.getReturnType() == boolean.class ? false : null;
                });
        ServerTestGame.set(game, "mixFuncUtil", mix);
        loading = WorldGame.loadingScreen(game);
    }

    @After
    public void tearDown() {
        server.close();
    }

    boolean reconnected() {
        return game.getScreen() == loading && !loading.isFinishLoading();
    }

    @Test
    public void pauseSendsQueuedActionsThenHandsOffToTheActionService() throws Exception {
        game.getActionHandler().insertTrashMissionAction("m1", "2024-05-01 13:00:00");
        // The count of requests before pausing. The first request after this index must carry the
        // queued action.
        int before = server.requests.size();

        game.pause();

        // The request may arrive after pause returns, so the test waits for a new one instead of
        // checking at once.
        ServerTestGame.await(() -> server.requests.size() > before);
        assertTrue(server.requests.get(before).body.contains("trash-mission"));
        assertTrue(platform.toString(), platform.contains("startNotificationService"));
        // The send handler must be handed over before the action service starts.
        assertTrue(platform.toString(), platform.indexOf("setActionServiceSendActionHandler") < platform.indexOf("startActionService"));
    }

    @Test
    public void resumeReconnectsOnlyAfterFourMinutesAway() throws Exception {
        game.pause();
        game.resume();
        game.render();
        assertFalse(reconnected());

        Field paused = FarmGame.class.getDeclaredField("pauseTime");
        paused.setAccessible(true);
        // pauseTime is set 241000 ms in the past, which is 4 min 1 s, just over the four minutes
        // the test name gives.
        paused.setLong(game, System.currentTimeMillis() - 241_000);
        game.resume();
        game.render();

        assertTrue(reconnected());
        assertFalse(game.isPaused());
        assertEquals(0, game.getMessageHandler().getConnectionStatus());
    }

    @Test
    public void networkErrorDialogReconnectsOnConfirm() {
        game.showNetProblemDialog(9999, "");
        assertTrue(game.isPaused());
        game.render();
        // The dialog pauses the game, and rendering alone does not reconnect until the captured
        // confirm is pressed.
        assertFalse(reconnected()); // waits for the player

        dialogConfirm.confirm();
        game.render();
        assertTrue(reconnected());
    }
}
