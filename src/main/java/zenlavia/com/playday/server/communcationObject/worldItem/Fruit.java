/*
 * Item that adds only an integer duration to the inherited fields.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Fruit extends Item {

	public int duration;
	
}
