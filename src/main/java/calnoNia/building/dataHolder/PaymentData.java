/*
 * Plain record of a purchasable offer; an unpopulated instance holds zeros and empty strings
 * rather than nulls.
 */
package calnoNia.building.dataHolder;

public class PaymentData {
	public static final int
		COIN = 0,
		PREMIUM_COIN = 1;
	
	public String payment_sku_id="";
	public float value=0;
	public String price = "";
	public int discount = 0;
	public String type = "";
	public int itemAmount = 0;
	
	public int unlock_payment_count_min = 0;
	public int unlock_payment_count_max = 0;
	public int consumed_offer_limit = 0;
	
	public float price_US = 0;
}
