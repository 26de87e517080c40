/*
 * World object model naming the produce item id and the destruct supply id.
 */
package server.communcationObject.worldObject;

public class PlantModel extends WorldObjectModel{
	
	public String produce_item_id;
	public String destruct_supply_id;
}
