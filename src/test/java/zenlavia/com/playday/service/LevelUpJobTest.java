/*
 * Checks levelling up from end to end: WorldGame starts a game against a fresh ServerStandIn, exp
 * goes in through PlayerInformationHolder, and the test reads back the level, the leftover exp,
 * the rewards and the actions queued for the server. tearDown closes the server after each test.
 */
package zenlavia.com.playday.service;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;

/** Exp gained past the level's requirement levels the player up and hands out the rewards. */
public class LevelUpJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void reachingTheRequiredExpLevelsUpWithRewards() {
        // One exp short of the mark, so the level stays at 5 and no level-up action is queued.
        player.addExp(399); // level 5 needs 400
        assertEquals(5, player.getLevel());
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"level-up\""));

        // These 31 exp pass the 400 mark. The level rises by one, and only the excess is kept as
        // exp.
        player.addExp(31);
        assertEquals(6, player.getLevel());
        assertEquals(30, player.getExp()); // the rest carries over
        assertEquals(120, player.getMoney());
        assertEquals(13, player.getDiamondNum());
        assertEquals(3, player.getItemAmount("supply-01-b"));
        // Checks the queued action text, timestamp and user id included.
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"level-up\",\"parameters\":{\"timestamp\":\"1714536001000\",\"user_id\":\"u1\""));
    }
}
