/*
 * Item kind whose only added field is an integer duration.
 */
package server.communcationObject.worldItem;

public class Fruit extends Item{
	public int duration;
}
