/*
 * Plain data holder for one market sale order; its status starts as INITIAL.
 */
package calnoNia.building.dataHolder;

public class SaleOrder {
	public String market_id;
	public String market_transition_id;
	public String item_id;
	public String seller_user_id;
	public String buyer_user_id;
	public String buyer_facebook_id;
	public int quantity;
	public int price;
	
	public String create_time;
	public int position;
	public long advertise_end_timestamp;
	
	

	
	/**
	 * Values for code, which starts at INITIAL and can be set to FAILED or SUCCESS.
	 */
	public static final int INITIAL = 0;
	public static final int FAILED = 1;
	public static final int SUCCESS = 2;
	public int code = INITIAL;
	
	public long create_time_timestamp = 0;
	
}
