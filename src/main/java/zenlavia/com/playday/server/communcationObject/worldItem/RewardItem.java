/*
 * Item id with an integer level and quantity; the empty constructor leaves every field at its
 * default.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class RewardItem {

	public String item_id;
	public int level;
	public int quantity;
	
	public RewardItem() {
		
	}
	
}
