/*
 * One daily-store slot; a new entry starts unavailable with an empty item id.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class DailyStoreItemData {
    public String item_id;
    public int quantity;
    public int position;
    public int price;
    public boolean available;

    public DailyStoreItemData() {
        available = false;
        item_id = "";
    }
}
