/*
 * One daily store slot; a new slot starts unavailable with an empty item id.
 */
package calnoNia.building.dataHolder;

public class DailyStoreItemData {
	public int position;
	public boolean available;
	public String item_id;	
	public int price;	
	public int quantity;
	
	public DailyStoreItemData() {
		this.available = false;
		this.item_id = "";
	}
	
}
