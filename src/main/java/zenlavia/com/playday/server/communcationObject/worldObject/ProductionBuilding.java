/*
 * WorldObject with rotated, a model id, a long finish_time, capacity, and is_launched held as an
 * int.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class ProductionBuilding extends WorldObject {
	
	public int rotated;
	public String world_object_model_id;
	public long finish_time;
	public int capacity;
	public int is_launched;
    	
}
