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
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.PlayerUiInformation;

/** Job 34: the HUD guild button opens the join menu; once the join is answered over the broker it opens the guild chat. */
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

    static Object field(Class<?> owner, Object o, String name) throws ReflectiveOperationException {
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
        for (int i = 0; i < 100 && !mqtt.hasJoinedGuild(); i++) {
            game.getSendActionHandler().update(0.1f);
            mqtt.update(1f);
            Thread.sleep(100);
        }

        assertTrue(mqtt.hasJoinedGuild());
        assertFalse(join.isVisible());
        tap(guildButton);
        assertTrue(game.getUiCreater().getGuildChatMenu().isVisible());
    }
}
