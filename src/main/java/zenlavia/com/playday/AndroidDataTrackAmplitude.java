/*
 * Satisfies the game's analytics interface on Android with methods whose bodies are all empty. No
 * event, user property, revenue record or enable flag is stored or sent. Callers can invoke any
 * method in any order, with any arguments, and nothing changes. No state is kept between calls.
 */
package zenlavia.com.playday;

import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;

public class AndroidDataTrackAmplitude implements DataTrackMQTTUtil {

    /**
     * The activity argument is not kept, so the tracker holds no reference to it.
     */
    public AndroidDataTrackAmplitude(AndroidLauncher mainActivity) {
        super();

    }

    /**
     * Login and account-creation events are accepted and dropped at once; nothing is queued for
     * later.
     */
    @Override
    public void trackLogin(EventUserProperty property) {

    }

    @Override
    public void trackAccountCreation() {

    }

    /**
     * The visited node coordinates are discarded along with the property object.
     */
    @Override
    public void trackVisitOthers(int xNode, int yNode, EventUserProperty property) {

    }

    @Override
    public void trackLevelUp(int aboutCurReachLevel, EventUserProperty property) {

    }

    /**
     * The EXP25, EXP50 and EXP75 methods receive the player's experience value but do nothing with
     * it.
     */
    @Override
    public void trackEXP50(int playerEXP, EventUserProperty property) {

    }

    @Override
    public void trackEXP25(int playerEXP, EventUserProperty property) {

    }

    @Override
    public void trackEXP75(int playerEXP, EventUserProperty property) {

    }

    @Override
    public void trackFruitCut(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackFruitCollect(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackFruitStart(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackMachineCollect(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackMachineStart(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackGemmineCollect(int moneyAmount, EventUserProperty property) {

    }

    /**
     * The int after itemName is accepted without use in the crop and animal methods alike.
     */
    @Override
    public void trackCropsCollect(String itemName,int i, EventUserProperty property) {

    }

    @Override
    public void trackCropsStart(String itemName,int i, EventUserProperty property) {

    }

    @Override
    public void trackAnimalCollect(String itemName,int i, EventUserProperty property) {

    }

    @Override
    public void trackAnimalStart(String itemName,int i, EventUserProperty property) {

    }

    /**
     * Market sell, buy and list events carry price and quantity, which are neither combined into a
     * total nor recorded.
     */
    @Override
    public void trackMarketSell(String itemName, int price, int quantity, EventUserProperty property) {

    }

    @Override
    public void trackMarketBuy(String itemName, int price, int quantity, EventUserProperty property) {

    }

    @Override
    public void trackMarketList(String itemName, int price, int quantity, EventUserProperty property) {

    }

    @Override
    public void trackClaimBonusDiamond(int moneyAmount, EventUserProperty property) {

    }

    /**
     * Diamond spending is not tallied, so consumeMoneyAmount has no effect on any later call.
     */
    @Override
    public void trackConsumeDiamond(String aboutWhatOperation, String itemName, int consumeMoneyAmount, EventUserProperty property) {

    }

    @Override
    public void trackRemoveObstacle(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackBuyPet(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackFeedPet(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackUpgradeBarn(int nextLevel, EventUserProperty property) {

    }

    @Override
    public void trackNeedBarn(EventUserProperty property) {

    }

    @Override
    public void trackUpgradeSilo(int nextLevel, EventUserProperty property) {

    }

    @Override
    public void trackNeedSilo(EventUserProperty property) {

    }

    @Override
    public void trackExpandLand(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackNeedCoin(int moneyAmount, EventUserProperty property) {

    }

    @Override
    public void trackNeedGem(int moneyAmount, EventUserProperty property) {

    }

    @Override
    public void trackOpenChest(EventUserProperty property) {

    }

    @Override
    public void trackUnlockFishing(EventUserProperty property) {

    }

    @Override
    public void trackOpenWheels(EventUserProperty property) {

    }

    @Override
    public void trackUnlockTrain(EventUserProperty property) {

    }

    @Override
    public void trackUnlockMine(EventUserProperty property) {

    }

    /**
     * Hire, order and train events pass counts, ids and amounts that are all ignored.
     */
    @Override
    public void trackHireTom(int tomNumber, EventUserProperty property) {

    }

    @Override
    public void trackSubmitNpcOrder(String npcName, int moneyAmount, int playerEXP, EventUserProperty property) {

    }

    @Override
    public void trackSubmitTruckOrder(int orderId, int moneyAmount, EventUserProperty property) {

    }

    @Override
    public void trackSubmitSmallTrainOrder(int orderId, int moneyAmount, EventUserProperty property) {

    }

    @Override
    public void trackSubmitBigTrainOrder(String npcName, EventUserProperty property) {

    }

    @Override
    public void trackDecoMove(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackDecoRotate(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackBuyBuilding(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackBuyDeco(String itemName, EventUserProperty property) {

    }

    @Override
    public void trackTutorialStep(String stepName, EventUserProperty property) {

    }

    /**
     * Neither enable flag is stored, so toggling either one leaves every later track call doing
     * nothing.
     */
    @Override
    public void setIsEnableAdvanceTracking(boolean isEnable) {

    }

    /**
     * Revenue details, including the receipt string and price, are not validated or forwarded
     * anywhere.
     */
    @Override
    public void trackRevenue(final String uid, String orderId, final String productId, String receipt, final float priceDouble, final EventUserProperty property) {

    }

    @Override
    public void setIsEnable(boolean isEnable) {

    }

    /**
     * Named general events are dropped in the same way as the fixed event types.
     */
    @Override
    public void trackGeneralEvent(String eventName, EventUserProperty property) {

    }
}
