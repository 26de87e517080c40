/*
 * Builds delivery orders for a farm game. Trunk orders use item pools, log-normal quantities and
 * weighted type picks. Train orders come from a train pool, with a three-item lookahead kept in
 * shared preferences. Metal orders go to SubMissionFactory, and levels 4 and 5 use fixed scripted
 * orders. addItem fills the pools, and setGameParameter loads the tuning values and creates the
 * random generators; randTrunkMission needs that call first, or intRanGenerator is still null.
 * Each draw copies the pools into working lists and removes picks from those lists, so one order
 * never repeats an item.
 */
package calnoNia.building.dataHolder;

import farmGame.FarmGame;

import java.util.LinkedList;
import java.util.Random;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import server.communcationObject.worldItem.Item;

import tool.GeneralTool;

/**
 * The Class MissionFactory.
 */
public class MissionFactory{
	
	// ////////////////////////////////////////////
	public static final int CROP = 0;
	/**
	 * These type codes double as indexes into listSize, itemTypeNum, the discount and conversion
	 * arrays, and the second index of combinationData.
	 */
	public static final int RAWPRODUCT = 1;
	public static final int FRUIT = 2;
	public static final int PRODUCT = 3;
	public static final int METAL = 4;
	public static final int ALL = 4;
	
	//////////////////////////////////////////////
	private Random intRanGenerator;
	/**
	 * Current size of each working list, indexed by type code. A zero keeps that group out of the
	 * candidate rows built in getCombination.
	 */
	private int[] listSize = new int[5];
	/**
	 * Recomputed on every randTrunkMission call from the user level and typeUnlockLevel.
	 */
	private int maxNumberOfItem = 5;
	
	//////////////////////////////////////////////
	/**
	 * Log-normal quantity parameters for the five order types.
	 */
	private float[] quantityMean = {8.110599f, 2.977169f, 1.880184f, 1.394286f, 1.128571f};
	/**
	 * Defaults only: setLogNormalData writes parameter values into these arrays before
	 * setRandomGenerators reads them.
	 */
	private float[] quantitySTD = {9.768464f, 2.064205f, 0.988088f, 0.726329f, 0.335927f};
	private float[] quantityMedian = {5f, 2f, 2f, 1f, 1f};
	/**
	 * Row i holds the [min, max] clamp for an order with i+1 item types. getReqItemQuantity
	 * applies it after sampling.
	 */
	private int[][] quantityBound = {{1,79},{1,15},{1,6},{1,7},{1,2}};	// set lower and upper bounds
	
	/**
	 * Largest number of item types one trunk order can hold; it also sizes the per-type arrays.
	 */
	private static final int NUM_GAME_MISSION = 5;
	/**
	 * Number of single-item orders a train delivery holds, and the length of the lookahead.
	 */
	private static final int TRAIN_ORDER_ITEMS = 3;
	
	/**
	 * Entry i is the user level needed before an order may hold i+1 item types. The constructor
	 * replaces this array with zeros until setCombinationData fills it.
	 */
	private int[] typeUnlockLevel = {6, 6, 6, 11, 16};
	/**
	 * Entry j is 1 when the drawn quantity lies inside combinationData's range for group j at the
	 * current order size; otherwise it is -1.
	 */
	private int[] selectedCombinations = new int[NUM_GAME_MISSION];
	/**
	 * Per-group pick weights, set from full pool sizes in randTrunkMission. Only the first four
	 * entries are assigned there.
	 */
	private int[] itemTypeNum = new int[NUM_GAME_MISSION];
	/**
	 * Candidate rows of [group, weight]. getRanItemGroup reads only the first range rows.
	 */
	private int[][] itemTypeData = new int[NUM_GAME_MISSION][2];
	
	// TEMP MISSION
	private String[][] items_4 = {{"rawproduct-01", ""}, {"rawproduct-01", "crop-01"}, {"crop-01", "crop-02"}};
	private int[][] itemsNum_4 = {{2, 0}, {1, 4}, {3, 2}};
	private int[][] reward_4 = {{16, 14}, {16, 11}, {10, 7}};
	
	/**
	 * Scripted level-5 orders, laid out like the level-4 arrays.
	 */
	private String[][] items_5 = {{"product-01-01", ""}, {"crop-01", ""}, {"rawproduct-01", ""}, {"product-01-01", "crop-02"}};
	private int[][] itemsNum_5 = {{1, 0}, {7, 0}, {3, 0}, {1, 2}};
	private int[][] reward_5 = {{11, 11}, {14, 7}, {24, 21}, {15, 15}};
		
	// Fixed mission 4
	private int mission_4_ptr = 0;
	
	// Fixed mission 5
	private int mission_5_ptr = 0;
	// ///////////////////////////////////////////
	private FarmGame game;
	
	/**
	 * One log-normal generator per order size, built by setRandomGenerators.
	 */
	private LogNormalDistribution[] randomGenerators;
	/**
	 * getCombination fills the first numberOfItem slots with pool objects, and randTrunkMission
	 * then replaces them with copies.
	 */
	private TempItem[] selectedItems;
	
	// Item pools
	
	private LinkedList<TempItem>cropPool;
	/**
	 * The pools are permanent per-type catalogues filled by addItem. The lists below are rebuilt
	 * from them for each draw.
	 */
	private LinkedList<TempItem>rawproductPool;
	private LinkedList<TempItem>fruitPool;
	private LinkedList<TempItem>productPool;
	private LinkedList<TempItem>metalPool;
	/**
	 * Items flagged for train orders, from any of the four non-metal types. Each is the same
	 * object that also sits in its type pool.
	 */
	private LinkedList<TempItem>trainProductPool;
	
	// Category: Crop, Rawproduct, Fruit, Product, metal
	private LinkedList<TempItem> crops;
	private LinkedList<TempItem> rawproducts;
	private LinkedList<TempItem> fruits;
	private LinkedList<TempItem> products;
	private LinkedList<TempItem> metals;
	/**
	 * Working copy of trainProductPool; train draws remove items from it.
	 */
	private LinkedList<TempItem> trainItems;
	
	//Setting data
	private float[][][] combinationData;
	/**
	 * Per-type normal parameters for the discount and XP conversion draws. Fruit and metal reuse
	 * the raw-product values.
	 */
	private float[] discountFactorMeans;
	private float[] discountFactorSTDs;
	private float[] conversionRateMeans;
	private float[] conversionRateSTDs;
	
	/**
	 * Per-type [min, max] acceptance bounds for the rejection loops in randTrunkMission.
	 */
	private float[][] discountFactorRange;	
	private float[][] conversionRateRange;
	
