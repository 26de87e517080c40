/*
 * World object model naming a feed item and a produce item.
 */
package server.communcationObject.worldObject;

public class ProductProducerModel extends WorldObjectModel{

	public String feed_item_id;
	public String produce_item_id;
}
