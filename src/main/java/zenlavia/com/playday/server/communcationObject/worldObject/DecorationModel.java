/*
 * Model adding integer initial_price and price_increasement to the shared model fields.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class DecorationModel extends WorldObjectModel {
    public int initial_price;
    public int price_increasement;


}