	/**
	 * Zero means no value has been drawn yet. The getters then draw one lazily.
	 */
	private int trainMissionExp = 0;
	private int trainMissionScore = 0;

	/**
	 * Receives the same GameParameter in setGameParameter and builds the metal orders.
	 */
	private SubMissionFactory subMissionfactory;
	
	/**
	 * Item ids for the next train order. They are drawn one order ahead, so they can be shown
	 * early and persisted.
	 */
	private String [] nextTrainThreeItems ;
	/**
	 * Instantiates a new mission factory.
	 * 
	 * @param game the game
	 */
	public MissionFactory(FarmGame game) {
		// Only allocation and preference reads happen here. Tuning values arrive later through
		// setGameParameter, and train state through initialSetting.
		this.game = game;
		randomGenerators = new LogNormalDistribution[NUM_GAME_MISSION];
		selectedItems = new TempItem[NUM_GAME_MISSION];
		
		cropPool = new LinkedList<TempItem>();
		rawproductPool = new LinkedList<TempItem>();
		fruitPool = new LinkedList<TempItem>();
		productPool = new LinkedList<TempItem>();
		metalPool = new LinkedList<TempItem>();
		trainProductPool = new LinkedList<TempItem>();
		
		crops = new LinkedList<TempItem>();
		rawproducts = new LinkedList<TempItem>();
		fruits = new LinkedList<TempItem>();
		products = new LinkedList<TempItem>();
		metals = new LinkedList<TempItem>();
		trainItems = new LinkedList<TempItem>();
		
		//Setting data
		combinationData = new float[NUM_GAME_MISSION][NUM_GAME_MISSION][2];

		discountFactorMeans = new float[NUM_GAME_MISSION];
		discountFactorSTDs = new float[NUM_GAME_MISSION];
		conversionRateMeans = new float[NUM_GAME_MISSION];
		conversionRateSTDs = new float[NUM_GAME_MISSION];
				
		discountFactorRange = new float[NUM_GAME_MISSION][2];	
		conversionRateRange = new float[NUM_GAME_MISSION][2];
		// Resets unlock levels to zero. Until setGameParameter runs, every order size counts as
		// unlocked.
		typeUnlockLevel = new int[NUM_GAME_MISSION];
		
		// Restores how far the player has advanced through the scripted level-4 and level-5
		// orders; savePtr writes these values back.
		mission_4_ptr = game.getSharedPreference().getSharePreferencesIntValue("mission_4_ptr");
		mission_5_ptr = game.getSharedPreference().getSharePreferencesIntValue("mission_5_ptr");
		subMissionfactory = new SubMissionFactory(game);
		
		nextTrainThreeItems = new String[TRAIN_ORDER_ITEMS];
		for(int i= 0 ;i < TRAIN_ORDER_ITEMS ; i ++ ){
			nextTrainThreeItems[i] = null;	
		}
	}
	public void initialSetting(){
		try{
			// Takes the lookahead from the message handler's buffer first. A null or shorter array
			// throws, and the catch then skips the exp and score reads too.
			String arrayString[] = game.getMessageHandler().getCargoNextItemsBuffer();
			for(int i= 0 ;i < TRAIN_ORDER_ITEMS ; i ++ ){
				nextTrainThreeItems[i] = arrayString[i] ;
			}
			// When any buffered slot is empty, falls back to the comma-separated list that the
			// save methods write.
			if(nextTrainThreeItems[0] == null || nextTrainThreeItems[1] == null || nextTrainThreeItems[2] == null ){
				
				String itemIdList = game.getSharedPreference().getSharePreferencesStringValue("train-order-next-items");
				if(itemIdList != null && !itemIdList.equals("") ){

					// Expects exactly three ids. A shorter list throws and is logged by the catch.
					// A slot saved from null holds the text "null", which randTrainMission treats
					// as empty.
					String ids[] = itemIdList.split(",");				
					for(int i= 0 ;i <TRAIN_ORDER_ITEMS ; i ++ ){
						nextTrainThreeItems[i] = ids[i];
					}
				}
			}
			// A stored 0 leaves the lazy getters free to draw a fresh value.
			trainMissionExp =game.getSharedPreference().getSharePreferencesIntValue("train-order-next-exp"); 
			trainMissionScore =game.getSharedPreference().getSharePreferencesIntValue("train-order-next-score"); 
		}catch(Exception ex){
			GeneralTool.println("MissionFactory get share data error :" +ex);
		}
	}
	
	public String[] getNextTrainThreeItems(){
		
		// Checks only the first slot. If its id is missing or unknown to the static data, all
		// three slots are redrawn from a fresh copy of the train pool.
		if(nextTrainThreeItems[0] == null || game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(nextTrainThreeItems[0]) == null){
			
			setTrainItemList();
			TempItem item;
			for(int i= 0; i <TRAIN_ORDER_ITEMS; i++){
				// Math.random() is below 1, so the index stays within the list. Removing the pick
				// keeps the three ids distinct. An empty list makes get(0) throw.
				item = trainItems.get((int) (trainItems.size() * Math.random()));
				trainItems.remove(item);
				nextTrainThreeItems[i] = item.getId();
			}
		}
		
		return nextTrainThreeItems;
	}
	public int getTrainMissionExp(){
		if(trainMissionExp  == 0){
			// Yields 200 to 499: Math.random()*300 truncates to 0..299 before the +200.
			trainMissionExp  = (int)(Math.random()*300) + 200;
		}
		return trainMissionExp;
	}
	public int getTrainMissionScore(){
		if(trainMissionScore  == 0){
			// Yields 14, 16 or 18: the truncated value 0..2 is doubled and offset by 14.
			trainMissionScore  = (((int)(Math.random()*3))*2)+14;
		}
		return trainMissionScore;
	}
	
	public void saveTrainNextItemsInstant(){
		// Saves only the ids. saveTrainNextItems also stores exp and score. A null slot is written
		// as the text "null".
		game.getSharedPreference().editSharePreferences("train-order-next-items",  nextTrainThreeItems[0] +"," 
				+ nextTrainThreeItems[1]+ "," + nextTrainThreeItems[2] );
		
	}
	public void saveTrainNextItems(){
		
		game.getSharedPreference().editSharePreferences("train-order-next-items",  nextTrainThreeItems[0] +"," 
		+ nextTrainThreeItems[1]+"," + nextTrainThreeItems[2]  );
		
		game.getSharedPreference().editSharePreferences("train-order-next-exp",trainMissionExp  );
		game.getSharedPreference().editSharePreferences("train-order-next-score",trainMissionScore  );
	}
	/**
	 * Sets the game parameter.
	 * 
	 * @param gameParameter the new game parameter
	 */
	public void setGameParameter(GameParameter gameParameter){
		// Order matters: the log-normal means and SDs must be loaded before setRandomGenerators
		// turns them into generators.
		setLogNormalData( gameParameter) ;
		setCombinationData(gameParameter);
		setDiscountFactor(gameParameter);
		setConversionRate(gameParameter);
		
		// Also recreates intRanGenerator, which randTrunkMission and its helpers use.
		setRandomGenerators();
		
		subMissionfactory.setGameParameter(gameParameter);
	}
	
