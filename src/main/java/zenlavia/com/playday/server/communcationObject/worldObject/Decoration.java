/*
 * WorldObject that adds an integer rotated value and a model id.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Decoration extends WorldObject {
    public int rotated;
    public String world_object_model_id;
}
