/*
 * Holds a flat set of named game settings, each a ConstantValue pairing an id with a raw string
 * value. The class has no logic of its own: every field is public, starts null, and nothing here
 * assigns it, so outside code fills and reads them. Text becomes a number only when a caller
 * invokes a ConstantValue getter. A malformed value therefore fails when it is read, not when it
 * is stored.
 */
package calnoNia.building.dataHolder;

public class GameParameter {

	/**
	 * Keeps the value as text so one type can serve integer, long and float settings, with the
	 * caller choosing the conversion. The id is stored alongside the value, but none of the
	 * getters read it.
	 */
	public static class ConstantValue {
		public String id;
		public String value;

		/**
		 * Integer.parseInt accepts only an optional sign and decimal digits. "42" gives 42, while
		 * "3.5", " 42" with a leading space, or "2147483648" (one past the int range) throw
		 * NumberFormatException, as does a null value.
		 */
		public int getAsInt() {
			return Integer.parseInt(this.value);
		}

		/**
		 * Use this instead of getAsInt for values beyond the int range, since "2147483648" parses
		 * here to 2147483648L. Decimal text such as "3.5" still throws NumberFormatException.
		 */
		public long getAsLong() {
			return Long.parseLong(this.value);
		}

		/**
		 * Float.parseFloat is looser than the integer parsers: it trims surrounding whitespace and
		 * accepts "3.5", "1e3" or "42", so "42" yields 42.0f. A null value throws
		 * NullPointerException rather than NumberFormatException.
		 */
		public float getAsFloat() {
			return Float.parseFloat(this.value);
		}
	}

	/**
	 * Every field below stays null until outside code assigns it. Calling a getter on an
	 * unassigned setting throws NullPointerException, because this class supplies no defaults.
	 */
	public ConstantValue GLOBAL_API_TIMEOUT;
	public ConstantValue TRANSITION_SEND_TIME;
	public ConstantValue TRANSITION_REDIS_IP;
	public ConstantValue TRANSITION_REDIS_PORT;
	public ConstantValue TRANSITION_REDIS_TIMEOUT;

	public ConstantValue API_RETRY_CAP;

	/**
	 * The SWITCH_ entries have no boolean getter. The string must be interpreted by whoever reads
	 * it, so this class does not decide which spellings count as on or off.
	 */
	public ConstantValue SWITCH_VUNGLE;
	public ConstantValue SWITCH_ADCOLONY;
	public ConstantValue SWITCH_TRANSITION_REDIS;
	public ConstantValue SWITCH_REVIVE_REDIS;
	public ConstantValue SWITCH_GSON_READ_STRING;
	public ConstantValue SWITCH_LOG_ACTION_DATA;
	public ConstantValue SWITCH_LOG_BATCH_DATA;
	public ConstantValue SWITCH_MARKET_UPDATE_REDIS;
	public ConstantValue SWITCH_NEW_USER_ID_METHOD;
	public ConstantValue SWITCH_FRONTEND_CACHE_STATICDATA;

	/**
	 * These ACTION_ timing and retry entries are separate fields from GLOBAL_API_TIMEOUT and
	 * API_RETRY_CAP above. Nothing here makes one fall back to the other when it is unset.
	 */
	public ConstantValue ACTION_SEND_TIME;
	public ConstantValue ACTION_RETRY_CAP;
	public ConstantValue ACTION_API_TIMEOUT;
	public ConstantValue ACTION_API_RETRY_TIMEOUT;

	public ConstantValue MARKET_API_SEND_TIME;
	public ConstantValue ADVERTISEMENT_API_SEND_TIME;

	public ConstantValue ENABLE_FRONTEND_STATICDATA_CACHE;
	public ConstantValue STATICDATA_VERSION_CODE;

	/**
	 * Costs are plain strings like every other entry, and nothing checks that they are numeric or
	 * non-negative until a getter parses them.
	 */
	public ConstantValue SEEKER_PACKAGE_A_COST;
	public ConstantValue SEEKER_PACKAGE_B_COST;
	public ConstantValue SEEKER_PACKAGE_C_COST;
	public ConstantValue TRAIN_INSTANT_FINISH_PREMIUM_COST;
	public ConstantValue UPGRADE_MARKET_SLOT_PREMIUM_COST;
	public ConstantValue ADVENTISEMENT_PREMIUM_COST;

	public ConstantValue VIDEO_ADVERTISEMENT_UNPAID_REWARD_POINT_LIMIT;
	public ConstantValue VIDEO_ADVERTISEMENT_PAID_REWARD_POINT_LIMIT;
	/**
	 * The DURATION entries carry no unit in this class; the unit is whatever the code reading the
	 * parsed number assumes.
	 */
	public ConstantValue RAWPRODUCT11_DURATION;
	public ConstantValue RAWPRODUCT12_DURATION;
	public ConstantValue NET_FISH_PREMIUM_DURATION;
	public ConstantValue FREE_ADVERTISEMENT_DURATION;
	public ConstantValue FISHING_WEIGHT_BRONZE_FACTOR;
	public ConstantValue FISHING_WEIGHT_SILVER_FACTOR;
	public ConstantValue FISHING_WEIGHT_RED_LURES_COST;

