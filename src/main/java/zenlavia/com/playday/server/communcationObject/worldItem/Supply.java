/*
 * Item that adds only a float drop_rate.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Supply extends Item {

	public float drop_rate;
	
}
