/*
 * Base for the model classes, extending StaticData with an id, sub_class, unlock level, exp,
 * premium coin and a CostObject array.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class WorldObjectModel extends StaticData {
	
	public String world_object_model_id;
	public String sub_class;
    public int unlock_level;
    public int exp;
    public int premium_coin;
    public CostObject[] costs;

}
