/*
 * Plain record of a market sale between a seller and a buyer. It holds world, market and
 * transition ids, the item with its slot position, quantity and price, and creation and
 * advertisement end times kept as strings.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class News {
    public String world_id;
    public String market_id;
    public String market_transition_id;

    public ConsumerData seller;
    public String seller_user_id;
    public String buyer_uer_id;

    public String item_id;

    public int position;

    public int quantity;
    public int price;

    public String create_time;
    public String advertise_end_timestamp;
}
