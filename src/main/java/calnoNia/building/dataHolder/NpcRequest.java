/*
 * Plain record of an NPC request for an item quantity at a price.
 */
package calnoNia.building.dataHolder;

public class NpcRequest {
	public String request_id;
	public String character_model_id;
	public String item_id;
	public int quantity;
	public float price;
}
