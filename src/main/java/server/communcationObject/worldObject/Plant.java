/*
 * World object with capacity, rotation, helper ids, two integer state fields and a model id.
 */
package server.communcationObject.worldObject;

public class Plant extends WorldObject {
	public int capacity;
	public int rotated;

	public String helper_id;
	public String helper_facebook_id;

	public int marked;
	public int revived;

	public String world_object_model_id;
}
