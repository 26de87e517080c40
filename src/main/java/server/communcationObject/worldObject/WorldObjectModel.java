/*
 * Base model record extending StaticData, with unlock level, exp, premium coin and an array of
 * cost entries.
 */
package server.communcationObject.worldObject;

public class WorldObjectModel extends StaticData{
	
	public String world_object_model_id;

	public String sub_class;

	public int unlock_level;
	public int exp;
	public int premium_coin;

	public CostObject[] costs;
}
