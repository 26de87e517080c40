/*
 * Decides at start-up which discounted premium-coin SKU, if any, to offer a player, and when a
 * diamond mine discount runs. It keeps the expiry times and the chosen SKU in shared preferences
 * so they survive restarts. init does all the work: it checks the store, the remote switches and
 * the player level, picks the SKU through getSkuFromServer and the skuMap table, then pushes the
 * expiry and SKUs to the player UI. The diamond mine data is rebuilt on every init and read back
 * through getDiamondMineInitialDiscountData. resetData reruns init, and paymentSuccessCallback
 * turns the coin sale flag off until the next init.
 */
package zenlavia.com.playday.tool;

import java.util.HashMap;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.service.PlayerInformationHolder;

public class DiscountManager {

	/**
	 * Minimum player level for the coin discount; the diamond mine discount checks
	 * DiamondMine.unlockLevel instead.
	 */
	public static final int unlockLevel = 5;

	// set in init()
	private boolean discountSaleEnable = false;
	private FarmGame game;
	private HashMap<String, String> discountSkuReference;
	private HashMap<String, String> skuMap;
	/**
	 * Fallback when the last payment SKU is empty or not in skuMap; it is a key of
	 * discountSkuReference, so the UI lookup in init finds its original SKU.
	 */
	private final String defaultSku;
	/**
	 * Null until init reaches its end; an init that returns early for store 2 leaves the previous
	 * value, so when the first call returns early it stays null.
	 */
	private DiscountData diamondMineInitialDiscountData;

	/**
	 * coolDown and duration are in seconds, since init multiplies them by 1000; expireTime is in
	 * milliseconds on the FarmGame.currentTimeMillis clock.
	 */
	public static class DiscountData {
		public int coolDown = 0;
		public int duration = 0;
		public float discount = 0f;
		public long expireTime = 0;
	}

	public static class AddiOfferData {
		public String user_id;
		public String payment_sku_id;
		public int consumed_count;
	}

	public DiscountManager(FarmGame game) {
		this.game = game;

		// mapping from discount sku to original sku
		discountSkuReference = new HashMap<String, String>(5);
		discountSkuReference.put("farm_com_playdaygames_premium_coin_b_discount", "farm_com_playdaygames_premium_coin_b");
		discountSkuReference.put("farm_com_playdaygames_premium_coin_c_discount", "farm_com_playdaygames_premium_coin_c");
		discountSkuReference.put("farm_com_playdaygames_premium_coin_d_discount", "farm_com_playdaygames_premium_coin_d");
		discountSkuReference.put("farm_com_playdaygames_premium_coin_e_discount", "farm_com_playdaygames_premium_coin_e");
		discountSkuReference.put("farm_com_playdaygames_premium_coin_f_discount", "farm_com_playdaygames_premium_coin_f");

		skuMap = new HashMap<String, String>(36);
		// mapping from original sku to discount sku
		skuMap.put("farm_com_playdaygames_premium_coin_b", "farm_com_playdaygames_premium_coin_b_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_c", "farm_com_playdaygames_premium_coin_c_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_d", "farm_com_playdaygames_premium_coin_d_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_e", "farm_com_playdaygames_premium_coin_e_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_f", "farm_com_playdaygames_premium_coin_f_discount");
		// Bundle SKUs with items map to the plain discount of the same letter, e.g.
		// coin_d_with_items offers coin_d_discount.
		skuMap.put("farm_com_playdaygames_premium_coin_b_with_items", "farm_com_playdaygames_premium_coin_b_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_c_with_items", "farm_com_playdaygames_premium_coin_c_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_d_with_items", "farm_com_playdaygames_premium_coin_d_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_e_with_items", "farm_com_playdaygames_premium_coin_e_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_f_with_items", "farm_com_playdaygames_premium_coin_f_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_b_discount", "farm_com_playdaygames_premium_coin_b_discount"); // keep original value
		skuMap.put("farm_com_playdaygames_premium_coin_c_discount", "farm_com_playdaygames_premium_coin_c_discount"); // keep original value
		skuMap.put("farm_com_playdaygames_premium_coin_d_discount", "farm_com_playdaygames_premium_coin_d_discount"); // keep original value
		skuMap.put("farm_com_playdaygames_premium_coin_e_discount", "farm_com_playdaygames_premium_coin_e_discount"); // keep original value
		skuMap.put("farm_com_playdaygames_premium_coin_f_discount", "farm_com_playdaygames_premium_coin_f_discount"); // keep original value
		skuMap.put("farm_com_playdaygames_premium_coin_2018_vday1", "farm_com_playdaygames_premium_coin_c_discount");
		skuMap.put("farm_com_playdaygames_premium_coin_2018_vday2", "farm_com_playdaygames_premium_coin_e_discount");

		defaultSku = "farm_com_playdaygames_premium_coin_b_discount";

	}

