/*
 * Holds one market sale listing: item, price, quantity, seller and buyer ids, timing fields and a
 * result code.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class SaleOrder
{

	public static final int INITIAL = 0;
	public static final int FAILED = 1;
	public static final int SUCCESS = 2;

	public String item_id;
	public String market_id;
	public String market_transition_id;
	public int price;

	public int position;
	public String create_time;
	public int quantity;
	public String seller_user_id;
	public String buyer_user_id;
	public String buyer_facebook_id;

	/**
	 * New orders start as INITIAL, one of the three code constants above.
	 */
	public int code = INITIAL;

	public long create_time_timestamp = 0;
	public long advertise_end_timestamp;

}
