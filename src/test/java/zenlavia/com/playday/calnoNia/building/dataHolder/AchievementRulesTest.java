/*
 * Checks tiered achievements from the AchievementHelper of a game started with RulesFarm.start().
 * addCount builds up a count, claimAchievement succeeds only once the current tier's required
 * amount is reached, and a successful claim moves to the next tier. Each test starts its own game,
 * so counts and tiers from one test do not carry into the other.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import static org.junit.Assert.*;

import org.junit.Test;

import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.tool.AchievementHelper;

/** Achievement tiers as the static data sets them up in the game's AchievementHelper. */
public class AchievementRulesTest {

    @Test
    public void tiersAreReachedAndClaimedOneAfterAnother() {
        AchievementHelper helper = RulesFarm.start().getAchievementHelper();
        // The lookup key is idBase plus the achievement's constant, the same sum used for the
        // train-coin achievement below.
        Achievement delivery = helper.getAchievement(AchievementHelper.idBase + AchievementHelper.TRUNK_DELIVERY);
        assertEquals(10, delivery.getReqAmount(1));

        delivery.addCount(7);
        assertFalse(helper.hasFinishedAchievement());
        assertFalse(delivery.claimAchievement());
        // 7 + 5 = 12 passes the tier-1 requirement of 10, yet getCount(1) reads back 10, so the
        // count shown for a tier stops at its requirement.
        delivery.addCount(5);
        assertEquals(10, delivery.getCount(1));
        assertTrue(helper.hasFinishedAchievement());

        assertTrue(delivery.claimAchievement());
        // A second claim fails because tier 1 is done and tier 2 starts counting from 0.
        assertFalse(delivery.claimAchievement());
        assertEquals(2, delivery.getCurrentTier());
        assertEquals(0, delivery.getCount(2));
        assertEquals(1, helper.getFinishAchievementNum());
    }

    @Test
    public void runningTotalsCarryIntoTheNextTier() {
        AchievementHelper helper = RulesFarm.start().getAchievementHelper();
        Achievement trainCoins = helper.getAchievement(AchievementHelper.idBase + AchievementHelper.COLLECT_COIN_TRAIN);

        trainCoins.addCount(250);
        assertEquals(250, trainCoins.getCount(1));
        assertTrue(trainCoins.claimAchievement());
        // 250 already passes tier 2 (200)
        assertTrue(trainCoins.isCurrentTierFinished());
        assertTrue(trainCoins.claimAchievement());
        assertEquals(3, trainCoins.getCurrentTier());
        assertFalse(trainCoins.isCurrentTierFinished());
        // The running total is now 500, and the claim below shows that covers tier 3.
        trainCoins.addCount(250);
        assertTrue(trainCoins.claimAchievement());
        // the last tier stays current once claimed
        assertEquals(3, trainCoins.getCurrentTier());
        assertFalse(trainCoins.claimAchievement());
    }
}
