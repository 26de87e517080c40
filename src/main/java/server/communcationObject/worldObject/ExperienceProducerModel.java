/*
 * World object model holding a type, a duration, an exp reward and a feed item id.
 */
package server.communcationObject.worldObject;

public class ExperienceProducerModel extends WorldObjectModel{

	public int type;

	public int duration;
	public int exp_reward;

	public String feed_item_id;
}