	/**
	 * Sets the item list.
	 */
	private void setItemList(){
		crops.clear();
		rawproducts.clear();
		fruits.clear();
		products.clear();
		metals.clear();
		// Reset first, because the loops below update a size only when the pool has entries. An
		// empty pool therefore leaves its size at 0.
		for(int i=0;i<5;i++){
			listSize[i] = 0;
		}
		
		// The working lists hold the same TempItem objects as the pools, so picks can be removed
		// without shrinking the pools. A mission takes copies of its picks.
		for(TempItem item: cropPool){
			crops.add(item);
			listSize[0] = crops.size();
		}
		
		for(TempItem item: rawproductPool){
			rawproducts.add(item);
			listSize[1] = rawproducts.size();
		}
		
		for(TempItem item: fruitPool){
			fruits.add(item);
			listSize[2] = fruits.size();
		}
		
		for(TempItem item: productPool){
			products.add(item);
			listSize[3] = products.size();
		}
		
		for(TempItem item: metalPool){
			metals.add(item);
			listSize[4] = metals.size();
		}
	}
	
	/**
	 * Copies only id, market coin and type. Quantity, coin and exp are then set on the copy, so
	 * the shared pool object keeps no per-order values.
	 */
	private TempItem copyItem(TempItem source){
		TempItem copy = new TempItem();
		copy.setId(source.getId());
		copy.setMarketCoin(source.getMarketCoin());
		copy.setType(source.getType());
		return copy;
	}
	
	private void setTrainItemList(){
		// Restores the train working list to the full pool before each train draw, undoing earlier
		// removals.
		trainItems.clear();
		for(TempItem item: trainProductPool){
			trainItems.add(item);
		}
	}
	
	/**
	 * Sets the random generators.
	 */
	private void setRandomGenerators(){
		for(int i=0;i<NUM_GAME_MISSION;i++){
			// Converts the wanted arithmetic mean m and SD s into the underlying normal
			// parameters: mu = ln(m²/√(s²+m²)) and sigma = √ln(s²/m²+1). For m=1.128571 and
			// s=0.335927 this gives mu≈0.0785 and sigma≈0.2914, and exp(mu+sigma²/2)≈1.1286
			// recovers m.
			float mu = (float)Math.log(quantityMean[i]*quantityMean[i]/
					Math.sqrt(quantitySTD[i]*quantitySTD[i]+quantityMean[i]*quantityMean[i]));
			float sigma = (float)Math.sqrt(Math.log(quantitySTD[i]*quantitySTD[i]/(quantityMean[i]*quantityMean[i])+1));
			randomGenerators[i] = new LogNormalDistribution(mu, sigma);
		}
		// Seeded from the clock and rebuilt on every setGameParameter call.
		intRanGenerator = new Random(System.currentTimeMillis());
	}
	
	/**
	 * setLogNormalData
	 * 1. quantityMeans
	 * 2. quantitySTDs
	 * 3. quantityBounds
	 * 
	 * @param gameParameter the game parameter
	 */
	private void setLogNormalData(GameParameter gameParameter){
		//Set quantityMeans
		quantityMean[0] = gameParameter.ONE_TYPE_LOGNORMAL_MEAN.getAsFloat();
		// Index i describes orders with i+1 item types, matching randomGenerators and
		// quantityBound.
		quantityMean[1] = gameParameter.TWO_TYPE_LOGNORMAL_MEAN.getAsFloat();
		quantityMean[2] = gameParameter.THREE_TYPE_LOGNORMAL_MEAN.getAsFloat();
		quantityMean[3] = gameParameter.FOUR_TYPE_LOGNORMAL_MEAN.getAsFloat();
		quantityMean[4] = gameParameter.FIVE_TYPE_LOGNORMAL_MEAN.getAsFloat();
		
		//Set quantitySTDs
		quantitySTD[0] = gameParameter.ONE_TYPE_LOGNORMAL_SD.getAsFloat();
		quantitySTD[1] = gameParameter.TWO_TYPE_LOGNORMAL_SD.getAsFloat();
		quantitySTD[2] = gameParameter.THREE_TYPE_LOGNORMAL_SD.getAsFloat();
		quantitySTD[3] = gameParameter.FOUR_TYPE_LOGNORMAL_SD.getAsFloat();
		quantitySTD[4] = gameParameter.FIVE_TYPE_LOGNORMAL_SD.getAsFloat();
		
		//Set quantityBounds
		quantityBound[0][0] = (int)gameParameter.ONE_TYPE_LOGNORMAL_MIN.getAsFloat();
		// The casts truncate, so a parameter of 6.9 becomes a bound of 6.
		quantityBound[0][1] = (int)gameParameter.ONE_TYPE_LOGNORMAL_MAX.getAsFloat();
		quantityBound[1][0] = (int)gameParameter.TWO_TYPE_LOGNORMAL_MIN.getAsFloat();
		quantityBound[1][1] = (int)gameParameter.TWO_TYPE_LOGNORMAL_MAX.getAsFloat();
		quantityBound[2][0] = (int)gameParameter.THREE_TYPE_LOGNORMAL_MIN.getAsFloat();
		quantityBound[2][1] = (int)gameParameter.THREE_TYPE_LOGNORMAL_MAX.getAsFloat();
		quantityBound[3][0] = (int)gameParameter.FOUR_TYPE_LOGNORMAL_MIN.getAsFloat();
		quantityBound[3][1] = (int)gameParameter.FOUR_TYPE_LOGNORMAL_MAX.getAsFloat();
		quantityBound[4][0] = (int)gameParameter.FIVE_TYPE_LOGNORMAL_MIN.getAsFloat();
		quantityBound[4][1] = (int)gameParameter.FIVE_TYPE_LOGNORMAL_MAX.getAsFloat();
	}
	
