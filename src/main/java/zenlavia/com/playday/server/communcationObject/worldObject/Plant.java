/*
 * WorldObject with a model id, integer marked, revived, capacity and rotated values, and a
 * helper's facebook id and id.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Plant extends WorldObject {
    public String world_object_model_id;
    public int marked;
    public int revived;
    public int capacity;
    public int rotated;

	public String helper_facebook_id;
    
    public String helper_id;

}
