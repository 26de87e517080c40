/*
 * Item with an Ingredient array and an integer duration.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Crop extends Item {

	public Ingredient[] ingredients;
	public int duration;
	
}
