/*
 * Plain record of an item id, a quantity and a premium coin amount; it has no behavior.
 */
package calnoNia.building.dataHolder;

public class HeadLine {

	public String item_id;
	public int quantity;
	public int premium_coin;
}
