/*
 * Builds a game logged in as u1 for MQTT tests. A local HTTP server serves the login answers and
 * the social user reply only for the duration of the login. After that the code replaces the
 * game's data holder, writes a user record with the level and MQTT password into the player
 * holder, and sets up the MQTT manager from it.
 */
package zenlavia.com.playday.mqtt;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.platformAPI.MQTTInterface;
import zenlavia.com.playday.server.LoginFixtures;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;
import zenlavia.com.playday.service.GameSystemDataHolder;

/** A game logged in as u1 with guilds on, its MQTT set up as startGame does. */
final class GuildLogin {
    private GuildLogin() {
    }

    static FarmGame loggedIn(MQTTInterface mqtt, int brokerPort, int level) throws Exception {
        FarmGame game;
        // try-with-resources closes the HTTP server right after the login is checked. Nothing
        // after that point makes HTTP requests.
        try (ServerStandIn http = LoginFixtures.serveLogin(new ServerStandIn()).on("/farm_95/user/95/", LoginFixtures.SOCIAL_USER)) {
            ServerTestGame.settings(http.base(), "u1");
            // The broker port must be set before the game starts, since MQTT setup happens later
            // from the game.
            GameSetting.mqttPort = brokerPort;
            game = ServerTestGame.start(mqtt);
            assertEquals(MessageHandler.SUCCESS_STATE, ServerTestGame.login(game).getConnectionStatus());
        }
        // startGame builds the data holder (static data aside) and fills in the player from the login answers
        game.getMessageHandler().releaseWorldStaticDataJson();
        // The new holder is written into the game's gameSystemDataHolder field.
        GameSystemDataHolder holder = new GameSystemDataHolder(game);
        ServerTestGame.set(game, "gameSystemDataHolder", holder);
        UserData user = new UserData();
        user.user_id = "u1";
        user.user_level = level;
        // The register time in seconds is what the broker's login check in GuildBrokerTest expects
        // as u1's password.
        user.mqttPassword = Long.toString(LoginFixtures.REGISTER_TIME / 1000);
        Field users = holder.getPlayerInformationHolder().getClass().getDeclaredField("userDatas");
        users.setAccessible(true);
        ((UserData[]) users.get(holder.getPlayerInformationHolder()))[0] = user;
        // setData runs last, so it reads the user record placed just above.
        game.getGameManager().getMqttManager().setData();
        return game;
    }
}
