/*
 * Receives Amazon in-app purchasing callbacks, keeps a list of successful purchase receipts still
 * awaiting verification, and copies store prices into the game's payment data. Each successful
 * purchase is appended to a shared pending list and forwarded through sendPayment_amazon, and
 * removeRecord drops an entry by SKU. The list is stored as JSON in shared preferences under one
 * key. checkPendingRecord loads it and resends its first entry. savePaymentPenndingRecord writes
 * it back only once checkPendingRecord has completed, so an empty in-memory list cannot erase
 * stored receipts before they are read. Every access to the list synchronizes on the list itself.
 */
package com.selnerel;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;

import calnoNia.building.dataHolder.PaymentData;

import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.AndroidSharePreferenceUtil;
import zenlavia.com.playday.MainActivity;

import tool.GeneralTool;

public class ItemPurchaseObserver extends BasePurchasingObserver {
	private Array<PaymentData> priceDatas;
	private MainActivity mainActivity;
	private AmazonPurchasingManager purchasingManager;
	private LinkedList<AmazonPaymentRecord> paymentRecord;
	private Gson gson;
	/**
	 * Single shared-preferences key that holds the whole pending list as one JSON string.
	 */
	private final String preferenceKey = "amazon-payment";
	private AndroidSharePreferenceUtil sharePref = null;
	/**
	 * Guards amazonUserId, which onGetUserIdResponse writes and hasValidUsedData reads.
	 */
	private Object amazonUsedIdLock = new Object();
	private String amazonUserId = null;
	/**
	 * Set at the end of checkPendingRecord and checked by savePaymentPenndingRecord before it
	 * writes anything.
	 */
	private boolean hasGetPreviousRecord = false;
	
	/**
	 * One pending receipt; Gson maps these field names to the JSON keys, so renaming them makes
	 * records that are already stored unreadable.
	 */
	private static class AmazonPaymentRecord{
		public String SKU;
		public String receiptId;
		public String amazonUserId;
	}
	
	/**
	 * Wrapper that makes the stored JSON an object containing a records array.
	 */
	private static class AmazonPaymentHolder {
		public AmazonPaymentRecord[] records;
	}
	
	public ItemPurchaseObserver(MainActivity gameMain,AmazonPurchasingManager purchasingManager){
		super(gameMain);
		this.mainActivity = gameMain;
		this.purchasingManager = purchasingManager;
		this.gson = new Gson();
		this.paymentRecord = new LinkedList<AmazonPaymentRecord>();
	}
	
