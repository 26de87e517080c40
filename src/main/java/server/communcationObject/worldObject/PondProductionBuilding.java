/*
 * Pond production building record; it does not extend WorldObject and holds capacity, a launch
 * value and a long finish time.
 */
package server.communcationObject.worldObject;

public class PondProductionBuilding {
	public String sub_class;

	public String pond_production_building_id;
	
	public String world_object_model_id;

	public int capacity;
	
	public int is_launched;
	public long finish_time;
}
