package zenlavia.com.playday.fishWorld;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.uiObject.UiFarm;

/** Fishing: the fish, weight and tier rolled from the pond data the server sends. */
public class FishingRulesTest {

    // the reply of the fish-pond bundle: static data (fish, lures, zones) and the player's pond
    static final String POND_REPLY = "{\"state\":{\"code\":0,\"timestamp\":\"2021-06-01 12:00:00\"},\"data\":{"
            + "\"pond-static-data\":{\"data\":{"
            + "\"fish\":{\"fish-2\":{\"fish_id\":\"fish-2\",\"exp\":3,\"min_weight\":2,\"max_weight\":10},"
            + "\"fish-5\":{\"fish_id\":\"fish-5\",\"exp\":3,\"min_weight\":2,\"max_weight\":10},"
            + "\"fish-9\":{\"fish_id\":\"fish-9\",\"exp\":3,\"min_weight\":2,\"max_weight\":10},"
            + "\"fish-10\":{\"fish_id\":\"fish-10\",\"exp\":3,\"min_weight\":2,\"max_weight\":10}},"
            + "\"fish_item\":{\"fishingtool-01-01\":[\"fish-10\",\"fish-2\",\"fish-9\"],\"fishingtool-01-02\":[\"fish-5\"]},"
            + "\"fish_pond\":{\"1\":[\"fish-9\",\"fish-5\",\"fish-10\",\"fish-2\"]},"
            + "\"pond_area_model\":{\"1\":{\"duration\":300}}}},"
            + "\"pond\":{\"data\":{"
            + "\"fishing_data\":{\"fish_type_data\":[4,2,0],\"fish_weight_data\":[0.5,0.875,0.25],\"pointer\":0},"
            + "\"fishing_record\":{\"fish-2\":{\"fish_id\":\"fish-2\",\"max_weight\":5000,\"bronze\":1,\"silver\":0,\"gold\":2}},"
            + "\"net_item_data\":{\"pointer\":0,\"data\":[\"rawproduct-11,rawproduct-12\",\"product-01-01\"]}}}}}";

    /** A started game whose pond data is loaded the way FishWorldCreater.setupFishWorld loads it. */
    static RulesFarm pond() {
        return pond(RulesFarm.start(), POND_REPLY);
    }

    static RulesFarm pond(RulesFarm game, String reply) {
        Map<String, String> factors = new HashMap<>();
        factors.put("FISHING_WEIGHT_BRONZE_FACTOR", "0.5");
        factors.put("FISHING_WEIGHT_SILVER_FACTOR", "0.8");
        MessageHandler messages = game.getMessageHandler();
        messages.setGameParameter(RulesFarm.gameParameterResponse(factors));
        assertEquals(0, messages.setFishPondCombineData(reply, null));
        FishWorldDataManager data = game.getGameSystemDataHolder().getFishWorldDataManager();
        data.initStaticData(messages.getFishPondStaticData());
        data.initFishingData(messages.getFishPondData());
        return game;
    }

    @Test
    public void castRollsTheSeededFishWeightAndTier() {
        RulesFarm game = pond();
        FishWorldDataManager data = game.getGameSystemDataHolder().getFishWorldDataManager();
        FishingManager fishing = game.getGameManager().getFishingManager();

        // zone 0 with the red lure: fish-2, fish-9, fish-10 (fish-5 takes another lure); seed 4 picks the second
        fishing.setupFishing(0, "fishingtool-01-01");
        assertEquals("fish-9", fishing.getCurrentFishId());
        assertEquals(6000, fishing.getCurrentFishWeightInIteger());
        assertEquals(6f, fishing.getCurrentFishWeight(), 0f);
        // 2 + 8 * 0.5 = 6 is just bronze-tier
        assertEquals(1, fishing.getCurrentFishTier());

        // the same cast again keeps the fish; the next seed rolls a new one
        fishing.setupFishing(0, "fishingtool-01-01");
        assertEquals("fish-9", fishing.getCurrentFishId());
        data.increaseFishDataPointer();
        fishing.setupFishing(0, "fishingtool-01-01");
        assertEquals("fish-10", fishing.getCurrentFishId());
        assertEquals(9f, fishing.getCurrentFishWeight(), 0f);
        assertEquals(2, fishing.getCurrentFishTier());
        data.increaseFishDataPointer();
        fishing.setupFishing(0, "fishingtool-01-01");
        assertEquals("fish-2", fishing.getCurrentFishId());
        assertEquals(0, fishing.getCurrentFishTier());
        // the seed list wraps round
        data.increaseFishDataPointer();
        assertEquals(0, data.getFishingDataPointer());
        assertEquals(300, data.getFishZoneRecoverTime(0));
    }

