/*
 * Mutable holder for one mission item. It keeps the id, type and per-unit market coin, plus the
 * coin and exp per unit that SubMissionFactory computes from the market coin. Quantity is set per
 * mission, and the mission totals multiply the per-unit values by it. The ratio, coin ratio and
 * quantity limits are set together through setValueSet and read back through the underscore
 * getters.
 */
package calnoNia.building.dataHolder;

public class TempItem {
	private String item_id;
	private float ratio;
	private float coin_ratio;
	private int quantity_min;
	private int quantity_max;
	private int quantity;
	/**
	 * Per-unit market value; SubMissionFactory derives both coin and exp from it.
	 */
	private float marketCoin;
	private float exp;
	private float coin;
	private int type;

	public String getId() {
		return item_id;
	}

	public void setId(String id) {
		this.item_id = id;
	}
	public float getMarketCoin() {
		return marketCoin;
	}
	public void setMarketCoin(float marketCoin) {
		this.marketCoin = marketCoin;
	}
	public float getExp() {
		return exp;
	}
	public void setExp(float exp) {
		this.exp = exp;
	}
	public float getCoin() {
		return coin;
	}
	public void setCoin(float coin) {
		this.coin = coin;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	/**
	 * Sets all four values in one call; no setter exists for them individually.
	 */
	public void setValueSet(float ratio, float coin_ratio, int quantity_min, int quantity_max) {
		this.ratio = ratio;
		this.coin_ratio = coin_ratio;
		this.quantity_min = quantity_min;
		this.quantity_max = quantity_max;
	}
	public float get_ratio() {
		return ratio;
	}
	public float get_coin_ratio() {
		return coin_ratio;
	}
	public int get_quantity_min() {
		return quantity_min;
	}
	public int get_quantity_max() {
		return quantity_max;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
