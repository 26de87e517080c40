/*
 * Generates random NPC purchase requests. Items are registered into four pools with addItem.
 * randomRequest then picks a group weighted by pool size and an item uniformly inside that group.
 * It samples a quantity from the group's log-normal distribution, clamps it to bounds, and prices
 * it at market price less the item's NPC discount. setGameParameter must run before randomRequest,
 * because the distributions and the integer generator stay null until it builds them.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import java.util.LinkedList;
import java.util.Random;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class RequestFactory
{

    private FarmGame game;
    private int exp_reward = 0;
    /**
     * Per-group quantity mean, SD and inclusive [min, max] bounds, indexed by the group constants
     * below. setGameParameter overwrites indexes 0 to 3, while index 4 keeps these starting values
     * and still gets a distribution built from them.
     */
    private float[] quantityMean = {8.110599f, 2.977169f, 1.880184f, 1.394286f, 1.128571f};
    private float[] quantitySTD = {9.768464f, 2.064205f, 0.988088f, 0.726329f, 0.335927f};
    private int[][] quantityBound = {{1, 79}, {1, 15}, {1, 6}, {1, 7}, {1, 2}};

    private LogNormalDistribution[] randomGenerators;
    Random intRanGenerator;

    /**
     * Item ids registered per group by addItem. Duplicates are kept, so an id added twice is twice
     * as likely to be drawn within its group.
     */
    private LinkedList<String> cropPool;
    private LinkedList<String> productPool;
    private LinkedList<String> rawproductPool;
    private LinkedList<String> supplyPool;

    public static final int CROP = 0;
    public static final int PRODUCT = 1;
    public static final int RAWPRODUCT = 2;
    public static final int SUPPLY = 3;


    public RequestFactory(FarmGame game)
    {
        this.game = game;

        randomGenerators = new LogNormalDistribution[5];

        cropPool = new LinkedList<String>();
        productPool = new LinkedList<String>();
        rawproductPool = new LinkedList<String>();
        supplyPool = new LinkedList<String>();
    }


    /**
     * Rounds a log-normal sample to an int, lifts a result of zero or below by one, then clamps it
     * to the group's bounds. For example, a sample of 0.4 rounds to 0 and becomes 1. With the
     * starting CROP bounds {1, 79}, a sample of 85.3 becomes 85 and is clamped to 79.
     */
    private int getReqItemQuantity(int group){
        int quantity = (int)Math.round(randomGenerators[group].sample());

        if(quantity > 0){}
        else {
            quantity ++;
        }

        if(quantity < quantityBound[group][0]){
            quantity = quantityBound[group][0];
        }
        else if(quantity > quantityBound[group][1]){
            quantity = quantityBound[group][1];
        }

        return quantity;
    }

    /**
     * nextFloat() lies in [0, 1), so multiplying by the pool size and truncating gives an index
     * from 0 to size - 1. A group value outside the four constants leaves the empty-string result.
     */
    private String randomItem_id(int group){
        String item_id = "";

        switch (group){
            case CROP:
                item_id = cropPool.get( (int)(intRanGenerator.nextFloat() * cropPool.size()) );
                break;
            case PRODUCT:
                item_id = productPool.get( (int)(intRanGenerator.nextFloat() * productPool.size()) );
                break;
            case RAWPRODUCT:
                item_id = rawproductPool.get( (int)(intRanGenerator.nextFloat() * rawproductPool.size()) );
                break;
            case SUPPLY:
                item_id = supplyPool.get( (int)(intRanGenerator.nextFloat() * supplyPool.size()) );
                break;
        }

        return item_id;
    }

    /**
     * Picks a group with probability proportional to its pool size; incre holds running totals for
     * non-empty pools and type_bound their group constants. For sizes crop 3, product 0, raw 2,
     * supply 5, incre is {3, 5, 10} and type_bound {0, 2, 3}. A p of 4 fails 4 < 3 and passes 4 <
     * 5, so it returns RAWPRODUCT. Empty pools get no entry, so they are never picked.
     */
    private int randomRequestGroup(){

        int n = 0 ;
        if(cropPool.size() != 0){
            n ++;
        }
        if (productPool.size() != 0){
            n ++;
        }
        if (rawproductPool.size() != 0){
            n ++;
        }
        if(supplyPool.size() != 0){
            n ++;
        }

        int[] type_count = {cropPool.size(), productPool.size(), rawproductPool.size(), supplyPool.size()};
        int[] incre = new int[n];
        int[] type_bound = new int[n];

        int idx = 0;
        int inccre = 0;
        for(int i=0; i<type_count.length; i++){
            inccre += type_count[i];
            if(type_count[i] != 0){
                incre[idx] = inccre;
                type_bound[idx] = i;
                idx ++;
            }
        }

        // p is in [0, total size); the first cumulative bound above p selects the group.
        int p = (int)(intRanGenerator.nextFloat() * inccre);

        int type = -1;

        for(int j=0; j<n; j++){
            if(p < incre[j]){
                type = type_bound[j];
                break;
            }
        }
        return type;
    }


    /**
     * Bounds arrive as floats and are truncated to int.
     */
    private void setLogNormalData(GameParameter gamePara){

        quantityMean[CROP] = gamePara.NPC_CROP_MEAN.getAsFloat();
        quantityMean[PRODUCT] = gamePara.NPC_PRODUCT_MEAN.getAsFloat();
        quantityMean[RAWPRODUCT] = gamePara.NPC_RAW_PRODUCT_MEAN.getAsFloat();
        quantityMean[SUPPLY] = gamePara.NPC_SUPPLY_MEAN.getAsFloat();

        quantitySTD[CROP] = gamePara.NPC_CROP_SD.getAsFloat();
        quantitySTD[PRODUCT] = gamePara.NPC_PRODUCT_SD.getAsFloat();
        quantitySTD[RAWPRODUCT] = gamePara.NPC_RAW_PRODUCT_SD.getAsFloat();
        quantitySTD[SUPPLY] = gamePara.NPC_SUPPLY_SD.getAsFloat();

        quantityBound[CROP][0] = (int)gamePara.NPC_CROP_MIN.getAsFloat();
        quantityBound[CROP][1] = (int)gamePara.NPC_CROP_MAX.getAsFloat();

        quantityBound[PRODUCT][0] = (int)gamePara.NPC_PRODUCT_MIN.getAsFloat();
        quantityBound[PRODUCT][1] = (int)gamePara.NPC_PRODUCT_MAX.getAsFloat();

        quantityBound[RAWPRODUCT][0] = (int)gamePara.NPC_RAW_PRODUCT_MIN.getAsFloat();
        quantityBound[RAWPRODUCT][1] = (int)gamePara.NPC_RAW_PRODUCT_MAX.getAsFloat();

        quantityBound[SUPPLY][0] = (int)gamePara.NPC_SUPPLY_MIN.getAsFloat();
        quantityBound[SUPPLY][1] = (int)gamePara.NPC_SUPPLY_MAX.getAsFloat();
    }


    private void setRandomGenerators(){

        float mu = 0;
        float sigma = 0;
        for(int i=0; i<5; i++){

            // convert the quantity mean and SD into log-normal mu and sigma
            mu = (float) Math.log( ( quantityMean[i]*quantityMean[i] ) / Math.sqrt( quantitySTD[i]*quantitySTD[i] + quantityMean[i]*quantityMean[i]) );
            sigma = (float) Math.sqrt( Math.log ( 1 + ( (quantitySTD[i]*quantitySTD[i]) / (quantityMean[i]*quantityMean[i]) ) ) );

            // With these mu and sigma, the sampler's mean and SD equal the configured ones. For
            // example, mean 2.977169 and SD 2.064205 give sigma about 0.6265 and mu about 0.8948.
            randomGenerators[i] = new LogNormalDistribution(mu, sigma);
        }

        // Seeded from the clock, so the sequence of groups and items differs between runs.
        intRanGenerator = new Random(System.currentTimeMillis());
    }


    /**
     * A type outside the four group constants matches no case, and the id is dropped.
     */
    public void addItem(String item_id, int type){
        switch (type){
            case CROP:
                cropPool.add(item_id);
                break;
            case PRODUCT:
                productPool.add(item_id);
                break;
            case RAWPRODUCT:
                rawproductPool.add(item_id);
                break;
            case SUPPLY:
                supplyPool.add(item_id);
                break;
        }
    }

    public void clear(){
        cropPool.clear();
        productPool.clear();
        rawproductPool.clear();
        supplyPool.clear();
    }

    /**
     * Price is the discounted unit price times quantity, truncated toward zero: market 10 with
     * rate 0.25 gives 7.5 per unit, and quantity 3 gives 22. The request id is built from
     * GameSetting.user_id and the current time in milliseconds.
     */
    public NpcRequest getHardCodeRequest(int playerLevel, String character_model_id, String item_id, int quantity){

        float m_price = game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(item_id);
        float d_rate = game.getGameSystemDataHolder().getWorldInforHolder().getItemNpcDiscountRate(item_id);
        float d_price = m_price * (1.0f - d_rate );

        int price = (int)(d_price * quantity);

        NpcRequest req = new NpcRequest();

        req.request_id = GameSetting.user_id + System.currentTimeMillis();
        req.item_id = item_id;
        req.price = price;
        req.quantity = quantity;
        req.character_model_id = character_model_id;

        return req;
    }


    /**
     * Same pricing as getHardCodeRequest, but the group is chosen first, because both the item and
     * the quantity depend on it.
     */
    public NpcRequest randomRequest(int playerLevel, String character_model_id){

        int type = randomRequestGroup();

        String item_id = randomItem_id(type);

        float m_price = game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(item_id);
        float d_rate = game.getGameSystemDataHolder().getWorldInforHolder().getItemNpcDiscountRate(item_id);
        float d_price = m_price * (1.0f - d_rate );
        int quantity = getReqItemQuantity(type);
        int price = (int)(d_price * quantity);


        NpcRequest req = new NpcRequest();

        req.request_id = GameSetting.user_id + System.currentTimeMillis();
        req.item_id = item_id;
        req.price = price;
        req.quantity = quantity;
        req.character_model_id = character_model_id;

        return req;
    }

    /**
     * The generators are rebuilt after the arrays are loaded, because setRandomGenerators reads
     * the new mean and SD values.
     */
    public void setGameParameter(GameParameter gamePara){
        setLogNormalData(gamePara);
        exp_reward = (int)gamePara.NPC_EXP_REWARD.getAsFloat();
        setRandomGenerators();
    }
}
