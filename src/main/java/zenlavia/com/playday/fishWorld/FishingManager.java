/*
 * Manages a fishing session and works out each catch. init creates a shared ShapeRenderer and both
 * ropes. Phase one adds the physics rope to layer 3 of the fish world. Phase two replaces it with
 * the fishing rope and starts the fishing music and a looping sound. removeObjFishingEnd reverses
 * both phases. setupFishing uses the data manager's current random values to choose a fish and a
 * weight, scaled by the lure's cost, and then sets a tier from two weight thresholds. The getters
 * return that result.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.GameParameter;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.service.WorldInformationHolder;

public class FishingManager {
    private FarmGame game;

    private ShapeRenderer shapeRenderer;
    private PhysicRope physicRope;
    private FishingRope fishingRope;
    private boolean isFishing = false;
    /**
     * -1 means no catch has been rolled for the current data, so the next setupFishing always
     * rolls.
     */
    private int currentDataPointer = -1;

    private String fishId = "fish-001";
    private float fishWeight = 4f;
    private int fishWeightInInteger;
    private int fishTier;
    private String lureId = "fishingtools-01-01";

    private int currentFishZoneId = 0;

    /**
     * Diamond cost of a lure, summed from the instant buy cost of its ingredients;
     * falls back to the red lure cost when it has no ingredients.
     */
    private int getLureDiamondCost(String compoundId){
        GameParameter gameParameter = game.getMessageHandler().getGameParameter();
        WorldInformationHolder worldInforManager = game.getGameSystemDataHolder().getWorldInforHolder();
        Ingredient[] ingredients = worldInforManager.getIngredients(compoundId);
        int instantBuyDiamond = 0;
        for(Ingredient ingredient : ingredients){
            int idiamond = worldInforManager.getInstantBuyDiamond(ingredient.consist_of_item_id);
            // Each ingredient adds its unit diamond cost times its quantity. For example, 2 of an
            // item costing 3 diamonds adds 6.
            instantBuyDiamond += idiamond * ingredient.quantity;
        }
        return (ingredients.length == 0) ? gameParameter.FISHING_WEIGHT_RED_LURES_COST.getAsInt() : instantBuyDiamond;
    }

    public FishingManager(FarmGame g){
        game = g;
    }

    public void addObjForFishingPhaseOne(){
        isFishing = true;
        game.getFishWorldCreater().getFishWorld().addGameObject(physicRope, 3);
    }

    public void addObjForFishingPhaseTwo(){
        game.getFishWorldCreater().getFishWorld().removeGameObject(physicRope, 3);
        game.getFishWorldCreater().getFishWorld().addGameObject(fishingRope, 3);

        game.getMusciManager().playFishingMusic();
        game.getSoundManager().play(SoundManager.FarmSound.FISHING, 0.5f,true);
    }

    public void clearResource(){
        shapeRenderer = null;
        // After this call, init must run again before either phase method, because both ropes are
        // null.
        if(physicRope != null) physicRope.dispose();
        physicRope = null;
        fishingRope = null;
        currentDataPointer = -1;
        isFishing = false;
    }

    public String getCurrentFishId(){
        return fishId;
    }

    public int getCurrentFishTier(){
        return fishTier;
    }

    public float getCurrentFishWeight(){
        return fishWeight;
    }

    public int getCurrentFishWeightInIteger(){
        return fishWeightInInteger;
    }

    public String getCurrentLureId(){
        return lureId;
    }

    public FishingRope getFishingRope(){
        return fishingRope;
    }

    public PhysicRope getPhysicRope(){
        return physicRope;
    }

    public void init(){
        shapeRenderer = new ShapeRenderer();
        physicRope = new PhysicRope(game, shapeRenderer);
        fishingRope = new FishingRope(game, shapeRenderer);
    }

    public boolean isFishing(){
        return isFishing;
    }

    public void removeObjFishingEnd(){
        isFishing = false;
        game.getFishWorldCreater().getFishWorld().removeGameObject(physicRope, 3);
        game.getFishWorldCreater().getFishWorld().removeGameObject(fishingRope, 3);

        game.getMusciManager().playFishPondMusic();
        game.getSoundManager().stop(SoundManager.FarmSound.FISHING, 0);
    }

    public void setupFishing(int fishZoneId, String usingLureId){
        FishWorldDataManager fishWorldDataManager = game.getGameSystemDataHolder().getFishWorldDataManager();
        int checkDataPointer = fishWorldDataManager.getFishingDataPointer();

        // With the same data pointer, zone and lure, the earlier catch is kept. Any change rolls a
        // new one. usingLureId must not be null, because equals is called on it.
        if(checkDataPointer == currentDataPointer && (currentFishZoneId == fishZoneId && usingLureId.equals(lureId))){
            return;
        }else{
            currentDataPointer = checkDataPointer;
            lureId = usingLureId;
            currentFishZoneId = fishZoneId;
        }

        int randomValue = fishWorldDataManager.getCurrentRandomInteger();
        Array<String> fishIds = fishWorldDataManager.getIntersetFishIds(fishZoneId, usingLureId);
        // The random integer picks a fish by modulo. For example, 7 with 3 candidates picks index
        // 1. The candidate list must not be empty.
        fishId = fishIds.get(randomValue % fishIds.size);

        GameParameter gameParameter = game.getMessageHandler().getGameParameter();
        FishWorldDataManager.FishData fishData = fishWorldDataManager.getFishData(fishId);
        float randomDecimal = fishWorldDataManager.getCurrentRandomDecimal();
        int minWeight = fishData.min_weight;
        int deltaWeight = fishData.max_weight - minWeight;
        float deltaRatio;
        
        float buff1 = gameParameter.FISHING_WEIGHT_BRONZE_FACTOR.getAsFloat();
        float buff2 = gameParameter.FISHING_WEIGHT_SILVER_FACTOR.getAsFloat();
        // Tier thresholds as fractions of the weight span. For example, min 2, max 10, bronze 0.5
        // and silver 0.8 give tier2 = 6 and tier3 = 8.4.
        float tier2 = minWeight + deltaWeight * buff1;
        float tier3 = minWeight + deltaWeight * buff2;
        
        // The random decimal is scaled to the weight span before the lure adjustment.
        randomDecimal *= deltaWeight;
        if(fishData.lure_02 == null){
            // With only one lure listed for the fish, the lure cost does not scale the weight.
            deltaRatio = 1f * randomDecimal;
        }else{
            int ratioA = getLureDiamondCost(fishData.lure_01);
            int ratioB = getLureDiamondCost(fishData.lure_02);

            int ratioMax = (ratioA > ratioB) ? ratioA : ratioB;
            int ratioUsing = getLureDiamondCost(usingLureId);
            // Scales the offset by the used lure's cost relative to the dearer listed lure. For
            // example, cost 5 against a maximum of 10 halves it.
            deltaRatio =  randomDecimal * (ratioUsing * 1f / ratioMax);
        }

        // Weight in thousandths, truncated toward zero. For example, offset 3.2 plus min 2 gives
        // 5200, so fishWeight is 5.2.
        fishWeightInInteger = (int) ((deltaRatio + (double) minWeight) * 1000.0);
        fishWeight = fishWeightInInteger / 1000f;
        // Tier 0 lies below tier2, tier 1 from tier2 up, and tier 2 from tier3 up. With the
        // thresholds above, 5.2 is tier 0.
        fishTier = 0;
        if(fishWeight >= tier3){
            fishTier = 2;
        }else if(fishWeight >= tier2){
            fishTier = 1;
        }
    }

}
