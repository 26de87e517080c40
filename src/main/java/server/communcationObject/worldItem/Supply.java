/*
 * Item kind whose only added field is a float drop rate.
 */
package server.communcationObject.worldItem;

public class Supply extends Item{
	
	public float drop_rate;

}
