/*
 * Model adding an integer type, duration and exp_reward and a feed item id.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class ExperienceProducerModel extends WorldObjectModel {
    public int type;
    public int duration;
    public String feed_item_id;
    public int exp_reward;
}