	private long getDiscountExpireTimeFromCache() {
		return this.game.getSharedPreference().getSharePreferencesLongValue("discount-expire-time");
	}

	private String getDiscountSkuFromCache() {
		return this.game.getSharedPreference().getSharePreferencesStringValue("discount-sku");
	}

	private void saveDiscountExpireTime(long expireTime) {
		game.getSharedPreference().editSharePreferences("discount-expire-time", expireTime);
	}

	private void saveDiscountSku(String sku) {
		game.getSharedPreference().editSharePreferences("discount-sku", sku);
	}

	private void setDiamondMineDiscountMenu() {
		game.getUiCreater().getPlayerUiInformation().setDiamondMineDiscountEvent(diamondMineInitialDiscountData.expireTime);
	}

	/**
	 * init passes the chosen discount SKU as oriSku and its discountSkuReference lookup as sku,
	 * and the UI receives them in that order.
	 */
	private void setDiscountMenu(long expireTime, String oriSku, String sku) {
		game.getUiCreater().getPlayerUiInformation().setDiscountDiamondEvent(expireTime, oriSku, sku);
	}

	public DiscountData getDiamondMineInitialDiscountData() {
		return diamondMineInitialDiscountData;
	}

	/**
	 * Maps the player's last_payment_sku from user data slot 0 through skuMap, e.g.
	 * coin_c_with_items gives coin_c_discount; a null, empty or unlisted SKU gives defaultSku. It
	 * never returns null, because every skuMap value is non-null.
	 */
	public String getSkuFromServer() {
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		String sku = playerInformationHolder.getUserData(0).last_payment_sku;
		if (sku != null && !sku.equals("")) {
			if (skuMap.containsKey(sku)) {
				return skuMap.get(sku);
			} else {
				return defaultSku;
			}
		} else {
			return defaultSku;
		}
	}

