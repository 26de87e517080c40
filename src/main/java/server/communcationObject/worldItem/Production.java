/*
 * Production record for a world object, with a long finish time and a duration.
 */
package server.communcationObject.worldItem;

public class Production{
	public String production_id;

	public String world_object_id;

	public long finish_time;
	public int duration;

	public String item_id;
}
