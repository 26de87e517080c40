/*
 * Builds a bonus-item offer tied to a payment sku, saves it in shared preferences and hands it to
 * the UI. init is the entry point. It checks a remote flag, a prediction switch and a server-side
 * spend cooldown. It then either restores a cached package (sku, item ids, quantities) or maps the
 * player's last payment to a new sku and runs generatePackageItem. generatePackageItem fills
 * requireItems with parts the player lacks, then spends a budget of 15% of the package's coin
 * amount on them and on storage-removal supplies, leaving the final list in resultItems.
 * paymentSuccessCallback grants that list and sets a consumed flag, so the next init builds a
 * fresh offer.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.StringBuilder;

import java.util.HashMap;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;

public class SpecialSalePackageManager {
	private String[] expansionItemIds;
	private String[] barnUpgradeItemIds;
	private String[] siloUpgradeItemIds;
	private String[] removeItemIds;
	/**
	 * Overwritten by generatePackageItem with 15% of the package's coin amount before it is read,
	 * so the initial value never feeds a calculation.
	 */
	private int diamondValue;
	/**
	 * generatePackageItem and getPackageItemFromCache look up this sku's PaymentData, so it must
	 * be set before either runs; init sets it first.
	 */
	private String currentSku;
	/**
	 * Maps the sku of the player's last payment to the sku offered next; skus with no entry fall
	 * back to defaultSku in getSkuFromServer.
	 */
	private HashMap<String,String>skuMap;
	/**
	 * Skus that carry bonus items; init throws away a cached sku that is not in this set.
	 */
	private ObjectSet<String>itemPackageSkuSet;
	private FarmGame game;
	/**
	 * Filled by generatePackageItem with parts the player is short of; entries that keep a
	 * positive quantity after budgeting are the same objects later placed in resultItems.
	 */
	private Array<BonusItemData>requireItems;
	/**
	 * When built by generatePackageItem, the first entry is the premium coin with the package's
	 * full coin amount, followed by the bonus items; read by the UI and by paymentSuccessCallback.
	 */
	private Array<BonusItemData>resultItems;
	private StringBuilder strBuilder;
	/**
	 * Scratch list reused by getResultItemsInString to leave out the coin entry.
	 */
	private Array<BonusItemData>tempList;
	private final String defaultSku;
	/**
	 * Minimum level for the whole offer and for the storage-part and removal-supply sections of a
	 * package.
	 */
	public static final int unlockLevel=5;
	private final String premiumCoinId;
	public SpecialSalePackageManager(FarmGame game){
		premiumCoinId="premium-coin";
		
		expansionItemIds=new String[]{"expansionparts-01","expansionparts-02","expansionparts-03"};
		barnUpgradeItemIds=new String[]{"parts-a-01","parts-a-02","parts-a-03"};
		siloUpgradeItemIds=new String[]{"parts-b-01","parts-b-02","parts-b-03"};
		removeItemIds=new String[]{"supply-01-b","supply-01-a","supply-02-a","supply-02-b","supply-02-c"};
		diamondValue=374;
		
		this.game=game;
		this.requireItems=new Array<SpecialSalePackageManager.BonusItemData>(20);
		this.resultItems=new Array<SpecialSalePackageManager.BonusItemData>(20);
		this.tempList=new Array<SpecialSalePackageManager.BonusItemData>(20);
		this.strBuilder=new StringBuilder(512);

		skuMap=new HashMap<String, String>(36);
		
		skuMap.put("farm_com_playdaygames_premium_coin_a", "farm_com_playdaygames_premium_coin_b_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_b", "farm_com_playdaygames_premium_coin_c_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_c", "farm_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_d", "farm_com_playdaygames_premium_coin_e_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_e", "farm_com_playdaygames_premium_coin_f_with_items");
		
		skuMap.put("farm_com_playdaygames_premium_coin_b_discount", "farm_com_playdaygames_premium_coin_b_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_c_discount", "farm_com_playdaygames_premium_coin_b_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_d_discount", "farm_com_playdaygames_premium_coin_c_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_e_discount", "farm_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_f_discount", "farm_com_playdaygames_premium_coin_e_with_items");
		
		skuMap.put("farm_com_playdaygames_premium_coin_b_with_items", "farm_com_playdaygames_premium_coin_c_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_c_with_items", "farm_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_d_with_items", "farm_com_playdaygames_premium_coin_e_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_e_with_items", "farm_com_playdaygames_premium_coin_f_with_items");
		
		//2018 valentine day sale
		skuMap.put("farm_com_playdaygames_premium_coin_2018_vday1", "farm_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("farm_com_playdaygames_premium_coin_2018_vday2", "farm_com_playdaygames_premium_coin_f_with_items");
		
		itemPackageSkuSet=new ObjectSet<String>(5);
		itemPackageSkuSet.add("farm_com_playdaygames_premium_coin_b_with_items");
		itemPackageSkuSet.add("farm_com_playdaygames_premium_coin_c_with_items");
		itemPackageSkuSet.add("farm_com_playdaygames_premium_coin_d_with_items");
		itemPackageSkuSet.add("farm_com_playdaygames_premium_coin_e_with_items");
		itemPackageSkuSet.add("farm_com_playdaygames_premium_coin_f_with_items");
		
		defaultSku="farm_com_playdaygames_premium_coin_b_with_items";
	}
	
	/**
	 * Needs currentSku to have a PaymentData entry. The budget is 15% of its coin amount, counted
	 * in instant-buy diamond value; for example, 1000 coins give 150. Missing parts are listed
	 * first, the budget is spread over them, and what is left goes to removal supplies.
	 */
	private void generatePackageItem(){
		PlayerInformationHolder playerData=game.getGameSystemDataHolder().getPlayerInformationHolder();
		int level=playerData.getLevel();
		PaymentData pdata=game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(currentSku);
		diamondValue=(int)(0.15F*pdata.itemAmount);
		
		//generate item list
		requireItems.clear();
		
			//bonus item data
		SpecialSalePackageManager.BonusItemData data;
		int itemAmount;
		int len;
			//found least require expansion item
		if(level>=22){
			// Expansion parts are listed only when a positive count is needed; each of the three
			// ids held below that count gets the difference.
			int unlockIndex=game.getExpansionManager().getLeastExpansionItemNeed();
			if(unlockIndex>0){
				len=expansionItemIds.length;
				for(int i=0;i<len;i++){
					itemAmount=playerData.getItemAmount(expansionItemIds[i]);
					if(itemAmount<unlockIndex){
						data=new BonusItemData();
						data.itemId=expansionItemIds[i];
						data.requireQuantity=unlockIndex-itemAmount;
						requireItems.add(data);
					}
				}
			}
		}
		if(level>=unlockLevel){
				//find required barn upgrade level items
			int barnParts=findStorageUpgradeItemNum(1);
			len=barnUpgradeItemIds.length;
			for(int i=0;i<len;i++){
				itemAmount=playerData.getItemAmount(barnUpgradeItemIds[i]);
				if(itemAmount<barnParts){
					data=new BonusItemData();
					data.itemId=barnUpgradeItemIds[i];
					data.requireQuantity=barnParts-itemAmount;
					requireItems.add(data);
				}
			}
				//find required silo upgrade level items
			int siloParts=findStorageUpgradeItemNum(0);
			len=siloUpgradeItemIds.length;
			for(int i=0;i<len;i++){
				itemAmount=playerData.getItemAmount(siloUpgradeItemIds[i]);
				if(itemAmount<siloParts){
					data=new BonusItemData();
					data.itemId=siloUpgradeItemIds[i];
					data.requireQuantity=siloParts-itemAmount;
					requireItems.add(data);
				}
			}
		}
		
		resultItems.clear();
		data=new BonusItemData();
		data.itemId=premiumCoinId;
		data.requireQuantity=pdata.itemAmount;
		resultItems.add(data);
		
		WorldInformationHolder winfo=game.getGameSystemDataHolder().getWorldInforHolder();
			//optimize diamond count with instant buy diamond
		int itemDiamond;
		int diamond=diamondValue;
		int remainDiamond=diamond;
		int itemCount=requireItems.size;
		if(itemCount>0){
				//cal total and mid value
			int totalCounter=0;
			// diamondLevelCounter holds running totals of the required quantities, so a random
			// draw can pick an item weighted by its need; diamondLevelMid holds each item's share
			// of the total.
			int[]diamondLevelCounter=new int[itemCount];
			float[]diamondLevelMid=new float[itemCount];
			int[]randomCollectArray=new int[itemCount];
			for(int i=0;i<itemCount;i++){
				totalCounter+=requireItems.get(i).requireQuantity;
				diamondLevelCounter[i]=totalCounter;
			}
			len=requireItems.size;
			for(int i=0;i<len;i++){
				diamondLevelMid[i]=requireItems.get(i).requireQuantity*1F/totalCounter;
			}
				//first run, add by diamond level, opt by diamond req
			len=requireItems.size;
			for(int i=0;i<len;i++){
				itemDiamond=winfo.getInstantBuyDiamond(requireItems.get(i).itemId);
				// Proportional share, rounded down to whole items. With a budget of 150, shares 3
				// and 1 of 4, and prices 10 and 20: item 0 gets (int)(112.5/10)=11, which is 110;
				// item 1 gets (int)(37.5/20)=1, which is 20. That leaves 20.
				randomCollectArray[i]=(int) (diamond*diamondLevelMid[i]/itemDiamond)*itemDiamond;
				remainDiamond-=randomCollectArray[i];
			}
				//done fixed diamond collect, remain can not be uniform
			boolean canContinue=true;
			while(remainDiamond>0 && canContinue){
				// Draws 0..totalCounter-1 and takes the first item whose running total is at least
				// the draw. With totals 3 and 4, every draw picks item 0, which takes 10 twice
				// until nothing remains. The loop stops as soon as the picked item costs more than
				// what remains.
				int randomCounter=(int) (Math.random()*totalCounter);
				int len2=diamondLevelCounter.length;
				for(int j=0;j<len2;j++){
					if(randomCounter<=diamondLevelCounter[j]){
						itemDiamond=winfo.getInstantBuyDiamond(requireItems.get(j).itemId);
						if(itemDiamond>remainDiamond){
							canContinue=false;
						}else{
							randomCollectArray[j]+=itemDiamond;
							remainDiamond-=itemDiamond;
						}
						break;
					}
				}
			}
				//revert diamond value to item value
			diamond=remainDiamond;
			len=requireItems.size;
			for(int i=0;i<len;i++){
				if(randomCollectArray[i]>0){
					itemDiamond=winfo.getInstantBuyDiamond(requireItems.get(i).itemId);
					// Turns diamond value back into a count (130/10=13 in the example); items
					// whose count ends at zero are left out of resultItems.
					requireItems.get(i).requireQuantity=(randomCollectArray[i]/itemDiamond);
				}else{
					requireItems.get(i).requireQuantity=0;
				}
				if(requireItems.get(i).requireQuantity>0){
					resultItems.add(requireItems.get(i));
				}
			}
		}
		
		if(level>=unlockLevel){
			//run 3, put remain to storage removal
			float[]levelMid=new float[removeItemIds.length];
			for(int i=0;i<levelMid.length;i++){
				levelMid[i]=1F/removeItemIds.length;
			}
			
			int[]addArray=new int[removeItemIds.length];
			len=removeItemIds.length;
			for(int i=0;i<len;i++){
				itemDiamond=winfo.getInstantBuyDiamond(removeItemIds[i]);
				addArray[i]=(int) (diamond*levelMid[i]/itemDiamond)*itemDiamond;
				remainDiamond-=addArray[i];
			}
			// What the rounding lost goes to the first supply id in whole units of its price; any
			// remainder below that price is dropped.
			itemDiamond=winfo.getInstantBuyDiamond(removeItemIds[0]);
			int left=(int) remainDiamond/itemDiamond;
			addArray[0]+=(left*itemDiamond);
			
				//revert diamond value to item value
			len=removeItemIds.length;
			for(int i=0;i<len;i++){
				if(addArray[i]>0){
					itemDiamond=winfo.getInstantBuyDiamond(removeItemIds[i]);
					data=new BonusItemData();
					data.itemId=removeItemIds[i];
					data.requireQuantity=(addArray[i]/itemDiamond);
					resultItems.add(data);
				}
			}
		}
	}
	
	/**
	 * Returns the stored sku, or "" when needCheckCoolDown is set and the time saved with it is
	 * more than 24 hours (86,400,000 ms) old.
	 */
	private String getSkuFromCache(boolean needCheckCoolDown){
		String sku=game.getSharedPreference().getSharePreferencesStringValue("special-sale-sku");
		if(needCheckCoolDown){
			long toBeExpireTime=game.getSharedPreference().getSharePreferencesLongValue("special-sale-sku-time");
			if((FarmGame.currentTimeMillis()-toBeExpireTime)>(1000L*60L*60L*24L)){sku="";}
		}
		
		return sku;
	}
	
	/**
	 * The saved time is where getSkuFromCache measures its 24-hour window from, so init writes it
	 * whenever it picks a new sku.
	 */
	private void saveSku(String sku, boolean needToSaveCurrentTime){
		game.getSharedPreference().editSharePreferences("special-sale-sku", sku);
		if(needToSaveCurrentTime){
			game.getSharedPreference().editSharePreferences("special-sale-sku-time", FarmGame.currentTimeMillis());
		}
	}

	/**
	 * Derives the count of each upgrade part that the next storage level needs from the current
	 * capacity. Type 2 adds 5; other types add 25 below 1000 and 50 from 1000 up. Up to 1000 the
	 * result is (capacity-50)/25; above 1000 it is 38 plus (capacity-1000)/50. For example, 200
	 * becomes 225, giving 175/25 = 7; 1000 becomes 1050, giving 38 + 1 = 39.
	 */
	public int findStorageUpgradeItemNum(int type){
		int capacity;
		capacity=game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(type);
		if(type==2){
			capacity+=5;
		}else{
			if(capacity<1000){
				capacity+=25;
			}else{
				capacity+=50;
			}
		}
		int itemParts=(int) 0;
		if(capacity<=1000){
			capacity-=50;
			itemParts+=(int) ((capacity*1F)/25F*3);
		}else{
			itemParts+=(int) ((950*1F)/25F*3);
			itemParts+=(int) (((capacity-1000)*1F)/50F*3);
		}
		
		return (int)(itemParts/3);
	}
	
	public String getCurrentSku(){
		return currentSku;
	}
	
	/**
	 * Defaults to false when nothing is stored; stays true from paymentSuccessCallback until init
	 * regenerates the offer.
	 */
	public boolean getHasConsumeCurrentSpecialSale(){
		return game.getSharedPreference().getSharePreferenceBooleanValue("special-sale-consume", false);
	}
	
	/**
	 * Rebuilds resultItems from the two comma-terminated lists written by saveResultList; split
	 * drops the trailing empty field. A parse failure is swallowed and keeps the entries read so
	 * far. The restored list is discarded if its total instant-buy value exceeds 15% of
	 * currentSku's coin amount.
	 */
	public void getPackageItemFromCache(){
		resultItems.clear();
		String idStr=game.getSharedPreference().getSharePreferencesStringValue("special-sale-item-ids");
		String quantityStr=game.getSharedPreference().getSharePreferencesStringValue("special-sale-item-quantitys");
		String []ids;
		String []quantitys;
		if(idStr!=null && (!idStr.equals(""))){
			try {
				ids=idStr.split(",");
				quantitys=quantityStr.split(",");
				
				int len=ids.length;
				String id;
				int ammount;
				SpecialSalePackageManager.BonusItemData data;
				for(int i=0;i<len;i++){
					id=ids[i].replaceAll(",", "");
					ammount=Integer.parseInt(quantitys[i].replaceAll(",", ""));
					data=new SpecialSalePackageManager.BonusItemData();
					data.itemId=id;
					data.requireQuantity=ammount;
					resultItems.add(data);
				}
			} catch (Exception e) {
			}
			
			if(resultItems.size>0){
				int coin;
				PaymentData pdata=(PaymentData) game.getGameSystemDataHolder().getWorldInforHolder().getPaymentData(currentSku);
				coin=(int)(pdata.itemAmount*0.15F);
				
				WorldInformationHolder winfo=game.getGameSystemDataHolder().getWorldInforHolder();
				int itemDiamond;
				
				int count=0;
				int len=resultItems.size;
				for(int i=0;i<len;i++){
					itemDiamond=winfo.getInstantBuyDiamond(resultItems.get(i).itemId);
					count+=itemDiamond*resultItems.get(i).requireQuantity;
				}
				// An empty list makes init fall through to picking a new sku and generating a
				// fresh package.
				if(count>coin){
					resultItems.clear();
				}
			}
		}
	}
	
	/**
	 * Writes every non-coin entry as {"data":[{"item_id":"id","quantity":"n"},...]}, with
	 * quantities as strings, commas only between elements, and ids appended as stored.
	 */
	public String getResultItemsInString(){
		String data;
		
		tempList.clear();
		int len=resultItems.size;
		for(int i=0;i<len;i++){
			if(!resultItems.get(i).itemId.equals(premiumCoinId)){
				tempList.add(resultItems.get(i));
			}
		}
		
		strBuilder.setLength(0);
		strBuilder.append("{");
		strBuilder.append("\"data\":[");
		int last=tempList.size;
		len=0;
		while(len<last){
			strBuilder.append("{");
			strBuilder.append("\"item_id\":\"");
			strBuilder.append(tempList.get(len).itemId);
			strBuilder.append("\",");
			
			strBuilder.append("\"quantity\":\"");
			strBuilder.append(tempList.get(len).requireQuantity);
			strBuilder.append("\"");
			
			strBuilder.append("}");
			if(len+1<last){
				strBuilder.append(",");
			}
			len++;
		}
		strBuilder.append("]");
		strBuilder.append("}");
		
		data=strBuilder.toString();
		
		return data;
	}
	
	/**
	 * maps the user's last payment sku from the server data to the next special sale sku,
	 * falls back to the default sku
	 */
	public String getSkuFromServer(){
		String lastPaymentSku=game.getGameSystemDataHolder().getPlayerInformationHolder().getUserData(0).last_payment_sku;
		String sku;
		
		if(lastPaymentSku==null || lastPaymentSku.equals("")){
			sku=defaultSku;
		}else{
			if(skuMap.containsKey(lastPaymentSku)){
				sku=skuMap.get(lastPaymentSku);
			}else{
				sku=defaultSku;
			}
		}
		
		return sku;
	}
	
	/**
	 * Returns before touching any state when GameSetting.STORE is 2. Otherwise both lists are
	 * cleared, so resultItems stays empty unless the offer is enabled, the level is at least
	 * unlockLevel and the cooldown has passed.
	 */
	public void init(){
		if (GameSetting.STORE == 2) {
			return;
		}
		
		PlayerInformationHolder pinfo=game.getGameSystemDataHolder().getPlayerInformationHolder();
		
		/* PREDICTION FLAG */
		int level=pinfo.getLevel();
		int predictionOn=game.getMessageHandler().getGameParameter().SWITCH_PREDICTION_FEATURE.getAsInt();
		boolean isPredictionFeatureOn=predictionOn==1;
		
		String bigSpender=game.getRemoteConfigUtil().getString("zenlavia_bigspender_2020");
		// All four conditions must hold: the remote value is exactly "true", the prediction switch
		// is 1, and the player either has no last payment or has one that still maps to a next
		// sku.
		boolean isBigSpenderPopupFlagOn=(
				bigSpender!=null
				&& bigSpender.equals("true")
				&& isPredictionFeatureOn 
				&& (!isUserHasBroughtHighestSku())
		);
		
		//MISC
		EventUserProperty.current_bigspender=(bigSpender!=null && bigSpender.equals("true"));
		
		//RESET DATA
		requireItems.clear();
		resultItems.clear();
		if(isBigSpenderPopupFlagOn && level>=unlockLevel){
			// Server-provided timestamp; no offer is restored or built until the current time
			// passes it.
			long currentNextPayBlockTime = pinfo.getUserData(0).spend_cooldown;
			long currentTime = FarmGame.currentTimeMillis();
			
			if(currentTime>currentNextPayBlockTime){
				// After a purchase, the next offer is always generated fresh from the last payment
				// sku; clearing the consumed flag lets later calls reuse the cache.
				if(getHasConsumeCurrentSpecialSale()){
					currentSku=getSkuFromServer();
					saveSku(currentSku, true);
					generatePackageItem();
					if(resultItems.size>0){					
						saveResultList();
					}
					saveHasConsumeCurrentSpecialSale(false);
				}else{
					currentSku=getSkuFromCache(true);
					// A missing, expired or non-package sku skips the cache; an empty or
					// over-budget cached list also leads to regeneration below.
					boolean needUpdate=(currentSku==null || currentSku.equals("") || (!isSkuInSpecialSaleSet(currentSku)));
					
					if(needUpdate==false){
						getPackageItemFromCache();
					}
					if(resultItems.size<=0){						
						currentSku=getSkuFromServer();
						saveSku(currentSku, true);
						generatePackageItem();
						if(resultItems.size>0){
							saveResultList();
						}
					}
				}
			}
			
			if(resultItems.size>0){
				game.getUiCreater().getPlayerUiInformation().setSpecialSaleEvent(resultItems, currentSku);
			}
		}
	}
	
	public boolean isSkuInSpecialSaleSet(String sku){
		return itemPackageSkuSet.contains(sku);
	}
	
	/**
	 * True only when the last payment sku is missing from skuMap or maps to null or empty; having
	 * no last payment gives false.
	 */
	public boolean isUserHasBroughtHighestSku(){
		String lastPaymentSku=game.getGameSystemDataHolder().getPlayerInformationHolder().getUserData(0).last_payment_sku;
		boolean has=true;
		if(lastPaymentSku==null || lastPaymentSku.equals("")){
			has=false;
		}else{
			if(skuMap.containsKey(lastPaymentSku)){
				String nextSku=skuMap.get(lastPaymentSku);
				if(nextSku==null || nextSku.equals("")){
				}else{
					has=false;
				}
			}
		}
		return has;
	}
	
	/**
	 * Coin entries get the diamond animation; every other entry is animated with a delay of 0.5 ×
	 * its index and added to the player's stock. Setting the consumed flag makes the next init
	 * build a new offer instead of using the cache.
	 */
	public void paymentSuccessCallback(String sku){
		int screenX=(int)(GameSetting.uiViewportWidth*0.5F);
		int screenY=(int)(GameSetting.uiViewportHeight*0.5F);
		
		int len=resultItems.size;
		for(int i=0;i<len;i++){
			if(resultItems.get(i).itemId.equals(premiumCoinId)){
				game.getTweenEffectTool().addDiamondAnimationUI(screenX, screenY, resultItems.get(i).requireQuantity);
			}else{
				game.getTweenEffectTool().addProductionAnimationUI(0, screenX, screenY, resultItems.get(i).itemId, resultItems.get(i).requireQuantity, 0.5F*i);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(resultItems.get(i).itemId, resultItems.get(i).requireQuantity, true);
			}
		}
		
		saveHasConsumeCurrentSpecialSale(true);
	}
	
	public void resetData(){
		init();
	}
	
	public void saveHasConsumeCurrentSpecialSale(boolean value){
		game.getSharedPreference().editSharePreferences("special-sale-consume", value);
	}
	
	/**
	 * Stores ids and quantities as two parallel lists, each value followed by a comma (for example
	 * "premium-coin,parts-a-01," and "500,3,"), coin entry included; getPackageItemFromCache pairs
	 * them back up by index.
	 */
	public void saveResultList(){
		strBuilder.setLength(0);
		
		int len=resultItems.size;
		for(int i=0;i<len;i++){
			strBuilder.append(resultItems.get(i).itemId+",");
		}
		game.getSharedPreference().editSharePreferences("special-sale-item-ids", strBuilder.toString());

		strBuilder.setLength(0);
		len=resultItems.size;
		for(int i=0;i<len;i++){
			strBuilder.append((resultItems.get(i).requireQuantity)+",");
		}
		game.getSharedPreference().editSharePreferences("special-sale-item-quantitys", strBuilder.toString());
	}
	
	/**
	 * In requireItems the count starts as the player's shortfall and is then replaced by the
	 * budgeted amount.
	 */
	public static class BonusItemData{
		public String itemId;
		public int requireQuantity;
	}
}
