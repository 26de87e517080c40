/*
 * Checks how MissionFactory builds truck, metal and train orders and the scripted early-level
 * orders from a RulesFarm game's static item data. Most tests fill the factory's pools through
 * stocked(), which reads each item's price and train_ratio and passes them to addItem with a pool
 * type, and orders then draw goods only from those pools. A game parameter is changed by setting
 * it on the MessageHandler and then passing the handler's parameters to setGameParameter, in that
 * order. Restart tests give one device map to two RulesFarm.start calls, so what savePtr or
 * saveTrainNextItems writes there is read by the second game.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.server.communcationObject.worldItem.Item;

/** Truck and train orders as MissionFactory builds them from the server's parameters. */
public class MissionFactoryRulesTest {

    // the order pools as MessageHandler.createMissionData fills them (it needs the player's level,
    // which only a started screen sets, so the items are added here)
    private static MissionFactory stocked(RulesFarm game) {
        // Three crops, two raw products, one fruit, two products and three metal goods;
        // randMetalMission draws from the metal pool and truck orders skip it.
        for (String id : new String[] {"crop-01", "crop-02", "crop-03"}) add(game, id, MissionFactory.CROP);
        for (String id : new String[] {"rawproduct-01", "rawproduct-02"}) add(game, id, MissionFactory.RAWPRODUCT);
        add(game, "fruit-01", MissionFactory.FRUIT);
        for (String id : new String[] {"product-01-01", "product-01-02"}) add(game, id, MissionFactory.PRODUCT);
        for (String id : new String[] {"product-10-01", "product-10-02", "product-14-01"}) add(game, id, MissionFactory.METAL);
        return game.getMissionFactory();
    }

    private static void add(RulesFarm game, String id, int type) {
        Item item = (Item) game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(id);
        // The last argument marks the good for train orders whenever its train_ratio is non-zero.
        game.getMissionFactory().addItem(id, item.price, type, item.train_ratio != 0);
    }

    private static float price(RulesFarm game, String id) {
        return ((Item) game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(id)).price;
    }

    @Test
    public void truckOrderAsksForAnUnlockedGoodAndPaysHalfInCoinsHalfInExp() {
        RulesFarm game = RulesFarm.start();
        MissionFactory factory = stocked(game);

        // Level 6 lies below the two-type unlock level, so the order holds a single good.
        TempMission order = factory.randTrunkMission(6);

        // below TWO_TYPE_UNLOCK_LEVEL (7) an order holds one good, 2..6 of it
        assertEquals(1, order.getNumberOfItem());
        TempItem good = order.getItemList().get(0);
        int q = good.getQuantity();
        assertTrue(q >= 2 && q <= 6);
        // discount 0.5 and exp rate 1 from the parameters: half the market value each way
        assertEquals(Math.round(price(game, good.getId()) * 0.5f * q), order.getTotalCoin(), 0);
        assertEquals(Math.round(price(game, good.getId()) * 0.5f * q), order.getTotalExp(), 0);
        assertTrue(order.isGoodMission());
    }

