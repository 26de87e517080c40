/*
 * Mission record linking integer user, mission and mission model ids.
 */
package server.communcationObject.worldObject;

public class Mission{
	public int user_id;
	public int mission_id;
	public int mission_model_id;
}
