/*
 * Builds the player snapshot attached to tracking events and switches tracking on or off in the
 * DataTrackMQTTUtil it wraps. setUserProperty decides enablement from a remote enable time and a
 * flag, then pushes both flags down. updateEventUserProperty refills one reused EventUserProperty
 * from player data, storage, the shop menu and GameSetting statics. Callers pass that result into
 * the track methods they get from getDataTrackUtil. Ratios become two-decimal strings with a dot
 * separator.
 */
package zenlavia.com.playday.platformAPI;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.service.PlayerInformationHolder;

public class DataTrackMQTTUtilHelper  {
	private FarmGame game;
	/**
	 * Last enablement pushed to the tracker; false until setUserProperty runs.
	 */
	private boolean enable = false;
	private long enableTime;
	private long advanceTrackingEnableTime;
	private DataTrackMQTTUtil dataTrackMQTTAmplitudeUtil;
	private NumberFormat goodNumberFormat;
	private EventUserProperty eventUserProperty;

	/**
	 * Static counters shared by every instance, both starting at zero; this class only declares
	 * them.
	 */
	public static int roadSideShopListing = 0;
	public static int roadSideShopBuy = 0;

	public DataTrackMQTTUtilHelper(FarmGame game, DataTrackMQTTUtil dataTrackMQTTAmplitudeUtil){
		this.game = game;
		this.dataTrackMQTTAmplitudeUtil = dataTrackMQTTAmplitudeUtil;
		// Default enable time, replaced by the remote value on each setUserProperty call.
		enableTime = 1479100355000L;
		advanceTrackingEnableTime = 1506049244000L;
		DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
		// English symbols keep a dot separator whatever the device locale, and "0.00" always shows
		// two decimals, so 2/3 becomes "0.67".
		goodNumberFormat = new DecimalFormat("0.00",otherSymbols);

		// A single instance is overwritten by every updateEventUserProperty call, so an earlier
		// returned snapshot changes when the next refresh runs.
		eventUserProperty = new EventUserProperty();
	}
	public void setUserProperty(long remoteConfigEnableTime
			, long currentTime, boolean enableTrackingFlag, boolean advTrackingFlag, String userId){
		enableTime = remoteConfigEnableTime;
		// Both conditions must hold: currentTime is at or past the remote enable time, and
		// enableTrackingFlag is true. One millisecond early gives false whatever the flag says.
		enable = currentTime >= enableTime && enableTrackingFlag;
		dataTrackMQTTAmplitudeUtil.setIsEnable(enable);
		dataTrackMQTTAmplitudeUtil.setIsEnableAdvanceTracking(advTrackingFlag);
	}

	/**
	 * Exp progress through the current level is exp held over the exp the world data requires at
	 * this level, so 150 of 600 gives "0.25".
	 */
	private String getUserLevelRatio(){
		PlayerInformationHolder information = game.getGameSystemDataHolder().getPlayerInformationHolder();
		int upgradeExp = game.getGameSystemDataHolder().getWorldInforHolder().getReqLevelUpExp(information.getLevel());
		float ratio = (information.getExp() * 1.0f)/upgradeExp;
		return goodNumberFormat.format(ratio);
	}
	public String convertFloatToString(float f){
		return goodNumberFormat.format(f);
	}
	// storage type 1 is the barn, 0 is the silo
	public int getBarnCapacity(){
		return game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(1);
	}
	/**
	 * Barn fill is amount over capacity in float. A zero capacity yields Infinity or NaN rather
	 * than an exception.
	 */
	public String getBarnRatio(){
		int capacity = game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(1);
		int amount =  game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesAmount(1);
		float ratio = (amount*1.0f)/ capacity;
		return goodNumberFormat.format(ratio);
	}
	public int getSiloCapacity(){
		return game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(0);
	}
	public String getSiloRatio(){
		int capacity = game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(0);
		int amount = game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesAmount(0);
		float ratio = (amount*1.0f)/ capacity;
		return goodNumberFormat.format(ratio);
	}
	/**
	 * Coin needed by the shop menu's current content minus the money held; negative when the
	 * player already has more than enough.
	 */
	public int getCoinDeficit(){
		int coin = game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney();
		int reqCoin = game.getUiCreater().getShopMenu().getContentReqCoin();
		return reqCoin - coin;
	}
	public String getCoinDefictRatio(){
		int coin = game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney();
		int reqCoin = game.getUiCreater().getShopMenu().getContentReqCoin();
		// Clamping to 1 avoids dividing by zero. With reqCoin 0 and 30 coins the result is (1 -
		// 30)/1, formatted "-29.00".
		if(reqCoin <= 0){
			reqCoin = 1;
		}
		// Deficit as a share of the requirement: reqCoin 200 with 50 coins gives 150/200,
		// formatted "0.75".
		float ratio = (reqCoin - coin)*1.0f/reqCoin;

		return goodNumberFormat.format(ratio);
	}

	public DataTrackMQTTUtil getDataTrackUtil(){
		return dataTrackMQTTAmplitudeUtil;
	}
	/**
	 * Refreshes and returns the shared snapshot; calling it just before a track call lets the
	 * event carry the current level, storage and balances.
	 */
	public EventUserProperty updateEventUserProperty(){

		PlayerInformationHolder information = game.getGameSystemDataHolder().getPlayerInformationHolder();
		eventUserProperty.app_store = GameSetting.storeName;
		eventUserProperty.user_id = GameSetting.user_id;
		eventUserProperty.user_level = information.getLevel();
		eventUserProperty.user_level_ratio = getUserLevelRatio();
		eventUserProperty.test_id = information.getAbTestData().ab_test_id;
		eventUserProperty.network = GameSetting.network;

		eventUserProperty.silo_capacity = getSiloCapacity();
		eventUserProperty.barn_capacity = getBarnCapacity();
		eventUserProperty.silo_ratio = getSiloRatio();
		eventUserProperty.barn_ratio = getBarnRatio();
		eventUserProperty.balance_coin = information.getMoney();
		eventUserProperty.balance_gem = information.getDiamondNum();
		eventUserProperty.coin_deficit = getCoinDeficit();
		eventUserProperty.coin_deficit_ratio = getCoinDefictRatio();
		eventUserProperty.total_spending = 0;
		// Hours since registration, from the first user data entry's register time in seconds
		// against the game clock in milliseconds cut to seconds. For example, 7200 seconds apart
		// gives 7200/60/60 = 2, and integer division drops partial hours.
		long gameCreateTimeInSecond = information.getUserData(0).registerTimeInSecond;
		long currentTimeInMillisecond = FarmGame.currentTimeMillis();
		long currentTimeInSecond = currentTimeInMillisecond/1000;
		long intervalInSecond = currentTimeInSecond - gameCreateTimeInSecond;
		eventUserProperty.since_created = (int)(intervalInSecond/60/60);

		// Spender and churn flags are copied from EventUserProperty's static current_ fields as
		// they stand at refresh time.
		eventUserProperty.nonspender = EventUserProperty.current_nonspender;
		eventUserProperty.bigspender = EventUserProperty.current_bigspender;
		eventUserProperty.churn = EventUserProperty.current_churn;
		return eventUserProperty;
	}



}