    @Test
    public void orderSizeGrowsWithTheTypeUnlockLevels() {
        RulesFarm game = RulesFarm.start();
        MissionFactory factory = stocked(game);

        // At level 6, every one of 50 draws has exactly one good.
        for (int i = 0; i < 50; i++) assertEquals(1, factory.randTrunkMission(6).getNumberOfItem());

        Set<Integer> sizes = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            // At level 16 an order may hold several distinct goods, none from the metal pool, all
            // with the first good's quantity.
            TempMission order = factory.randTrunkMission(16);
            sizes.add(order.getNumberOfItem());
            Set<String> ids = new HashSet<>();
            for (TempItem good : order.getItemList()) {
                assertTrue(ids.add(good.getId()));
                assertNotEquals(MissionFactory.METAL, good.getType());
                assertEquals(order.getItemList().get(0).getQuantity(), good.getQuantity());
            }
        }
        // 300 draws are counted on to show all five sizes; the check rests on the random draws.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5)), sizes);
    }

    @Test
    public void quantityDrawsOutsideTheBoundsArePulledBackIn() {
        RulesFarm game = RulesFarm.start();
        MissionFactory factory = stocked(game);

        game.getMessageHandler().setGameParameter(RulesFarm.gameParameterResponse(
                Collections.singletonMap("ONE_TYPE_LOGNORMAL_MEAN", "500")));
        factory.setGameParameter(game.getMessageHandler().getGameParameter());
        // A mean of 500 puts each draw far above the upper bound, so every quantity is pulled down
        // to 6 for level 6.
        for (int i = 0; i < 20; i++) assertEquals(6, factory.randTrunkMission(6).getItemList().get(0).getQuantity());

        // a small spread too: with the default SD a draw above the bound came now and then
        Map<String, String> small = new HashMap<>();
        small.put("ONE_TYPE_LOGNORMAL_MEAN", "0.01");
        small.put("ONE_TYPE_LOGNORMAL_SD", "0.001");
        game.getMessageHandler().setGameParameter(RulesFarm.gameParameterResponse(small));
        factory.setGameParameter(game.getMessageHandler().getGameParameter());
        // The tiny mean and spread put the draw below the bound, so it is raised to the minimum of
        // 2.
        for (int i = 0; i < 20; i++) assertEquals(2, factory.randTrunkMission(6).getItemList().get(0).getQuantity());
    }

    @Test
    public void aLaterTruckOrderForTheSameGoodLeavesTheEarlierOrderAsItWas() {
        RulesFarm game = RulesFarm.start();
        add(game, "crop-01", MissionFactory.CROP); // the only good, so every order asks for it
        MissionFactory factory = game.getMissionFactory();
        game.getMessageHandler().setGameParameter(RulesFarm.gameParameterResponse(
                Collections.singletonMap("ONE_TYPE_LOGNORMAL_MEAN", "500")));
        factory.setGameParameter(game.getMessageHandler().getGameParameter());
        // first is kept as a reference, so the last assertion sees whatever happens to this item
        // while the second order is built.
        TempItem first = factory.randTrunkMission(6).getItemList().get(0);

        Map<String, String> small = new HashMap<>();
        small.put("ONE_TYPE_LOGNORMAL_MEAN", "0.01");
        small.put("ONE_TYPE_LOGNORMAL_SD", "0.001");
        game.getMessageHandler().setGameParameter(RulesFarm.gameParameterResponse(small));
        factory.setGameParameter(game.getMessageHandler().getGameParameter());
        assertEquals(2, factory.randTrunkMission(6).getItemList().get(0).getQuantity());

        // The earlier item still reads 6, so the second order, whose quantity was 2, did not
        // change it.
        assertEquals(6, first.getQuantity());
    }

    @Test
    public void scriptedOrdersForLevelsFourAndFiveGoOnAfterARestart() {
        Map<String, Object> device = new HashMap<>();
        // Both games get the same map, so what savePtr writes into it is read by the second
        // RulesFarm.start.
        MissionFactory factory = RulesFarm.start(device).getMissionFactory();
        // The level-4 script opens with a rawproduct-01 order; each getFakeSetMission call moves
        // one order on.
        assertEquals("rawproduct-01", factory.getFakeSetMission(4).getItemList().get(0).getId());
        TempMission second = factory.getFakeSetMission(4);
        assertEquals(2, second.getNumberOfItem());
        assertEquals(16, second.getTotalCoin(), 0);
        // The position in the script is stored here, so the restarted factory goes on with the
        // third order.
        factory.savePtr();

        factory = RulesFarm.start(device).getMissionFactory();
        TempMission third = factory.getFakeSetMission(4);
        assertEquals("crop-01", third.getItemList().get(0).getId());
        assertEquals(10, third.getTotalCoin(), 0);
        // past the script the last order repeats
        assertEquals(10, factory.getFakeSetMission(4).getTotalCoin(), 0);
        // The level-4 script can still produce orders after it runs out, unlike the level-6 script
        // below.
        assertTrue(factory.canGenFakeMission(4));
    }

    @Test
    public void scriptedLevelSixOrdersStayUsedUpAfterARestart() {
        Map<String, Object> device = new HashMap<>();
        MissionFactory factory = RulesFarm.start(device).getMissionFactory();
        // Level 6 has four scripted orders; once all four are taken canGenFakeMission returns
        // false.
        for (int i = 0; i < 4; i++) {
            assertTrue(factory.canGenFakeMission(6));
            factory.getFakeSetMission(6);
        }
        assertFalse(factory.canGenFakeMission(6));
        factory.savePtr();

        // A new game reading the same device map finds the level-6 script still used up.
        assertFalse(RulesFarm.start(device).getMissionFactory().canGenFakeMission(6));
    }

    @Test
    public void metalOrderTakesOneToThreeMetalGoodsAtMetalPrices() {
        RulesFarm game = RulesFarm.start();
        MissionFactory factory = stocked(game);

        Set<Integer> sizes = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            // Level-24 metal orders draw only from the METAL pool.
            TempMission order = factory.randMetalMission(24);
            sizes.add(order.getNumberOfItem());
            int total = 0;
            float value = 0;
            for (TempItem good : order.getItemList()) {
                assertEquals(MissionFactory.METAL, good.getType());
                assertTrue(good.getQuantity() >= 1);
                total += good.getQuantity();
                value += price(game, good.getId()) * good.getQuantity();
            }
            assertEquals(order.getNumberOfItem(), order.getItemList().size());
            // The quantities of all goods in one order add up to 2 to 5, each good at least 1.
            assertTrue(total >= 2 && total <= 5);
            // METAL discount 0.5 and exp rate 1
            assertEquals(Math.round(value * 0.5f), order.getTotalCoin(), 1);
            assertEquals(Math.round(value * 0.5f), order.getTotalExp(), 1);
        }
        // Over 300 draws, both one-good and two-good orders are counted on to appear.
        assertTrue(sizes.contains(1) && sizes.contains(2));
    }

    @Test
    public void trainCratesSplitTheTrainValueIntoCoinsAndExp() {
        RulesFarm game = RulesFarm.start();
        MissionFactory factory = stocked(game);

        // A train has three crates, each for one good, with a score of 10 to 12 per crate.
        TempMission[] crates = factory.randTrainMission(10);

        assertEquals(3, crates.length);
        for (TempMission crate : crates) {
            TempItem good = crate.getItemList().get(0);
            int q = good.getQuantity();
            assertTrue(q >= 2 && q <= 5);
            // train_ratio 1.5 of the price, train_coin_discount 0.6 of that in coins
            float value = 1.5f * price(game, good.getId()) * q;
            // Example: price 10 and quantity 2 give a value of 1.5 * 10 * 2 = 30, so 18 coins and
            // 12 exp.
            assertEquals(value * 0.6f, crate.getTotalCoin(), 0.01);
            assertEquals(value * 0.4f, crate.getTotalExp(), 0.01);
            assertTrue(crate.getScore() >= 10 && crate.getScore() <= 12);
        }
        // After a draw the factory already holds the next train's three goods, all different.
        String[] next = factory.getNextTrainThreeItems();
        assertEquals(3, new HashSet<>(Arrays.asList(next)).size());
    }

    @Test
    public void nextTrainGoodsAndRewardSurviveARestart() {
        Map<String, Object> device = new HashMap<>();
        RulesFarm game = RulesFarm.start(device);
        MissionFactory factory = stocked(game);
        factory.randTrainMission(10);
        // Cloned so the comparison below uses a copy taken before any later draw.
        String[] next = factory.getNextTrainThreeItems().clone();
        int exp = factory.getTrainMissionExp();
        int score = factory.getTrainMissionScore();
        // The next goods, exp and score are written into the shared device map for the next game.
        factory.saveTrainNextItems();

        RulesFarm again = RulesFarm.start(device);
        factory = stocked(again);
        // As in the last test, initialSetting runs after the pools are stocked and loads the saved
        // goods, exp and score.
        factory.initialSetting();
        assertArrayEquals(next, factory.getNextTrainThreeItems());
        assertEquals(exp, factory.getTrainMissionExp());
        assertEquals(score, factory.getTrainMissionScore());
        TempMission[] crates = factory.randTrainMission(10);
        // The restored goods become the next train's crates, in the same order.
        for (int i = 0; i < 3; i++) assertEquals(next[i], crates[i].getItemList().get(0).getId());
    }

    @Test
    public void savedNextTrainGoodsUnknownToTheStaticDataAreRedrawn() {
        Map<String, Object> device = new HashMap<>();
        // The saved value is a comma-separated list under this key, and crop-99 is not in the
        // static data.
        device.put("train-order-next-items", "crop-99,crop-01,crop-02");
        RulesFarm game = RulesFarm.start(device);
        MissionFactory factory = stocked(game);
        factory.initialSetting();

        // Every next good must exist in the static data, so the unknown id has been replaced by a
        // new draw.
        for (String id : factory.getNextTrainThreeItems()) {
            assertNotNull(id, game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(id));
        }
    }
}
