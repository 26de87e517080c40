/*
 * World object holding a model id and integer rotation, capacity and level.
 */
package server.communcationObject.worldObject;

public class Storage extends WorldObject {

	public String world_object_model_id;

	public int rotated;
	
	public int capacity;
	
	public int level;
}