	/**
	 * The nine rate entries form a grid keyed by letter A to C and digit 1 to 3. Each one is a
	 * separate field, so adding a row or column means declaring new fields, not growing an array.
	 */
	public ConstantValue MINE_RAW_PRODUCT_RATE_A_1;
	public ConstantValue MINE_RAW_PRODUCT_RATE_A_2;
	public ConstantValue MINE_RAW_PRODUCT_RATE_A_3;
	public ConstantValue MINE_RAW_PRODUCT_RATE_B_1;
	public ConstantValue MINE_RAW_PRODUCT_RATE_B_2;
	public ConstantValue MINE_RAW_PRODUCT_RATE_B_3;
	public ConstantValue MINE_RAW_PRODUCT_RATE_C_1;
	public ConstantValue MINE_RAW_PRODUCT_RATE_C_2;
	public ConstantValue MINE_RAW_PRODUCT_RATE_C_3;

	/**
	 * Each category block (metal, raw material, raw product, product, fruit, crop) repeats the
	 * same eight names: XP and DISCOUNT, each with MIN, MAX, MEAN and SD. Nothing here checks that
	 * MIN <= MEAN <= MAX or that SD is non-negative. For example, "-1" stored as an SD parses
	 * without error.
	 */
	public ConstantValue METAL_XP_MIN;
	public ConstantValue METAL_XP_MAX;
	public ConstantValue METAL_XP_MEAN;
	public ConstantValue METAL_XP_SD;
	public ConstantValue METAL_DISCOUNT_MIN;
	public ConstantValue METAL_DISCOUNT_MAX;
	public ConstantValue METAL_DISCOUNT_MEAN;
	public ConstantValue METAL_DISCOUNT_SD;

	public ConstantValue RAW_MATERIAL_XP_MIN;
	public ConstantValue RAW_MATERIAL_XP_MAX;
	public ConstantValue RAW_MATERIAL_XP_MEAN;
	public ConstantValue RAW_MATERIAL_XP_SD;
	public ConstantValue RAW_MATERIAL_DISCOUNT_MIN;
	public ConstantValue RAW_MATERIAL_DISCOUNT_MAX;
	public ConstantValue RAW_MATERIAL_DISCOUNT_MEAN;
	public ConstantValue RAW_MATERIAL_DISCOUNT_SD;

	public ConstantValue RAW_PRODUCT_XP_MIN;
	public ConstantValue RAW_PRODUCT_XP_MAX;
	public ConstantValue RAW_PRODUCT_XP_MEAN;
	public ConstantValue RAW_PRODUCT_XP_SD;
	public ConstantValue RAW_PRODUCT_DISCOUNT_MIN;
	public ConstantValue RAW_PRODUCT_DISCOUNT_MAX;
	public ConstantValue RAW_PRODUCT_DISCOUNT_MEAN;
	public ConstantValue RAW_PRODUCT_DISCOUNT_SD;

	public ConstantValue PRODUCT_XP_MIN;
	public ConstantValue PRODUCT_XP_MAX;
	public ConstantValue PRODUCT_XP_MEAN;
	public ConstantValue PRODUCT_XP_SD;
	public ConstantValue PRODUCT_DISCOUNT_MIN;
	public ConstantValue PRODUCT_DISCOUNT_MAX;
	public ConstantValue PRODUCT_DISCOUNT_MEAN;
	public ConstantValue PRODUCT_DISCOUNT_SD;

	public ConstantValue FRUIT_XP_MIN;
	public ConstantValue FRUIT_XP_MAX;
	public ConstantValue FRUIT_XP_MEAN;
	public ConstantValue FRUIT_XP_SD;
	public ConstantValue FRUIT_DISCOUNT_MIN;
	public ConstantValue FRUIT_DISCOUNT_MAX;
	public ConstantValue FRUIT_DISCOUNT_MEAN;
	public ConstantValue FRUIT_DISCOUNT_SD;

	public ConstantValue CROP_XP_MIN;
	public ConstantValue CROP_XP_MAX;
	public ConstantValue CROP_XP_MEAN;
	public ConstantValue CROP_XP_SD;
	public ConstantValue CROP_DISCOUNT_MIN;
	public ConstantValue CROP_DISCOUNT_MAX;
	public ConstantValue CROP_DISCOUNT_MEAN;
	public ConstantValue CROP_DISCOUNT_SD;

	/**
	 * The lognormal blocks run from ONE to FIVE, but only ONE to THREE carry METAL_ entries, and
	 * those METAL_ sets have no MEDIAN. Code that picks fields by tier must not assume every tier
	 * has the same names.
	 */
	public ConstantValue ONE_TYPE_LOGNORMAL_MIN;
	public ConstantValue ONE_TYPE_LOGNORMAL_MAX;
	public ConstantValue ONE_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue ONE_TYPE_LOGNORMAL_MEAN;
	public ConstantValue ONE_TYPE_LOGNORMAL_SD;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_MIN;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_MAX;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_MEAN;
	public ConstantValue ONE_TYPE_METAL_LOGNORMAL_SD;

