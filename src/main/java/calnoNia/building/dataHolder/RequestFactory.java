/*
 * Builds random NPC item requests. Item ids are registered by type into four pools.
 * setGameParameter loads each type's quantity mean, SD and bounds and then creates the log-normal
 * generators and the Random, so it must run before randomRequest. randomRequest chooses a type
 * with chance proportional to its pool size, picks an item from that pool uniformly, samples a
 * quantity and prices the request from the world's market price and NPC discount rate. At least
 * one pool must be non-empty for a request to be built.
 */
package calnoNia.building.dataHolder;

import farmGame.FarmGame;
import farmGame.GameSetting;

import java.util.LinkedList;
import java.util.Random;

import org.apache.commons.math3.distribution.LogNormalDistribution;

public class RequestFactory {
	/**
	 * Type codes passed to addItem; they also index the quantity arrays and randomGenerators, so
	 * they must stay 0..3.
	 */
	public static final int CROP = 0;
	public static final int PRODUCT = 1;
	public static final int RAWPRODUCT = 2;
	public static final int SUPPLY = 3;

	Random intRanGenerator;

	private FarmGame game;
	
	
	private int exp_reward = 0;
	/**
	 * Five slots, but setLogNormalData overwrites only the first four and no request group selects
	 * index 4, so entry 4 keeps these defaults.
	 */
	private float[] quantityMean = {8.110599f, 2.977169f, 1.880184f, 1.394286f, 1.128571f};
	private float[] quantitySTD = {9.768464f, 2.064205f, 0.988088f, 0.726329f, 0.335927f};
	private int[][] quantityBound = {{1,79}, {1,15}, {1,6}, {1,7}, {1,2}};
	private LogNormalDistribution[] randomGenerators;
	
	

	private LinkedList<String> cropPool;
	private LinkedList<String> productPool;
	private LinkedList<String> rawproductPool;
	private LinkedList<String> supplyPool;



	public RequestFactory(FarmGame game) {
		this.game = game;

		// Stays filled with nulls until setRandomGenerators runs.
		randomGenerators = new LogNormalDistribution[5];

		cropPool = new LinkedList<String>();
		productPool = new LinkedList<String>();
		rawproductPool = new LinkedList<String>();
		supplyPool = new LinkedList<String>();


	}
	public void setGameParameter(GameParameter gameParameter) {
		
		setLogNormalData(gameParameter);
		// The float parameter is truncated toward zero, so 12.9 becomes 12.
		exp_reward = (int)gameParameter.NPC_EXP_REWARD.getAsFloat();
		
		setRandomGenerators();
		
		
	}
	
	private void setLogNormalData(GameParameter gameParameter) {
		quantityMean[0] = gameParameter.NPC_CROP_MEAN.getAsFloat();
		quantityMean[1] = gameParameter.NPC_PRODUCT_MEAN.getAsFloat();
		quantityMean[2] = gameParameter.NPC_RAW_PRODUCT_MEAN.getAsFloat();
		quantityMean[3] = gameParameter.NPC_SUPPLY_MEAN.getAsFloat();
		
		quantitySTD[0] = gameParameter.NPC_CROP_SD.getAsFloat();
		quantitySTD[1] = gameParameter.NPC_PRODUCT_SD.getAsFloat();
		quantitySTD[2] = gameParameter.NPC_RAW_PRODUCT_SD.getAsFloat();
		quantitySTD[3] = gameParameter.NPC_SUPPLY_SD.getAsFloat();
		
		
		// Bounds are truncated by the int cast, so a max of 6.9 becomes 6.
		quantityBound[0][0] = (int)gameParameter.NPC_CROP_MIN.getAsFloat();
		quantityBound[0][1] = (int)gameParameter.NPC_CROP_MAX.getAsFloat();
		
		quantityBound[1][0] = (int)gameParameter.NPC_PRODUCT_MIN.getAsFloat();
		quantityBound[1][1] = (int)gameParameter.NPC_PRODUCT_MAX.getAsFloat();
		
		quantityBound[2][0] = (int)gameParameter.NPC_RAW_PRODUCT_MIN.getAsFloat();
		quantityBound[2][1] = (int)gameParameter.NPC_RAW_PRODUCT_MAX.getAsFloat();
		
		quantityBound[3][0] = (int)gameParameter.NPC_SUPPLY_MIN.getAsFloat();
		quantityBound[3][1] = (int)gameParameter.NPC_SUPPLY_MAX.getAsFloat();
	}

	private void setRandomGenerators() {
		float mu;
		float sigma;
		// log-normal
		for(int i = 0; i < 5; ++i) {
			// change to log-normal scale
			mu = (float) Math.log( (quantityMean[i]*quantityMean[i]) / Math.sqrt(quantitySTD[i]*quantitySTD[i] + quantityMean[i]*quantityMean[i]) );
			// mu = ln(mean²/sqrt(SD²+mean²)) and sigma = sqrt(ln(1+SD²/mean²)) make the sampled
			// distribution have the configured arithmetic mean and SD; for example, mean 1 and SD
			// 1 give sigma ≈ 0.833 and mu ≈ -0.347.
			sigma = (float) Math.sqrt( Math.log(quantitySTD[i]*quantitySTD[i] / (quantityMean[i]*quantityMean[i]) + 1) );
			
			randomGenerators[i] = new LogNormalDistribution(mu, sigma);
		}

		// Seeded with the current time and recreated on every setGameParameter call.
		intRanGenerator = new Random(System.currentTimeMillis());
	}

