/*
 * Base item record that the item kinds here extend, itself extending StaticData; integer premium
 * price and exp sit beside a float price and discount rate.
 */
package server.communcationObject.worldItem;

import server.communcationObject.worldObject.StaticData;

public class Item extends StaticData{
	
	public String item_id;
	
	public String sub_class;

	public int premium_price;
	public int exp;
	public int unlock_level;
	
	/**
	 * Each train value comes as a pair of min and max fields, while ratio and coin discount are
	 * single floats.
	 */
	public int train_quantity_min;
	public int train_quantity_max;

	public int train_score_min;
	public int train_score_max;

	public float train_ratio;
	public float train_coin_discount;

	public float price;
	public float discount_rate;
}
