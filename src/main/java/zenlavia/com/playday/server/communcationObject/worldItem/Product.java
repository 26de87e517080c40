/*
 * Item with an Ingredient array, a factory building model id and an integer duration.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Product extends Item {

	public Ingredient[] ingredients;
	public String factory_building_model_id;
	public int duration;
	
}
