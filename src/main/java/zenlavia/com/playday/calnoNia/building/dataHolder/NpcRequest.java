/*
 * Plain record of an NPC's request to buy a quantity of one item at a float price.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class NpcRequest {

    public String request_id;

    public String character_model_id;
    public String item_id;

    public int quantity;
    public float price;
}
