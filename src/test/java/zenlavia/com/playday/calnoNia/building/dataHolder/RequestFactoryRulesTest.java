/*
 * Checks NpcRequest objects built by a RequestFactory whose pools are filled through addItem with
 * a pool type. A random request picks a stocked good for the given level and NPC model, chooses a
 * quantity within that pool's bounds and charges the good's discounted unit price for each piece.
 * A scripted request takes the good and quantity it is given and prices them the same way.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.farmGame.RulesFarm;

/** NPC visitor requests as RequestFactory builds them. */
public class RequestFactoryRulesTest {

    @Test
    public void visitorAsksForAStockedGoodAtItsNpcPrice() {
        RulesFarm game = RulesFarm.start();
        RequestFactory factory = game.getRequestFactory();
        // the pools as MessageHandler.createRequestData fills them
        factory.addItem("crop-02", RequestFactory.CROP);
        factory.addItem("product-01-01", RequestFactory.PRODUCT);
        factory.addItem("rawproduct-01", RequestFactory.RAWPRODUCT);
        factory.addItem("supply-01", RequestFactory.SUPPLY);

        // The arguments are the player's level and the NPC model id, which is copied unchanged
        // into the request.
        NpcRequest req = factory.randomRequest(6, "npc-dickey");

        assertEquals("npc-dickey", req.character_model_id);
        assertTrue(req.request_id.startsWith(GameSetting.user_id));
        // unit price is the market price less the item's discount_rate; quantity bounds by pool
        Map<String, int[]> unitPriceMinMax = new HashMap<>();
        unitPriceMinMax.put("crop-02", new int[] {10, 2, 8});
        unitPriceMinMax.put("product-01-01", new int[] {40, 1, 3});
        unitPriceMinMax.put("rawproduct-01", new int[] {27, 1, 3});
        unitPriceMinMax.put("supply-01", new int[] {30, 1, 3});
        int[] expected = unitPriceMinMax.get(req.item_id);
        assertNotNull(req.item_id, expected);
        assertTrue(req.quantity >= expected[1] && req.quantity <= expected[2]);
        // Example: 2 crop-02 at 10 each give a price of 2 * 10 = 20.
        assertEquals(expected[0] * req.quantity, req.price, 0);
    }

    @Test
    public void everyStockedPoolGetsAsked() {
        RulesFarm game = RulesFarm.start();
        RequestFactory factory = game.getRequestFactory();
        // a level-3 farm: two crops and the egg
        factory.addItem("crop-01", RequestFactory.CROP);
        factory.addItem("crop-02", RequestFactory.CROP);
        factory.addItem("rawproduct-01", RequestFactory.RAWPRODUCT);

        Set<String> asked = new HashSet<>();
        // 300 draws are counted on to reach all three goods, including the lone raw product in its
        // own pool.
        for (int i = 0; i < 300; i++) asked.add(factory.randomRequest(3, "npc-john").item_id);

        assertTrue(asked.toString(), asked.contains("rawproduct-01"));
        // Only stocked goods are asked for, so three draws cover every id that can appear.
        assertEquals(3, asked.size());
    }

    @Test
    public void scriptedRequestUsesTheGivenGoodAndQuantity() {
        RulesFarm game = RulesFarm.start();

        // Level 2 and three crop-02; at the unit price of 10 used above this gives 3 * 10 = 30.
        NpcRequest req = game.getRequestFactory().getHardCodeRequest(2, "npc-john", "crop-02", 3);

        assertEquals("crop-02", req.item_id);
        assertEquals(3, req.quantity);
        assertEquals(30, req.price, 0);
    }
}
