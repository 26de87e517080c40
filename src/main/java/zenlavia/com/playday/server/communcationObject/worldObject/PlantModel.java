/*
 * Model adding produce_item_id and destruct_supply_id strings.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class PlantModel extends WorldObjectModel {
    public String produce_item_id;
    public String destruct_supply_id;

}
