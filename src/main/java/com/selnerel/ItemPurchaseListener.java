/*
 * Handles the Amazon in-app purchasing callbacks. It fills prices into a caller-supplied map of
 * payment data, tracks the signed-in Amazon user and queues consumable receipts until the game
 * confirms them. Successful purchases and purchase updates both go through handleReceipt, which
 * records the receipt and forwards it to the purchasing manager; removeRecord later reports it as
 * fulfilled and drops it. The record list is read and changed under its own monitor, both from the
 * callbacks and from the public queries.
 */
package com.selnerel;

import com.google.gson.Gson;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.AndroidSharePreferenceUtil;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;

public class ItemPurchaseListener implements PurchasingListener{
	private final String preferenceKey = "amazon-payment";
	
	private AndroidLauncher mainActivity = null;
	private AmazonPurchasingManager purchasingManager = null;
	private AndroidSharePreferenceUtil sharePref = null;
	private Gson gson = null;
	private HashMap<String, PaymentData> paymentDatas = null;
	/**
	 * Consumable receipts handed to the manager but not yet fulfilled, in arrival order; several
	 * may share one SKU.
	 */
	private LinkedList<AmazonPaymentRecord> paymentRecords = null; 
	
	/**
	 * Monitor taken by hasValidUsedData when it reads amazonUserId.
	 */
	private Object amazonUsedIdLock = new Object();
	private String amazonUserId = null;
	private boolean hasGetPreviousRecord = false;
	
	private static class AmazonPaymentRecord{
		public String amazonUserId;
		public String receiptId;
		public String SKU;
	}
	
	public ItemPurchaseListener(AndroidLauncher mainActivity, AmazonPurchasingManager manager){
		this.mainActivity = mainActivity;
		this.purchasingManager = manager;
		this.gson = new Gson();
		paymentRecords = new LinkedList<AmazonPaymentRecord>();
	}
	
	private void addPaymentRecord(Receipt receipt, String amazonUserId){
		AmazonPaymentRecord record = new AmazonPaymentRecord();
		record.SKU = receipt.getSku();
		record.receiptId = receipt.getReceiptId();
		record.amazonUserId = amazonUserId;
		synchronized (paymentRecords) {
			paymentRecords.add(record);
		}
	}
	
	/**
	 * Only non-canceled consumables are acted on; entitlements and subscriptions are ignored. The
	 * record is queued before the manager call, so isPenddingItem already reports the SKU by the
	 * time the manager runs.
	 */
	private void handleReceipt(Receipt receipt, String amazonUserId){
        switch (receipt.getProductType()){
        case CONSUMABLE:
        	if(!receipt.isCanceled()){
        		addPaymentRecord(receipt, amazonUserId);
        		purchasingManager.sendPayment_amazon(amazonUserId, receipt.getReceiptId(), receipt.getSku());
        	}
        	break;
        case ENTITLED:
        	break;
        case SUBSCRIPTION:
        	break;
        }
	}
	
	public boolean hasValidUsedData(){
		synchronized (amazonUsedIdLock) {
			return this.amazonUserId !=null;
		}
	}
	
	/**
	 * Matches by SKU, not receipt id, so any queued receipt for the item makes it pending.
	 */
	public boolean isPenddingItem(String itemName){
		synchronized (paymentRecords) {
			for(AmazonPaymentRecord pair : paymentRecords){
				if(pair.SKU.equals(itemName)){
					return true;
				}
			}
			return false;
		}
	}
	
	@Override
	public void onProductDataResponse(ProductDataResponse productDataResponse) {
		final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			final Map<String, Product> productData = productDataResponse.getProductData();
			// The field is read once into a local, so the null check and the lock refer to the
			// same map.
			HashMap<String, PaymentData> datas = paymentDatas;
			if(datas != null){
				synchronized (datas) {
					for(String key : paymentDatas.keySet()){
						final Product product = productData.get(key);
						final PaymentData data = paymentDatas.get(key);
						// A product missing from the response gets an empty price instead of
						// keeping an earlier one.
						if(product != null){
							data.price = product.getPrice();
						}
						else{
							data.price = "";
						}
					}
				}
			}
			break;
		case FAILED:
		case NOT_SUPPORTED:
			break;
		default:
		}
	}
	
	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			// ALREADY_PURCHASED and the failure statuses leave all state as it was.
			handleReceipt(purchaseResponse.getReceipt(), purchaseResponse.getUserData().getUserId());
			break;
		case ALREADY_PURCHASED:
			break;
		case FAILED:
		case INVALID_SKU:
		case NOT_SUPPORTED:
		}
	}
	
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			for (final Receipt receipt : response.getReceipts()) {
				handleReceipt(receipt, response.getUserData().getUserId());
			}
			// Updates arrive in pages. Passing false asks only for updates after the last ones
			// returned, and each further page comes back through this method.
			if(response.hasMore()){
				PurchasingService.getPurchaseUpdates(false);
			}
			break;
		case FAILED:
		case NOT_SUPPORTED:
			break;
		}
	}
	
	@Override
	public void onUserDataResponse(UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
        case SUCCESSFUL:
        	// Any failed or unsupported response clears the id, so hasValidUsedData then reports
        	// false.
        	amazonUserId = response.getUserData().getUserId();
        	break;
        case FAILED:
        case NOT_SUPPORTED:
        	amazonUserId = null;
        	break;
        }
	}
	
	public void releaseResource(){
		gson = null;
	}
	
	/**
	 * Fulfils only the first queued receipt for the SKU, notifying Amazon before removing it; an
	 * unknown SKU does nothing.
	 */
	public void removeRecord(String SKU){
		synchronized (paymentRecords) {
			AmazonPaymentRecord record = null;
			for(AmazonPaymentRecord r : paymentRecords){
				if(r.SKU.equals(SKU)){
					record = r;
					break;
				}
			}
			if(record != null){
				PurchasingService.notifyFulfillment(record.receiptId, FulfillmentResult.FULFILLED);
				paymentRecords.remove(record);
			}
		}
	}

	/**
	 * The map is kept by reference, so price updates write straight into the caller's PaymentData
	 * objects.
	 */
	public void setPaymentData(HashMap<String, PaymentData> paymentDatas) {
		this.paymentDatas = paymentDatas;
	}
	
}
