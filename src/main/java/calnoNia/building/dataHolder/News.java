/*
 * Plain record of one market transaction: world, parties, item, quantity, price, timestamps and
 * seller data.
 */
package calnoNia.building.dataHolder;

public class News {
	public String world_id;
	public String market_id;
	public String market_transition_id;
	public String buyer_uer_id;

	public String seller_user_id;
	public String advertise_end_timestamp;
	public String create_time;

	public String item_id;
	public int quantity;

	public int price;
	public int position = 0;

	public ConsumerData seller;

}
