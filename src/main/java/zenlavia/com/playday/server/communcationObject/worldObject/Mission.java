/*
 * Record of integer user, mission and mission model ids.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Mission {
    public int user_id;
    public int mission_id;
    public int mission_model_id;

}
