/*
 * Plain holder for an item id, a quantity and a premium coin count.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class HeadLine {
	
	public String item_id;
	public int quantity;
	public int premium_coin;
}
