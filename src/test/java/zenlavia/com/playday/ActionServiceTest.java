/*
 * Tests ActionService against a local HTTP server that records each post and always answers with
 * state code 0. The first test follows the game's hand-off: one queued action is given to the
 * service through AndroidMixFuncUtil, sent by the service's timer, and the service stops itself.
 * The second shows that a start with no intent, or with no handler, stops at once. The third shows
 * that a late onDestroy of an old instance leaves the new instance and the handler in place.
 * tearDown clears the service's statics, because they outlive each test.
 */
package zenlavia.com.playday;

import static org.junit.Assert.*;

import android.app.Service;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.SendActionHandler;

@RunWith(RobolectricTestRunner.class)
public class ActionServiceTest {

    /** A game with only the message handler that action sending needs. */
    static class GameWithMessages extends FarmGame {
        /**
         * Sending actions goes through this message handler, so the game returns it.
         */
        final MessageHandler messageHandler = new MessageHandler(this);

        @Override
        public MessageHandler getMessageHandler() {
            return messageHandler;
        }
    }

    private HttpServer server;

    @After
    public void tearDown() {
        // The statics would otherwise carry one test's handler and instance into the next.
        ActionService.resetSharedInstance();
        if (server != null) server.stop(0);
    }

    @Test
    public void serviceSendsTheHandedOverActionsThenStops() throws Exception {
        // stand-in game server that accepts every action
        List<String> posted = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back for the game's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the game encodes form values twice
            posted.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(URLDecoder.decode(body, "UTF-8"), "UTF-8"));
            byte[] reply = "{\"state\":{\"code\":0}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(reply); }
        });
        server.start();
        GameSetting.domin = "http://127.0.0.1:" + server.getAddress().getPort();
        GameSetting.subFile = "farm_95";
        GameSetting.versionCode = 95;

        FarmGame game = new GameWithMessages();
        SendActionHandler handler = new SendActionHandler(game);
        handler.pushToGeneralActionBuffer("general", "{\"type\":\"harvest\"}", 1);

        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AndroidMixFuncUtil mixFuncUtil = new AndroidMixFuncUtil(launcher, game);
        // This puts the handler in ActionService's static field before the service exists.
        mixFuncUtil.setActionServiceSendActionHandler(handler);
        mixFuncUtil.startActionService();
        Intent started = Shadows.shadowOf(launcher).getNextStartedService();
        assertEquals(ActionService.class.getName(), started.getComponent().getClassName());
        assertEquals("game", started.getStringExtra("caller"));

        // create runs onCreate, which registers this instance; that is what isActionServiceCreated
        // reports.
        ServiceController<ActionService> service = Robolectric.buildService(ActionService.class, started).create();
        assertTrue(mixFuncUtil.isActionServiceCreated()); // LoadingScreen waits on this
        // onStartCommand finds caller "game" and the handler, and starts the timer, whose first
        // tick runs without delay.
        service.startCommand(0, 1);

        // The timer runs on its own thread, so the test polls; 6 s covers three 2-second ticks.
        long deadline = System.currentTimeMillis() + 6000;
        while (!Shadows.shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
        // One post: the action went in one request, and a later tick saw everything sent and
        // stopped.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).startsWith("/farm_95/action/95 "));
        assertTrue(posted.get(0), posted.get(0).contains("{\"type\":\"harvest\"}"));
        assertTrue(handler.hasSendAllAction());

        service.destroy();
        // onDestroy cleared the registration, because this instance was still the registered one.
        assertFalse(mixFuncUtil.isActionServiceCreated());
    }

    @Test
    public void startWithoutTheGamesHandOffStopsAtOnce() {
        SendActionHandler handler = new SendActionHandler(new FarmGame());
        handler.setGeneralActionFlag(SendActionHandler.SENDING); // a batch still in flight
        ActionService.setSendActionHandler(handler);

        // restart after a kill: no intent
        ServiceController<ActionService> restarted = Robolectric.buildService(ActionService.class).create();
        // With no intent the caller is null, so the service stops at once even though a handler is
        // set.
        assertEquals(Service.START_NOT_STICKY, restarted.get().onStartCommand(null, 0, 1));
        assertTrue(Shadows.shadowOf(restarted.get()).isStoppedBySelf());
        restarted.destroy();

        // started by the game, but the handler was already dropped
        ActionService.resetSharedInstance();
        Intent byGame = new Intent().putExtra("caller", "game");
        ServiceController<ActionService> orphan = Robolectric.buildService(ActionService.class, byGame).create().startCommand(0, 1);
        assertTrue(Shadows.shadowOf(orphan.get()).isStoppedBySelf());
        orphan.destroy();
    }

    @Test
    public void restartKeepsTheHandlerWhenTheOldInstanceIsDestroyedLate() {
        SendActionHandler handler = new SendActionHandler(new FarmGame());
        handler.setGeneralActionFlag(SendActionHandler.SENDING); // nothing is sent while in flight
        ActionService.setSendActionHandler(handler);
        Intent byGame = new Intent().putExtra("caller", "game");

        // Both instances are created before either is destroyed, so fresh is the registered one.
        ServiceController<ActionService> old = Robolectric.buildService(ActionService.class, byGame).create();
        ServiceController<ActionService> fresh = Robolectric.buildService(ActionService.class, byGame).create();
        // old is no longer registered, so its onDestroy leaves the registration and the handler
        // alone.
        old.destroy();
        assertTrue(ActionService.isServiceCreated());

        fresh.startCommand(0, 1);
        // fresh gets the handler, because it is the registered instance, so it starts its timer
        // instead of stopping.
        assertFalse(Shadows.shadowOf(fresh.get()).isStoppedBySelf());

        // LoadingScreen's long-wait reset lets the load go on at once
        ActionService.resetSharedInstance();
        assertFalse(ActionService.isServiceCreated());
        fresh.destroy();
    }
}