	public void init() {
		// Store 2 skips all discount logic, including the diamond mine block at the end.
		if (GameSetting.STORE == 2) {
			return;
		}

		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		int level = playerInformationHolder.getLevel();
		int PREDICTION_FEATURE = game.getMessageHandler().getGameParameter().SWITCH_PREDICTION_FEATURE.getAsInt();
		String nonspender_value = game.getRemoteConfigUtil().getString("zenlavia_nonspender_2020");

		boolean PREDICTION_active = PREDICTION_FEATURE == 1 ? true: false;
		boolean current_nonspender = nonspender_value != null && nonspender_value.equals("true");
		// The coin sale needs both the prediction switch at 1 and the remote config string exactly
		// "true"; any other value, or null, disables it.
		discountSaleEnable = PREDICTION_active && current_nonspender;

		// Recorded even when the level or the prediction switch keeps the sale from running.
		EventUserProperty.current_nonspender = nonspender_value != null && nonspender_value.equals("true");

		if (discountSaleEnable && level >= unlockLevel) {
			// check cooldown time first
			long no_spend_cooldown = playerInformationHolder.getUserData(0).no_spend_cooldown;
			long discount_expire_time_fromCache = getDiscountExpireTimeFromCache();
			String discount_sku = null;
			boolean discountListInit;

			// While the server cooldown lasts there is no coin discount; the cached values stay
			// untouched and no menu is set.
			if (FarmGame.currentTimeMillis() > no_spend_cooldown) {
				discountListInit = false;

				// check discount list init or not
				if (discount_expire_time_fromCache > FarmGame.currentTimeMillis()) {
					// show discount event if discount time is not expired
					discountListInit = true;
					// A running discount is shown again with its cached SKU, which is fetched from
					// the server only if the cache holds none.
					discount_sku = getDiscountSkuFromCache();
					if (discount_sku == null || discount_sku.equals("")) {
						discount_sku = getSkuFromServer();
					}
				} else {
					// Worked case: an offer that expired 10 hours ago gives now - 24h <= expiry,
					// so nothing is offered. Once more than 24 hours have passed, a new SKU is
					// picked with a one-hour expiry (now + 3,600,000 ms).
					if ((FarmGame.currentTimeMillis() - 24*60*60*1000) <= discount_expire_time_fromCache) {
						// expired less than a day ago, no new discount yet
						discountListInit = false;
						discount_sku = "";
					} else {
						// add discount list
						discountListInit = true;
						discount_sku = getSkuFromServer();
						discount_expire_time_fromCache = FarmGame.currentTimeMillis() + 1 * 60 * 60 * 1000;
					}
				}

				// save discount data
				if (discountListInit) {
					// For an offer still running this rewrites the cache with the same values.
					// discountSkuReference.get returns null for any SKU that is not one of its
					// five discount keys.
					saveDiscountSku(discount_sku);
					saveDiscountExpireTime(discount_expire_time_fromCache);
					setDiscountMenu(discount_expire_time_fromCache, discount_sku, discountSkuReference.get(discount_sku));
				}
			}
		}

		// A new object is built on each init, so code holding the old one does not see the new
		// values.
		diamondMineInitialDiscountData = new DiscountData();
		// Both values come from the A/B test data; zero in either suppresses the menu below but
		// not the stored expiry.
		diamondMineInitialDiscountData.coolDown = playerInformationHolder.getAbTestData().params.gemmine_discount_cooldown;
		diamondMineInitialDiscountData.duration = playerInformationHolder.getAbTestData().params.gemmine_discount_duration;

		// decided by the last diamond mine in the machine list
		boolean hasFreeDiamondMine = false;
		for (Machine machine : playerInformationHolder.getMachineList()) {
			// The class must match exactly, so subclasses of DiamondMine are not counted.
			if (machine.getClass() == DiamondMine.class) {
				if (((DiamondMine) machine).get_capacity() == 0) {
					hasFreeDiamondMine = true;
				} else {
					hasFreeDiamondMine = false;
				}
			}
		}

		if (hasFreeDiamondMine) {
			long discountExpireTime = game.getSharedPreference().getSharePreferencesLongValue("diamondMine-discount-expire-time");
			// A new window starts only once the cooldown has passed since the last one ended.
			// Example: with coolDown 3600, duration 600 and a stored expiry two hours old, the new
			// expiry is now + 600,000 ms; with it 30 minutes old, the stored value is kept even
			// though it is in the past.
			if (discountExpireTime < FarmGame.currentTimeMillis() - diamondMineInitialDiscountData.coolDown*1000) {
				discountExpireTime = FarmGame.currentTimeMillis() + diamondMineInitialDiscountData.duration*1000;
				game.getSharedPreference().editSharePreferences("diamondMine-discount-expire-time", discountExpireTime);
			}

			// When no free mine is found this block is skipped and expireTime stays 0.
			diamondMineInitialDiscountData.expireTime = discountExpireTime;
			if (diamondMineInitialDiscountData.coolDown != 0
				&& diamondMineInitialDiscountData.duration != 0
				&& level >= DiamondMine.unlockLevel) {
				setDiamondMineDiscountMenu();
			}
		}
	}

	public boolean isDiscountSaleEnable() {
		return discountSaleEnable;
	}

	public boolean isSkuInDiscountSkuSet(String sku) {
		return discountSkuReference.containsKey(sku);
	}

	/**
	 * Only clears the sale flag; the cached discount and the UI menu are left as they are, and the
	 * next init may set the flag again.
	 */
	public void paymentSuccessCallback(String discordFlag) {
		discountSaleEnable = false;
	}

	/**
	 * Reruns init against the current player data and caches; the cache is not cleared first.
	 */
	public void resetData() {
		init();
	}


}
