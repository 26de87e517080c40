/*
 * World object with a long finish time, capacity, rotation and an integer launch value.
 */
package server.communcationObject.worldObject;

public class ProductionBuilding extends WorldObject {
	public String world_object_model_id;

	public long finish_time;
	public int capacity;

	public int rotated;
	
	public int is_launched;
}
