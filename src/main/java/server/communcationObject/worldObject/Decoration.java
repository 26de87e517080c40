/*
 * World object that adds a model id and an integer rotated value.
 */
package server.communcationObject.worldObject;

public class Decoration extends WorldObject{
	
	public String world_object_model_id;
	
	public int rotated;
}
