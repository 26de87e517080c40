/*
 * Character with an integer id and an integer x, y position.
 */
package server.communcationObject.worldObject;

public class Character {
	public int character_id;

	public int x;
	public int y;
}
