/*
 * Pairs a level with an item id and an integer quantity.
 */
package server.communcationObject.worldItem;

public class RewardItem {
	public int level;
	public String item_id;
	public int quantity;
}
