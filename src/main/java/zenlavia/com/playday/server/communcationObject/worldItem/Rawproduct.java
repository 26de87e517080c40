/*
 * Item with an Ingredient array, a producer model id and an integer duration.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Rawproduct extends Item {

	public Ingredient[] ingredients;
	public String producer_model_id;
	public int duration;
	
}
