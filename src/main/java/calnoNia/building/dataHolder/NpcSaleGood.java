/*
 * Keeps one static, shared set of NPC sale offers: current item plus three tiers of quantity,
 * discount and price; getters return the live arrays.
 */
package calnoNia.building.dataHolder;

public class NpcSaleGood {
	private static String currentItemId;
	private static int currentItemNo;
	private static int[] itemsQuantity = new int[3];
	private static float[] itemsDiscountFactor = {0,0,0}, 
			salePrice = {0,0,0};
	
	/**
	 * Quantities fall in 1–2, 4–5 and 7–9, discounts in [0.28, 0.36); with maxMarketPrice 100 each
	 * price lies between 28 and 36.
	 */
	public static void genItemData(int maxMarketPrice){
		itemsQuantity[0] = (int) (Math.random()*2) + 1;
		itemsQuantity[1] = (int) (Math.random()*2) + 4;
		itemsQuantity[2] = (int) (Math.random()*3) + 7;
		
		for (int i = 0; i < 3; i++) {
			itemsDiscountFactor[i] = (float) (Math.random() * 0.08f) + 0.28f;
			salePrice[i] = itemsDiscountFactor[i] * maxMarketPrice;
		}	
	}
	
	public static void setItemId(String itemId){
		currentItemId = itemId;
	}
	
	public static String getItemId(){
		return currentItemId;
	}
	
	public static void setItemNo(int itemNo){
		currentItemNo = itemNo;
	}
	
	public static int getItemNo(){
		return currentItemNo;
	}
	
	public static int[] getItemsQuantity(){
		return itemsQuantity;
	}
	
	public static float[] getItemsDiscountFactor(){
		return itemsDiscountFactor;
	}
	
	public static float[] getSalePrice(){
		return salePrice;
	}
}
