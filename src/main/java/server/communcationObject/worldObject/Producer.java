/*
 * World object that adds a model id and a home id.
 */
package server.communcationObject.worldObject;

public class Producer extends WorldObject {
	public String world_object_model_id;

	public String home_id;
}
