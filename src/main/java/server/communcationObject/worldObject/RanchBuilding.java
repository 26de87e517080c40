/*
 * World object whose finish_time is a String, unlike the long in ProductionBuilding.
 */
package server.communcationObject.worldObject;

public class RanchBuilding extends WorldObject {
	public int capacity;
	public int level;
	public String finish_time;
	public int rotated;

	public String world_object_model_id;
}
