/*
 * WorldObject with a model id, rotated, capacity, level, and a finish_time kept as a String, not a
 * long.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class RanchBuilding extends WorldObject {
	public String world_object_model_id;
	public int rotated;
	public String finish_time;
	public int capacity;
	public int level;
}
