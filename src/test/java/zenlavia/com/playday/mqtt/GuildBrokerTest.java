/*
 * Runs the guild join over real MQTT. An embedded Moquette broker is started on a free loopback
 * port, with a login check for u1. The game logs in through GuildLogin, and a Paho client named
 * guild-server listens on u1's request topic. The join-guild command is queued before the
 * connection exists. Stepping the MQTT manager must connect and publish it. The test reads the
 * command's batch id, answers with an error carrying code 12 for that batch, and expects the
 * game's message handler to report failure with that code.
 */
package zenlavia.com.playday.mqtt;

import static org.junit.Assert.*;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import zenlavia.com.playday.AndroidMQTTUtil;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.LoginFixtures;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.ServerTestGame;

/** Job: the guild over MQTT (MQTTManager -> AndroidMQTTUtil on Paho -> a broker on 127.0.0.1). */
public class GuildBrokerTest {

    private Server broker;

    @After
    public void tearDown() {
        // The broker is null when a test fails before startBroker has run.
        if (broker != null)
            broker.stopServer();
    }

    private int startBroker() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        // Port 0 lets the broker choose a free port, which is read back once the bind is done.
        p.setProperty("port", "0");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        broker = new Server();
        // the game logs in as its user id with the register time in seconds
        IAuthenticator login = (clientId, user, password) -> !"u1".equals(clientId)
                || "u1".equals(user) && Long.toString(LoginFixtures.REGISTER_TIME / 1000).equals(new String(password, StandardCharsets.UTF_8));
        broker.startServer(new MemoryConfig(p), null, null, login, new PermitAllAuthorizatorPolicy());
        // the bound port is known once the bind has completed (a read while it binds may fail)
        ServerTestGame.await(() -> {
            try {
                return broker.getPort() > 0;
            } catch (java.util.ConcurrentModificationException binding) {
                return false;
            }
        });
        // The port read after the wait is the one the game and the listening client connect to.
        return broker.getPort();
    }

    @Test
    public void joinGuildGoesOutOverMqttAndTheAnswerComesBack() throws Exception {
        int port = startBroker();
        // Logs in at level 10 with Paho-based MQTT pointed at this broker's port.
        FarmGame game = GuildLogin.loggedIn(new AndroidMQTTUtil(null), port, 10);
        MQTTManager manager = game.getGameManager().getMqttManager();
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        MqttClient guildServer = new MqttClient("tcp://127.0.0.1:" + port, "guild-server", new MemoryPersistence());
        guildServer.connect();
        // Each payload on the request topic is decoded as UTF-8 and queued with QoS 2, so the test
        // thread can poll it.
        guildServer.subscribe("private/command/u1/server/request", 2, (topic, m) -> requests.add(new String(m.getPayload(), StandardCharsets.UTF_8)));

        // asked before the connection is up: kept and published once connected
        game.getActionHandler().insertMQTTJoinGuildAction();
        // The send handler is stepped once while the MQTT manager is not yet connected.
        game.getSendActionHandler().update(2f);
        String request = null;
        // Up to 100 rounds, each stepping the manager and polling for 100 ms, which allows about
        // 10 seconds.
        for (int i = 0; i < 100 && request == null; i++) {
            manager.update(1f);
            request = requests.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no command reached the broker", request);
        assertEquals(MQTTManager.MQTTManagerState.MQTTConnected, manager.getStateMachine().getCurrentState());
        // Captures the batch_id value. With no match, replaceAll returns the whole request, and
        // the startsWith check below then fails with the request as its message.
        String batch = request.replaceAll(".*\"batch_id\":\"([^\"]*)\".*", "$1");
        assertTrue(request, request.startsWith("{\"batch_id\":\"" + batch + "\",\"type\":\"join-guild\",\"user_id\":\"u1\","));
        assertTrue(request, request.endsWith("\"payload\":{\"user_id\":\"u1\"}}"));

        // the server refuses (say, the guild is full); the refusal fails the pending command
        String refusal = "{\"type\":\"join-guild-error\",\"user_id\":\"u1\",\"payload\":{\"error_code\":12,\"batch_id\":\"" + batch + "\"}}";
        // The refusal's payload carries the same batch_id, which ties it to the pending command.
        guildServer.publish("private/command/u1/server/response/error", new MqttMessage(refusal.getBytes(StandardCharsets.UTF_8)));
        MessageHandler handler = game.getMessageHandler();
        // Polls up to 100 times at 50 ms intervals, stepping the manager each time until the
        // handler reports failure.
        for (int i = 0; i < 100 && handler.getConnectionStatus() != MessageHandler.FAILED_STATE; i++) {
            Thread.sleep(50);
            manager.update(1f);
        }
        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(12, handler.getCode());
        // Only the listening client is closed here. The broker is stopped in tearDown.
        guildServer.disconnect();
        guildServer.close();
    }
}
