/*
 * Builds random missions from a caller-supplied item pool. randMission picks how many distinct
 * items a mission needs (one 75%, two 20%, three 5% of the time) and samples a total quantity from
 * the log-normal for that count. It splits the total among the items and draws each item's
 * discount factor and conversion rate from bounded normal distributions, which set its coin and
 * exp. setGameParameter must run before randMission, since the samplers are created only there.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import java.util.LinkedList;
import java.util.Random;

import zenlavia.com.playday.farmGame.FarmGame;

public class SubMissionFactory
{

    private FarmGame game;

    private int metal_maxNumberOfItem = 3;

    /**
     * Indexes 0, 1 and 2 hold the total-quantity mean, SD and inclusive [min, max] bounds for
     * missions with one, two and three item types.
     */
    private float[] metal_quantityMean = {4.232558f, 4.421052f, 4.333333f};
    private float[] metal_quantitySTD = {0.916186f, 0.507257f, 0.516398f};
    private int[][] metal_quantityBound = {{2, 6}, {4, 5}, {4, 5}};

    /**
     * The discount factor and the exp conversion rate are drawn from normal distributions with
     * these means and SDs, and redrawn until they fall inside the inclusive ranges.
     */
    private float metal_discountFactorMean = 0.512065f;
    private float metal_discountFactorSD = 0.137474f;
    private float[] metal_discountFactorRange = {0.23417f, 0.733959f};

    private float metal_conversionRateMean = 0.985669f;
    private float metal_conversionRateSD = 0.015487f;
    private float[] metal_conversionRateRange = {0.935f, 1.008399f};

    private LogNormalDistribution[] randomGenerators;
    /**
     * Per-item quantities written by genEachItemQuantity and read by randMission for the same
     * mission.
     */
    private int[] itemQuantity;

    public static final int TYPEONE = 0;
    public static final int TYPETWO = 1;
    public static final int TYPETHREE = 2;

    public SubMissionFactory(FarmGame game){
        this.game = game;
        randomGenerators = new LogNormalDistribution[metal_maxNumberOfItem];
        itemQuantity = new int[metal_maxNumberOfItem];
    }

    /**
     * Splits totalQ so every item gets at least one unit when totalQ is at least the item count.
     * For two items and totalQ 5, the first gets 1 to 4 and the second the rest. For three items
     * and totalQ 5, the first gets 1 to 3, the second 1 up to whatever leaves one for the third,
     * and the third the remainder.
     */
    private void genEachItemQuantity(int itemTypes, int totalQ){

        if(itemTypes == TYPEONE){
            itemQuantity[0] = totalQ;
        }
        else if(itemTypes == TYPETWO){

            itemQuantity[0] = (int)(Math.random() * (totalQ - 1)) + 1;
            itemQuantity[1] = totalQ - itemQuantity[0];
        }
        else {

            itemQuantity[0] = (int)(Math.random() * (totalQ - 2)) + 1;
            itemQuantity[1] = (int)(Math.random() * (totalQ - itemQuantity[0] - 1)) + 1;
            itemQuantity[2] = totalQ - itemQuantity[0] - itemQuantity[1];
        }
    }

    /**
     * Same rounding, zero lift and clamping as the request quantity, but indexed by item-type
     * count, so type here is TYPEONE, TYPETWO or TYPETHREE.
     */
    private int getReqItemQuantity(int type){
        int quantity = (int)Math.round(randomGenerators[type].sample());

        if(quantity > 0){}
        else {
            quantity ++;
        }

        if(quantity < metal_quantityBound[type][0]){
            quantity = metal_quantityBound[type][0];
        }
        else if(quantity > metal_quantityBound[type][1]){
            quantity = metal_quantityBound[type][1];
        }

        return quantity;
    }

    /**
     * Returns mean + std * z for a standard normal z, using a new Random on each call.
     */
    private float randSTD(float mean, float std){
        Random itemRandom = new Random();
        double factor = itemRandom.nextGaussian();
        return (float)(factor * std + mean);
    }

    private void setRandomGenerators(){

        float mu = 0;
        float sigma = 0;
        for(int i=0; i<metal_maxNumberOfItem; i++){

            // convert the quantity mean and SD into log-normal mu and sigma
            mu = (float) Math.log( ( metal_quantityMean[i] * metal_quantityMean[i] ) / Math.sqrt( metal_quantitySTD[i] * metal_quantitySTD[i] + metal_quantityMean[i] * metal_quantityMean[i]) );
            sigma = (float) Math.sqrt( Math.log ( 1 + ( (metal_quantitySTD[i] * metal_quantitySTD[i]) / (metal_quantityMean[i] * metal_quantityMean[i]) ) ) );

            randomGenerators[i] = new LogNormalDistribution(mu, sigma);
        }
    }

    /**
     * Each picked item is removed from itemPool, so no item appears twice in one mission and the
     * caller's list shrinks. The pool needs at least as many items as the chosen type count.
     * Picked items are the pool's own objects and are changed in place.
     */
    public TempMission randMission(LinkedList<TempItem> itemPool){

        TempMission m = new TempMission();

        float randp = (float)Math.random();

        int itemTypes = 0;
        int totalQ = 0;

        if(randp < 0.75f){ // chance 75%
            itemTypes = TYPEONE;
        }
        else if(randp < 0.95f){ // chance 20%
            itemTypes = TYPETWO;
        }
        else{ // chance 5%
            itemTypes = TYPETHREE;
        }

        totalQ = getReqItemQuantity(itemTypes);

        genEachItemQuantity(itemTypes, totalQ);

        float discountFactor = 0;
        float conversionRate = 0;


        for(int i=0; i<itemTypes + 1; i++){

            int randIdx = (int)(itemPool.size() * Math.random());
            TempItem replica_i = itemPool.get(randIdx);

            itemPool.remove(replica_i);

            replica_i.setQuantity(itemQuantity[i]);

            m.getItemList().add(replica_i);

            // Takes the absolute value, then rejects draws outside the range. With the starting
            // mean 0.512065 and range [0.23417, 0.733959], a draw of 0.80 is redrawn.
            while(true){
                discountFactor = Math.abs(randSTD(metal_discountFactorMean, metal_discountFactorSD));
                if(discountFactor > metal_discountFactorRange[1] || discountFactor < metal_discountFactorRange[0]){}
                else{
                    break;
                }
            }

            // Coin and exp are per unit and split each item's market price. Market 100, discount
            // 0.5 and conversion 0.98 give coin 50 and exp about 51.02, and quantity 3 adds 150
            // and about 153.06 to the totals.
            replica_i.setCoin(replica_i.getMarketCoin() * (1 - discountFactor) );
            m.setTotalCoin( m.getTotalCoin() + replica_i.getCoin() * replica_i.getQuantity());


            while(true){
                conversionRate = Math.abs(randSTD(metal_conversionRateMean, metal_conversionRateSD));
                if(conversionRate > metal_conversionRateRange[1] || conversionRate < metal_conversionRateRange[0]){}
                else{
                    break;
                }
            }

            replica_i.setExp(Math.abs(replica_i.getMarketCoin() * discountFactor) / conversionRate);
            m.setTotalExp( m.getTotalExp() + replica_i.getExp() * replica_i.getQuantity());
        }


        m.setNumberOfItem(itemTypes + 1);
        // Totals are rounded to whole numbers only after all items are summed.
        m.setTotalCoin(Math.round(m.getTotalCoin()));
        m.setTotalExp(Math.round(m.getTotalExp()));
        return m;
    }


    /**
     * Bounds arrive as floats and are truncated to int. The samplers are rebuilt last because they
     * read the new means and SDs.
     */
    public void setGameParameter(GameParameter gamePara){
        metal_quantityMean[0] = gamePara.ONE_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
        metal_quantityMean[1] = gamePara.TWO_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
        metal_quantityMean[2] = gamePara.THREE_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();

        metal_quantitySTD[0] = gamePara.ONE_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
        metal_quantitySTD[1] = gamePara.TWO_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
        metal_quantitySTD[2] = gamePara.THREE_TYPE_METAL_LOGNORMAL_SD.getAsFloat();

        metal_quantityBound[0][0] = (int)gamePara.ONE_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
        metal_quantityBound[0][1] = (int)gamePara.ONE_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();

        metal_quantityBound[1][0] = (int)gamePara.TWO_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
        metal_quantityBound[1][1] = (int)gamePara.TWO_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();

        metal_quantityBound[2][0] = (int)gamePara.THREE_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
        metal_quantityBound[2][1] = (int)gamePara.THREE_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();

        metal_discountFactorMean = gamePara.METAL_DISCOUNT_MEAN.getAsFloat();
        metal_discountFactorSD = gamePara.METAL_DISCOUNT_SD.getAsFloat();

        metal_discountFactorRange[0] = gamePara.METAL_DISCOUNT_MIN.getAsFloat();
        metal_discountFactorRange[1] = gamePara.METAL_DISCOUNT_MAX.getAsFloat();

        metal_conversionRateMean = gamePara.METAL_XP_MEAN.getAsFloat();
        metal_conversionRateSD = gamePara.METAL_XP_SD.getAsFloat();

        metal_conversionRateRange[0] = gamePara.METAL_XP_MIN.getAsFloat();
        metal_conversionRateRange[1] = gamePara.METAL_XP_MAX.getAsFloat();

        setRandomGenerators();
    }



}
