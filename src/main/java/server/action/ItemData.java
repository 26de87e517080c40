/*
 * Item entry holding an integer quantity and float coin and exp rewards.
 */
package server.action;

public class ItemData {
	public String item_id;
	public int quantity;
	public float reward_coin;
	public float reward_exp;
}
