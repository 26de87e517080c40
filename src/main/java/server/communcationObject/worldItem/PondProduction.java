/*
 * Pond production record with a long finish time, a duration and an item id.
 */
package server.communcationObject.worldItem;

public class PondProduction {
	public String pond_production_id;
	public String pond_object_id;

	public long finish_time;
	public int duration;

	public String item_id;
}
