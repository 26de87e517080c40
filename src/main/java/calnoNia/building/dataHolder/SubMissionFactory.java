/*
 * Generates metal missions. setGameParameter loads the quantity, discount and conversion-rate
 * parameters and builds three log-normal generators, so it must run before randMission.
 * randMission chooses how many metal types the mission uses, draws a total quantity, splits it
 * through the shared itemQuantity array, removes the chosen metals from the caller's list and
 * prices each one. Prices come from a discount factor and a conversion rate, each drawn from a
 * normal distribution and redrawn until it falls within range. The per-item values are summed into
 * the returned TempMission.
 */
package calnoNia.building.dataHolder;

import farmGame.FarmGame;

import java.util.LinkedList;
import java.util.Random;

import org.apache.commons.math3.distribution.LogNormalDistribution;

public class SubMissionFactory {
	/**
	 * Each value is the number of metal types minus one and also indexes the quantity arrays; the
	 * trailing numbers are the percentage chances used in randMission.
	 */
	public static final int TYPEONE = 0; // 75
	public static final int TYPETWO = 1; // 20
	public static final int TYPETHREE = 2;// 5
	
	
	private FarmGame game;
	
	private int metal_maxNumberOfItem = 3;
	private float[] metal_quantityMean = {4.232558f, 4.421052f, 4.333333f};
	private float[] metal_quantitySTD = {0.916186f, 0.507257f, 0.516398f};
	private int[][] metal_quantityBound = {{2,6}, {4,5}, {4,5}};
	private LogNormalDistribution[] randomGenerators;
	
	
	private float metal_discountFactorMean = 0.512065f;
	private float metal_discountFactorSD = 0.137474f;
	private float[] metal_discountFactorRange = {0.23417f, 0.733959f};
	
	private float metal_conversionRateMean = 0.985669f;
	private float metal_conversionRateSD = 0.015487f;
	private float[] metal_conversionRateRange = {0.935f, 1.008399f};
	
	/**
	 * Scratch buffer written by genEachItemQuantity and read in randMission; only the first
	 * resultType+1 entries belong to the current call.
	 */
	private int[] itemQuantity;
	
