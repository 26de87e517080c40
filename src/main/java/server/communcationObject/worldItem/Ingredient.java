/*
 * Links item_id to consist_of_item_id with an integer quantity, under its own ingredient id.
 */
package server.communcationObject.worldItem;

public class Ingredient {
	public String ingredient_id;
	public String item_id;
	public String consist_of_item_id;
	public int quantity;
}
