package zenlavia.com.playday.tool;

import static org.junit.Assert.*;

import org.junit.Test;

import zenlavia.com.playday.farmGame.RulesFarm;

/** The treasure chest's prize as TreasureHelper hands it out. */
public class TreasureHelperRulesTest {

    @Test
    public void prizeIsHandedOutOnceAndOnlyItsSourceLosesTheFreeChest() {
        TreasureHelper treasure = new TreasureHelper(RulesFarm.start());
        // as the player data sets it at login
        treasure.setResultItem("supply-01");
        treasure.setIsFreeTreasure(true);
        treasure.setIsNpcFreeTreasure(true);

        assertEquals("supply-01", treasure.useResultItem(true));
        assertTrue(treasure.isCurrentFromNpc());
        assertFalse(treasure.isNpcFreeTreasure());
        assertTrue(treasure.isFreeTreasure());
        assertFalse(treasure.hasResultItem());

        // nothing left: no prize, and the own free chest stays
        assertNull(treasure.useResultItem(false));
        assertTrue(treasure.isFreeTreasure());
    }
}
