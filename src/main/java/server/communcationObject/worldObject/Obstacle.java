/*
 * World object whose only added field is its model id.
 */
package server.communcationObject.worldObject;

public class Obstacle extends WorldObject{
	public String world_object_model_id;
}
