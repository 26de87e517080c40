/*
 * WorldObject that adds only a model id.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Obstacle extends WorldObject {
    public String world_object_model_id;
}
