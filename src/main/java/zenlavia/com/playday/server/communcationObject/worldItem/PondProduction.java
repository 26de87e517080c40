/*
 * Record tying an item to a pond object, with a long finish_time and an int duration.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class PondProduction {

	public String pond_production_id;
	public String pond_object_id;
	public String item_id;
	public long finish_time;
	public int duration;

}
