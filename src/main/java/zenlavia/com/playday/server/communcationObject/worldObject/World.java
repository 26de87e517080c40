/*
 * Record with integer world and user ids, a score and a name.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class World {
    public int world_id;
    public int user_id;
    public int score;
    public String name;
}
