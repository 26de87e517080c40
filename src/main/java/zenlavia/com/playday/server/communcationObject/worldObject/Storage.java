/*
 * WorldObject with a model id and integer level, capacity and rotated values.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Storage extends WorldObject {

    public String world_object_model_id;
    public int level;
    public int capacity;
    public int rotated;

}