	/**
	 * setCombinationData
	 * 1. combinationData
	 * 2. typeUnlockLevel
	 * 
	 * @param gameParameter the game parameter
	 */
	private void setCombinationData(GameParameter gameParameter){
		//Set unlock levels
		typeUnlockLevel[0] = (int)gameParameter.ONE_TYPE_UNLOCK_LEVEL.getAsFloat();
		// The casts truncate fractional levels toward zero.
		typeUnlockLevel[1] = (int)gameParameter.TWO_TYPE_UNLOCK_LEVEL.getAsFloat();
		typeUnlockLevel[2] = (int)gameParameter.THREE_TYPE_UNLOCK_LEVEL.getAsFloat();
		typeUnlockLevel[3] = (int)gameParameter.FOUR_TYPE_UNLOCK_LEVEL.getAsFloat();
		typeUnlockLevel[4] = (int)gameParameter.FIVE_TYPE_UNLOCK_LEVEL.getAsFloat();
				
		//Set combination data for type 1
		combinationData[0][0][0] = gameParameter.ONE_TYPE_CROP_QUANTITY_MIN.getAsFloat();
		combinationData[0][0][1] = gameParameter.ONE_TYPE_CROP_QUANTITY_MAX.getAsFloat();
		combinationData[0][1][0] = gameParameter.ONE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[0][1][1] = gameParameter.ONE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[0][2][0] = gameParameter.ONE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
		combinationData[0][2][1] = gameParameter.ONE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
		combinationData[0][3][0] = gameParameter.ONE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[0][3][1] = gameParameter.ONE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
		// Single-type orders get a metal range of [0, 0]. The one-item branch of getCombination
		// scans only groups 0 to 3 in any case.
		combinationData[0][4][0] = 0f;					//metal:		0
		combinationData[0][4][1] = 0f;		
				
		//Set combination data for type 2
		combinationData[1][0][0] = gameParameter.TWO_TYPE_CROP_QUANTITY_MIN.getAsFloat();
		combinationData[1][0][1] = gameParameter.TWO_TYPE_CROP_QUANTITY_MAX.getAsFloat();
		combinationData[1][1][0] = gameParameter.TWO_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[1][1][1] = gameParameter.TWO_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[1][2][0] = gameParameter.TWO_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
		combinationData[1][2][1] = gameParameter.TWO_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
		combinationData[1][3][0] = gameParameter.TWO_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[1][3][1] = gameParameter.TWO_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[1][4][0] = gameParameter.TWO_TYPE_OTHER_QUANTITY_MIN.getAsFloat();	//metal + other
		combinationData[1][4][1] = gameParameter.TWO_TYPE_OTHER_QUANTITY_MAX.getAsFloat();		//metal + other
		
		//Set combination data for type 3
		combinationData[2][0][0] = gameParameter.THREE_TYPE_CROP_QUANTITY_MIN.getAsFloat();
		combinationData[2][0][1] = gameParameter.THREE_TYPE_CROP_QUANTITY_MAX.getAsFloat();
		combinationData[2][1][0] = gameParameter.THREE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[2][1][1] = gameParameter.THREE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[2][2][0] = gameParameter.THREE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
		combinationData[2][2][1] = gameParameter.THREE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();	
		combinationData[2][3][0] = gameParameter.THREE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[2][3][1] = gameParameter.THREE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[2][4][0] = gameParameter.THREE_TYPE_OTHER_QUANTITY_MIN.getAsFloat();	//metal + other
		combinationData[2][4][1] = gameParameter.THREE_TYPE_OTHER_QUANTITY_MAX.getAsFloat();		//metal + other
		
		//Set combination data for type 4
		combinationData[3][0][0] = gameParameter.FOUR_TYPE_CROP_QUANTITY_MIN.getAsFloat();
		combinationData[3][0][1] = gameParameter.FOUR_TYPE_CROP_QUANTITY_MAX.getAsFloat();
		combinationData[3][1][0] = gameParameter.FOUR_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[3][1][1] = gameParameter.FOUR_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[3][2][0] = gameParameter.FOUR_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
		combinationData[3][2][1] = gameParameter.FOUR_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
		combinationData[3][3][0] = gameParameter.FOUR_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[3][3][1] = gameParameter.FOUR_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[3][4][0] = gameParameter.FOUR_TYPE_OTHER_QUANTITY_MIN.getAsFloat(); //metal + other
		combinationData[3][4][1] = gameParameter.FOUR_TYPE_OTHER_QUANTITY_MAX.getAsFloat();	//metal + other
		
		//Set combination data for type 5
		combinationData[4][0][0] = gameParameter.FIVE_TYPE_CROP_QUANTITY_MIN.getAsFloat();
		combinationData[4][0][1] = gameParameter.FIVE_TYPE_CROP_QUANTITY_MAX.getAsFloat();
		combinationData[4][1][0] = gameParameter.FIVE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[4][1][1] = gameParameter.FIVE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[4][2][0] = gameParameter.FIVE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();
		combinationData[4][2][1] = gameParameter.FIVE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat();
		combinationData[4][3][0] = gameParameter.FIVE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();
		combinationData[4][3][1] = gameParameter.FIVE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat();
		combinationData[4][4][0] = gameParameter.FIVE_TYPE_OTHER_QUANTITY_MIN.getAsFloat();//metal + other
		combinationData[4][4][1] = gameParameter.FIVE_TYPE_OTHER_QUANTITY_MAX.getAsFloat();	//metal + other
	}
	
	/**
	 * setDiscountFactor
	 * 1. discountFactorMeans
	 * 2. discountFactorSTDs
	 * 3. discountFactorRange
	 * 
	 * @param gameParameter the game parameter
	 */
	private void setDiscountFactor(GameParameter gameParameter){
		discountFactorMeans[0] = gameParameter.CROP_DISCOUNT_MEAN.getAsFloat();
		discountFactorMeans[1] = gameParameter.RAW_PRODUCT_DISCOUNT_MEAN.getAsFloat();
		// Fruit and metal have no parameters of their own and copy the raw-product values; the
		// same holds for the SDs and ranges below.
		discountFactorMeans[2] = discountFactorMeans[1];
		discountFactorMeans[3] = gameParameter.PRODUCT_DISCOUNT_MEAN.getAsFloat();
		discountFactorMeans[4] = discountFactorMeans[1];
		
		discountFactorSTDs[0] = gameParameter.CROP_DISCOUNT_SD.getAsFloat();
		discountFactorSTDs[1] = gameParameter.RAW_PRODUCT_DISCOUNT_SD.getAsFloat();
		discountFactorSTDs[2] = discountFactorSTDs[1];
		discountFactorSTDs[3] = gameParameter.PRODUCT_DISCOUNT_SD.getAsFloat();
		discountFactorSTDs[4] = discountFactorSTDs[1];
		
		discountFactorRange[0][0] = gameParameter.CROP_DISCOUNT_MIN.getAsFloat();
		discountFactorRange[0][1] = gameParameter.CROP_DISCOUNT_MAX.getAsFloat();
		discountFactorRange[1][0] = gameParameter.RAW_PRODUCT_DISCOUNT_MIN.getAsFloat();
		discountFactorRange[1][1] = gameParameter.RAW_PRODUCT_DISCOUNT_MAX.getAsFloat();
		discountFactorRange[2][0] = discountFactorRange[1][0];
		discountFactorRange[2][1] = discountFactorRange[1][1];
		discountFactorRange[3][0] = gameParameter.PRODUCT_DISCOUNT_MIN.getAsFloat();
		discountFactorRange[3][1] = gameParameter.PRODUCT_DISCOUNT_MAX.getAsFloat();
		discountFactorRange[4][0] = discountFactorRange[1][0];
		discountFactorRange[4][1] = discountFactorRange[1][1];
	}
	
