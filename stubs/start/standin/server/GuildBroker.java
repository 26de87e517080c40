// The guild broker for the start: a real MQTT broker (Moquette, served) on 127.0.0.1, which the game's
// MQTT_ADDRESS parameter points at (the port is GameSetting.mqttPort). Beside it, a plain stand-in for
// the guild server's side: it takes the game's commands from the player's request topic (it sees what
// the broker gets). A join-guild is answered on the response topic with the guild of data/guild.json,
// the player as its member; a guild-message and a mark-help (a request for help) go on to the guild's
// topic public/guild/<guild id>/messages, where its members read them; a help is answered there with a
// help-response naming the request helped (the one that mark-help posted, kept while the broker runs).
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
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class GuildBroker {

    private static final String ID = "guild-server-stand-in";
    private final Server broker = new Server();
    /** The requests for help posted, by help_request_id: the mark-help command. */
    private final Map<String, JsonObject> helpRequests = new ConcurrentHashMap<>();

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
        for (int i = 0; i < 500 && boundPort() <= 0; i++) // the bound port is known once the bind is done
            Thread.sleep(10);
        System.out.println("[broker] guild broker at tcp://127.0.0.1:" + port());
    }

    public int port() {
        return broker.getPort();
    }

    /** Moquette's acceptor fills its map of ports while it binds; a read meanwhile may fail, and counts as not bound yet. */
    private int boundPort() {
        try {
            return broker.getPort();
        } catch (java.util.ConcurrentModificationException e) {
            return 0;
        }
    }

    public void stop() {
        broker.stopServer();
    }

    /** A command on private/command/{user}/server/request: a join is answered with the guild, the rest go to the guild. */
    private void command(String topic, String message) {
        System.out.println("[broker] " + topic + " " + message);
        JsonObject command = JsonParser.parseString(message).getAsJsonObject();
        String type = command.get("type").getAsString();
        if (type.equals("guild-message")) {
            toGuild(command);
        } else if (type.equals("mark-help")) {
            helpRequests.put(command.getAsJsonObject("payload").get("help_request_id").getAsString(), command);
            toGuild(command);
        } else if (type.equals("help")) {
            help(command);
        } else if (type.equals("join-guild")) {
            join(command);
        }
    }

    /** A join-guild: answered on the player's response topic with the guild. */
    private void join(JsonObject command) {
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
        publish("private/command/" + user + "/server/response", answer);
    }

    /**
     * A help (the command's user helps): the request helped is the posted mark-help of that id, or
     * else the one the command names (its author and type); the help-response goes to the guild.
     */
    private void help(JsonObject command) {
        JsonObject given = command.getAsJsonObject("payload");
        String id = given.get("help_request_id").getAsString();
        JsonObject posted = helpRequests.get(id);
        JsonObject request = new JsonObject();
        request.addProperty("help_request_id", id);
        if (posted != null) {
            request.add("user_id", posted.get("user_id"));
            request.add("type", posted.getAsJsonObject("payload").get("type"));
        } else {
            request.add("user_id", given.get("author_user_id"));
            request.add("type", given.get("type"));
        }
        request.add("world_object_id", given.get("world_object_id"));
        request.add("world_object_model_id", given.get("world_object_model_id"));
        request.add("author_name", given.get("author_name"));
        JsonObject payload = new JsonObject();
        payload.addProperty("guild_id", given.get("guild_id").getAsString());
        payload.add("help_request", request);
        JsonObject answer = new JsonObject();
        answer.add("batch_id", command.get("batch_id"));
        answer.addProperty("type", "help-response");
        answer.add("user_id", command.get("user_id"));
        answer.add("payload", payload);
        toGuild(answer);
    }

    /** Publishes the command on its guild's topic (the guild_id of its payload). */
    private void toGuild(JsonObject command) {
        publish("public/guild/" + command.getAsJsonObject("payload").get("guild_id").getAsString() + "/messages", command);
    }

    private void publish(String topic, JsonObject message) {
        System.out.println("[broker] " + topic + " " + message.get("type").getAsString());
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(message.toString(), StandardCharsets.UTF_8)).build(), ID);
    }
}
