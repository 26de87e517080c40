/*
 * Item with an Ingredient array, an integer duration and a producer model id.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Feed extends Item {

	public Ingredient[] ingredients;
	public int duration;
	public String producer_model_id;
	
}
