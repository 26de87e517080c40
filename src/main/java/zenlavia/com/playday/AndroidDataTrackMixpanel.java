/*
 * Implements DataTrackMQTTUtil with every method left empty, so the enable switches, user
 * properties and all game events, from farming, orders and market trades to revenue, are accepted
 * and dropped. Beside the methods taking an EventUserProperty, it offers overloads that pass
 * player fields such as sn, level, doubloon and ethereum one by one. No method depends on call
 * order or on shared state, since the class declares no fields.
 */
package zenlavia.com.playday;

import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;

public class AndroidDataTrackMixpanel implements DataTrackMQTTUtil {

	public void setUserProperty(String key, String value) {
	}

	@Override
	public void trackAccountCreation() {
	}

	/**
	 * Overloads the trackLogin(EventUserProperty) override further down: Java picks this version
	 * only when it is called with the ten separate player values, and both versions do nothing.
	 */
	public void trackLogin(int sn, int level, int doubloon, int ethereum, float storyPhase,
			String deviceCity, int loginCount, int totalCheckInDays, String userType, String deviceOS) {
	}

	public void trackLevelUp(int sn, int level, int doubloon, int ethereum, float storyPhase,
			String deviceCity, int loginCount, int totalCheckInDays, String userType, String deviceOS) {
	}

	/**
	 * Unlike the DataTrackUtil version, this takes no FacebookData and places sn and level between
	 * storageType and targetLevel.
	 */
	public void trackStorageUpgrade(int storageType, int sn, int level, int targetLevel) {
	}

	/**
	 * The help-related calls take identity fields directly; trackHelpOthers and trackHelpCompleted
	 * also take a propertyCount.
	 */
	public void trackHelpRequestd(int sn, int level, String userType, String deviceOS, String userId) {
	}
	
	public void trackHelpOthers(int sn, int level, String userType, String deviceOS, String userId, int propertyCount) {
	}

	public void trackHelpCompleted(int sn, int level, String userType, String deviceOS, String userId, int propertyCount) {
	}

	public void trackHelpNotificationShown(String userType, String deviceOS, String userId) {
	}

	public void trackNotificationOpen(String userType, String deviceOS, String userId) {
	}

	/**
	 * Overloads the trackRevenue override that takes an order id, purchase token and signature;
	 * this form takes amount as an int but buildingPropertyCount as a float.
	 */
	public void trackRevenue(int sn, int level, String userId, String currency, int storageType, int amount, String deviceModel, float buildingPropertyCount) {
	}

	/**
	 * Calling either enable switch changes nothing, because there is no flag for later tracking
	 * calls to check.
	 */
	@Override
	public void setIsEnable(boolean enable) {
	}

	@Override
	public void setIsEnableAdvanceTracking(boolean enable) {
	}

	@Override
	public void trackLogin(EventUserProperty userProperty) {
	}

	@Override
	public void trackFruitStart(String fruitType, EventUserProperty userProperty) {
	}

	@Override
	public void trackFruitCut(String fruitType, EventUserProperty userProperty) {
	}

	@Override
	public void trackCropsStart(String cropsType, int num, EventUserProperty userProperty) {
	}

	@Override
	public void trackCropsCollect(String cropsType, int num, EventUserProperty userProperty) {
	}

	@Override
	public void trackMachineStart(String machineType, EventUserProperty userProperty) {
	}

	@Override
	public void trackMachineCollect(String machineType, EventUserProperty userProperty) {
	}

	@Override
	public void trackAnimalStart(String animalType, int num, EventUserProperty userProperty) {
	}

	@Override
	public void trackAnimalCollect(String animalType, int num, EventUserProperty userProperty) {
	}

	@Override
	public void trackTutorialStep(String step, EventUserProperty userProperty) {
	}

	/**
	 * trackEXP25, trackEXP50 and trackEXP75 share one signature, so only the method name tells the
	 * three apart.
	 */
	@Override
	public void trackEXP25(int level, EventUserProperty userProperty) {
	}

