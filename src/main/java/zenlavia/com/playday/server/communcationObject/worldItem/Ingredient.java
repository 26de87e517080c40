/*
 * Row with its own id, an item_id, a consist_of_item_id and an integer quantity.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Ingredient {
	public String ingredient_id;
	public String item_id;
	public String consist_of_item_id;
	public int quantity;
}
