/*
 * Record with an integer model id and reward_sum, a name and a description.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Mission_model  {
    public int mission_model_id;
    public int reward_sum;
    public String name;
    public String description;

}
