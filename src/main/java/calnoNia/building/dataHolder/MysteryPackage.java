/*
 * Holds a mystery package id, gift card and its items with string quantities.
 */
package calnoNia.building.dataHolder;

public class MysteryPackage {
	public String mystery_package_id, giftcard;
	public MsteryItem[] items;
	
	public static class MsteryItem{
		public String item_id;
		public String quantity;
	}
}
