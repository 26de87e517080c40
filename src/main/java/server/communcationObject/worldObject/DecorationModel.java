/*
 * World object model that adds the integers initial_price and price_increasement.
 */
package server.communcationObject.worldObject;

public class DecorationModel extends WorldObjectModel{
	public int initial_price;
	public int price_increasement;
}
