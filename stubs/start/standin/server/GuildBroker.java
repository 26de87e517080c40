// The guild broker for the start: a real MQTT broker (Moquette, served) on 127.0.0.1, which the game's
// MQTT_ADDRESS parameter points at (the port is GameSetting.mqttPort). Beside it, a plain stand-in for
// the guild server's side of a join: it takes the game's join-guild command from the player's request
// topic (it sees what the broker gets) and answers on the response topic with the guild of
// data/guild.json, the player as its member.
// No other guild rules run here.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;

public class GuildBroker {

    private static final String ID = "guild-server-stand-in";
    private final Server broker = new Server();

    /** Starts the broker on 127.0.0.1 at the port (0 takes any free port), the guild side inside it. */
    public GuildBroker(int port) throws IOException, InterruptedException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", Integer.toString(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        AbstractInterceptHandler guildServer = new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return ID;
            }

            @Override
            public void onPublish(InterceptPublishMessage message) {
                String topic = message.getTopicName();
                String payload = message.getPayload().toString(StandardCharsets.UTF_8);
                super.onPublish(message);
                if (topic.matches("private/command/[^/]+/server/request"))
                    command(topic, payload);
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                System.out.println("[broker] " + error);
            }
        };
        // the game logs in as its user id with its register time; any login is let in
        broker.startServer(new MemoryConfig(p), Collections.singletonList(guildServer), null, (clientId, user, password) -> true,
                new PermitAllAuthorizatorPolicy());
        for (int i = 0; i < 500 && broker.getPort() <= 0; i++) // the bound port is known once the bind is done
            Thread.sleep(10);
        System.out.println("[broker] guild broker at tcp://127.0.0.1:" + port());
    }

    public int port() {
        return broker.getPort();
    }

    public void stop() {
        broker.stopServer();
    }

    /** A command on private/command/{user}/server/request: a join is answered with the guild. */
    private void command(String topic, String message) {
        System.out.println("[broker] " + topic + " " + message);
        JsonObject command = JsonParser.parseString(message).getAsJsonObject();
        if (!command.get("type").getAsString().equals("join-guild"))
            return;
        String user = command.get("user_id").getAsString();
        String guild;
        try {
            guild = new String(Files.readAllBytes(Paths.get(GameServer.DATA + "guild.json")), StandardCharsets.UTF_8)
                    .replace("{{user}}", user).replace("\"{{now}}\"", Long.toString(System.currentTimeMillis()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject answer = new JsonObject();
        answer.add("batch_id", command.get("batch_id"));
        answer.addProperty("type", "join-guild-response");
        answer.addProperty("user_id", user);
        answer.add("payload", JsonParser.parseString(guild));
        String reply = "private/command/" + user + "/server/response";
        System.out.println("[broker] " + reply + " join-guild-response");
        broker.internalPublish(MqttMessageBuilders.publish().topicName(reply).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(answer.toString(), StandardCharsets.UTF_8)).build(), ID);
    }
}
