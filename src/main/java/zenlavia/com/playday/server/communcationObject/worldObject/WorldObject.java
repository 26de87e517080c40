/*
 * Base for the world object classes: String ids, sub_class, world_id and integer x and y.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class WorldObject {
	
	public String world_object_id;
	public String sub_class;

	public int x;
	public int y;

	public String world_id;
}
