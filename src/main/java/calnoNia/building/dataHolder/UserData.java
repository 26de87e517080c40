/*
 * Plain data holder for a player's account, currency and progress fields.
 */
package calnoNia.building.dataHolder;

public class UserData {
	
	public int coin;
	public int premium_coin;
	public int user_level;
	public int consumed_offer;
	
	public int drop_count;
	
	public long daily_store_expire;
	
	public int payment_count;
	
	public float drop_convertion_rate;
	public String next_drop_item;
	
	public String world_id;
	
	public String user_id;
	public String name;
	public int exp;
	public String register_timestamp;
	public int train_score;
	
	public String facebook_id;
	public String email;
	
	public long latest_free_ad_timestamp;
	{
		// The instance initializer runs on each construction, so world_id starts as an empty
		// string rather than null.
		world_id = "";
	}
}
