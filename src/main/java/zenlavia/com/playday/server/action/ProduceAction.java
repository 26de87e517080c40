/*
 * Action payload of String ids for a world object, its model, a user, a world, an item and a
 * production, plus a sub_class and raw pre_action_data and post_action_data Strings; it has no
 * debug data.
 */
package zenlavia.com.playday.server.action;

public class ProduceAction extends Action {

	public String world_object_id;

	public String world_object_model_id;
	
	public String user_id;

	public String world_id;

	public String sub_class;

	public String item_id;
	
	public String pre_action_data;
	
	public String post_action_data;
	
	public String production_id;

}
