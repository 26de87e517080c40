/*
 * Cost entry for a world object model, with amount, unlock level and cost.
 */
package server.communcationObject.worldObject;

public class CostObject {
	public String world_object_model_id;

	public int amount;

	public int unlock_level;
	public int cost;
}
