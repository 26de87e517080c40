/*
 * Lazily created singleton holding the fixed catalog of in-app purchase SKUs with their US prices.
 * The constructor fills supportedSKUs once, in insertion order, and getSupportedSKUs returns that
 * live array. clearInstance drops the singleton so the next getInstance builds a fresh catalog;
 * arrays fetched earlier keep pointing at the old instance's list.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.utils.Array;

public class IAPHelper {

	private static IAPHelper instance;

	/**
	 * Exposed as constants so other code can single out these two packages; both are also listed
	 * in the catalog, at 9.99 and 39.99.
	 */
	public static final String specialPackageSku_1 = "farm_com_playdaygames_premium_coin_2021_xmas1";
	public static final String specialPackageSku_2 = "farm_com_playdaygames_premium_coin_2021_xmas2";

	private final String coinType = "coin";
	private final String premiumCoinType = "premium_coin";

	/**
	 * Initial capacity 26, but the constructor adds 31 entries, so the libGDX Array grows past it.
	 */
	private final Array<SKUData> supportedSKUs = new Array<SKUData>(26);
	public Array<SKUData> getSupportedSKUs(){
		return supportedSKUs;
	}

	/**
	 * Pairs a store SKU string with its US price as a float, for example 1.99f for the first
	 * premium coin entry.
	 */
	public static class SKUData{

		public SKUData(String s,float p,String t){
			sku = s;
			priceUS = p;
		}

		public final String sku;
		public final float priceUS;
		public String type;

	}

	/**
	 * Entries are grouped by comment but kept in one flat array, 25 premium coin entries first and
	 * then 6 coin entries. Several SKUs share a price, such as gemmine1 and gemmine4 at 0.99, so
	 * price alone does not identify a package.
	 */
	private IAPHelper(){
		//PREMIUM_COIN
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_a",1.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_b",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_c",9.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_d",19.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_e",39.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_f",99.99f,premiumCoinType));

		//2021 xmas
		supportedSKUs.add(new SKUData(specialPackageSku_1,9.99f,premiumCoinType));
		supportedSKUs.add(new SKUData(specialPackageSku_2,39.99f,premiumCoinType));

		//gem package
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine1_2020",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine0_2020",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine2_2020",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine3_2020",9.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine4_2020",0.99f,premiumCoinType));

		//gem + discount
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine_lv2_2020",1.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_gemmine_lv3_2020",2.99f,premiumCoinType));


		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_b_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_c_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_d_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_e_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_f_discount",19.99f,premiumCoinType));

		//gem + item
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_b_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_c_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_d_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_e_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_premium_coin_f_with_items",99.99f,premiumCoinType));

		//COIN
		supportedSKUs.add(new SKUData("farm_com_playdaygames_coin_a",0.99f,coinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_coin_b",2.99f,coinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_coin_c",7.99f,coinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_coin_d",14.99f,coinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_coin_e",29.99f,coinType));
		supportedSKUs.add(new SKUData("farm_com_playdaygames_coin_f",79.99f,coinType));
	}

	/**
	 * The first call, or the first after clearInstance, builds the catalog; later calls return the
	 * same object.
	 */
	public static IAPHelper getInstance(){

		if(instance == null){
			instance = new IAPHelper();
		}

		return instance;
	}

	public static void clearInstance(){

		instance = null;

	}


}
