package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.GuildBroker;
import zenlavia.com.playday.AndroidMQTTUtil;
import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.mqtt.MQTTCommand;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.PlayerUiInformation;

/** The HUD guild button opens the join menu; once the join is answered over the broker it opens the guild chat. */
public class GuildJoinMenuJobTest {
    private ServerStandIn server;
    private GuildBroker broker;
    private FarmGame game;
    private MQTTManager mqtt;
    private TouchAble guildButton;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        broker = new GuildBroker(0);
        GameSetting.mqttPort = broker.port();
        // guilds switched on by the server and the player's A/B test (from level 5); no guild yet
        game = WorldGame.prepare(server, Map.of("SWITCH_SOCIAL_FEATURE", "1"), "");
        server.on("/farm_95/user/95/", WorldGame.user.replace("\"has_private_key\"",
                "\"ab_test\":{\"ab_test_id\":\"t\",\"params\":{\"social_on\":1,\"social_level\":5}},\"has_private_key\""));
        ServerTestGame.set(game, "mqttUtil", new AndroidMQTTUtil(null));
        ServerTestGame.login(game);
        game.loadScreenCallback(0);
        mqtt = game.getGameManager().getMqttManager();
        guildButton = (TouchAble) field(PlayerUiInformation.class, game.getUiCreater().getPlayerUiInformation(), "guildChatButton");
    }

    @After
    public void tearDown() {
        GameSetting.mqttEnable = false;
        broker.stop();
        server.close();
    }

    static void tap(TouchAble o) {
        o.handleTouchDown(0, 0);
        o.handleTouchUp(0, 0);
    }

    public static Object field(Class<?> owner, Object o, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void joinedGuildSwitchesTheButtonFromJoinToChat() throws Exception {
        tap(guildButton);
        GuildJoinMenu join = game.getUiCreater().getGuildJoinMenu();
        assertTrue(join.isVisible());

        tap((TouchAble) field(GuildJoinMenu.class, join, "joinButton"));
        assertTrue((Boolean) field(GeneralMenu.class, join, "isPending"));

        // the join goes out over the broker once connected; the guild side answers on the private response topic
        awaitFrames(() -> mqtt.hasJoinedGuild());

        assertTrue(mqtt.hasJoinedGuild());
        assertFalse(join.isVisible());
        tap(guildButton);
        assertTrue(game.getUiCreater().getGuildChatMenu().isVisible());
    }

    @Test
    public void joinMenuClosedWhileGrowingOpensAgainFromItsSmallStart() {
        tap(guildButton);
        GuildJoinMenu join = game.getUiCreater().getGuildJoinMenu();
        join.showAppear(0.1f); // the first frame: a fifth of its size
        join.showAppear(0.1f); // growing
        join.close();
        tap(guildButton);
        join.showAppear(0.1f);
        assertEquals(join.fitScreenScaleX * 0.2f, join.getScaleX(), 0.001f);
    }

    /** The guild chat's messages and a request for help reach the guild's topic, and the help is answered. */
    @Test
    public void chatAndHelpGoThroughTheGuild() throws Exception {
        tap(guildButton);
        tap((TouchAble) field(GuildJoinMenu.class, game.getUiCreater().getGuildJoinMenu(), "joinButton"));
        awaitFrames(() -> mqtt.hasJoinedGuild());
        int[] frames = {0};
        awaitFrames(() -> ++frames[0] > 10); // the guild's topics subscribed

        MQTTCommand said = MQTTCommand.createForGuildMessage();
        said.user_id = GameSetting.user_id;
        ((MQTTCommand.GMCommandPayload) said.payload).content = "Hello, Sunny Acres";
        mqtt.publishGuildMessage(said);
        java.util.function.BooleanSupplier shown = () -> mqtt.getMqttCommandBuffer().stream().anyMatch(c -> c.payload instanceof MQTTCommand.GMCommandPayload
                && "Hello, Sunny Acres".equals(((MQTTCommand.GMCommandPayload) c.payload).content));
        awaitFrames(shown);
        assertTrue(shown.getAsBoolean());

        // a request for help waits for the guild's answer (else the reconnect dialog after 60 s), then Peter helps
        game.getActionHandler().insertMQTTMarkHelpAction("production", "req-1", "bakery-1", "productionbuilding-01", new java.util.LinkedList<>());
        awaitFrames(() -> game.getSendActionHandler().hasSendAllAction());
        assertTrue(mqtt.getMqttCommandBuffer().stream().anyMatch(c -> c.type.equals(MQTTCommand.guildMarkHelptype)));
        game.getActionHandler().insertMQTTFakeHelpAction("default-npc-peter", "req-1", "guild-sunny-acres", "bakery-1", "productionbuilding-01");
        awaitFrames(() -> game.getSendActionHandler().hasSendAllAction());
        assertTrue(game.getSendActionHandler().hasSendAllAction());
        assertNotEquals(MessageHandler.FAILED_STATE, game.getMessageHandler().getConnectionStatus());
    }

    /** Runs the game's sending and the broker's callbacks until the condition holds (at most 10 s). */
    private void awaitFrames(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            game.getSendActionHandler().update(0.1f);
            mqtt.update(1f);
            Thread.sleep(100);
        }
    }
}
