/*
 * Action data for a production at a world object; its pre and post action data are plain strings,
 * and it has no debug data.
 */
package server.action;

public class ProduceAction extends Action {

	public String world_object_model_id;
	public String world_object_id;
	public String production_id;
	public String world_id;
	
	public String item_id;

	public String user_id;

	public String sub_class;

	public String pre_action_data;
	public String post_action_data;
}
