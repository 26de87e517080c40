/*
 * Sends each analytics call of the DataTrackMQTTUtil interface to two trackers, one for Firebase
 * and one for Amplitude, both supplied by the caller. Every forwarding method calls Firebase first
 * and then Amplitude, passing its arguments unchanged. Each call is gated by a per-tracker flag;
 * both flags start true, and nothing here changes them. setIsEnable also turns both trackers off
 * when GameSetting's current language type or locale zone is in a fixed ignore set built in the
 * constructor.
 */
package zenlavia.com.playday;

import com.badlogic.gdx.utils.ObjectSet;

import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;

public class CombinedDataTrackAndroid implements DataTrackMQTTUtil {
    private AndroidDataTrackAmplitude amplitudeDataTrack;
    private FirebaseDataTrack firebaseDataTrack;
    /**
     * Language type codes, compared against GameSetting.languageType, for which setIsEnable forces
     * both trackers off.
     */
    private ObjectSet<Integer> ignoredLanguages;
    /**
     * Locale zone strings, compared against GameSetting.localeZone, with the same effect as
     * ignoredLanguages.
     */
    private ObjectSet<String> ignoredLocaleZones;
    /**
     * Checked before every forward; no method here writes either flag, so every forwarded call
     * reaches both trackers.
     */
    private boolean isUseAmplitude = true;
    private boolean isUseFirebase = true;

