/*
 * Forwards game events to Firebase Analytics. Each tracking method first checks two on/off
 * switches. It then copies the player snapshot in an EventUserProperty onto Firebase user
 * properties and the user id. Finally it logs one named event whose Bundle holds the player's
 * level plus a few event-specific values. The switch isEnable is checked first by every method
 * that logs anything; isEnableAdvanceTracking also gates all of them except account creation,
 * login, level-up and the barn and silo upgrades. Failures inside the try blocks are caught and
 * dropped, so a bad snapshot leads to a missing event rather than an exception in game code.
 */
package zenlavia.com.playday;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;

/**
 * Implements DataTrackMQTTUtil on top of one FirebaseAnalytics instance supplied by the caller.
 * The caller keeps this object, calls its track methods as gameplay happens, and may toggle the
 * two switches at any time between calls.
 */
public class FirebaseDataTrack implements DataTrackMQTTUtil {

    /**
     * Master switch, true from construction. When false, every logging method returns before
     * touching Firebase, so neither the user properties nor the event are sent.
     */
    private boolean isEnable = true;
    /**
     * Switch for the detailed gameplay events, also true from construction. It is only consulted
     * together with isEnable, so turning it off alone still lets account creation, login, level-up
     * and the barn and silo upgrades through.
     */
    private boolean isEnableAdvanceTracking = true;
    /**
     * Set once in the constructor and shared by every call. With a null instance, the unguarded
     * logEvent calls in trackAccountCreation and trackLogin throw, while the guarded ones fail
     * silently inside their catch blocks.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The instance is stored as given, without a null check, and used for every later call.
     */
    public FirebaseDataTrack(FirebaseAnalytics firebaseAnalytics) {
        this.mFirebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Replaces the master switch. The new value applies from the next track call and does not
     * withdraw properties or events already sent.
     */
    @Override
    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Replaces the detail switch. It has no effect while isEnable is false, because each gated
     * method tests isEnable first.
     */
    @Override
    public void setIsEnableAdvanceTracking(boolean isEnable) {
        this.isEnableAdvanceTracking = isEnable;
    }

    /**
     * Copies the snapshot onto Firebase as eighteen named user properties, followed by the user
     * id. Every logging method except trackAccountCreation and trackGeneralEvent's empty path
     * calls it before building its Bundle, so the event is recorded after the properties have been
     * updated.
     */
    private void setUserProperty(EventUserProperty eut) {
        // A null snapshot leaves the previously set properties and user id unchanged. The caller
        // still goes on to build its event, and most callers then fail on eut.user_level.
        if (eut == null) {
            return;
        }
        // The calls run in order inside one try. An exception from any of them skips the rest,
        // including setUserId, while the properties already set stay in place.
        try {
            mFirebaseAnalytics.setUserProperty("app_store", eut.app_store);
            // setUserProperty takes strings, so non-string fields are converted by concatenation;
            // a user_level of 12 becomes "12". Fields passed unchanged, such as app_store,
            // test_id, network and the ratio fields, must already be strings for this to compile.
            mFirebaseAnalytics.setUserProperty("user_level", "" + eut.user_level);
            mFirebaseAnalytics.setUserProperty("user_level_ratio", eut.user_level_ratio);
            mFirebaseAnalytics.setUserProperty("test_id", eut.test_id);
            mFirebaseAnalytics.setUserProperty("network", eut.network);
            mFirebaseAnalytics.setUserProperty("silo_capacity", "" + eut.silo_capacity);
            mFirebaseAnalytics.setUserProperty("barn_capacity", "" + eut.barn_capacity);
            mFirebaseAnalytics.setUserProperty("silo_ratio", eut.silo_ratio);
            mFirebaseAnalytics.setUserProperty("barn_ratio", eut.barn_ratio);
            mFirebaseAnalytics.setUserProperty("balance_coin", "" + eut.balance_coin);
            mFirebaseAnalytics.setUserProperty("balance_gem", "" + eut.balance_gem);
            mFirebaseAnalytics.setUserProperty("coin_deficit", "" + eut.coin_deficit);
            mFirebaseAnalytics.setUserProperty("coin_deficit_ratio", eut.coin_deficit_ratio);
            mFirebaseAnalytics.setUserProperty("total_spending", "" + eut.total_spending);
            mFirebaseAnalytics.setUserProperty("since_created", "" + eut.since_created);
            mFirebaseAnalytics.setUserProperty("churn", "" + eut.churn);
            mFirebaseAnalytics.setUserProperty("nonspender", "" + eut.nonspender);
            mFirebaseAnalytics.setUserProperty("bigspender", "" + eut.bigspender);
            // The user id is applied last, after every property, so any earlier failure leaves it
            // at its previous value.
            mFirebaseAnalytics.setUserId(eut.user_id);
        } catch (Exception e) {
        }
    }

    /**
     * Logs account_create without touching user properties. Only isEnable is checked, and the
     * logEvent call sits outside any try, so an exception from it reaches the caller.
     */
    @Override
    public void trackAccountCreation() {
        if (!isEnable) {
            return;
        }
        // A fresh empty Bundle is passed, so the event carries no parameters of its own.
        mFirebaseAnalytics.logEvent("account_create", new Bundle());
    }

    /**
     * Logs Firebase's predefined level-up event. The level comes from the argument rather than
     * from the snapshot, so the event is still sent when eut is null.
     */
    @Override
    public void trackLevelUp(int level, EventUserProperty eut) {
        if (!isEnable) {
            return;
        }
        // Runs outside the try, but setUserProperty catches its own failures, so nothing thrown
        // here reaches the caller.
        setUserProperty(eut);
        try {
            // A new Bundle per call keeps one event's parameters out of the next.
            Bundle params = new Bundle();
            params.putInt("user_level", level);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs Firebase's predefined login event with no parameters after updating the user
     * properties. It is gated by isEnable only and, like account creation, not wrapped in a try.
     * With a null eut, the properties stay as they were and the event is still logged.
     */
    @Override
    public void trackLogin(EventUserProperty eut) {
        if (!isEnable) {
            return;
        }
        setUserProperty(eut);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, new Bundle());
    }

    /**
     * Logs animal_collect with the player level and the objectID.
     */
    @Override
    public void trackAnimalCollect(String objectID, int xp, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            // Reading eut.user_level here is what drops the event for a null eut. setUserProperty
            // returned quietly, but this field access throws, and the catch below swallows it
            // before logEvent runs. The same rule holds for every method in this class that reads
            // eut.user_level.
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("animal_collect", params);
        } catch (Exception e) {
        }
    }

    /**
     * Same shape as trackAnimalCollect, logged under animal_start.
     */
    @Override
    public void trackAnimalStart(String objectID, int xp, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("animal_start", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs buildings_buy with level and objectID. trackBuyDeco and trackBuyPet below follow the
     * same pattern under deco_buy and pet_buy.
     */
    @Override
    public void trackBuyBuilding(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("buildings_buy", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackBuyDeco(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("deco_buy", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackBuyPet(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("pet_buy", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs claim_bonus_diamond. The diamond count is stored under the key quantity, not under a
     * diamond-specific key.
     */
    @Override
    public void trackClaimBonusDiamond(int diamond, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("quantity", diamond);
            mFirebaseAnalytics.logEvent("claim_bonus_diamond", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs gem_consume with four parameters: the level, the objectID, the caller's type string,
     * and the diamond amount under the key gem. For example, 5 diamonds at level 10 yields
     * user_level 10 and gem 5 alongside the two strings.
     */
    @Override
    public void trackConsumeDiamond(String objectID, String type, int diamond, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            params.putString("type", type);
            params.putInt("gem", diamond);
            mFirebaseAnalytics.logEvent("gem_consume", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs crops_collect with level and objectID. trackCropsStart below mirrors it under
     * crops_start.
     */
    @Override
    public void trackCropsCollect(String objectID, int xp, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            // The xp argument is stored under the key quantity, so readers of quantity for these
            // two events see the xp value.
            params.putInt("quantity", xp);
            mFirebaseAnalytics.logEvent("crops_collect", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackCropsStart(String objectID, int xp, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            params.putInt("quantity", xp);
            mFirebaseAnalytics.logEvent("crops_start", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs deco_move with level and objectID. trackDecoRotate repeats this under deco_rotate.
     */
    @Override
    public void trackDecoMove(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("deco_move", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackDecoRotate(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("deco_rotate", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs xp_25. Like the xp_50 and xp_75 variants below, it takes the level from its own
     * argument, so a null eut only skips the property update and the event is still logged.
     */
    @Override
    public void trackEXP25(int user_level, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", user_level);
            mFirebaseAnalytics.logEvent("xp_25", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackEXP50(int user_level, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", user_level);
            mFirebaseAnalytics.logEvent("xp_50", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackEXP75(int user_level, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", user_level);
            mFirebaseAnalytics.logEvent("xp_75", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs expand_land with the level and the identifier.
     */
    @Override
    public void trackExpandLand(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            // Unlike the other identifier-carrying methods, this one stores the identifier under
            // landID rather than objectID.
            params.putString("landID", objectID);
            mFirebaseAnalytics.logEvent("expand_land", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs pet_feed with level and objectID. trackFruitCollect, trackFruitCut and trackFruitStart
     * below follow the same level-plus-objectID pattern under fruit_collect, fruit_cut and
     * fruit_start.
     */
    @Override
    public void trackFeedPet(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("pet_feed", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackFruitCollect(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("fruit_collect", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackFruitCut(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("fruit_cut", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackFruitStart(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("fruit_start", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs collect_gemmine with the player level and the separate mine_level argument, both as
     * ints.
     */
    @Override
    public void trackGemmineCollect(int mine_level, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("mine_level", mine_level);
            mFirebaseAnalytics.logEvent("collect_gemmine", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs an event under any caller-chosen name. No eut field is read, so the event is sent even
     * when eut is null.
     */
    @Override
    public void trackGeneralEvent(String event, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            // The Bundle stays empty, so the name alone identifies the event.
            mFirebaseAnalytics.logEvent(event, params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs hire_tom with the level and the number of days as an int.
     */
    @Override
    public void trackHireTom(int days, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("days", days);
            mFirebaseAnalytics.logEvent("hire_tom", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs machine_collect with level and objectID. trackMachineStart below is the same under
     * machine_start.
     */
    @Override
    public void trackMachineCollect(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("machine_collect", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackMachineStart(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("machine_start", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs market_buy. trackMarketList and trackMarketSell below use the same four-key bundle,
     * differing only in the event name.
     */
    @Override
    public void trackMarketBuy(String objectID, int price, int quantity, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            // The price is stored under coins, so a listing of 3 items at 40 gives coins 40 and
            // quantity 3.
            params.putInt("coins", price);
            params.putInt("quantity", quantity);
            mFirebaseAnalytics.logEvent("market_buy", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackMarketList(String objectID, int price, int quantity, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            params.putInt("coins", price);
            params.putInt("quantity", quantity);
            mFirebaseAnalytics.logEvent("market_list", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackMarketSell(String objectID, int price, int quantity, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            params.putInt("coins", price);
            params.putInt("quantity", quantity);
            mFirebaseAnalytics.logEvent("market_sell", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs need_barn with only the level. trackNeedSilo below is the same under need_silo.
     */
    @Override
    public void trackNeedBarn(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("need_barn", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs need_coin with the coin figure under the key amount. trackNeedGem uses the same key for
     * gems under need_gem.
     */
    @Override
    public void trackNeedCoin(int coin, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("amount", coin);
            mFirebaseAnalytics.logEvent("need_coin", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackNeedGem(int gem, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("amount", gem);
            mFirebaseAnalytics.logEvent("need_gem", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackNeedSilo(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("need_silo", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs open_chest with only the level. trackOpenWheels below is identical under open_wheels.
     */
    @Override
    public void trackOpenChest(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("open_chest", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackOpenWheels(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("open_wheels", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackTutorialStep(String step, EventUserProperty eut) {
    }

    /**
     * Logs remove_obstacle with level and objectID.
     */
    @Override
    public void trackRemoveObstacle(String objectID, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("objectID", objectID);
            mFirebaseAnalytics.logEvent("remove_obstacle", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs a payment event whose Bundle holds the level, packageID, type and in_app_price_usd.
     */
    @Override
    public void trackRevenue(String packageID, String type, String price, String currencyCode, float in_app_price_usd, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("packageID", packageID);
            params.putString("type", type);
            // The USD amount is stored under usDollars as a float, not as an int or string.
            params.putFloat("usDollars", in_app_price_usd);
            mFirebaseAnalytics.logEvent("payment", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs order_train_big_done with the level and the remaining time, passed on as the string the
     * caller gave.
     */
    @Override
    public void trackSubmitBigTrainOrder(String timeRemaining, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putString("time_remaining", timeRemaining);
            mFirebaseAnalytics.logEvent("order_train_big_done", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs order_npc with the level, the type, coinsEarned and xpEarned.
     */
    @Override
    public void trackSubmitNpcOrder(String type, int coinsEarned, int xpEarned, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            // The type argument is stored under objectID and xpEarned under quantity, while
            // coinsEarned keeps its own coins_earned key.
            params.putString("objectID", type);
            params.putInt("coins_earned", coinsEarned);
            params.putInt("quantity", xpEarned);
            mFirebaseAnalytics.logEvent("order_npc", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs order_train_small_done with level, coins_earned and xp_earned. trackSubmitTruckOrder
     * below uses the same three keys under order_truck.
     */
    @Override
    public void trackSubmitSmallTrainOrder(int coinsEarned, int xpEarned, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("coins_earned", coinsEarned);
            params.putInt("xp_earned", xpEarned);
            mFirebaseAnalytics.logEvent("order_train_small_done", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackSubmitTruckOrder(int coinsEarned, int xpEarned, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("coins_earned", coinsEarned);
            params.putInt("xp_earned", xpEarned);
            mFirebaseAnalytics.logEvent("order_truck", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs unlock_fishing with only the level. trackUnlockMine and trackUnlockTrain below follow
     * the same pattern under unlock_mine and unlock_train.
     */
    @Override
    public void trackUnlockFishing(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("unlock_fishing", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackUnlockMine(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("unlock_mine", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackUnlockTrain(EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            mFirebaseAnalytics.logEvent("unlock_train", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs expand_barn with the level and the capacity argument. It checks only isEnable, so it
     * still fires when detailed tracking is off. trackUpgradeSilo below behaves the same under
     * expand_silo.
     */
    @Override
    public void trackUpgradeBarn(int capacity, EventUserProperty eut) {
        if (!isEnable) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("capacity", capacity);
            mFirebaseAnalytics.logEvent("expand_barn", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void trackUpgradeSilo(int capacity, EventUserProperty eut) {
        if (!isEnable) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("capacity", capacity);
            mFirebaseAnalytics.logEvent("expand_silo", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs visit_others with the level plus the listing and buy counts as separate int keys.
     */
    @Override
    public void trackVisitOthers(int listing, int buy, EventUserProperty eut) {
        if (!isEnable || !isEnableAdvanceTracking) {
            return;
        }
        setUserProperty(eut);
        try {
            Bundle params = new Bundle();
            params.putInt("user_level", eut.user_level);
            params.putInt("listing", listing);
            params.putInt("buy", buy);
            mFirebaseAnalytics.logEvent("visit_others", params);
        } catch (Exception e) {
        }
    }
}
