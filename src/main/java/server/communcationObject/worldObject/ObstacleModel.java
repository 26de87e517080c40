/*
 * World object model that adds a size, a type string and a destruct supply id.
 */
package server.communcationObject.worldObject;

public class ObstacleModel extends WorldObjectModel{
	public int size;

	public String type;
	public String destruct_supply_id;
}
