/*
 * Model adding an integer size, a destruct supply id and a String type.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class ObstacleModel extends WorldObjectModel {
    public int size;
    public String destruct_supply_id;
    public String type;


}