    /**
     * Both trackers are kept as given, and the two ignore sets are filled once here and never
     * modified afterwards.
     */
    public CombinedDataTrackAndroid(FirebaseDataTrack firebaseDataTrack, AndroidDataTrackAmplitude amplitudeDataTrack) {
        this.firebaseDataTrack = firebaseDataTrack;
        this.amplitudeDataTrack = amplitudeDataTrack;
        this.ignoredLanguages = new ObjectSet<>();
        // The int literals are autoboxed. setIsEnable boxes languageType the same way, so contains
        // matches by value through equals and hashCode.
        this.ignoredLanguages.add(13);
        this.ignoredLanguages.add(4);
        this.ignoredLanguages.add(22);
        this.ignoredLanguages.add(23);
        this.ignoredLocaleZones = new ObjectSet<>();
        this.ignoredLocaleZones.add("IN");
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void setIsEnable(boolean isEnable) {
        if (this.isUseFirebase) {
            // Example: isEnable true with languageType 4 gives true && false, so Firebase is
            // disabled. With a language outside the set and a zone other than "IN", isEnable
            // passes through unchanged.
            this.firebaseDataTrack.setIsEnable(isEnable && !this.ignoredLanguages.contains(Integer.valueOf(GameSetting.languageType)) && !this.ignoredLocaleZones.contains(GameSetting.localeZone));
        }
        if (this.isUseAmplitude) {
            // Same condition as the Firebase line, negated by De Morgan's law: false if isEnable
            // is false or either ignore set matches, otherwise true. Both trackers therefore
            // receive the same value.
            this.amplitudeDataTrack.setIsEnable((!isEnable || this.ignoredLanguages.contains(Integer.valueOf(GameSetting.languageType)) || this.ignoredLocaleZones.contains(GameSetting.localeZone)) ? false : true);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void setIsEnableAdvanceTracking(boolean isEnable) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.setIsEnableAdvanceTracking(isEnable);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.setIsEnableAdvanceTracking(isEnable);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackAnimalCollect(String animalId, int collectLevel, EventUserProperty userProperty) {
        // Firebase runs before Amplitude, so an exception thrown by the Firebase call skips the
        // Amplitude call for that event. This applies to every forwarding method here.
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackAnimalCollect(animalId, collectLevel, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackAnimalCollect(animalId, collectLevel, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackAnimalStart(String animalId, int type, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackAnimalStart(animalId, type, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackAnimalStart(animalId, type, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackAccountCreation() {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackAccountCreation();
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackAccountCreation();
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackBuyBuilding(String buildingId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackBuyBuilding(buildingId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackBuyBuilding(buildingId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackBuyDeco(String decoId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackBuyDeco(decoId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackBuyDeco(decoId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackBuyPet(String petID, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackBuyPet(petID, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackBuyPet(petID, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackClaimBonusDiamond(int claimNum, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackClaimBonusDiamond(claimNum, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackClaimBonusDiamond(claimNum, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackConsumeDiamond(String giveReason, String Item, int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackConsumeDiamond(giveReason, Item, amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackConsumeDiamond(giveReason, Item, amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackCropsCollect(String cropId, int collectLen, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackCropsCollect(cropId, collectLen, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackCropsCollect(cropId, collectLen, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackCropsStart(String cropId, int cropLen, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackCropsStart(cropId, cropLen, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackCropsStart(cropId, cropLen, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackDecoMove(String decoId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackDecoMove(decoId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackDecoMove(decoId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackDecoRotate(String decoId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackDecoRotate(decoId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackDecoRotate(decoId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackEXP25(int level, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackEXP25(level, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackEXP25(level, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackEXP50(int level, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackEXP50(level, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackEXP50(level, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackEXP75(int level, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackEXP75(level, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackEXP75(level, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackExpandLand(String landId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackExpandLand(landId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackExpandLand(landId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackFeedPet(String petID, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackFeedPet(petID, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackFeedPet(petID, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackFruitCollect(String fruitId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackFruitCollect(fruitId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackFruitCollect(fruitId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackFruitCut(String fruitId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackFruitCut(fruitId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackFruitCut(fruitId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackFruitStart(String fruitId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackFruitStart(fruitId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackFruitStart(fruitId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackGemmineCollect(int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackGemmineCollect(amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackGemmineCollect(amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackGeneralEvent(String eventName, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackGeneralEvent(eventName, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackGeneralEvent(eventName, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackHireTom(int level, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackHireTom(level, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackHireTom(level, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackLevelUp(int level, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackLevelUp(level, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackLevelUp(level, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackLogin(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackLogin(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackLogin(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackMachineCollect(String gameType, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackMachineCollect(gameType, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackMachineCollect(gameType, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackMachineStart(String gameType, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackMachineStart(gameType, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackMachineStart(gameType, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackMarketBuy(String item, int unitPrice, int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackMarketBuy(item, unitPrice, amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackMarketBuy(item, unitPrice, amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackMarketList(String item, int unitPrice, int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackMarketList(item, unitPrice, amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackMarketList(item, unitPrice, amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackMarketSell(String category, int unitPrice, int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackMarketSell(category, unitPrice, amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackMarketSell(category, unitPrice, amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackNeedBarn(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackNeedBarn(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackNeedBarn(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackNeedCoin(int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackNeedCoin(amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackNeedCoin(amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackNeedGem(int amount, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackNeedGem(amount, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackNeedGem(amount, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackNeedSilo(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackNeedSilo(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackNeedSilo(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackOpenChest(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackOpenChest(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackOpenChest(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackOpenWheels(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackOpenWheels(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackOpenWheels(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackRemoveObstacle(String obstacleName, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackRemoveObstacle(obstacleName, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackRemoveObstacle(obstacleName, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackRevenue(String productID, String productName, String productCategory, String currency, float revenue, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackRevenue(productID, productName, productCategory, currency, revenue, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackRevenue(productID, productName, productCategory, currency, revenue, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackSubmitBigTrainOrder(String reward, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackSubmitBigTrainOrder(reward, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackSubmitBigTrainOrder(reward, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackSubmitNpcOrder(String giverID, int itemLen, int goldReward, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackSubmitNpcOrder(giverID, itemLen, goldReward, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackSubmitNpcOrder(giverID, itemLen, goldReward, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackSubmitSmallTrainOrder(int secondTaken, int goldReward, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackSubmitSmallTrainOrder(secondTaken, goldReward, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackSubmitSmallTrainOrder(secondTaken, goldReward, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackSubmitTruckOrder(int secondTaken, int goldReward, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackSubmitTruckOrder(secondTaken, goldReward, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackSubmitTruckOrder(secondTaken, goldReward, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackTutorialStep(String stepID, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackTutorialStep(stepID, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackTutorialStep(stepID, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackUnlockFishing(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackUnlockFishing(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackUnlockFishing(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackUnlockMine(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackUnlockMine(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackUnlockMine(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackUnlockTrain(EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackUnlockTrain(userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackUnlockTrain(userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackVisitOthers(int visitType, int userId, EventUserProperty userProperty) {
        if (this.isUseFirebase) {
            this.firebaseDataTrack.trackVisitOthers(visitType, userId, userProperty);
        }
        if (this.isUseAmplitude) {
            this.amplitudeDataTrack.trackVisitOthers(visitType, userId, userProperty);
        }
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackUpgradeBarn(int type, EventUserProperty userProperty) {
    }

    @Override // zenlavia.com.playday.platformAPI.DataTrackMQTTUtil
    public void trackUpgradeSilo(int type, EventUserProperty userProperty) {
    }
}