	/**
	 * setConversionRate
	 * 1. conversionRateMeans
	 * 2. conversionRateSTDs
	 * 3. conversionRateRange
	 * 
	 * @param gameParameter the game parameter
	 */
	private void setConversionRate(GameParameter gameParameter){
		conversionRateMeans[0] = gameParameter.CROP_XP_MEAN.getAsFloat();
		conversionRateMeans[1] = gameParameter.RAW_PRODUCT_XP_MEAN.getAsFloat();
		// As with the discounts, fruit and metal copy the raw-product XP values.
		conversionRateMeans[2] = conversionRateMeans[1];
		conversionRateMeans[3] = gameParameter.PRODUCT_XP_MEAN.getAsFloat();
		conversionRateMeans[4] = conversionRateMeans[1];
		
		conversionRateSTDs[0] = gameParameter.CROP_XP_SD.getAsFloat();
		conversionRateSTDs[1] = gameParameter.RAW_PRODUCT_XP_SD.getAsFloat();
		conversionRateSTDs[2] = conversionRateSTDs[1];
		conversionRateSTDs[3] = gameParameter.PRODUCT_XP_SD.getAsFloat();
		conversionRateSTDs[4] = conversionRateSTDs[1];
		
		conversionRateRange[0][0] = gameParameter.CROP_XP_MIN.getAsFloat();
		conversionRateRange[0][1] = gameParameter.CROP_XP_MAX.getAsFloat();
		conversionRateRange[1][0] = gameParameter.RAW_PRODUCT_XP_MIN.getAsFloat();
		conversionRateRange[1][1] = gameParameter.RAW_PRODUCT_XP_MAX.getAsFloat();
		conversionRateRange[2][0] = conversionRateRange[1][0];
		conversionRateRange[2][1] = conversionRateRange[1][1];
		conversionRateRange[3][0] = gameParameter.PRODUCT_XP_MIN.getAsFloat();
		conversionRateRange[3][1] = gameParameter.PRODUCT_XP_MAX.getAsFloat();
		conversionRateRange[4][0] = conversionRateRange[1][0];
		conversionRateRange[4][1] = conversionRateRange[1][1];
	}
	public void addItem(String itemId,float coin,int type,boolean isReadyForTainOrder){
		// One TempItem object goes into its type pool and, if flagged, also into the train pool. A
		// type outside 0 to 4 is added nowhere.
		TempItem tempItem = new TempItem();
		tempItem.setId(itemId);
		tempItem.setMarketCoin(coin);
		tempItem.setType(type);
		switch(type){
			
			case CROP:				
				cropPool.add(tempItem);
				if(isReadyForTainOrder){
					trainProductPool.add(tempItem);
				}
				break;
			case RAWPRODUCT: 
				rawproductPool.add(tempItem);
				if(isReadyForTainOrder){
					trainProductPool.add(tempItem);
				}
				break;
			case FRUIT: 
				fruitPool.add(tempItem);
				if(isReadyForTainOrder){
					trainProductPool.add(tempItem);
				}
				break;
			case PRODUCT:
				productPool.add(tempItem);
				if(isReadyForTainOrder){
					trainProductPool.add(tempItem);
				}
				break;
				
			case METAL: 
				// Metal items never enter the train pool, whatever the flag says.
				metalPool.add(tempItem);
				break;
		}
	}
	public TempMission randMetalMission( int userLevel ) {
		// Refreshes all working lists so the metal list is full, then lets SubMissionFactory build
		// the order from it.
		setItemList();
		TempMission mission = subMissionfactory.randMission(metals);
		return mission;
	}
	
