/*
 * Action payload with a world object id and integer x and y; unlike most actions here it has no
 * debug data.
 */
package zenlavia.com.playday.server.action;

public class MoveAction extends Action {

	public int x;

	public int y;

	public String world_object_id;
	
}
