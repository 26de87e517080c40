/*
 * Plain record linking an item id and quantity to a threshold value.
 */
package calnoNia.building.dataHolder;

public class LevelThresholdData {

	public String item_id;
	public int quantity;
	public int threshold;

}