	/**
	 * A type outside 0..3 is ignored. Duplicate keys are kept, so the item is picked more often
	 * and its pool counts for more in randomRequestGroup.
	 */
	public void addItem(String key, int type) {
		switch(type) {
		case CROP :
			cropPool.add(key);
			break;
		case PRODUCT :
			productPool.add(key);
			break;
		case RAWPRODUCT :
			rawproductPool.add(key);
			break;
		case SUPPLY :
			supplyPool.add(key);
			break;
		}
	}

	/**
	 * Only the pools are emptied; the generators and the loaded parameters stay as they are.
	 */
	public void clear() {
		cropPool.clear();
		productPool.clear();
		rawproductPool.clear();
		supplyPool.clear();
	}

	public NpcRequest randomRequest(int userLevel,  String character_model_id) {
		int group = randomRequestGroup();
		String item_id = randomItem_id(group);


		
		float itemMarketPrice = game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(item_id);
		float itemNpcDiscountRate = game.getGameSystemDataHolder().getWorldInforHolder().getItemNpcDiscountRate(item_id);

		
		int quantity = getReqItemQuantity(group);
		// Discounted total, truncated to int: market price 10, discount 0.2 and quantity 3 give
		// 0.8*10*3 = 24.
		int price = (int) ((1.0f-itemNpcDiscountRate)*itemMarketPrice*quantity);

		
		NpcRequest npcRequest = new NpcRequest();
		// The id is the user id followed by the millisecond timestamp.
		npcRequest.request_id = String.valueOf(GameSetting.user_id) + System.currentTimeMillis();
		npcRequest.item_id = item_id;
		npcRequest.price = price;
		npcRequest.quantity = quantity;
		
		npcRequest.character_model_id = character_model_id;


		return npcRequest;
	}
	
	private int getReqItemQuantity(int orderTypeIndex) {
		int result;
		
		// Log-normal samples are positive, so rounding gives 0 or more; a sample of 0.3 rounds to
		// 0 and is raised to 1.
		result = (int)Math.round(randomGenerators[orderTypeIndex].sample());
		if(result <=0 ) {
			result++;
		}
		
		// The result is clamped into the bounds for this type.
		if (result < quantityBound[orderTypeIndex][0]) {
			result = quantityBound[orderTypeIndex][0];
		} else if (result > quantityBound[orderTypeIndex][1]) { 
			// values above the upper bound fall back to the lower bound
			result = quantityBound[orderTypeIndex][0];
		}
		
		return result;
	}

	private String randomItem_id(int type) {
		String item_id = "";
		switch(type) {
		case CROP :
			// nextFloat is in [0,1), so multiplying by the size and truncating gives an index from
			// 0 to size-1.
			item_id = cropPool.get((int)((float)intRanGenerator.nextFloat()*cropPool.size()));
			break;
		case PRODUCT :
			item_id = productPool.get((int)((float)intRanGenerator.nextFloat()*productPool.size()));
			break;
		case RAWPRODUCT :
			item_id = rawproductPool.get((int)((float)intRanGenerator.nextFloat()*rawproductPool.size()));
			break;
		case SUPPLY :
			item_id = supplyPool.get((int)((float)intRanGenerator.nextFloat()*supplyPool.size()));
			break;
		}
		// Stays empty for a type outside 0..3, such as the -1 from randomRequestGroup.
		return item_id;
	}

	/**
	 * Group chance is proportional to pool size. For example, sizes {3,0,2,5} give cumulative
	 * sizes {3,5,10} for groups {0,2,3}. A draw of 0..9 then selects crop for 0..2, raw product
	 * for 3..4 and supply for 5..9.
	 */
	private int randomRequestGroup() {
		// Counting the non-empty pools sizes the arrays below, so empty pools get no entry and can
		// never be chosen.
		int numOfGroup = 0;
		if(cropPool.size() != 0) {
			numOfGroup++;
		}
		if(productPool.size() != 0) {
			numOfGroup++;
		}
		if(rawproductPool.size() != 0) {
			numOfGroup++;
		}
		if(supplyPool.size() != 0) {
			numOfGroup++;
		}

		int[] groupSize = {cropPool.size(), productPool.size(), rawproductPool.size(), supplyPool.size()};
		int[] groupAccuSize = new int[numOfGroup];
		int[] groupIndex = new int[numOfGroup];
		int k = 0;
		int accuValue = 0;
		for(int i = 0; i < 4 ; ++i) {
			accuValue += groupSize[i];
			if(groupSize[i] != 0) {
				groupAccuSize[k] = accuValue;
				groupIndex[k] = i;
				k++;
			}
		}
		int selectedIGroup = -1;
		// The draw is in [0, total size); if every pool is empty, the total is 0, no entry matches
		// and -1 is returned.
		int ranValue = (int)((float)intRanGenerator.nextFloat()*accuValue);
		for(int i = 0; i < numOfGroup ; ++i) {
			if(ranValue < groupAccuSize[i]) {
				selectedIGroup = groupIndex[i];
				break;
			}
		}

		return selectedIGroup;
	}

}
