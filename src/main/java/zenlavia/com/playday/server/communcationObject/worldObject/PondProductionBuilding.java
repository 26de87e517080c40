/*
 * Standalone record, not a WorldObject, with its own id, model id, sub_class, long finish_time,
 * capacity and an is_launched int.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class PondProductionBuilding {
	
	public String	pond_production_building_id;
	public String	world_object_model_id;
	public String	sub_class;
	public long finish_time;
	public int capacity;
	public int is_launched;
	
}
