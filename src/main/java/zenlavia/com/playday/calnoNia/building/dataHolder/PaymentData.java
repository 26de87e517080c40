/*
 * Plain record of one purchase offer: SKU id, value, displayed price, discount, type, item amount,
 * US price, quantity and limits on payment count and offer use.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class PaymentData {
    /**
     * Integer codes for the coin and premium coin kinds.
     */
    public static final int COIN=0;
    public static final int PREMIUM_COIN=1;

    public String payment_sku_id="";
    public float value=0f;
    public String price="";
    public int discount=0;
    public String type="";

    public int itemAmount=0;
    public float price_US=0.0f;


    public int unlock_payment_count_min;
    public int unlock_payment_count_max;
    public int consumed_offer_limit;
    public int quantity;
}
