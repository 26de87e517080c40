/*
 * Item kind tied to a factory building model id, with a duration and ingredients.
 */
package server.communcationObject.worldItem;

public class Product extends Item{

	public String factory_building_model_id;
	public int duration;
	
	public Ingredient[] ingredients;
}