	public SubMissionFactory(FarmGame game) {
		this.game = game;
		randomGenerators = new LogNormalDistribution[3];
		itemQuantity = new int[3];
	}
	public void setGameParameter(GameParameter gameParameter) {
		metal_quantityMean[0] = gameParameter.ONE_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
		metal_quantityMean[1] = gameParameter.TWO_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
		metal_quantityMean[2] = gameParameter.THREE_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
		
		metal_quantitySTD[0] = gameParameter.ONE_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
		metal_quantitySTD[1] = gameParameter.TWO_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
		metal_quantitySTD[2] = gameParameter.THREE_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
		
		metal_quantityBound[0][0] = (int)gameParameter.ONE_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
		metal_quantityBound[0][1] = (int)gameParameter.ONE_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();
		metal_quantityBound[1][0] = (int)gameParameter.TWO_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
		metal_quantityBound[1][1] = (int)gameParameter.TWO_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();
		metal_quantityBound[2][0] = (int)gameParameter.THREE_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
		metal_quantityBound[2][1] = (int)gameParameter.THREE_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();
		
		metal_discountFactorMean = gameParameter.METAL_DISCOUNT_MEAN.getAsFloat();
		metal_discountFactorSD = gameParameter.METAL_DISCOUNT_SD.getAsFloat();
		metal_discountFactorRange[0] = gameParameter.METAL_DISCOUNT_MIN.getAsFloat();
		metal_discountFactorRange[1] = gameParameter.METAL_DISCOUNT_MAX.getAsFloat();
		
		metal_conversionRateMean = gameParameter.METAL_XP_MEAN.getAsFloat();
		metal_conversionRateSD = gameParameter.METAL_XP_SD.getAsFloat();
		metal_conversionRateRange[0] = gameParameter.METAL_XP_MIN.getAsFloat();
		metal_conversionRateRange[1] = gameParameter.METAL_XP_MAX.getAsFloat();
		
		setRandomGenerators();
	}
	private void setRandomGenerators() {
		float mu;
		float sigma;
		// log-normal
		for(int i = 0; i < 3; ++i) {
			// change to log-normal scale
			mu = (float) Math.log( (metal_quantityMean[i]*metal_quantityMean[i]) / Math.sqrt(metal_quantitySTD[i]*metal_quantitySTD[i] + metal_quantityMean[i]*metal_quantityMean[i]) );
			// Turns the arithmetic mean and SD into the log-scale mu and sigma, so the samples
			// have the configured mean and SD.
			sigma = (float) Math.sqrt( Math.log(metal_quantitySTD[i]*metal_quantitySTD[i] / (metal_quantityMean[i]*metal_quantityMean[i]) + 1) );
			
			randomGenerators[i] = new LogNormalDistribution(mu, sigma);
		}
	}
	public TempMission randMission(LinkedList<TempItem> metals) {

		TempMission tempMission = new TempMission();

		// The draw is in [0,1): below 0.75 gives one type, 0.75 to 0.95 gives two, and anything
		// else gives three; for example, 0.9 gives TYPETWO.
		float rand = (float)Math.random();
		int resultType;
		if(rand < 0.75f) {
			resultType = TYPEONE;
		} else if(rand < 0.95f) {
			resultType = TYPETWO;
		} else {
			resultType = TYPETHREE;
		}

		int totalItemQuantity = getReqItemQuantity(resultType);
		genEachItemQuantity(resultType ,totalItemQuantity);
		
		TempItem tempItem;
		float coin;
		float exp;
		float discountFactor;
		float conversionRate;
		for(int i=0; i<=resultType; ++i) {
			// The caller's list loses each chosen metal, so it must hold at least resultType+1
			// items and the same metal cannot appear twice.
			tempItem = metals.get((int)(metals.size()*Math.random()));
			metals.remove(tempItem);
			tempItem.setQuantity(itemQuantity[i]);
			
			tempMission.getItemList().add(tempItem);

			// get values
			// get coin
			do {
				// The absolute value folds negative draws, and the loop redraws until the factor
				// lies within the configured range.
				discountFactor = Math.abs(randSTD(metal_discountFactorMean, metal_discountFactorSD));
			} while(discountFactor > metal_discountFactorRange[1] || discountFactor < metal_discountFactorRange[0]);
			
			// Per-unit coin is the discounted market value: market coin 100 and factor 0.5 give
			// 50.
			coin = (1-discountFactor) * (tempItem.getMarketCoin());
			tempItem.setCoin(coin);
			tempMission.setTotalCoin( tempMission.getTotalCoin() + tempItem.getCoin() * tempItem.getQuantity());

			// get exp
			do {
				conversionRate = Math.abs(randSTD(metal_conversionRateMean, metal_conversionRateSD));
			} while(conversionRate > metal_conversionRateRange[1] || conversionRate < metal_conversionRateRange[0]);
			
			// Per-unit exp is the discounted part divided by the rate: 100*0.5/1.0 = 50, so coin
			// plus exp equals the market value when the rate is 1.
			exp = (Math.abs(tempItem.getMarketCoin()*discountFactor))/conversionRate;
			tempItem.setExp(exp);
			tempMission.setTotalExp( tempMission.getTotalExp() + tempItem.getExp() * tempItem.getQuantity());
		}

		tempMission.setNumberOfItem(resultType+1);
		// Only the totals are rounded; each item's coin and exp stay unrounded.
		tempMission.setTotalCoin(Math.round(tempMission.getTotalCoin()));
		tempMission.setTotalExp(Math.round(tempMission.getTotalExp()));

		return tempMission;
	}
	private int getReqItemQuantity(int orderTypeIndex) {
		int result;
		
		result = (int)Math.round(randomGenerators[orderTypeIndex].sample());
		if(result <=0 ) {
			result++;
		}
		
		if (result < metal_quantityBound[orderTypeIndex][0]) {
			result = metal_quantityBound[orderTypeIndex][0];
		} else if (result > metal_quantityBound[orderTypeIndex][1]) { 
			// Values above the max are clamped to the max.
			result = metal_quantityBound[orderTypeIndex][1]; 
		}
		
		return result;
	}
	private void genEachItemQuantity(int orderTypeIndex, int totalItemQuantity) {
		if(orderTypeIndex == 0) {
			itemQuantity[0] = totalItemQuantity;
		} else if (orderTypeIndex == 1) {//  between two
			// The first share is in [1, total-1], so both shares are at least 1 when the total is
			// at least 2; a total of 5 gives a first share of 1 to 4.
			itemQuantity[0] = (int)(Math.random()*(totalItemQuantity-1)) + 1;
			itemQuantity[1] = (totalItemQuantity-itemQuantity[0]);
		} else {
			// The first share is in [1, total-2] and the second is in [1, total-first-1], leaving
			// at least 1 for the third; for a total of 5 and a first share of 2, the second is 1
			// or 2.
			itemQuantity[0] = (int)(Math.random()*(totalItemQuantity-2)) + 1;
			itemQuantity[1] = (int)(Math.random()*(totalItemQuantity-itemQuantity[0]-1)) + 1;
			itemQuantity[2] = (totalItemQuantity-itemQuantity[0]-itemQuantity[1]);
		}
	}
	private float randSTD(float mean, float SD) {
		// A fresh Random is built on each call; the standard Gaussian draw is scaled by SD and
		// shifted by the mean.
		Random r = new Random();
		return (float) (r.nextGaussian()*SD + mean);
	}
}
