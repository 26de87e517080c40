/*
 * World object that adds model and home ids and two integer feed fields.
 */
package server.communcationObject.worldObject;

public class ExperienceProducer extends WorldObject {

	public String world_object_model_id;

	public String home_id;

	public int have_feed;
	public int is_fed;
}
