/*
 * WorldObject with a model id, a home id, and have_feed and is_fed held as ints.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class ExperienceProducer extends WorldObject {
    public String world_object_model_id;
    public int have_feed;
    public int is_fed;
    public String home_id;
}