    @Override
	public void onSdkAvailable(final boolean isSandboxMode) {
    	GeneralTool.println("Amazon sandboxMode : " + isSandboxMode);
    }
    
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse response) {
        // Only SUCCESSFUL stores an id; any other status leaves the previous value, which stays
        // null if no id has ever arrived.
        switch (response.getUserIdRequestStatus()) {
        case SUCCESSFUL:
        	synchronized(amazonUsedIdLock) {
        		this.amazonUserId = response.getUserId();
        	}
            break;
        }
    }
    
    /**
     * True once a successful user-id response has been received.
     */
    public boolean hasValidUsedData(){
    	synchronized(amazonUsedIdLock) {
    		return amazonUserId != null;
    	}
    }
    
    public void setPaymentData(final Array<PaymentData> priceDatas){
    	this.priceDatas = priceDatas;
    }
    
    public void checkPendingRecord(){
    	if(sharePref == null){
    		sharePref = new AndroidSharePreferenceUtil(mainActivity);
    	}
    	synchronized(paymentRecord){
	    	String recordJson = sharePref.getSharePreferencesStringValue(preferenceKey);
	    	// An empty stored value leaves the in-memory list as it is.
	    	if(!recordJson.equals("")){
	    		try{
	    			AmazonPaymentHolder recordHolder = gson.fromJson(recordJson, AmazonPaymentHolder.class);
	    			// Replaces rather than merges, so any records added before this load are
	    			// discarded in favour of the stored ones.
	    			paymentRecord.clear();
	    			int k = 0;
	    			// restore at most 13 pending records
	    			for(AmazonPaymentRecord record: recordHolder.records){
	    				paymentRecord.add(record);
	    				k++;
	    				// With 20 stored records, k reaches 13 after the thirteenth add and the
	    				// loop stops, dropping the other 7.
	    				if(k >= 13)
	    					break;
	    			}
	    		}catch(Exception e){
	    			//recordJson not valid , just abandon it
	    			paymentRecord.clear();
	    		}
	    	}
	    	
	    	// Only the first pending record is resent on each call.
	    	if(paymentRecord.size() > 0 ){
	    		AmazonPaymentRecord record = paymentRecord.get(0);
	    		purchasingManager.sendPayment_amazon(record.amazonUserId, record.receiptId, record.SKU);
	    	}
	    	hasGetPreviousRecord = true;
    	}
    }
    
    /**
     * Linear scan by SKU under the list lock.
     */
    public boolean isPenddingItem(final String SKU){
    	synchronized(paymentRecord){
    		for(AmazonPaymentRecord record : paymentRecord){
    			if(record.SKU.equals(SKU)){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    public void removeRecord(final String SKU){
    	synchronized(paymentRecord){
    		AmazonPaymentRecord itemRecord = null;
    		for(AmazonPaymentRecord record : paymentRecord){
    			// Removes only the first match, so a second record with the same SKU stays
    			// pending.
    			if(record.SKU.equals(SKU)){
    				itemRecord = record;
    				break;
    			}
    		}
    		if(itemRecord != null){
    			paymentRecord.remove(itemRecord);
    		}
    	}
    }
    
    public void savePaymentPenndingRecord(){
    	if(sharePref == null){
    		sharePref = new AndroidSharePreferenceUtil(mainActivity);
    	}
    	synchronized(paymentRecord){
    		if(hasGetPreviousRecord){
		    	// With 3 records the array has length 3 and is filled in list order.
		    	if(paymentRecord.size() > 0){
		    		int k = 0;
		    		AmazonPaymentHolder recordHolder = new AmazonPaymentHolder();
		    		recordHolder.records = new AmazonPaymentRecord[paymentRecord.size()];
		    		for(AmazonPaymentRecord record:paymentRecord){
		    			recordHolder.records[k] = record;
		    			k++;
		    		}
		    		sharePref.editSharePreferences(preferenceKey, gson.toJson(recordHolder));
		    	}else{
		    		// Stores an empty string, which checkPendingRecord treats as no records.
		    		sharePref.editSharePreferences(preferenceKey, "");
		    	}
    		}
    	}
    }
    
	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		// Handling runs in an AsyncTask, off the callback.
		new PurchaseAsyncTask().execute(response);
	}
    
    private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse,Void,Boolean>{
		@Override
		protected Boolean doInBackground(PurchaseResponse... params) {
			final PurchaseResponse purchaseResponse = (PurchaseResponse)params[0];
	        switch (purchaseResponse.getPurchaseRequestStatus()) {
	        case SUCCESSFUL:
	                // Keep the receipt as pending and send it over for verification
	        		AmazonPaymentRecord record = new AmazonPaymentRecord();
	        		record.SKU = purchaseResponse.getReceipt().getSku();
	        		record.receiptId = purchaseResponse.getReceipt().getPurchaseToken();
	        		record.amazonUserId = purchaseResponse.getUserId();
	        		synchronized(paymentRecord){
	        			paymentRecord.add(record);
	        		}
	                purchasingManager.sendPayment_amazon(purchaseResponse.getUserId(), purchaseResponse.getReceipt().getPurchaseToken(), purchaseResponse.getReceipt().getSku());
	                break;
	        case FAILED:
	        	GeneralTool.println("purchasing : failed!");
                break;
	        case INVALID_SKU:
	        	GeneralTool.println("purchasing : invalid sku!");
                break;
	        }
	                
			return false;
		}
    }
    
    @Override
    public void onItemDataResponse(final ItemDataResponse response) {
		new ItemDataAsyncTask().execute(response);
    }
    
    private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse,Void,Void>{
		@Override
		protected Void doInBackground(ItemDataResponse... params) {
			ItemDataResponse itemDataResponse = (ItemDataResponse)params[0];
	        switch (itemDataResponse.getItemDataRequestStatus()) {
	        case SUCCESSFUL:
	            // Get items from Amazon Appstore
	            final Map<String, Item> products = itemDataResponse.getItemData();
	            synchronized(priceDatas){
	            	String diamondSkus[] = AmazonPurchasingManager.diamondSkus;
	            	String moneySkus[] = AmazonPurchasingManager.moneySkus;
	            	// k is the index into priceDatas. Diamond SKUs take positions 0 to n-1 and
	            	// money SKUs follow, so with 3 diamond and 2 money SKUs the money entries land
	            	// at 3 and 4.
	            	int k = 0;
	            	for(String id : diamondSkus){
	            		Item product = products.get(id);
	    				// A SKU missing from the response still advances k, which keeps later
	    				// entries at their positions.
	    				if(product == null){ k++; continue; }
	    				if(priceDatas != null) priceDatas.get(k).payment_sku_id = product.getSku();
	    				if(priceDatas != null) priceDatas.get(k).price = product.getPrice();
	    				k++;
	            	}
	            	// Resets k explicitly so money SKUs always start right after all the diamond
	            	// slots.
	            	k = diamondSkus.length;
	            	for(String id : moneySkus){
	            		Item product = products.get(id);
	    				if(product == null){ k++; continue; }
	    				if(priceDatas != null) priceDatas.get(k).payment_sku_id = product.getSku();
	    				if(priceDatas != null) priceDatas.get(k).price = product.getPrice();
	    				k++;
	            	}
	            }
	            break;
	        default:
	            break;
	        }
			return null;
		}
    }
    
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        // No status is acted on; every response falls through to the default case.
        switch (response.getPurchaseUpdatesRequestStatus()) {
        default:
            break;
        }
    }
    
    public void releaseResource(){
    	// Releases the Gson instance held for JSON reading and writing.
    	gson = null;
    }
}
