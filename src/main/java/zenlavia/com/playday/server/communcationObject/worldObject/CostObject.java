/*
 * Cost entry held in WorldObjectModel.costs: a model id with integer cost, amount and
 * unlock_level.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class CostObject {
	
    public String world_object_model_id;
    public int cost;
    public int amount;
    public int unlock_level;

}
