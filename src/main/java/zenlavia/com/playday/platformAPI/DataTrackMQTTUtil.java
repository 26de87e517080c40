/*
 * Event-tracking contract where each track method reports one game event. Nearly every one takes,
 * alongside the event's own fields, an EventUserProperty snapshot of the player.
 * DataTrackMQTTUtilHelper builds that snapshot with updateEventUserProperty and passes out the
 * implementation through getDataTrackUtil. Its setUserProperty drives the two enable switches
 * declared first here. Per-event fields stay small (type strings, counts, prices, levels), because
 * the shared player context travels in the snapshot.
 */
package zenlavia.com.playday.platformAPI;

import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;

public interface DataTrackMQTTUtil{

	/**
	 * Set from DataTrackMQTTUtilHelper.setUserProperty, which passes true only when the current
	 * time has reached the remote enable time and the tracking flag is also true.
	 */
	public void setIsEnable(boolean enable);
	/**
	 * setUserProperty hands the advance-tracking flag down unchanged, with no time check, unlike
	 * setIsEnable.
	 */
	public void setIsEnableAdvanceTracking(boolean enable);
	public void trackLogin(EventUserProperty userProperty);

	public void trackFruitStart(String fruitType, EventUserProperty userProperty);
	public void trackFruitCut(String fruitType, EventUserProperty userProperty);

	public void trackCropsStart(String cropsType, int num, EventUserProperty userProperty);
	public void trackCropsCollect(String cropsType, int num, EventUserProperty userProperty);
	public void trackMachineStart(String machineType, EventUserProperty userProperty);
	public void trackMachineCollect(String machineType, EventUserProperty userProperty);

	public void trackAnimalStart(String animalType, int num, EventUserProperty userProperty);
	public void trackAnimalCollect(String animalType, int num, EventUserProperty userProperty);

	public void trackTutorialStep(String step, EventUserProperty userProperty);

	/**
	 * The finer exp progress also travels in userProperty.user_level_ratio, which the helper
	 * formats as a two-decimal string such as "0.25".
	 */
	public void trackEXP25(int level, EventUserProperty userProperty);
	public void trackEXP50(int level, EventUserProperty userProperty);
	public void trackEXP75(int level, EventUserProperty userProperty);
	public void trackLevelUp(int level, EventUserProperty userProperty);

	public void trackUnlockFishing(EventUserProperty userProperty);
	public void trackUnlockMine(EventUserProperty userProperty);
	public void trackUnlockTrain(EventUserProperty userProperty);

	public void trackBuyBuilding(String type, EventUserProperty userProperty);
	public void trackBuyDeco(String type, EventUserProperty userProperty);
	public void trackBuyPet(String type, EventUserProperty userProperty);

	public void trackFeedPet(String type, EventUserProperty userProperty);
	public void trackDecoMove(String type, EventUserProperty userProperty);
	public void trackDecoRotate(String type, EventUserProperty userProperty);

	/**
	 * The only track method that takes no EventUserProperty snapshot.
	 */
	public void trackAccountCreation();

	/**
	 * Takes the item id, price and quantity of the order that was handed in.
	 */
	public void trackSubmitNpcOrder(String itemId, int price, int quantity, EventUserProperty userProperty);
	public void trackSubmitTruckOrder(int rewardCoin, int rewardExp, EventUserProperty userProperty);
	public void trackSubmitSmallTrainOrder(int rewardCoin, int rewardExp, EventUserProperty userProperty);
	/**
	 * Takes the hours left before the train leaves, formatted as a String, unlike the int rewards
	 * of the truck and small-train variants.
	 */
	public void trackSubmitBigTrainOrder(String hoursLeft, EventUserProperty userProperty);

	public void trackRemoveObstacle(String type, EventUserProperty userProperty);
	public void trackHireTom(int days, EventUserProperty userProperty);
	public void trackExpandLand(String type, EventUserProperty userProperty);
	/**
	 * The helper reads these capacities as storage type 0 for the silo and type 1 for the barn,
	 * and also puts them in the snapshot.
	 */
	public void trackUpgradeSilo(int capacity, EventUserProperty userProperty);
	public void trackUpgradeBarn(int capacity, EventUserProperty userProperty);

	public void trackGemmineCollect(int num, EventUserProperty userProperty);
	public void trackNeedGem(int diamond, EventUserProperty userProperty);
	public void trackNeedBarn(EventUserProperty userProperty);
	public void trackNeedSilo(EventUserProperty userProperty);
	/**
	 * The snapshot also carries coin_deficit and coin_deficit_ratio, which the helper computes
	 * from the shop menu's required coin minus the money held.
	 */
	public void trackNeedCoin( int moneyNeeded , EventUserProperty userProperty );
	public void trackRevenue(String orderId , String purchaseToken, String currency, String signature , float revenue, EventUserProperty userProperty);

	/**
	 * The three market events share one shape: item id, price and quantity.
	 */
	public void trackMarketSell(String itemId, int price, int quantity, EventUserProperty userProperty);
	public void trackMarketBuy(String itemId, int price, int quantity, EventUserProperty userProperty);
	public void trackMarketList(String itemId, int price, int quantity, EventUserProperty userProperty);
	public void trackOpenChest(EventUserProperty userProperty);
	public void trackOpenWheels(EventUserProperty userProperty);
	public void trackFruitCollect(String fruitType, EventUserProperty userProperty);
	public void trackConsumeDiamond(String itemId, String type, int diamond, EventUserProperty userProperty);

	public void trackVisitOthers(int listingCount, int buyCount, EventUserProperty userProperty);

	public void trackClaimBonusDiamond(int bonusDiamond, EventUserProperty userProperty);

	public void trackGeneralEvent(String eventId, EventUserProperty userProperty);
}
