/*
 * Mission model record with an integer id, a reward sum, a name and a description.
 */
package server.communcationObject.worldObject;

public class Mission_model {
	public int mission_model_id;
	public int reward_sum;

	public String name;
	public String description;
}
