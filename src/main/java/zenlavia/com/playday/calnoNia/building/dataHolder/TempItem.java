/*
 * Mutable holder for one mission item: its id, type, market price, quantity, and the per-unit coin
 * and exp rewards that SubMissionFactory sets. It also keeps a ratio, coin ratio and quantity
 * range, stored together through setValueSet.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class TempItem
{
    /**
     * Per-unit values: SubMissionFactory multiplies coin and exp by quantity when adding them to a
     * mission's totals.
     */
    private float coin;
    private float exp;
    private float marketCoin;
    private int quantity;
    private String item_id;

    private int type;

    private int quantity_min;
    private int quantity_max;
    private float ratio;
    private float coin_ratio;

    public float getCoin()
    {
        return coin;
    }

    public float getExp()
    {
        return exp;
    }

    public String getId()
    {
        return item_id;
    }

    public float getMarketCoin()
    {
        return marketCoin;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public int getType()
    {
        return type;
    }

    public float get_coin_ratio(){
        return coin_ratio;
    }

    public int get_quantity_max(){
        return quantity_max;
    }

    public int get_quantity_min(){
        return quantity_min;
    }

    public float get_ratio(){
        return ratio;
    }

    public void setCoin(float coin)
    {
        this.coin = coin;
    }

    public void setExp(float exp)
    {
        this.exp = exp;
    }

    public void setId(String id)
    {
        this.item_id = id;
    }

    public void setMarketCoin(float marketCoin)
    {
        this.marketCoin = marketCoin;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Sets the four values in one call; they have no other setters.
     */
    public void setValueSet(float ratio, float coin_ratio, int quantity_min, int quantity_max){
        this.ratio = ratio;
        this.coin_ratio = coin_ratio;
        this.quantity_min = quantity_min;
        this.quantity_max = quantity_max;
    }
}
