/*
 * Tests PlayerInformationHolder's storage accounting, ingredient use and cost checks over the
 * rules data that RulesFarm.start loads. Each test builds its own player through player(), so no
 * state is shared between tests.
 */
package zenlavia.com.playday.service;

import static org.junit.Assert.*;

import org.junit.Test;

import zenlavia.com.playday.farmGame.RulesFarm;

/** Storage, ingredients and shop checks that PlayerInformationHolder keeps for the player. */
public class PlayerInformationHolderRulesTest {

    /**
     * Starts a new game on every call. Silo and barn are set to 50 slots so the fullness checks
     * have a known limit.
     */
    private static PlayerInformationHolder player() {
        PlayerInformationHolder player = RulesFarm.start().getGameSystemDataHolder().getPlayerInformationHolder();
        player.setStoragesCapacity(WorldInformationHolder.SILO, 50);
        player.setStoragesCapacity(WorldInformationHolder.BARN, 50);
        return player;
    }

    @Test
    public void storedGoodsFillOnlyTheirOwnStorage() {
        PlayerInformationHolder player = player();

        // Each id lands in its own store: crop in the silo, rawproduct in the barn, fishingtool in
        // the fishing-tool storage. premium-coin is counted as diamonds, not as stored goods.
        assertTrue(player.addItemAmount("crop-01", 45, false));
        assertTrue(player.addItemAmount("rawproduct-01", 4, false));
        assertTrue(player.addItemAmount("fishingtool-01-01", 2, false));
        assertTrue(player.addItemAmount("premium-coin", 30, false));

        assertEquals(45, player.getStoragesAmount(WorldInformationHolder.SILO));
        assertEquals(4, player.getStoragesAmount(WorldInformationHolder.BARN));
        assertEquals(2, player.getStoragesAmount(WorldInformationHolder.FISHINGTOOlS_STORAGE));
        assertEquals(30, player.getDiamondNum());
        // 45 + 5 just fills the 50-slot silo
        assertFalse(player.isStorageFull("crop-01", 5));
        // goods the item file does not know are neither stored nor ever full
        assertFalse(player.addItemAmount("crop-77", 1, false));
        // An unknown item reads -1, not 0, so "unknown" stays distinct from "held but empty".
        assertEquals(-1, player.getItemAmount("crop-77"));
        assertFalse(player.isStorageFull("crop-77", 1000));
    }

    @Test
    public void productionTakesItsIngredientsOutOfStorage() {
        PlayerInformationHolder player = player();
        player.addItemAmount("crop-01", 10, false);
        player.addItemAmount("crop-02", 4, false);

        // Together the two recipes take 5 crop-01 and 1 crop-02, and the silo total drops by the
        // same 6, from 14 to 8.
        player.useIngredient("product-01-01");
        player.useIngredient("feed-01");

        assertEquals(5, player.getItemAmount("crop-01"));
        assertEquals(3, player.getItemAmount("crop-02"));
        assertEquals(8, player.getStoragesAmount(WorldInformationHolder.SILO));
    }

    @Test
    public void diamondAndTicketGoodsAreAffordableOnlyWhenEverythingIsHeld() {
        PlayerInformationHolder player = player();
        player.addItemAmount("premium-coin", 5, false);

        // 5 premium-coin cover decoration-02. The check also records which kind of cost it
        // applied, read back on the next line.
        assertTrue(player.checkCost("decoration-02"));
        assertEquals(3, player.getCurrentCheckCostType());

        // decoration-03 costs 2 of ticket-01 and 1 of ticket-02
        player.addItemAmount("ticket-01", 2, false);
        // Holding ticket-01 alone is not enough. The check fails and reports a different cost type
        // from the diamond case.
        assertFalse(player.checkCost("decoration-03"));
        assertEquals(2, player.getCurrentCheckCostType());
        player.addItemAmount("ticket-02", 1, false);
        assertTrue(player.checkCost("decoration-03"));
        // no coin, diamond or ticket price: cannot be bought
        assertFalse(player.checkCost("decoration-77"));
    }
}
