/*
 * Record tying an item to a world object under a production id, with a long finish_time and an int
 * duration.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Production {

	public String item_id;
	public String world_object_id;
	public String production_id;
	public long finish_time;
	public int duration;

	
}
