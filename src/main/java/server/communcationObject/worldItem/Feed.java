/*
 * Item kind that adds a producer model id, a duration and ingredients.
 */
package server.communcationObject.worldItem;

public class Feed extends Item{

	public String producer_model_id;
	public int duration;
	
	public Ingredient[] ingredients;
}
