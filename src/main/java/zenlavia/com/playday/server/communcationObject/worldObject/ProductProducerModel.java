/*
 * Model adding feed_item_id and produce_item_id strings.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class ProductProducerModel extends WorldObjectModel {
    public String feed_item_id;
    public String produce_item_id;


}