    @Test
    public void aCheaperOfTwoLuresReachesOnlyItsShareOfTheWeightRange() throws Exception {
        // two lures catch fish-5: the red one from 2 wheat, the better one from 4 (2 diamonds a wheat)
        RulesFarm game = UiFarm.start(new HashMap<>(), data -> {
            JsonObject items = data.getAsJsonObject("data");
            items.getAsJsonObject("crop-01").addProperty("premium_price", 2);
            items.add("fishingtool-01-01", JsonParser.parseString(
                    "{\"item_id\":\"fishingtool-01-01\",\"ingredients\":[{\"consist_of_item_id\":\"crop-01\",\"quantity\":2}]}"));
            items.add("fishingtool-01-02", JsonParser.parseString(
                    "{\"item_id\":\"fishingtool-01-02\",\"ingredients\":[{\"consist_of_item_id\":\"crop-01\",\"quantity\":4}]}"));
        });
        pond(game, POND_REPLY.replace("\"fishingtool-01-01\":[\"fish-10\",\"fish-2\",\"fish-9\"]", "\"fishingtool-01-01\":[\"fish-5\"]")
                .replace("\"fish_type_data\":[4,2,0]", "\"fish_type_data\":[0]"));
        FishingManager fishing = game.getGameManager().getFishingManager();

        // seed 0.5 of the 2..10 kg range: half of it with the half-price lure
        fishing.setupFishing(0, "fishingtool-01-01");
        assertEquals("fish-5", fishing.getCurrentFishId());
        assertEquals(4f, fishing.getCurrentFishWeight(), 0f);
        fishing.setupFishing(0, "fishingtool-01-02");
        assertEquals(6f, fishing.getCurrentFishWeight(), 0f);
    }

    @Test
    public void eachWeightRewardIsClaimedOnceAndOnlyWhenReached() {
        FishWorldDataManager data = pond().getGameSystemDataHolder().getFishWorldDataManager();

        // fish-2 from the server: bronze reached, silver not, gold claimed
        assertEquals(0, data.tryClaimFishingDiamond("fish-2", 1));
        assertEquals(0, data.tryClaimFishingDiamond("fish-2", 2));
        assertEquals(1, data.tryClaimFishingDiamond("fish-2", 0));
        assertEquals(0, data.tryClaimFishingDiamond("fish-2", 0));

        // a lighter catch keeps the record; a silver catch opens the silver reward
        data.updateFishRecord("fish-2", 4.5f, 1);
        assertEquals(5000, data.getFishRecordDatas().get("fish-2").max_weight);
        assertEquals(2, data.tryClaimFishingDiamond("fish-2", 1));

        // a first catch of another fish starts its record
        data.updateFishRecord("fish-9", 9.25f, 2);
        assertEquals(9250, data.getFishRecordDatas().get("fish-9").max_weight);
        assertEquals(3, data.tryClaimFishingDiamond("fish-9", 2));
        assertEquals(0, data.tryClaimFishingDiamond("fish-77", 0));
    }

    @Test
    public void netsTakeTheServerSeedsInTurnThenTheDefault() {
        FishWorldDataManager data = pond().getGameSystemDataHolder().getFishWorldDataManager();

        assertEquals("rawproduct-11,rawproduct-12", data.popANetItemData());
        assertEquals("product-01-01", data.popANetItemData());
        assertEquals("product-01-01,product-01-01,product-01-01,product-01-01", data.popANetItemData());
    }
}
