/*
 * Builds farm-game missions from registered item pools. Callers fill the pools with addItem and
 * must call setGameParameter before randTrunkMission, because that step builds the log-normal
 * quantity generators and intRanGenerator. Trunk missions draw a number of distinct items and one
 * shared quantity, then derive coin and exp from a randomized discount and conversion rate. Train
 * missions draw three orders from the train-enabled items and keep a rotating set of "next" ids,
 * which are saved to and restored from shared preferences. Metal missions go to SubMissionFactory,
 * while scripted missions read fixed tables through per-type pointers that are persisted with
 * savePtr.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import java.util.LinkedList;
import java.util.Random;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.communcationObject.worldItem.Item;
import zenlavia.com.playday.tool.GeneralTool;

public class MissionFactory
{
    /**
     * Created in setRandomGenerators, so it stays null until setGameParameter has run;
     * getRanItemGroup and getRanItem read it.
     */
    private Random intRanGenerator;
    /**
     * Remaining entry count of each working list, indexed by category; getRanItem refreshes it
     * after each removal, and getCombination reads it to skip categories that have run out.
     */
    private int[] listSize = new int[5];

	private int maxNumberOfItem=5;
	/**
	 * These quantity arrays, and quantityBound, are indexed by the number of items in a mission
	 * minus one, not by category: setLogNormalData fills index k from the (k+1)-type parameters,
	 * and randTrunkMission samples index combinationDegree-1.
	 */
	private float[] quantityMean={8.110599f, 2.977169f, 1.880184f, 1.394286f, 1.128571f};
	private float[] quantitySTD={9.768464f, 2.064205f, 0.988088f, 0.726329f, 0.335927f};
	private float[] quantityMedian={5f, 2f, 2f, 1f, 1f};
	/**
	 * Inclusive {min, max} clamp for each sampled quantity, per item count, applied after
	 * rounding.
	 */
	private int[][] quantityBound={{1,79},{1,15},{1,6},{1,7},{1,2}};

	public static final int CROP=0;
	public static final int RAWPRODUCT=1;
	public static final int FRUIT=2;
	public static final int PRODUCT=3;
	public static final int METAL=4;
	public static final int ALL=4;

    /**
     * The constructor replaces this with a zero array, so until setCombinationData runs every
     * level unlocks all five item counts.
     */
    private int[] typeUnlockLevel = {6, 6, 6, 11, 16};
    /**
     * Per category, 1 if the mission's required quantity falls inside that category's configured
     * range for the current item count, else -1; index 4 is the "other" slot.
     */
    private int[] selectedCombinations = new int[5];
    /**
     * Category sizes captured at the start of randTrunkMission and used as selection weights;
     * unlike listSize, they are not lowered as items are drawn.
     */
    private int[] itemTypeNum = new int[5];
    /**
     * Candidate rows {category, weight} that getCombination prepares and getRanItemGroup consumes;
     * only the first numberOfCombinationType rows count.
     */
    private int[][] itemTypeData = new int[5][2];

    private FarmGame game;
    private LogNormalDistribution[] randomGenerators;
    private TempItem[] selectedItems;

    /**
     * Master pools filled by addItem and emptied only by clear; the working lists below receive
     * references to the same TempItem objects.
     */
    private LinkedList<TempItem> cropPool;
    private LinkedList<TempItem> rawproductPool;
    private LinkedList<TempItem> fruitPool;
    private LinkedList<TempItem> productPool;
    private LinkedList<TempItem> metalPool;
    private LinkedList<TempItem> trainProductPool;

    /**
     * Working copies rebuilt from the pools for each mission; drawing removes entries, so one
     * mission never repeats an item.
     */
    private LinkedList<TempItem> crops;
    private LinkedList<TempItem> rawproducts;
    private LinkedList<TempItem> fruits;
    private LinkedList<TempItem> products;
    private LinkedList<TempItem> metals;

    /**
     * Working copy of trainProductPool that randTrainMission and getNextTrainThreeItems consume by
     * removal.
     */
    private LinkedList<TempItem> trainItems;

    /**
     * combinationData[k][c] holds the {min, max} quantity range for a mission with k+1 items and
     * category c, where c = 4 is "other".
     */
    private float[][][] combinationData;

    private float[] discountFactorMeans;
    private float[] discountFactorSTDs;

    private float[] conversionRateMeans;
    private float[] conversionRateSTDs;

    private float[][] discountFactorRange;
    private float[][] conversionRateRange;

    /**
     * Scripted mission tables, one row per step: item ids with "" marking an empty second slot,
     * matching quantities, and {coin, exp} rewards.
     */
    private String[][] items_4 ={{"rawproduct-01", ""},{"rawproduct-01", "crop-01"},{"crop-01", "crop-02"}};
    private int[][] itemsNum_4={{2,0},{1,4},{3,2}};
    private int[][] reward_4={{16, 14},{16, 11},{10, 7}};

    private String[][] items_5={{"product-01-01", ""},{"crop-01", ""},{"rawproduct-01", ""},{"product-01-01", "crop-02"}};
    private int[][] itemsNum_5={{1,0},{7,0},{3,0},{1,2}};
    private int[][] reward_5={{11, 11},{14, 7},{24, 21},{15, 15}};

    private String[][] items_6 ={{"crop-01", "crop-02"},{"product-01-01",""},{"rawproduct-01", ""}, {"rawproduct-02",""}};
    private int[][] itemsNum_6={{1,1},{1,0},{1,0},{1,0}};
    private int[][] reward_6={{4, 4},{12, 10},{8, 8},{12, 15}};

    private SubMissionFactory subMissionfactory;

    /**
     * Ids reserved for the next train orders; each slot is replaced as soon as randTrainMission
     * uses it.
     */
    private String[] nextTrainThreeItems;
    private Random seedRandom;
    /**
     * A value of 0 means "not yet generated"; the two getters lazily draw a value in that case.
     */
    private int trainMissionExp=0;
    private int trainMissionScore=0;

    /**
     * Creates empty pools and working lists and restores the scripted-mission pointers; no
     * generator exists until setGameParameter is called.
     */
    public MissionFactory(FarmGame game) {
        this.game=game;

        randomGenerators =new LogNormalDistribution[5];
        selectedItems =new TempItem[5];

        cropPool=new LinkedList<TempItem>();
        rawproductPool=new LinkedList<TempItem>();
        fruitPool =new LinkedList<TempItem>();
        productPool=new LinkedList<TempItem>();
        metalPool=new LinkedList<TempItem>();
        trainProductPool =new LinkedList<TempItem>();

        crops=new LinkedList<TempItem>();
        rawproducts=new LinkedList<TempItem>();
        fruits=new LinkedList<TempItem>();
        products=new LinkedList<TempItem>();
        metals=new LinkedList<TempItem>();

        trainItems=new LinkedList<TempItem>();

        combinationData=new float[5][5][2];
        discountFactorMeans=new float[5];
        discountFactorSTDs =new float[5];

        conversionRateMeans =new float[5];
        conversionRateSTDs =new float[5];

        discountFactorRange =new float[5][2];
        conversionRateRange=new float[5][2];


        typeUnlockLevel=new int[5];
        // Field initializers run before this body whatever their textual position, so these stored
        // values are not overwritten by the "= 0" declarations below.
        mission_4_ptr= game.getSharedPreference().getSharePreferencesIntValue("mission_4_ptr");
        mission_5_ptr= game.getSharedPreference().getSharePreferencesIntValue("mission_5_ptr");
        mission_6_ptr= game.getSharedPreference().getSharePreferencesIntValue("mission_6_ptr");

        subMissionfactory =new SubMissionFactory(game);
        nextTrainThreeItems=new String[3];

        for(int i=0; i<3; i++){
            nextTrainThreeItems[i]=null;
        }
        // Seeded from the clock and used only for train-order draws, separately from
        // intRanGenerator.
        seedRandom=new Random(System.currentTimeMillis());
    }

    /**
     * Each pointer indexes the next row of its scripted table and is advanced by
     * getFakeSetMission.
     */
    private int mission_4_ptr=0;
    private int mission_5_ptr=0;
    private int mission_6_ptr=0;
    /**
     * Types 4 and 5 always report true, because getFakeSetMission clamps to their last row; type 6
     * is only available while its pointer is below the four rows of itemsNum_6.
     */
    public boolean canGenFakeMission(int missionType){
        if(missionType==4){
            return true;
        }else if(missionType==5){
            return true;
        }else if(missionType==6&&mission_6_ptr< itemsNum_6.length){
            return true;
        }

        return false;
    }

    /**
     * Draws a quantity from the prebuilt generator for index type. For bound {1,15}, a sample of
     * 17.6 rounds to 18 and is clamped to 15.
     */
    private int getReqItemQuantity(int type){
        int value=(int)Math.round(randomGenerators[type].sample());
        // Rounding a small positive sample can give 0; for example, 0.4 becomes 0 and then 1,
        // before the bound clamp.
        if(value <= 0){
            value += 1;
        }
        if(value < quantityBound[type][0]){
            value = quantityBound[type][0];
        }else if(value > quantityBound[type][1]){
            value = quantityBound[type][1];
        }
        return value;
    }

    /**
     * Builds a new log-normal distribution on each call, using the same moment matching as
     * setRandomGenerators but with the given mean and std.
     */
    private int getReqItemQuantity(int type, float mean, float std, float median){
        int value;
        float m2 = mean * mean;
        float v2 = std * std;
        float mean2 = mean * mean;
        double mp2 = m2 / (Math.sqrt(v2 + m2));
        float meanLog = (float)Math.log(mp2);
        float vp2 = v2 / mean2 + 1;
        float varianceLog = (float)Math.sqrt(Math.log(vp2));
        LogNormalDistribution randomForQuantity = new LogNormalDistribution(meanLog, varianceLog);
        value = (int)Math.round(randomForQuantity.sample());
        if(value <= 0){
            value += 1;
        }
        if(value < quantityBound[type][0]){
            value = quantityBound[type][0];
        }else if(value > quantityBound[type][1]){
            value = quantityBound[type][0];
        }
        return value;
    }
    /**
     * A normal draw with the given mean and std, taken from a new Random on each call.
     */
    private double randSTD(float mean, float std){
        Random random=new Random();
        return random.nextGaussian()*(double)std+(double)mean;
    }
    /**
     * Fills selItemArray[0..maxNumberOfItem-1] with distinct items taken from the working lists,
     * steering categories by whether reqQuantity fits each category's configured range. Every
     * picked list must be non-empty, since LinkedList.get throws on an empty list.
     */
    private void getCombination(TempItem[] selItemArray, int maxNumberOfItem, int reqQuantity){
        int combinationType=maxNumberOfItem-1;
        for(int i=0;i<5;i++){
            selectedCombinations[i]=-1;
        }
        // Each test checks the quantity against the inclusive range for this item count; for
        // example, with a crop range of 5..20, a quantity of 12 flags CROP.
        if((float)reqQuantity >= combinationData[combinationType][CROP][0] && (float)reqQuantity <= combinationData[combinationType][CROP][1]){
            selectedCombinations[0]=1;
        }
        if((float)reqQuantity >= combinationData[combinationType][RAWPRODUCT][0] && (float)reqQuantity <= combinationData[combinationType][RAWPRODUCT][1]){
            selectedCombinations[1]=1;
        }
        if((float)reqQuantity >= combinationData[combinationType][FRUIT][0] && (float)reqQuantity <= combinationData[combinationType][FRUIT][1]){
            selectedCombinations[2]=1;
        }
        if((float)reqQuantity >= combinationData[combinationType][PRODUCT][0] && (float)reqQuantity <= combinationData[combinationType][PRODUCT][1]){
            selectedCombinations[3]=1;
        }
        if((float)reqQuantity >= combinationData[combinationType][4][0] && (float)reqQuantity <= combinationData[combinationType][4][1]){
            selectedCombinations[4]=1;
        }

        // Resets rows 0..3 to every category with its starting weight; the branches below
        // overwrite these rows as needed.
        resetItemTypeData();
        int numberOfCombinationType =5;
        boolean equalSelComb=true;
        int preSelComb=-1;
        int curSelComb=-1;
        // Every slot except the last may pick any non-empty category, so only the last slot
        // enforces the range flags, depending on what the earlier slots chose.
        for(int i = 0; i < maxNumberOfItem; i++) {
            if(i==maxNumberOfItem-1){     // 最後一個
                // For a single-item mission, only categories whose range contains the quantity and
                // that still hold items are candidates. If none qualify, the count is 0 and
                // getRanItemGroup falls back to CROP.
                if(i== 0){                //第一個
                    numberOfCombinationType=0;
                    for(int j = 0; j<4; j++) {
                        if((selectedCombinations[j] == 1) && (listSize[j] > 0)){
                            itemTypeData[numberOfCombinationType][0]=j;
                            itemTypeData[numberOfCombinationType][1]= itemTypeNum[j];
                            numberOfCombinationType++;
                        }
                    }
                }else{
                    // All earlier slots chose the same category; with preSelComb = c, the three
                    // branches either open every category, force c again, or exclude c.
                    if(equalSelComb){
                        if((selectedCombinations[preSelComb] == 1) && (selectedCombinations[4] == 1)){     //兩者種類相同，且都可選Other類別
                            numberOfCombinationType=0;
                            for(int j = 0; j<4; j++) {
                                if(listSize[j] > 0){
                                    itemTypeData[numberOfCombinationType][0]=j;
                                    itemTypeData[numberOfCombinationType][1]= itemTypeNum[j];
                                    numberOfCombinationType++;
                                }
                            }
                        }else if((selectedCombinations[preSelComb] == 1) && (selectedCombinations[4] != 1)){//兩者種類相同，前者可選，後者無法選Other類別
                            numberOfCombinationType=1;
                            itemTypeData[0][0]=preSelComb;
                            itemTypeData[0][1]= itemTypeNum[preSelComb];
                        }else if(selectedCombinations[preSelComb] != 1){//兩者種類相同，且前者無法選
                            numberOfCombinationType=0;
                            for(int j = 0; j<4; j++) {
                                if((j != preSelComb) && (listSize[j] > 0)){
                                    itemTypeData[numberOfCombinationType][0]=j;
                                    itemTypeData[numberOfCombinationType][1]= itemTypeNum[j];
                                    numberOfCombinationType++;
                                }
                            }
                        }
                    }else{
                        // The earlier slots already used at least two categories, so the last slot
                        // may use any category with items left.
                        numberOfCombinationType=0;
                        for(int j = 0; j<4; j++) {
                            if(listSize[j] > 0){
                                itemTypeData[numberOfCombinationType][0]=j;
                                itemTypeData[numberOfCombinationType][1]= itemTypeNum[j];
                                numberOfCombinationType++;
                            }
                        }
                    }
                }
                selItemArray[i]=getRanItem(getRanItemGroup(numberOfCombinationType));
            }else {
                // For two-item missions, a quantity above the two-item "other" maximum restricts
                // the first slot to crops alone.
                if((maxNumberOfItem==2)&&((float)reqQuantity >combinationData[1][4][1])) {    //只有兩項的組合，且數量過大，不能選Other
                    numberOfCombinationType=1;
                    itemTypeData[0][0]=0;
                    itemTypeData[0][1]= itemTypeNum[0];
                }else{
                    numberOfCombinationType=0;
                    for(int j = 0; j<4; j++) {
                        if(listSize[j] > 0){
                            itemTypeData[numberOfCombinationType][0]=j;
                            itemTypeData[numberOfCombinationType][1]= itemTypeNum[j];
                            numberOfCombinationType++;
                        }
                    }
                }
                // The chosen category is remembered so the last slot can tell whether every
                // earlier pick shared one category.
                curSelComb=getRanItemGroup(numberOfCombinationType);
                selItemArray[i]=getRanItem(curSelComb);
                if((preSelComb!=-1)&&(preSelComb!=curSelComb)){
                    equalSelComb=false;
                }
                preSelComb=curSelComb;
            }
        }
    }
    /**
     * Weighted pick over itemTypeData[0..n-1], each row {category, weight}. With weights {3, 5}
     * the running sums are {3, 8}; the draw lies in [0, 8) and its truncated value 0..2 selects
     * the first row, 3..7 the second. With n = 0 the loops do not run and CROP (0) is returned.
     */
    private int getRanItemGroup(int numberOfCombinationType){
        float temp=0;
        int[] cumulativeSize=new int[numberOfCombinationType];
        for(int i=0; i<numberOfCombinationType; i++) {
            temp+= itemTypeData[i][1];
            cumulativeSize[i]=(int)temp;
        }
        float choseType= temp*intRanGenerator.nextFloat();
        int choseItemCombination = 0;
        for(int i =0; i<numberOfCombinationType; i++){
            if((int)choseType<cumulativeSize[i]){
                choseItemCombination = itemTypeData[i][0];
                break;
            }
        }
        return choseItemCombination;
    }
    /**
     * Draws a uniformly random item from the category's working list, removes it so later slots
     * cannot reuse it, and updates listSize. Categories outside 0..3 return null.
     */
    private TempItem getRanItem(int category){
        TempItem item=null;
        switch (category){
            case CROP:
                // nextFloat is in [0,1), so the index runs from 0 to size-1; with 4 crops and a
                // draw of 0.8 it is 3.
                item= crops.get((int)(intRanGenerator.nextFloat()*crops.size()));
                crops.remove(item);
                listSize[0]=crops.size();
                break;
            case RAWPRODUCT:
                item= rawproducts.get((int)(intRanGenerator.nextFloat()*rawproducts.size()));
                rawproducts.remove(item);
                listSize[1]=rawproducts.size();
                break;
            case FRUIT:
                item= fruits.get((int)(intRanGenerator.nextFloat()*fruits.size()));
                fruits.remove(item);
                listSize[2]=fruits.size();
                break;
            case PRODUCT:
                item= products.get((int)(intRanGenerator.nextFloat()*products.size()));
                products.remove(item);

                listSize[3]=products.size();
                break;
        }
        return item;
    }
    /**
     * Returns a new TempItem with only id, market price and type, so later setQuantity, setCoin or
     * setExp calls do not touch the pooled instance.
     */
    private TempItem copyItem(TempItem source){
        TempItem copy=new TempItem();
        copy.setId(source.getId());
        copy.setMarketCoin(source.getMarketCoin());
        copy.setType(source.getType());
        return copy;
    }

    /**
     * Row 4 is not reset here, because candidate rows only ever hold categories 0..3.
     */
    private void resetItemTypeData(){
        for(int i=0; i<4; i++) {
           itemTypeData[i][0]=i;
           itemTypeData[i][1]= itemTypeNum[i];
        }
    }

    /**
     * Loads log-normal mean, std and clamp bounds per item count; every parameter is read as a
     * float, and the bounds are truncated to int.
     */
    private void setLogNormalData(GameParameter gameParameter){

        quantityMean[CROP]=gameParameter.ONE_TYPE_LOGNORMAL_MEAN.getAsFloat();
        quantityMean[RAWPRODUCT]=gameParameter.TWO_TYPE_LOGNORMAL_MEAN.getAsFloat();
        quantityMean[FRUIT]=gameParameter.THREE_TYPE_LOGNORMAL_MEAN.getAsFloat();
        quantityMean[PRODUCT]=gameParameter.FOUR_TYPE_LOGNORMAL_MEAN.getAsFloat();
        quantityMean[METAL]=gameParameter.FIVE_TYPE_LOGNORMAL_MEAN.getAsFloat();

        quantitySTD[CROP]=gameParameter.ONE_TYPE_LOGNORMAL_SD.getAsFloat();
        quantitySTD[RAWPRODUCT]=gameParameter.TWO_TYPE_LOGNORMAL_SD.getAsFloat();
        quantitySTD[FRUIT]=gameParameter.THREE_TYPE_LOGNORMAL_SD.getAsFloat();
        quantitySTD[PRODUCT]=gameParameter.FOUR_TYPE_LOGNORMAL_SD.getAsFloat();
        quantitySTD[METAL]=gameParameter.FIVE_TYPE_LOGNORMAL_SD.getAsFloat();

        quantityBound[CROP][0]=(int)gameParameter.ONE_TYPE_LOGNORMAL_MIN.getAsFloat();
        quantityBound[CROP][1]=(int)gameParameter.ONE_TYPE_LOGNORMAL_MAX.getAsFloat();
        quantityBound[RAWPRODUCT][0]=(int)gameParameter.TWO_TYPE_LOGNORMAL_MIN.getAsFloat();
        quantityBound[RAWPRODUCT][1]=(int)gameParameter.TWO_TYPE_LOGNORMAL_MAX.getAsFloat();
        quantityBound[FRUIT][0]=(int)gameParameter.THREE_TYPE_LOGNORMAL_MIN.getAsFloat();
        quantityBound[FRUIT][1]=(int)gameParameter.THREE_TYPE_LOGNORMAL_MAX.getAsFloat();
        quantityBound[PRODUCT][0]=(int)gameParameter.FOUR_TYPE_LOGNORMAL_MIN.getAsFloat();
        quantityBound[PRODUCT][1]=(int)gameParameter.FOUR_TYPE_LOGNORMAL_MAX.getAsFloat();
        quantityBound[METAL][0]=(int)gameParameter.FIVE_TYPE_LOGNORMAL_MIN.getAsFloat();
        quantityBound[METAL][1]=(int)gameParameter.FIVE_TYPE_LOGNORMAL_MAX.getAsFloat();
    }
    /**
     * Loads the unlock level for each item count, and the per-category quantity ranges for each
     * count, from the game parameters.
     */
    private void setCombinationData(GameParameter gameParameter){
        typeUnlockLevel[0]=(int)gameParameter.ONE_TYPE_UNLOCK_LEVEL.getAsFloat();
        typeUnlockLevel[1]=(int) gameParameter.TWO_TYPE_UNLOCK_LEVEL.getAsFloat();
        typeUnlockLevel[2]=(int) gameParameter.THREE_TYPE_UNLOCK_LEVEL.getAsFloat();
        typeUnlockLevel[3]=(int) gameParameter.FOUR_TYPE_UNLOCK_LEVEL.getAsFloat();
        typeUnlockLevel[4]=(int) gameParameter.FIVE_TYPE_UNLOCK_LEVEL.getAsFloat();

        combinationData[0][0][0]=gameParameter.ONE_TYPE_CROP_QUANTITY_MIN.getAsFloat();
        combinationData[0][0][1]= gameParameter.ONE_TYPE_CROP_QUANTITY_MAX.getAsFloat();
        combinationData[0][1][0]= gameParameter.ONE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[0][1][1]= gameParameter.ONE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[0][2][0]= gameParameter.ONE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
        combinationData[0][2][1]= gameParameter.ONE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
        combinationData[0][3][0]= gameParameter.ONE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[0][3][1]= gameParameter.ONE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
        // A single-item mission has no "other" range; 0..0 keeps selectedCombinations[4] unset for
        // any quantity of 1 or more.
        combinationData[0][4][0]= 0;
        combinationData[0][4][1]= 0;

        combinationData[1][0][0]= gameParameter.TWO_TYPE_CROP_QUANTITY_MIN.getAsFloat();
        combinationData[1][0][1]= gameParameter.TWO_TYPE_CROP_QUANTITY_MAX.getAsFloat();
        combinationData[1][1][0]= gameParameter.TWO_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[1][1][1]= gameParameter.TWO_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[1][2][0]= gameParameter.TWO_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
        combinationData[1][2][1]= gameParameter.TWO_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
        combinationData[1][3][0]= gameParameter.TWO_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[1][3][1]= gameParameter.TWO_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[1][4][0]= gameParameter.TWO_TYPE_OTHER_QUANTITY_MIN.getAsFloat();
        combinationData[1][4][1]= gameParameter.TWO_TYPE_OTHER_QUANTITY_MAX.getAsFloat();

        combinationData[2][0][0]= gameParameter.THREE_TYPE_CROP_QUANTITY_MIN.getAsFloat();
        combinationData[2][0][1]= gameParameter.THREE_TYPE_CROP_QUANTITY_MAX.getAsFloat();
        combinationData[2][1][0]= gameParameter.THREE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[2][1][1]= gameParameter.THREE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[2][2][0]= gameParameter.THREE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
        combinationData[2][2][1]= gameParameter.THREE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
        combinationData[2][3][0]= gameParameter.THREE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[2][3][1]= gameParameter.THREE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[2][4][0]= gameParameter.THREE_TYPE_OTHER_QUANTITY_MIN.getAsFloat();
        combinationData[2][4][1]= gameParameter.THREE_TYPE_OTHER_QUANTITY_MAX.getAsFloat();

        combinationData[3][0][0]= gameParameter.FOUR_TYPE_CROP_QUANTITY_MIN.getAsFloat();
        combinationData[3][0][1]= gameParameter.FOUR_TYPE_CROP_QUANTITY_MAX.getAsFloat();
        combinationData[3][1][0]= gameParameter.FOUR_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[3][1][1]= gameParameter.FOUR_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[3][2][0]= gameParameter.FOUR_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
        combinationData[3][2][1]= gameParameter.FOUR_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
        combinationData[3][3][0]= gameParameter.FOUR_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[3][3][1]= gameParameter.FOUR_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[3][4][0]= gameParameter.FOUR_TYPE_OTHER_QUANTITY_MIN.getAsFloat();
        combinationData[3][4][1]= gameParameter.FOUR_TYPE_OTHER_QUANTITY_MAX.getAsFloat();

        combinationData[4][0][0]= gameParameter.FIVE_TYPE_CROP_QUANTITY_MIN.getAsFloat();
        combinationData[4][0][1]= gameParameter.FIVE_TYPE_CROP_QUANTITY_MAX.getAsFloat();
        combinationData[4][1][0]= gameParameter.FIVE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[4][1][1]= gameParameter.FIVE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[4][2][0]= gameParameter.FIVE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
        combinationData[4][2][1]= gameParameter.FIVE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
        combinationData[4][3][0]= gameParameter.FIVE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
        combinationData[4][3][1]= gameParameter.FIVE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
        combinationData[4][4][0]= gameParameter.FIVE_TYPE_OTHER_QUANTITY_MIN.getAsFloat();
        combinationData[4][4][1]= gameParameter.FIVE_TYPE_OTHER_QUANTITY_MAX.getAsFloat();
    }
    /**
     * FRUIT and METAL copy the RAWPRODUCT discount settings, so those copies must come after the
     * RAWPRODUCT assignments to pick up the new values.
     */
    private void setDiscountFactor(GameParameter gameParameter){
        discountFactorMeans[CROP]=gameParameter.CROP_DISCOUNT_MEAN.getAsFloat();
        discountFactorMeans[RAWPRODUCT]=gameParameter.RAW_PRODUCT_DISCOUNT_MEAN.getAsFloat();
        discountFactorMeans[FRUIT]=discountFactorMeans[RAWPRODUCT];
        discountFactorMeans[PRODUCT]=gameParameter.PRODUCT_DISCOUNT_MEAN.getAsFloat();
        discountFactorMeans[METAL]=discountFactorMeans[RAWPRODUCT];

        discountFactorSTDs[CROP]=gameParameter.CROP_DISCOUNT_SD.getAsFloat();
        discountFactorSTDs[RAWPRODUCT]=gameParameter.RAW_PRODUCT_DISCOUNT_SD.getAsFloat();
        discountFactorSTDs[FRUIT]=discountFactorSTDs[RAWPRODUCT];
        discountFactorSTDs[PRODUCT]=gameParameter.PRODUCT_DISCOUNT_SD.getAsFloat();
        discountFactorSTDs[METAL]=discountFactorSTDs[RAWPRODUCT];

        discountFactorRange[CROP][0]=gameParameter.CROP_DISCOUNT_MIN.getAsFloat();
        discountFactorRange[CROP][1]=gameParameter.CROP_DISCOUNT_MAX.getAsFloat();
        discountFactorRange[RAWPRODUCT][0]=gameParameter.RAW_PRODUCT_DISCOUNT_MIN.getAsFloat();
        discountFactorRange[RAWPRODUCT][1]=gameParameter.RAW_PRODUCT_DISCOUNT_MAX.getAsFloat();
        discountFactorRange[FRUIT][0]=discountFactorRange[RAWPRODUCT][0];
        discountFactorRange[FRUIT][1]=discountFactorRange[RAWPRODUCT][1];
        discountFactorRange[PRODUCT][0]=gameParameter.PRODUCT_DISCOUNT_MIN.getAsFloat();
        discountFactorRange[PRODUCT][1]=gameParameter.PRODUCT_DISCOUNT_MAX.getAsFloat();
        discountFactorRange[METAL][0]=discountFactorRange[RAWPRODUCT][0];
        discountFactorRange[METAL][1]=discountFactorRange[RAWPRODUCT][1];
    }
    /**
     * Same layout as setDiscountFactor: FRUIT and METAL reuse the RAWPRODUCT conversion-rate
     * settings, which must be assigned first.
     */
    private void setConversionRate(GameParameter gameParameter){
        conversionRateMeans[CROP]=gameParameter.CROP_XP_MEAN.getAsFloat();
        conversionRateMeans[RAWPRODUCT]=gameParameter.RAW_PRODUCT_XP_MEAN.getAsFloat();
        conversionRateMeans[FRUIT]=conversionRateMeans[RAWPRODUCT];
        conversionRateMeans[PRODUCT]=gameParameter.PRODUCT_XP_MEAN.getAsFloat();
        conversionRateMeans[METAL]=conversionRateMeans[RAWPRODUCT];


        conversionRateSTDs[CROP]=gameParameter.CROP_XP_SD.getAsFloat();
        conversionRateSTDs[RAWPRODUCT]=gameParameter.RAW_PRODUCT_XP_SD.getAsFloat();
        conversionRateSTDs[FRUIT]=conversionRateSTDs[RAWPRODUCT];
        conversionRateSTDs[PRODUCT]=gameParameter.PRODUCT_XP_SD.getAsFloat();
        conversionRateSTDs[METAL]=conversionRateSTDs[RAWPRODUCT];

        conversionRateRange[CROP][0]=gameParameter.CROP_XP_MIN.getAsFloat();
        conversionRateRange[CROP][1]=gameParameter.CROP_XP_MAX.getAsFloat();
        conversionRateRange[RAWPRODUCT][0]=gameParameter.RAW_PRODUCT_XP_MIN.getAsFloat();
        conversionRateRange[RAWPRODUCT][1]=gameParameter.RAW_PRODUCT_XP_MAX.getAsFloat();
        conversionRateRange[FRUIT][0]=conversionRateRange[RAWPRODUCT][0];
        conversionRateRange[FRUIT][1]=conversionRateRange[RAWPRODUCT][1];
        conversionRateRange[PRODUCT][0]=gameParameter.PRODUCT_XP_MIN.getAsFloat();
        conversionRateRange[PRODUCT][1]=gameParameter.PRODUCT_XP_MAX.getAsFloat();
        conversionRateRange[METAL][0]=conversionRateRange[RAWPRODUCT][0];
        conversionRateRange[METAL][1]=conversionRateRange[RAWPRODUCT][1];
    }

    /**
     * Turns each desired mean m and std s into log-normal parameters mu = ln(m²/√(s²+m²)) and
     * sigma = √ln(1+s²/m²). For m = 1 and s = 1, that gives mu ≈ -0.347 and sigma ≈ 0.833.
     */
    private void setRandomGenerators(){
        for(int i=0; i<5; i++){
            float m2=quantityMean[i]*quantityMean[i];
            float v2=(quantitySTD[i]*quantitySTD[i])+(quantityMean[i]*quantityMean[i]);
            float mean2=quantityMean[i]*quantityMean[i];
            double mp2=m2/Math.sqrt(v2);
            float meanLog=(float)Math.log(mp2);
            float vp2=(quantitySTD[i]*quantitySTD[i])/mean2+1;
            float varianceLog=(float)Math.sqrt(Math.log(vp2));
            randomGenerators[i]=new LogNormalDistribution(meanLog, varianceLog);
        }
        // Runs after the loop that builds the quantity generators, and is the only place
        // intRanGenerator is assigned.
        intRanGenerator=new Random(System.currentTimeMillis());
    }
    /**
     * Restores the working lists to the full pools and records their sizes, so each trunk or metal
     * mission draws from every registered item.
     */
    private void setItemList(){
        crops.clear();
        rawproducts.clear();
        fruits.clear();
        products.clear();
        metals.clear();
        for(int i=0; i<5; i++){
            listSize[i]=0;
        }

        for(TempItem item:cropPool){
            crops.add(item);
            listSize[0]=crops.size();
        }
        for(TempItem item:rawproductPool){
            rawproducts.add(item);
            listSize[1]=rawproducts.size();

        }
        for(TempItem item:fruitPool){
            fruits.add(item);
            listSize[2]=fruits.size();
        }
        for(TempItem item:productPool){
            products.add(item);
            listSize[3]=products.size();
        }
        for(TempItem item:metalPool){
            metals.add(item);
            listSize[4]=metals.size();
        }
    }

    /**
     * Restores the train working list to the full train pool before a round of draws.
     */
    private void setTrainItemList(){

        trainItems.clear();

        for(TempItem item: trainProductPool){
            trainItems.add(item);
        }
    }

    /**
     * The order matters: quantity means and stds must be loaded before setRandomGenerators derives
     * the distributions from them.
     */
    public void setGameParameter(GameParameter gameParameter){
        setLogNormalData(gameParameter);
        setCombinationData(gameParameter);
        setDiscountFactor(gameParameter);
        setConversionRate(gameParameter);
        setRandomGenerators();
        subMissionfactory.setGameParameter(gameParameter);
    }

    /**
     * Replaces the array only; the generators keep their old parameters until setGameParameter
     * runs again, and a later setLogNormalData writes into this caller's array.
     */
    public void setQuantityMean(float[] quantityMean){
        this.quantityMean=quantityMean;
    }

    public void setQuantityMedian(float[] quantityMedian){
        this.quantityMedian=quantityMedian;
    }

    public void setQuantitySTD(float[] quantitySTD){
        this.quantitySTD=quantitySTD;
    }

    /**
     * Files a new item under its category's pool. The train flag also adds it to the train pool,
     * except for METAL, and an unrecognized type stores the item nowhere.
     */
    public void addItem(String id, float marketCoin, int type, boolean isOnTrain){
        TempItem item=new TempItem();
        item.setId(id);
        item.setMarketCoin(marketCoin);
        item.setType(type);

        switch (type){
            case CROP:
                cropPool.add(item);
                if(isOnTrain) {
                    trainProductPool.add(item);
                }
                break;
            case RAWPRODUCT:
                rawproductPool.add(item);
                if(isOnTrain) {
                    trainProductPool.add(item);
                }
                break;
            case FRUIT:
                fruitPool.add(item);
                if(isOnTrain) {
                    trainProductPool.add(item);
                }
                break;
            case PRODUCT:
                productPool.add(item);
                if(isOnTrain) {
                    trainProductPool.add(item);
                }
                break;
            case METAL:
                metalPool.add(item);
                break;
        }
    }

    /**
     * Refreshes the working lists and hands the metal list to SubMissionFactory, which builds the
     * mission.
     */
    public TempMission randMetalMission(int level){

        TempMission mission= null;

        setItemList();

        mission=subMissionfactory.randMission(metals);


        return mission;
    }

    /**
     * Draws a multi-item order whose item count is limited by the user's level, then prices each
     * item with a random discount and converts that discount into exp.
     */
    public TempMission randTrunkMission(int userLevel){

        setItemList();
        itemTypeNum[0]=crops.size();
        itemTypeNum[1]=rawproducts.size();
        itemTypeNum[2]=fruits.size();
        itemTypeNum[3]=products.size();

        TempMission mission=new TempMission();
        // After the loop, this holds one more than the highest index whose unlock level the user
        // has reached. It stays 0 if no level is reached.
        maxNumberOfItem=0;
        for(int i=0; i< 5; i++){
            if(userLevel>= typeUnlockLevel[i]) {
                maxNumberOfItem=i+1;                          // 多組合搭解鎖組合關聯
            }
        }

        // Uniform in 1..maxNumberOfItem; for a maximum of 3 and a draw of 0.7, the result is
        // (int)2.1 + 1 = 3. A maximum of 0 still gives 1.
        int combinationDegree =(int)(intRanGenerator.nextFloat()*(float)maxNumberOfItem)+1;

        // 對數常態亂數只負責產生出物品的需求量。
        int maxFarmSlotNum=(int)(3.0 + 3.0 * Math.ceil(userLevel / 2.0));
        // The slot count is 3 + 3·ceil(level/2); level 5 gives ceil(2.5) = 3, so 12 slots.
        mission.setNumberOfItem(combinationDegree);
        mission.setUserFarmSlotNum(maxFarmSlotNum);

        // All items in the mission share this one quantity, taken from the distribution for the
        // chosen item count.
        int reqQuantity = getReqItemQuantity(combinationDegree - 1);
        mission.setQuantityPerType(reqQuantity);
        getCombination(selectedItems, combinationDegree, reqQuantity);
        mission.setQuantityPerType(reqQuantity);

        for(int i=0; i<combinationDegree; i++) {
            // Copies the item so that quantity, coin and exp are set on a mission-owned object,
            // not on the pooled entry.
            selectedItems[i]=copyItem(selectedItems[i]);
            selectedItems[i].setQuantity(reqQuantity);
            mission.getItemList().add(selectedItems[i]);

            // Both loops below redraw until a value lies inside the category's configured range,
            // so each range must contain reachable absolute values or the loop does not end.
            double d=0;

            //discount
            do{
                d= Math.abs(randSTD(discountFactorMeans[selectedItems[i].getType()], discountFactorSTDs[selectedItems[i].getType()]));
            }while(d>discountFactorRange[selectedItems[i].getType()][1] || d<discountFactorRange[selectedItems[i].getType()][0]);
            // The coin price is the market price less the discount fraction: a market price of 10
            // with d = 0.2 gives 8, and a quantity of 5 adds 40 to the total.
            selectedItems[i].setCoin((float)(selectedItems[i].getMarketCoin()*(1-d)));
            mission.setTotalCoin(mission.getTotalCoin()+ selectedItems[i].getCoin()* selectedItems[i].getQuantity());

            //rate
            double rate;
            do{
                rate= Math.abs(randSTD(conversionRateMeans[selectedItems[i].getType()], conversionRateSTDs[selectedItems[i].getType()]));
            }while(rate>conversionRateRange[selectedItems[i].getType()][1] || rate<conversionRateRange[selectedItems[i].getType()][0]);
            // Exp per unit is the discounted-away value divided by the rate: 10 × 0.2 / 0.5 = 4.
            selectedItems[i].setExp((float)(Math.abs(selectedItems[i].getMarketCoin()*d)/rate));
            mission.setTotalExp(mission.getTotalExp()+ selectedItems[i].getExp()* selectedItems[i].getQuantity());

        }
        // Totals build up as floats across items and are rounded only once at the end.
        mission.setTotalCoin(Math.round(mission.getTotalCoin()));
        mission.setTotalExp(Math.round(mission.getTotalExp()));
        return mission;
    }

    /**
     * Returns the current scripted row for type 4 or 5, or type 6 for any other value, and
     * advances that type's pointer. The new pointer is saved only through savePtr.
     */
    public TempMission getFakeSetMission(int type){
        TempMission mission=new TempMission();

        int mission_ptr=0;
        int[][] itemsNum;
        String[][] items;
        int[][] reward;

       if(type==4){
            mission_ptr=mission_4_ptr;
            itemsNum=itemsNum_4;
            items= items_4;
           reward=reward_4;
            mission_4_ptr++;
       }else if(type==5){
            mission_ptr=mission_5_ptr;
            itemsNum=itemsNum_5;
            items= items_5;
           reward=reward_5;
           mission_5_ptr++;
       }else{
           mission_ptr=mission_6_ptr;
           itemsNum=itemsNum_6;
           items= items_6;
           reward=reward_6;
           mission_6_ptr++;
       }

       // Past the end, the last row repeats; for example, mission_5_ptr 6 clamps to row 3, giving
       // product-01-01 ×1 and crop-02 ×2 with a reward of 15 coin and 15 exp.
       mission_ptr= mission_ptr<itemsNum.length? mission_ptr:itemsNum.length-1;
       int itemNum=0;
       for(int i=0; i<2; i++){
           // An empty id marks an unused second slot, so a mission holds one or two items.
           if(!items[mission_ptr][i].equals("")) {
               TempItem item = new TempItem();
               item.setId(items[mission_ptr][i]);
               item.setQuantity(itemsNum[mission_ptr][i]);
               mission.getItemList().add(item);
               itemNum++;
           }
       }
       mission.setTotalCoin(reward[mission_ptr][0]);
       mission.setTotalExp(reward[mission_ptr][1]);
       mission.setNumberOfItem(itemNum);

        return mission;
    }

    /**
     * Empties only the master pools; the working lists change on their next rebuild.
     */
    public void clear(){
        cropPool.clear();
        rawproductPool.clear();
        fruitPool.clear();
        productPool.clear();
        metalPool.clear();
        trainProductPool.clear();
    }

    /**
     * Builds three train orders from the train-enabled items and keeps one reserved id per slot. A
     * slot uses its reserved id when one is present, then reserves a new id for next time, and
     * finally stores the ids.
     */
    public TempMission[] randTrainMission(int level) {
        setTrainItemList();
        TempMission[] missions = new TempMission[3];
        for(int i=0; i<3; i++){
            missions[i]=new TempMission();
        }
        for(int i=0; i<3; i++){
            TempItem item=null;
            // The "null" text is included because saveTrainNextItems concatenates entries, which
            // writes a null slot as "null", and that string can come back through initialSetting.
            if(nextTrainThreeItems[i]!=null&&!nextTrainThreeItems[i].equals("")&&!nextTrainThreeItems[i].equals("null")){
                item=new TempItem();
                item.setId(new String(nextTrainThreeItems[i]));
                // The replacement id is taken out of the working list, so it cannot also become a
                // current item in this round.
                TempItem item2= trainItems.get((int)((double) trainItems.size()* seedRandom.nextDouble()));
                trainItems.remove(item2);
                nextTrainThreeItems[i]=item2.getId();
                Item staticItem1= (Item)game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(item.getId());
                // If the saved id is unknown to the static data, the mission draws another id.
                if(staticItem1==null){
                    TempItem item3= trainItems.get((int)((double) trainItems.size()* seedRandom.nextDouble()));
                    trainItems.remove(item3);
                    item.setId(new String(item3.getId()));
                }
            }else{
                // No usable saved id, so the slot draws both its current item and its next id.
                // Between one and three removals per slot mean trainItems must hold enough entries
                // for all three slots.
                item= trainItems.get((int)((double) trainItems.size()* seedRandom.nextDouble()));
                trainItems.remove(item);
                // Copying keeps quantity and value settings off the pooled train item.
                item=copyItem(item);
                TempItem item2= trainItems.get((int)((double) trainItems.size()* seedRandom.nextDouble()));
                trainItems.remove(item2);
                nextTrainThreeItems[i]=item2.getId();
            }

            // Price, ratios and quantity bounds come from the static item data; the id must exist
            // there at this point.
            Item staticItem= (Item)game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(item.getId());
            item.setMarketCoin(staticItem.price);
            item.setValueSet(staticItem.train_ratio, staticItem.train_coin_discount, staticItem.train_quantity_min, staticItem.train_quantity_max);

            // Uniform integer in [min, max]: with min 2 and max 5, the span is 4, the floor gives
            // 0..3, and adding 2 gives 2..5.
            item.setQuantity((int)(seedRandom.nextDouble()*(double)(item.get_quantity_max()-item.get_quantity_min()+1))+item.get_quantity_min());
            missions[i].getItemList().add(item);

            // The total value per unit is split between coin and exp by the coin ratio. With a
            // ratio of 1.5 and a price of 10 the value is 15; a coin ratio of 0.6 gives 9 coin and
            // 6 exp per unit, so a quantity of 3 gives 27 and 18.
            float conversionRate=item.get_ratio()*item.getMarketCoin();
            missions[i].setTotalCoin(conversionRate*item.get_coin_ratio()* (float)item.getQuantity());
            missions[i].setTotalExp((conversionRate-conversionRate*item.get_coin_ratio())* (float)item.getQuantity());
            // The score is a uniform integer between the item's train score minimum and maximum.
            missions[i].setScore((int)((double)(staticItem.train_score_max-staticItem.train_score_min+1)*seedRandom.nextDouble())+staticItem.train_score_min);

        }
        // The exp lies in 200..499, and the score is 14, 16 or 18. Neither can be 0, which the
        // getters treat as unset.
        trainMissionExp=(int)(300*seedRandom.nextDouble())+200;
        trainMissionScore = 7 * 2 + (int)(3 * seedRandom.nextDouble()) * 2;
        saveTrainNextItemsInstant();

        return missions;
    }
    /**
     * Lazily draws the same 200..499 range when nothing has been generated or restored.
     */
    public int getTrainMissionExp(){
        if(trainMissionExp==0){
            trainMissionExp=(int)(300*seedRandom.nextDouble())+200;
        }
        return trainMissionExp;
    }

    /**
     * Lazily draws one of 14, 16 or 18 when the stored score is 0.
     */
    public int getTrainMissionScore(){
        if(trainMissionScore==0) {
            trainMissionScore = 7 * 2 + (int)(3 * seedRandom.nextDouble()) * 2;
        }
        return trainMissionScore;
    }

    /**
     * Persists the reserved ids as one comma-joined string together with the current exp and
     * score; nothing is written while the first slot is null.
     */
    public void saveTrainNextItems(){
        if(nextTrainThreeItems[0]!=null) {
            game.getSharedPreference().editSharePreferences("train-order-next-items", nextTrainThreeItems[0] + "," + nextTrainThreeItems[1] + "," + nextTrainThreeItems[2]);
            game.getSharedPreference().editSharePreferences("train-order-next-exp", trainMissionExp);
            game.getSharedPreference().editSharePreferences("train-order-next-score", trainMissionScore);
        }
    }

    /**
     * Persists only the reserved ids; the exp and score are left untouched.
     */
    public void saveTrainNextItemsInstant(){
        if(nextTrainThreeItems[0]!=null){
            game.getSharedPreference().editSharePreferences("train-order-next-items", nextTrainThreeItems[0] + "," + nextTrainThreeItems[1] + "," + nextTrainThreeItems[2] );
        }

    }
    /**
     * Each pointer is stored only once it is non-zero.
     */
    public void savePtr(){
        // Log output follows for the type 4 and 5 pointers.
        if(mission_4_ptr!=0){
            game.getSharedPreference().editSharePreferences("mission_4_ptr", mission_4_ptr );
        }
        if(mission_5_ptr!=0){
            game.getSharedPreference().editSharePreferences("mission_5_ptr", mission_5_ptr );
        }
        if(mission_6_ptr!=0){
            game.getSharedPreference().editSharePreferences("mission_6_ptr", mission_6_ptr );
        }
        GeneralTool.println("mission_4_ptr : "+mission_4_ptr);
        GeneralTool.println("mission_5_ptr : "+mission_5_ptr);
    }
    /**
     * Restores the train state from the message handler's buffer, or from shared preferences when
     * any buffered slot is null. Any exception, such as a stored string with fewer than three
     * parts, is only logged, which can leave the restore partial.
     */
    public void initialSetting(){
        try {
            String[] arrays=game.getMessageHandler().getCargoNextItemsBuffer();

            for(int i=0; i<3; i++){
                nextTrainThreeItems[i]=arrays[i];
            }

            // The stored string is split on commas, which matches the format written by
            // saveTrainNextItems.
            if(nextTrainThreeItems[0]==null||nextTrainThreeItems[1]==null||nextTrainThreeItems[2]==null){
                String nextItem=game.getSharedPreference().getSharePreferencesStringValue("train-order-next-items");
                if(nextItem!=null&&!nextItem.equals("")){
                    String[] nextItems=nextItem.split(",");
                    for(int i=0; i<3; i++){
                        nextTrainThreeItems[i]=nextItems[i];
                    }
                }

            }
            // A stored value of 0 makes the getters draw a fresh exp and score.
            trainMissionExp=game.getSharedPreference().getSharePreferencesIntValue("train-order-next-exp");

            trainMissionScore=game.getSharedPreference().getSharePreferencesIntValue("train-order-next-score");
        } catch (Exception e) {
            GeneralTool.println("MissionFactory get share data error :" + e);
        }
    }

    /**
     * Regenerates all three reserved ids when the first is missing or unknown to the static data.
     * Only the first slot is checked, and each new id is removed from trainItems so the three are
     * distinct.
     */
    public String[] getNextTrainThreeItems() {
        if(nextTrainThreeItems[0]==null||game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(nextTrainThreeItems[0])==null) {
            setTrainItemList();
            for (int i = 0; i < 3; i++) {
                TempItem item = trainItems.get((int) ((double) trainItems.size() * seedRandom.nextDouble()));
                trainItems.remove(item);
                nextTrainThreeItems[i] = item.getId();
            }
        }
        return nextTrainThreeItems;
    }
}
