/*
 * WorldObject that adds a model id and a home id.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Producer extends WorldObject {
    public String world_object_model_id;
    public String home_id;
}
