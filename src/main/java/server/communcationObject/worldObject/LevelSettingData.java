/*
 * Settings for one level: the exp needed to level up, coin and premium coin that default to zero,
 * reward items, and values for orders.
 */
package server.communcationObject.worldObject;

import server.communcationObject.worldItem.RewardItem;

public class LevelSettingData {

	public int level;
	public int level_up_exp;
	public int coin =0;
	public int premium_coin =0;

	public RewardItem[] items;
	public int number_of_order;
	public int trash_order_boost_rate;
	public int trash_order_duration;
}
