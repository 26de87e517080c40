/*
 * Base for the world objects here: string ids, a sub_class and an integer x, y position.
 */
package server.communcationObject.worldObject;

public class WorldObject{
	public String world_object_id;
	public String world_id;

	public String sub_class;
	
	public int x;
	public int y;
}
