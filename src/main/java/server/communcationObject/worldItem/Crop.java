/*
 * Item kind that adds an integer duration and an ingredient array.
 */
package server.communcationObject.worldItem;

public class Crop extends Item{
	
	public int duration;
	
	public Ingredient[] ingredients;
	
}