	@Override
	public void trackEXP50(int level, EventUserProperty userProperty) {
	}

	@Override
	public void trackEXP75(int level, EventUserProperty userProperty) {
	}

	@Override
	public void trackLevelUp(int level, EventUserProperty userProperty) {
	}

	@Override
	public void trackUnlockFishing(EventUserProperty userProperty) {
	}

	@Override
	public void trackUnlockMine(EventUserProperty userProperty) {
	}

	@Override
	public void trackUnlockTrain(EventUserProperty userProperty) {
	}

	@Override
	public void trackBuyBuilding(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackBuyDeco(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackBuyPet(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackFeedPet(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackDecoMove(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackDecoRotate(String type, EventUserProperty userProperty) {
	}

	/**
	 * Order and market calls pass price and quantity as separate ints, and no total is computed
	 * here.
	 */
	@Override
	public void trackSubmitNpcOrder(String itemId, int price, int quantity, EventUserProperty userProperty) {
	}

	@Override
	public void trackSubmitTruckOrder(int rewardCoin, int rewardExp, EventUserProperty userProperty) {
	}

	@Override
	public void trackSubmitSmallTrainOrder(int rewardCoin, int rewardExp, EventUserProperty userProperty) {
	}

	/**
	 * hoursLeft arrives as a String, not as a number.
	 */
	@Override
	public void trackSubmitBigTrainOrder(String hoursLeft, EventUserProperty userProperty) {
	}

	@Override
	public void trackRemoveObstacle(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackHireTom(int days, EventUserProperty userProperty) {
	}

	@Override
	public void trackExpandLand(String type, EventUserProperty userProperty) {
	}

	@Override
	public void trackUpgradeSilo(int capacity, EventUserProperty userProperty) {
	}

	@Override
	public void trackUpgradeBarn(int capacity, EventUserProperty userProperty) {
	}

	@Override
	public void trackGemmineCollect(int num, EventUserProperty userProperty) {
	}

	@Override
	public void trackNeedGem(int diamond, EventUserProperty userProperty) {
	}

	@Override
	public void trackNeedBarn(EventUserProperty userProperty) {
	}

	@Override
	public void trackNeedSilo(EventUserProperty userProperty) {
	}

	@Override
	public void trackNeedCoin(int moneyNeeded, EventUserProperty userProperty) {
	}

	/**
	 * purchaseToken and signature are neither stored nor forwarded, and revenue is passed as a
	 * float.
	 */
	@Override
	public void trackRevenue(String orderId, String purchaseToken, String currency, String signature, float revenue, EventUserProperty userProperty) {
	}

	@Override
	public void trackMarketSell(String itemId, int price, int quantity, EventUserProperty userProperty) {
	}

	@Override
	public void trackMarketBuy(String itemId, int price, int quantity, EventUserProperty userProperty) {
	}

	@Override
	public void trackMarketList(String itemId, int price, int quantity, EventUserProperty userProperty) {
	}

	@Override
	public void trackOpenChest(EventUserProperty userProperty) {
	}

	@Override
	public void trackOpenWheels(EventUserProperty userProperty) {
	}

	@Override
	public void trackFruitCollect(String fruitType, EventUserProperty userProperty) {
	}

	@Override
	public void trackConsumeDiamond(String itemId, String type, int diamond, EventUserProperty userProperty) {
	}

	@Override
	public void trackVisitOthers(int listingCount, int buyCount, EventUserProperty userProperty) {
	}

	@Override
	public void trackClaimBonusDiamond(int bonusDiamond, EventUserProperty userProperty) {
	}

	/**
	 * Catch-all for events that have no dedicated method, keyed by eventId; like the rest, its
	 * body is empty.
	 */
	@Override
	public void trackGeneralEvent(String eventId, EventUserProperty userProperty) {
	}
}