	public TempMission[] randTrainMission( int userLevel ) {
		// Each of the three slots below removes at least two items from this list. Fewer than six
		// train items can make get(0) run on an empty list and throw.
		setTrainItemList();
		TempMission [] missions = new TempMission[TRAIN_ORDER_ITEMS] ;
		
		for( int i = 0 ; i  < TRAIN_ORDER_ITEMS ; i ++ ){
			// Each train mission carries exactly one item.
			missions[i] = new TempMission();
		}
		
		//replace with new items
		TempItem item ;
		for(int i= 0; i <TRAIN_ORDER_ITEMS; i ++ ){
			// A stored lookahead id becomes this order's item, and a new lookahead id is drawn for
			// the slot. Empty, null or "null" ids fall to the else branch instead.
			if(nextTrainThreeItems[i]!=null && !nextTrainThreeItems[i].equals("") && !nextTrainThreeItems[i].equals("null") ){
				
				item = new TempItem();
				// The stored id is not removed from trainItems, so it can also be drawn as a new
				// lookahead id.
				item.setId(new String(nextTrainThreeItems[i]));
				
				TempItem nextItem = trainItems.get((int)(trainItems.size() * Math.random()));
				trainItems.remove(nextItem);
				nextTrainThreeItems[i] = nextItem.getId();
				
				//check static data
				while(game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(item.getId()) == null){
					//retry
					TempItem retryItem = trainItems.get((int)(trainItems.size() * Math.random()));
					// Stored ids missing from the static data are replaced by random train items
					// until one resolves. Each rejected draw is removed, so an empty list ends in
					// an exception.
					trainItems.remove(retryItem);
					item.setId(new String(retryItem.getId()));
				}
			}else{
				// No usable lookahead: draws both this order's item and the next lookahead. The
				// item is copied so the setters below leave the pool object unchanged.
				item = trainItems.get((int)(trainItems.size() * Math.random()));
				trainItems.remove(item);
				item = copyItem(item);
				TempItem nextItem = trainItems.get((int)(trainItems.size() * Math.random()));
				trainItems.remove(nextItem);
				nextTrainThreeItems[i] = nextItem.getId();
			}
			
			// Price and all train tuning values come from the static item record, not from the
			// coin passed to addItem.
			Item itemData = (Item) game.getGameSystemDataHolder().getWorldInforHolder().getStaticData().get(item.getId());
			item.setMarketCoin((float) itemData.price);

			item.setValueSet( itemData.train_ratio,  itemData.train_coin_discount,  itemData.train_quantity_min,  itemData.train_quantity_max);
			
			// Uniform over [min, max] inclusive. For min 2 and max 5, Math.random()*4 truncates to
			// 0..3, giving 2..5.
			int quantity = (int)(Math.random() * (item.get_quantity_max()- item.get_quantity_min()+1)) +  item.get_quantity_min();
			item.setQuantity(quantity);
			
			missions[i].getItemList().add(item);
			
			// Splits the scaled price between coin and exp. With market coin 10, get_ratio 1.5,
			// get_coin_ratio 0.6 and quantity 3, price is 15, coin is 0.6·15·3=27 and exp is
			// (15−9)·3=18. No rounding is applied.
			float price = item.get_ratio()*item.getMarketCoin();
			
			missions[i].setTotalCoin(item.get_coin_ratio()*price *item.getQuantity() );
			missions[i].setTotalExp((price-item.get_coin_ratio()*price)*item.getQuantity());
			
			// Score is uniform over the item's [train_score_min, train_score_max], inclusive.
			missions[i].setScore((int)(Math.random() * (itemData. train_score_max - itemData. train_score_min+1)) +  itemData. train_score_min);
		}
		//set random exp for next order
		trainMissionExp = (int)(Math.random()*300) + 200;
		trainMissionScore = (((int)(Math.random()*3))*2)+14;
		
		//  set to share preference
		saveTrainNextItemsInstant();
		return missions;
	}
	/**
	 * randMission
	 * 1. lock/unlock
	 * 2. select items
	 * 3. quantity: lognormal distribution
	 * 4. multiple items: combination
	 * @return the generated mission
	 */
	public TempMission randTrunkMission( int userLevel ){
		// These weights are the full pool sizes, so they do not depend on earlier removals
		// from the working lists.
		itemTypeNum[0] = (int)(cropPool.size());
		itemTypeNum[1] = (int)(rawproductPool.size());
		itemTypeNum[2] = (int)(fruitPool.size());
		itemTypeNum[3] = (int)(productPool.size());
		
		TempMission mission = new TempMission();
		
		//step 1, get products 
		setItemList();
		//step 2, determine number of items
		maxNumberOfItem = 0;
		// Takes the last unlocked index, so levels {6,6,6,11,16} at user level 12 give 4. Below
		// every unlock level it stays 0, and numberOfItem still comes out as 1.
		for(int i=0;i<NUM_GAME_MISSION;i++){
			if(userLevel >= typeUnlockLevel[i]) {
				maxNumberOfItem = i+1;
			}
		}
		// nextFloat() is below 1, so numberOfItem is uniform over 1..maxNumberOfItem.
		int numberOfItem = (int)(intRanGenerator.nextFloat()*maxNumberOfItem)+1;
		//step 2.1 get userFarmSlot number
		int farmSlotNum = 3 + (int)(Math.ceil(userLevel/2.0))*3;
		mission.setNumberOfItem(numberOfItem);
		mission.setUserFarmSlotNum(farmSlotNum);;
		//step 3, find quantity
		
		int quantity = getReqItemQuantity(numberOfItem-1);
		mission.setQuantityPerType(quantity);
		//step 4, find combination
		getCombination(selectedItems, numberOfItem, quantity);
		//step 5, set quantity, and then calculate exp and coin
		mission.setQuantityPerType(quantity);
	
		for(int i=0;i<numberOfItem;i++){
			// Copies before setting quantity, coin and exp, so pool objects stay unchanged.
			selectedItems[i] = copyItem(selectedItems[i]);
			selectedItems[i].setQuantity(quantity);
			mission.getItemList().add(selectedItems[i]);
			//discountFactor
			double discountFactor;
			do{
				// Rejection sampling: redraws |N(mean, sd)| for the item's type until the value
				// lies inside that type's discount range. The loop ends only when a draw lands
				// inside.
				discountFactor = Math.abs(randSTD(discountFactorMeans[selectedItems[i].getType()],discountFactorSTDs[selectedItems[i].getType()]));
				
			}
			while(discountFactor > discountFactorRange[selectedItems[i].getType()][1] || discountFactor <discountFactorRange[selectedItems[i].getType()][0]);

			//set coin
			float coin = (float)((1-discountFactor)*selectedItems[i].getMarketCoin());
			selectedItems[i].setCoin(coin);
			mission.setTotalCoin(mission.getTotalCoin()+selectedItems[i].getCoin() * selectedItems[i].getQuantity());
			//conversionRate
			double conversionRate;
			do{
				// Same rejection scheme as the discount, using the type's XP conversion parameters
				// and range.
				conversionRate = Math.abs(randSTD(conversionRateMeans[selectedItems[i].getType()],conversionRateSTDs[selectedItems[i].getType()]));
			}
			while(conversionRate>conversionRateRange[selectedItems[i].getType()][1] || conversionRate<conversionRateRange[selectedItems[i].getType()][0]);
			
			//set exp
			float exp = (float)(Math.abs(selectedItems[i].getMarketCoin() * discountFactor) / conversionRate);
			selectedItems[i].setExp(exp);
			mission.setTotalExp(mission.getTotalExp()+selectedItems[i].getExp() * selectedItems[i].getQuantity());
		}
		// Totals are rounded only after all items are summed, so per-item fractions accumulate
		// first.
		mission.setTotalCoin(Math.round(mission.getTotalCoin()));
		mission.setTotalExp(Math.round(mission.getTotalExp()));

		return mission;
	}
	/**
	 * getCombination
	 * 1. save != -1 to selectedCombinations
	 * 2. select type and then select items
	 * 3. return selectedItems 
	 * Combination Data: combinationData[type][group][0] is the min quantity,
	 * combinationData[type][group][1] the max quantity
	 * (group: crop, raw_product, fruit, product, metal).
	 * 
	 * @param items the items
	 * @param type the type
	 * @param itemQuantity the item quantity
	 */
	private void getCombination(TempItem[] items, int type, int itemQuantity){
		// Despite its name, the type parameter is the number of items in the order; row type-1 of
		// combinationData applies.
		int itemNum = type;
		
		int itemGroup = 0;
		int previousGroup = -1;
		boolean isAllSameType = true;
		int range = 0;
		
		//set available combination
		for(int i=0;i<NUM_GAME_MISSION;i++){
			selectedCombinations[i] = -1;
		}
		
		// Marks group j eligible when the quantity lies in its [min, max] for this order size. For
		// example, a crop range of [1, 10] rejects quantity 12.
		if(itemQuantity >= combinationData[type-1][0][0] && itemQuantity <= combinationData[type-1][0][1]){
			selectedCombinations[0] = 1;
		}
		
		if(itemQuantity >= combinationData[type-1][1][0] && itemQuantity <= combinationData[type-1][1][1]){
			selectedCombinations[1] = 1;
		}
		
		if(itemQuantity >= combinationData[type-1][2][0] && itemQuantity <= combinationData[type-1][2][1]){
			selectedCombinations[2] = 1;
		}
		
		if(itemQuantity >= combinationData[type-1][3][0] && itemQuantity <= combinationData[type-1][3][1]){
			selectedCombinations[3] = 1;
		}
		
		if(itemQuantity >= combinationData[type-1][4][0] && itemQuantity <= combinationData[type-1][4][1]){
			selectedCombinations[4] = 1;
		}
		
		//reset the type weights
		resetItemTypeData();
		
		// Every pick before the last draws from any non-empty group. The last pick's candidates
		// depend on eligibility and on whether the earlier picks shared one group. Group 4 never
		// enters the candidate rows.
		for(int i=0;i<itemNum;i++){
			//step1: the last one (random select from the pool or except the previous group (excluding metal) - gold
			if(i == itemNum-1){
				//if only one item
				if(i == 0){
					//only select those with combination
					int tempIndex = 0;
					// A single-item order may use only groups whose range admits the quantity and
					// whose list still has items.
					for(int j=0;j<4;j++){
						if(selectedCombinations[j] == 1 && listSize[j]>0){
							itemTypeData[tempIndex][0] = j;
							itemTypeData[tempIndex][1] = itemTypeNum[j];
							tempIndex++;
						}
					}
					range = tempIndex;
				}
				//if more than one item
				else{
					//not all of one type, select from all
					if(!isAllSameType){
						int tempIndex = 0;	
						for(int j=0;j<4;j++){
							if(listSize[j]>0){
								itemTypeData[tempIndex][0] = j;
								itemTypeData[tempIndex][1] = itemTypeNum[j];
								tempIndex++;
							}
						}
						range = tempIndex;
					}
					//random select from the rest based on previous group (excluding the previous group):1 possibility, request metal: 1 possibility 	
					else{
						// Earlier picks all came from previousGroup. If that group and the metal
						// range both admit the quantity, any non-empty group qualifies.
						if(selectedCombinations[previousGroup] == 1 && selectedCombinations[4] == 1){
							int tempIndex = 0;	
							for(int j=0;j<4;j++){
								if(listSize[j]>0){
									itemTypeData[tempIndex][0] = j;
									itemTypeData[tempIndex][1] = itemTypeNum[j];
									tempIndex++;
								}
							}
							range = tempIndex;
						}
						else if(selectedCombinations[previousGroup] == 1 && selectedCombinations[4] == -1){
							// Only previousGroup qualifies, so the order stays single-group.
							itemTypeData[0][0] = previousGroup;
							itemTypeData[0][1] = itemTypeNum[previousGroup];
							range = 1;
						}
						else if(selectedCombinations[previousGroup] == -1){
							int tempIndex = 0;
							for(int j=0;j<4;j++){
								// previousGroup does not admit the quantity, so it is excluded and
								// the other non-empty groups remain.
								if(j != previousGroup && listSize[j]>0){
									itemTypeData[tempIndex][0] = j;
									itemTypeData[tempIndex][1] = itemTypeNum[j];
									tempIndex++;
								}
							}
							range = tempIndex;
						}
					}
				}
				
				// With range 0, getRanItemGroup returns group 0, and getRanItem then reads the
				// crop list.
				itemGroup = getRanItemGroup(range);
				items[i] = getRanItem(itemGroup);
			}
			//step2: the first and the middle: not random OR random with possibilities, but except gold
			else{
				//select those meet the requirement and have available item, except gold item
				if(itemNum == 2 && itemQuantity > combinationData[1][4][1]){
					itemTypeData[0][0] = 0;
					itemTypeData[0][1] = itemTypeNum[0];
					range = 1;
				}
				else{  
					int tempIndex = 0;
					for(int j=0;j<4;j++){
						if(listSize[j]>0){
							itemTypeData[tempIndex][0] = j;
							itemTypeData[tempIndex][1] = itemTypeNum[j];
							tempIndex++;
						}
					}
						
					range = tempIndex;
				}
				
				itemGroup = getRanItemGroup(range);
				items[i] = getRanItem(itemGroup);
				// Cleared once two non-last picks differ. A two-item order has only one non-last
				// pick, so the flag stays true there.
				if(previousGroup != -1 && previousGroup != itemGroup){
					isAllSameType = false;
				}
				previousGroup = itemGroup;
				
			}
		}
	}
	
