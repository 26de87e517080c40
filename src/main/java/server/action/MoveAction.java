/*
 * Action placing a world object at integer x, y; unlike most actions here, it has no debug data.
 */
package server.action;

public class MoveAction extends Action {
	public String world_object_id;
	public int x;
	public int y;
}