	public ConstantValue TWO_TYPE_LOGNORMAL_MIN;
	public ConstantValue TWO_TYPE_LOGNORMAL_MAX;
	public ConstantValue TWO_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue TWO_TYPE_LOGNORMAL_MEAN;
	public ConstantValue TWO_TYPE_LOGNORMAL_SD;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_MIN;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_MAX;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_MEAN;
	public ConstantValue TWO_TYPE_METAL_LOGNORMAL_SD;

	public ConstantValue THREE_TYPE_LOGNORMAL_MIN;
	public ConstantValue THREE_TYPE_LOGNORMAL_MAX;
	public ConstantValue THREE_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue THREE_TYPE_LOGNORMAL_MEAN;
	public ConstantValue THREE_TYPE_LOGNORMAL_SD;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_MIN;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_MAX;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_MEAN;
	public ConstantValue THREE_TYPE_METAL_LOGNORMAL_SD;

	public ConstantValue FOUR_TYPE_LOGNORMAL_MIN;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MAX;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue FOUR_TYPE_LOGNORMAL_MEAN;
	public ConstantValue FOUR_TYPE_LOGNORMAL_SD;

	public ConstantValue FIVE_TYPE_LOGNORMAL_MIN;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MAX;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MEDIAN;
	public ConstantValue FIVE_TYPE_LOGNORMAL_MEAN;
	public ConstantValue FIVE_TYPE_LOGNORMAL_SD;

	/**
	 * The quantity blocks also differ by tier. ONE_TYPE has no OTHER_QUANTITY pair, while TWO
	 * through FIVE each add OTHER_QUANTITY_MIN and OTHER_QUANTITY_MAX.
	 */
	public ConstantValue ONE_TYPE_UNLOCK_LEVEL;
	public ConstantValue ONE_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue ONE_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue ONE_TYPE_CROP_QUANTITY_MAX;

	public ConstantValue TWO_TYPE_UNLOCK_LEVEL;
	public ConstantValue TWO_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue TWO_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue TWO_TYPE_OTHER_QUANTITY_MAX;

	public ConstantValue THREE_TYPE_UNLOCK_LEVEL;
	public ConstantValue THREE_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue THREE_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue THREE_TYPE_OTHER_QUANTITY_MAX;

	public ConstantValue FOUR_TYPE_UNLOCK_LEVEL;
	public ConstantValue FOUR_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue FOUR_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue FOUR_TYPE_OTHER_QUANTITY_MAX;

	public ConstantValue FIVE_TYPE_UNLOCK_LEVEL;
	public ConstantValue FIVE_TYPE_RAW_PRODUCT_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_RAW_PRODUCT_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_PRODUCT_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_PRODUCT_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_FRUIT_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_FRUIT_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_CROP_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_CROP_QUANTITY_MAX;
	public ConstantValue FIVE_TYPE_OTHER_QUANTITY_MIN;
	public ConstantValue FIVE_TYPE_OTHER_QUANTITY_MAX;

	public ConstantValue SERVER_MAINTAINCE_ENDTIME;

	public ConstantValue TRIGGER_NEW_EXPANSION;

	public ConstantValue NOTE_PRICING_BASE;

	/**
	 * The NPC_ groups follow the same MIN/MAX/MEAN/SD pattern as the category blocks above, with
	 * NPC_EXP_REWARD as a single value between them.
	 */
	public ConstantValue NPC_SUPPLY_MIN;
	public ConstantValue NPC_SUPPLY_MAX;
	public ConstantValue NPC_SUPPLY_MEAN;
	public ConstantValue NPC_SUPPLY_SD;

	public ConstantValue NPC_EXP_REWARD;

	public ConstantValue NPC_RAW_PRODUCT_MIN;
	public ConstantValue NPC_RAW_PRODUCT_MAX;
	public ConstantValue NPC_RAW_PRODUCT_MEAN;
	public ConstantValue NPC_RAW_PRODUCT_SD;

	public ConstantValue NPC_PRODUCT_MIN;
	public ConstantValue NPC_PRODUCT_MAX;
	public ConstantValue NPC_PRODUCT_MEAN;
	public ConstantValue NPC_PRODUCT_SD;

	public ConstantValue NPC_CROP_MIN;
	public ConstantValue NPC_CROP_MAX;
	public ConstantValue NPC_CROP_MEAN;
	public ConstantValue NPC_CROP_SD;

	/**
	 * Field names are part of the public surface exactly as spelled, including VEDIO,
	 * ADVENTISEMENT and MAINTAINCE. Renaming one breaks every reference to it.
	 */
	public ConstantValue LOG_VEDIO_AD_DELAY;
	public ConstantValue VEDIO_AD_SHOW_INTERVAL;

	public ConstantValue MINE_RESULT_POINTER_LIMIT;
}