	/**
	 * getRanItem
	 * 1. Get a random item of the group, using index
	 * 2. remove the selected item from the list
	 * 3. update the list size
	 * 
	 * @param group the group
	 * @return the temp item
	 */
	private TempItem getRanItem(int group){
		TempItem itemTemp = null;
		// Picks a uniform index, then removes the item so one order cannot repeat it. Updating
		// listSize drops an emptied group from later candidate rows.
		switch (group){
			case 0:
				itemTemp = crops.get((int)(intRanGenerator.nextFloat()*crops.size()));
				crops.remove(itemTemp);
				listSize[0] = crops.size();
				break;
			case 1:
				itemTemp = rawproducts.get((int)(intRanGenerator.nextFloat()*rawproducts.size()));
				rawproducts.remove(itemTemp);
				listSize[1] = rawproducts.size();
				break;
			case 2:
				itemTemp = fruits.get((int)(intRanGenerator.nextFloat()*fruits.size()));
				fruits.remove(itemTemp);
				listSize[2] = fruits.size();
				break;
			case 3:
				itemTemp = products.get((int)(intRanGenerator.nextFloat()*products.size()));
				products.remove(itemTemp);
				listSize[3] = products.size();
				break;
			// Group 4 and any other value return null.
			default:
				break;
		}
		return itemTemp;
	}
	
	/**
	 * Reset itemTypeData
	 */
	private void resetItemTypeData(){
		// Fills rows 0 to 3 with each group and its pool-size weight; row 4 is not touched.
		for(int i=0;i<NUM_GAME_MISSION-1;i++){
			itemTypeData[i][0] = i;
			itemTypeData[i][1] = itemTypeNum[i];
		}
	}
	
