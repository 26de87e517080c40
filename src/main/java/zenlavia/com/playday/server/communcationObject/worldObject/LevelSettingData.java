/*
 * Settings for one level: exp needed to level up, coin, premium coin and item rewards, order and
 * trash order values, and four drop item counts.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

import zenlavia.com.playday.server.communcationObject.worldItem.RewardItem;

public class LevelSettingData {

	public int level;
	public int level_up_exp;
	public int coin;
	public int premium_coin;
	public RewardItem[] items;
	
	public int number_of_order;
	public int trash_order_duration;
	public int trash_order_boost_premium_coin;

	public int number_of_drop_item_d;
	public int number_of_drop_item_c;
	public int number_of_drop_item_b;
	public int number_of_drop_item_a;
	
	/**
	 * Sets coin and premium_coin to 0, the same value Java already gives int fields, so it changes
	 * nothing.
	 */
	public LevelSettingData() {
		this.coin = 0;
		this.premium_coin = 0;
	}
	
}
