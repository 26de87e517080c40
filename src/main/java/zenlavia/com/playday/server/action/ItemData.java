/*
 * One item entry with an id, an integer quantity, and float coin and exp rewards;
 * CreateMissionAction holds an array of these.
 */
package zenlavia.com.playday.server.action;

public class ItemData {

	public String item_id;

	public int quantity;

	public float reward_coin;

	public float reward_exp;

}
