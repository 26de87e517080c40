/*
 * Common fields for the item classes that extend it: id, unlock level and sub_class, then grouped
 * market, shop, food and train settings; subclasses such as Crop and Product add their own fields.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

import zenlavia.com.playday.server.communcationObject.worldObject.StaticData;

public class Item extends StaticData {

	public String item_id;
	
    public int unlock_level;
    public String sub_class;

    // Market
    public float discount_rate;
    
    // Shop
    public float price;
    /**
     * premium_price is an int while price is a float.
     */
    public int premium_price;

    // Food
    public int exp;
    
	// Train
	public float train_ratio;
	public float train_coin_discount;
	public int train_score_min;
	public int train_score_max;
	public int train_quantity_min;
	public int train_quantity_max;
}
