/*
 * Checks what WorldInformationHolder derives from the server's static data: shop prices,
 * production times cut by mastery, the level table, recipes and models, and payment lookup. Each
 * test starts its own RulesFarm, so mastery levels set in one test do not carry into another.
 */
package zenlavia.com.playday.service;

import static org.junit.Assert.*;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.farmGame.RulesFarm;

/** Costs, times and level data that WorldInformationHolder reads from the server's static data. */
public class WorldInformationHolderRulesTest {

    @Test
    public void shopPricesFollowTheServersCostTable() {
        WorldInformationHolder world = RulesFarm.start().getGameSystemDataHolder().getWorldInforHolder();

        // a decoration costs more with each copy: 100, then +20 a copy
        assertEquals(100, world.getReqMoney("decoration-01", 1));
        // The third copy costs 100 + 2 × 20 = 140.
        assertEquals(140, world.getReqMoney("decoration-01", 3));
        // a building takes the first cost tier that covers the count; past the last it keeps that
        assertEquals(50, world.getReqMoney("productionbuilding-01", 1));
        // A count of 2 is past the first tier's cover, so the next tier's 500 applies. A count of
        // 3 is past every tier and keeps the last one's price.
        assertEquals(500, world.getReqMoney("productionbuilding-01", 2));
        assertEquals(500, world.getReqMoney("productionbuilding-01", 3));
        // a diamond decoration
        assertEquals(0, world.getReqMoney("decoration-02", 1));
        assertEquals(5, world.getReqDiamond("decoration-02", 1));
        assertTrue(world.isItemCanBroughtFromShop("decoration-01"));
        // An id that is not in the data gets a price of 0 rather than an error.
        assertEquals(0, world.getReqMoney("decoration-77", 1));
    }

    @Test
    public void masteryShortensProductionByItsLastReachedTimeTier() {
        RulesFarm game = RulesFarm.start();
        WorldInformationHolder world = game.getGameSystemDataHolder().getWorldInforHolder();

        // Durations are in milliseconds: 300000 is the same 300 s that getDurationInSecond returns
        // below.
        assertEquals(300000, world.getDuration("product-01-01", "productionbuilding-01"));
        world.getMasteryData().get("productionbuilding-01").setLevel(1);
        // At mastery level 1 the time drops to 270000, a 10% cut.
        assertEquals(270000, world.getDuration("product-01-01", "productionbuilding-01"));
        // tier 2 is an exp tier, so tier 1's time cut still holds
        world.getMasteryData().get("productionbuilding-01").setLevel(2);
        assertEquals(270000, world.getDuration("product-01-01", "productionbuilding-01"));
        world.getMasteryData().get("productionbuilding-01").setLevel(3);
        // At level 3 the time is 225000, 25% below the 300000 base.
        assertEquals(225000, world.getDuration("product-01-01", "productionbuilding-01"));
        // With a null building no mastery cut applies, so the base time comes back.
        assertEquals(300, world.getDurationInSecond("product-01-01", null));
        assertEquals(60000, world.getDuration("feed-01", null));
        // skipping the wait costs what the monetization table says for that many seconds
        assertEquals(5, world.getInstantFinishDiamond(300));
        assertEquals(2, world.getInstantFinishDiamond(60));
    }

    @Test
    public void levelTableGivesExpNeededAndDropRate() {
        WorldInformationHolder world = RulesFarm.start().getGameSystemDataHolder().getWorldInforHolder();

        assertEquals(40, world.getReqLevelUpExp(2));
        assertEquals(10, world.getLevelSettingData(2).coin);
        assertEquals("supply-01", world.getLevelSettingData(2).items[0].item_id);
        // The level table has no row for level 3, so the row is null and the exp it needs reads 0.
        assertNull(world.getLevelSettingData(3));
        assertEquals(0, world.getReqLevelUpExp(3));
        // 3+2+2+1 drops over 400 exp
        assertEquals(8, world.getMaxDropItemCount(5));
        // Rates are doubles, so they are compared within a tolerance.
        assertEquals(0.02, world.getDropConversionRate(5), 1e-9);
        assertEquals(600000, world.getMissionTrashDuration(5));
        assertEquals(4, world.getRestrictOrderNum(5));
    }

    @Test
    public void staticDataModelsGiveIngredientsUnlockLevelAndFactory() {
        WorldInformationHolder world = RulesFarm.start().getGameSystemDataHolder().getWorldInforHolder();

        assertEquals(3, world.getIngredients("product-01-01")[0].quantity);
        assertEquals(2, world.getIngredients("feed-01").length);
        // A plain crop has no recipe, so it has no ingredient list.
        assertNull(world.getIngredients("crop-01"));
        // items carry their own unlock level, buildings that of their first cost tier
        assertEquals(2, world.getUnLockLevel("product-01-01"));
        assertEquals(2, world.getUnLockLevel("productionbuilding-01"));
        assertEquals(3, world.getUnLockLevel("decoration-01"));
        // A product is mapped to the building model that makes it.
        assertEquals("productionbuilding-01", world.getProBuildingModelId("product-01-02"));
        assertEquals("productionbuilding-02", world.getProBuildingModelId("feed-01"));
    }

    @Test
    public void purchaseFindsItsSkuWhateverTheCaseAndCountsWholeUnits() {
        WorldInformationHolder world = RulesFarm.start().getGameSystemDataHolder().getWorldInforHolder();

        // The SKU is matched regardless of case: upper case here, lower case two lines down.
        PaymentData diamonds = world.getPaymentData("FARM_COM_PLAYDAYGAMES_PREMIUM_COIN_A");
        assertEquals("premium_coin", diamonds.type);
        assertEquals(20, diamonds.itemAmount);
        assertEquals("coin", world.getPaymentData("farm_com_playdaygames_coin_a").type);
    }
}
