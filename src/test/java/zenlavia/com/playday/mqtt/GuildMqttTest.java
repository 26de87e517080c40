package zenlavia.com.playday.mqtt;

import static org.junit.Assert.*;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import zenlavia.com.playday.AndroidMQTTUtil;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.platformAPI.MQTTInterface;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.ServerTestGame;

/** Rules the guild connection rests on: connect failures, retries, the unlock level and the command time limit. */
public class GuildMqttTest {

    @Test
    public void unreachableBrokerLeavesTheGuildOffline() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        MQTTManager manager = GuildLogin.loggedIn(new AndroidMQTTUtil(null), closedPort, 10).getGameManager().getMqttManager();
        MQTTManager.MQTTManagerState connect = MQTTManager.MQTTManagerState.MQTTConnect;
        for (int i = 0; i < 5 && manager.getStateMachine().getCurrentState() != connect; i++)
            manager.update(1f);
        assertEquals(connect, manager.getStateMachine().getCurrentState());

        // the refused connection comes back as didDisconnect, well before the 5 s connect limit
        int ticks = 0;
        while (manager.getStateMachine().getCurrentState() == connect && ticks < 9) {
            Thread.sleep(100);
            manager.update(0.5f);
            ticks++;
        }
        assertEquals(MQTTManager.MQTTManagerState.MQTTDisconnected, manager.getStateMachine().getCurrentState());
        assertTrue(ticks < 9);
    }

    @Test
    public void connectTriesFollowTheUnlockLevelAndTheRetryCap() throws Exception {
        int[] levels = {5, 6};
        int[] expected = {0, 7};
        for (int k = 0; k < levels.length; k++) {
            int[] connects = {0};
            Map<String, Function<Object[], Object>> answers = new HashMap<>();
            answers.put("connect", a -> connects[0]++);
            MQTTManager manager = GuildLogin.loggedIn(ServerTestGame.stub(MQTTInterface.class, answers), 1883, levels[k])
                    .getGameManager().getMqttManager();
            // a silent broker: every try times out after 5 s, then waits 2, 2, 4, 4, 8, 8, 8 s
            for (int i = 0; i < 400; i++)
                manager.update(0.5f);
            assertEquals("level " + levels[k], expected[k], connects[0]);
        }
    }

    @Test
    public void unansweredCommandFailsAfterSixtySeconds() throws Exception {
        FarmGame game = GuildLogin.loggedIn(ServerTestGame.stub(MQTTInterface.class, null), 1883, 10);
        MessageHandler handler = game.getMessageHandler();
        game.getActionHandler().insertMQTTJoinGuildAction();

        for (int i = 0; i < 30; i++)
            game.getSendActionHandler().update(2f);
        // an answer to another command does not count
        game.getSendActionHandler().onMQTTResponse("another-batch", 0);
        assertEquals(MessageHandler.SUCCESS_STATE, handler.getConnectionStatus());

        game.getSendActionHandler().update(2f);
        assertEquals(MessageHandler.FAILED_STATE, handler.getConnectionStatus());
        assertEquals(MessageHandler.GENERALERROR, handler.getCode());
    }
}
