/*
 * World record tied to a user id, with a name and an integer score.
 */
package server.communcationObject.worldObject;

public class World {
	public int world_id;
	public int user_id;
	public String name;
	public int score;
}
