/*
 * Plain data for a mystery package: its id, the items it holds with item id and quantity, and a
 * gift card string.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class MysteryPackage {

    public String mystery_package_id;
    public MsteryItem[] items;
    public String giftcard;

    public  static class MsteryItem {

        public String item_id;
        /**
         * Quantity is held as a string, not a number.
         */
        public String quantity;
    }
}