	/**
	 * getRanItemGroup
	 * 1. accumulate the weights of the first range entries
	 * 2. random select a group by weight
	 * 
	 * @param range the range
	 * @return the int
	 */
	private int getRanItemGroup(int range){
		// Picks a candidate row with chance proportional to its weight. For rows (0,10), (2,5) and
		// (3,5), the running totals are 10, 15 and 20. A draw of 0–9 gives crop, 10–14 gives fruit
		// and 15–19 gives product.
		int tempValue[] = new int[range];
		int totalValue = 0;
		int chosenType = 0;
		int ranValue;
		//Calculate cumulative weights
		for(int i=0;i<range;i++){
			totalValue = totalValue + itemTypeData[i][1];
			tempValue[i] = totalValue;
		}
		//get a random number
		ranValue = (int)(intRanGenerator.nextFloat()*totalValue);
		//get the index
		for(int i=0;i<range;i++){
			if(ranValue < tempValue[i]){
				chosenType = itemTypeData[i][0];
				break;
			}
		}
		return chosenType;
	}
	
	/**
	 * getReqItemQuantity
	 * Step 1: get a random double y from log-normal distribution
	 * Step 2: round off y to the nearest integer x
	 * Step 3: if x is less than or equal to 0, increment x by 1
	 * Step 4: clamp x to the lower and upper bounds of the order type
	 * Step 5: return x
	 * 
	 * @param orderTypeIndex the order type index
	 * @return the req item quantity
	 */
	private int getReqItemQuantity(int orderTypeIndex){
		// A log-normal sample is never negative, so rounding gives at least 0; a 0 becomes 1. With
		// bounds {1, 2}, a sample of 3.6 rounds to 4 and is clamped to 2.
		int result = (int)Math.round(randomGenerators[orderTypeIndex].sample());
		if(result <= 0 ){
			result++;
		}
		
		if(result < quantityBound[orderTypeIndex][0]){
			result = quantityBound[orderTypeIndex][0];
		}
		else if(result > quantityBound[orderTypeIndex][1]){
			result = quantityBound[orderTypeIndex][1];
		}
		
		return result;
	}
	
	private int getReqItemQuantity(int orderTypeIndex,float mean,float sd,float median) {
		
		// Same mean/SD conversion as setRandomGenerators, but builds a throwaway generator from
		// the arguments. The clamp still uses orderTypeIndex's bounds.
		float mu = (float)Math.log(mean*mean/
				Math.sqrt(sd*sd+mean*mean));
		float sigma = (float)Math.sqrt(Math.log(sd*sd/(mean*mean)+1));
		LogNormalDistribution randomGenerator = new LogNormalDistribution(mu, sigma);
		int result = (int)Math.round(randomGenerator.sample());
		if(result <= 0 ){
			result++;
		}
		if(result < quantityBound[orderTypeIndex][0]){
			result = quantityBound[orderTypeIndex][0];
		}
		else if(result > quantityBound[orderTypeIndex][1]){
			result = quantityBound[orderTypeIndex][1];
		}
		
		return result;
	}
	
	public void clear(){
		// Empties only the pools; the working lists and train lookahead keep their contents until
		// the next draw rebuilds them.
		cropPool.clear();
		rawproductPool.clear();
		fruitPool.clear();
		productPool.clear();
		metalPool.clear();
		trainProductPool.clear();
	}
	
	/**
	 * randSTD
	 * 
	 * @param mean the mean
	 * @param sd the sd
	 * @return the double
	 */
	private double randSTD(float mean, float sd ){
		Random r = new Random();
		// Returns mean + sd·z, where z is a standard normal sample from a new Random each call.
		double result = r.nextGaussian()*sd+mean;
		return result;
	}
	
	public static int randInt(int min, int max) {
		   // Uniform over [min, max] inclusive; for example, randInt(3, 5) yields 3, 4 or 5.
		   int randomNum = (int)(Math.random()*(max - min + 1))+min;
		   return randomNum;
	}	
	
	//SETTER
	public void setQuantityMean(float[] n ){
		// Stores the caller's array itself. setLogNormalData later writes parameter values into
		// that same array.
		quantityMean = n;
	}
	
	//SETTER
	public void setQuantitySTD(float[] n ){
		quantitySTD = n;
	}
	
	//SETTER
	public void setQuantityMedian(float[] n ){
		quantityMedian = n ;
	}
	
	
	
	public void savePtr(){
		// Zero pointers are not written. A stored value therefore never returns to 0 through this
		// method.
		if(mission_4_ptr != 0 ){
			game.getSharedPreference().editSharePreferences("mission_4_ptr",mission_4_ptr );
		}
		if(mission_5_ptr != 0 ){
			game.getSharedPreference().editSharePreferences("mission_5_ptr",mission_5_ptr );
		}
		GeneralTool.println("mission_4_ptr : " + mission_4_ptr );
		GeneralTool.println("mission_5_ptr : " + mission_5_ptr );
	}
	
	/**
	 * return a temp mission for level 4 | 5 by using fixed data.
	 * 
	 * @param level the lock/unlock level 
	 * @return the temp mission
	 */
	public TempMission getFakeSetMission(int level) {
		// Level 4 uses the items_4 arrays; every other level uses the level-5 arrays.
		TempMission mission = new TempMission();
		int num = 0;
	
		if(level == 4){
			int index = mission_4_ptr;
			
			// Clamps to the last row, so after three level-4 orders the final row repeats while
			// the pointer keeps growing.
			if(index >= 3 ){
				index = 2 ;
			}
			
			for( int i = 0 ;i < 2;i++){
				// An empty id marks a missing second item, so num ends as 1 or 2. These items
				// carry only id and quantity.
				if(!items_4[index][i].equals("") ){
					TempItem item = new TempItem();
					item.setId(items_4[index][i]);
					item.setQuantity(itemsNum_4[index][i]);
					mission.getItemList().add(item);
					num++;
				}
			}
			mission.setTotalCoin(reward_4[index][0]);
			mission.setTotalExp(reward_4[index][1]);
			mission.setNumberOfItem(num);
			mission_4_ptr++;
		}else{
			int index = mission_5_ptr;
			
			// Same clamp for level 5: rows beyond the fourth reuse the fourth.
			if(index >= 4 ){
				index = 3 ;
			}
			
			for( int i = 0 ;i < 2;i++){
				if(!items_5[index][i].equals("") ){
					TempItem item = new TempItem();
					item.setId(items_5[index][i]);
					item.setQuantity(itemsNum_5[index][i]);
					mission.getItemList().add(item);
					num++;
				}
			}
			mission.setTotalCoin(reward_5[index][0]);
			mission.setTotalExp(reward_5[index][1]);
			mission.setNumberOfItem(num);
			// The advanced pointer reaches storage only when savePtr is called.
			mission_5_ptr++;
		}
		return mission;
	}
}
