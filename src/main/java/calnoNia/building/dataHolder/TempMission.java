/*
 * Collects the items of a generated mission together with the mission's coin and exp totals.
 * isGoodMission compares those rewards with the items' total market value and rejects missions
 * that are out of balance. The checks use numberOfItem, quantityPerType and userFarmSlotNum, which
 * must be set first.
 */
package calnoNia.building.dataHolder;

import java.util.LinkedList;
import java.util.List;

public class TempMission {
	private int numberOfItem = 1;
	private int userFarmSlotNum;
	/**
	 * The totals are the sums over items of the per-unit value times the quantity.
	 */
	private double totalCoin = 0.;
	private double totalExp = 0.;
	private int quantityPerType = 0;
	private int score = 0;
	private double discountFactor;

	private List<TempItem> itemList = new LinkedList<TempItem>();

	public int getNumberOfItem() {
		return numberOfItem;
	}

	public void setNumberOfItem(int numberOfItem) {
		this.numberOfItem = numberOfItem;
	}
	public int getUserFarmSlotNum() {
		return userFarmSlotNum;
	}

	public void setUserFarmSlotNum(int numberOfItem) {
		this.userFarmSlotNum = numberOfItem;
	}
	public double getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(double totalCoin) {
		this.totalCoin = totalCoin;
	}

	public double getTotalExp() {
		return totalExp;
	}

	public void setTotalExp(double totalExp) {
		this.totalExp = totalExp;
	}

	public void setScore(int score) {
		this.score = score;
	}
	public int getScore() {
		return score;
	}

	private float getTotalMarketCoin() {
		float totalMarketCoin = 0;
		for (TempItem item: itemList) {
			totalMarketCoin += item.getMarketCoin() * item.getQuantity();

		}
		return totalMarketCoin;  
	}

	/**
	 * TC is the total market value and TR is the coin plus exp reward. For TC 100, TR 110 and coin
	 * 50, the gap is 10/100 = 0.1, within 0.173, and the coin share is 50/110 ≈ 0.45, within 0.17
	 * to 0.89, so the mission is good.
	 */
	public boolean isGoodMission() {
		float TC = getTotalMarketCoin();
		float TR = (float) (totalCoin + totalExp);
		boolean isGood = true;
		if (TC > TR) {
			if ( (TC - TR)/TR >= .822) {
				isGood = false;
			}
		} else if (TR > TC){
			if ( (TR - TC)/TC > .173) {
				isGood = false;
			}
		}
		if (totalCoin/TR > .89 || totalCoin/TR < .17) { 
			isGood = false;
		}
		
		
		
		// quantityPerType and userFarmSlotNum both default to 0, so this check passes unless they
		// have been set.
		if(numberOfItem == 1 && quantityPerType > userFarmSlotNum*2) {
			isGood = false;
		}

		return isGood;
	}
	public void setQuantityPerType(int quantityPerType) {
		this.quantityPerType = quantityPerType;
	}
	public double getDiscountFactor() {
		return discountFactor;
	}
	public void setDiscountFactor(double discountFactor) {
		this.discountFactor = discountFactor;
	}
	public List<TempItem> getItemList() {
		return itemList;
	}
}
