/*
 * Bridge object whose annotated methods the payment page's JavaScript calls. It passes on the
 * launch values unchanged and keeps scratch state that the page writes and reads back later. That
 * state is the card point, result value, payment id, and the auth and service codes. It also hands
 * the final result to the owning activity.
 */
package com.selnerel.myCard;

import android.webkit.JavascriptInterface;

import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.GeneralTool;

public class WebAppInterface {
	private MyCardPaymentActivity context;
	private String userId = "";
	private int userLevel = 0;
	/**
	 * Scratch values start at zero or empty until the page sets them.
	 */
	private int currentCardPoint = 0;
	private int currentResultValue = 0;
	private String currentPaymentId = "";
	private String currentAuthCode = "";
	private String currentServiceCode = "";
	private String resourceType;
	private int hasBonusEvent = 0;
	private int versionCode = 0;

	/**
	 * Package-private; MyCardPaymentActivity builds it with its launch extras.
	 */
	WebAppInterface(MyCardPaymentActivity c, String userId, int userLevel, String resourceType, int hasBonusEvent, int versionCode) {
		this.context = c;
		this.userId = userId;
		this.userLevel = userLevel;
		this.resourceType = resourceType;
		this.hasBonusEvent = hasBonusEvent;
		this.versionCode = versionCode;
	}

	@JavascriptInterface
	public String getCurrentAuthCode() {
		return currentAuthCode;
	}

	@JavascriptInterface
	public int getCurrentCardPoint() {
		return currentCardPoint;
	}

	@JavascriptInterface
	public String getCurrentPaymentId() {
		return currentPaymentId;
	}

	@JavascriptInterface
	public int getCurrentResultValue() {
		return currentResultValue;
	}

	@JavascriptInterface
	public String getCurrentServiceCode() {
		return currentServiceCode;
	}

	@JavascriptInterface
	public String getResourceType() {
		return resourceType;
	}

	/**
	 * Returns the server domain from the game settings to the page.
	 */
	@JavascriptInterface
	public String getServerDomin() {
		return GameSetting.domin;
	}

	@JavascriptInterface
	public String getUserId() {
		return userId;
	}

	@JavascriptInterface
	public int getUserLevel() {
		return userLevel;
	}

	/**
	 * Forwards page text to the game's logger with a prefix, so page messages can be told apart.
	 */
	@JavascriptInterface
	public void logMsg(String msg) {
		GeneralTool.println("Html msg : " + msg);
	}

	/**
	 * The page calls this to finish. The arguments, not the stored fields, go back to the
	 * activity, which then closes. Like all bridge methods, it runs on the WebView's JavaScript
	 * thread, not the UI thread.
	 */
	@JavascriptInterface
	public void paymentResponse(boolean paymentResult, int currentCardPoint, int currentResultValue){
		context.paymentCallback(paymentResult, currentCardPoint, currentResultValue);
	}

	/**
	 * Both values are set in one call, so the two getters always return a pair from the same call.
	 */
	@JavascriptInterface
	public void setCardPointAndValue(int point, int value) {
		this.currentCardPoint = point;
		this.currentResultValue = value;
	}

	@JavascriptInterface
	public void setCurrentAuthCode(String currentAuthCode) {
		this.currentAuthCode = currentAuthCode;
	}

	@JavascriptInterface
	public void setCurrentPaymentId(String currentPaymentId) {
		this.currentPaymentId = currentPaymentId;
	}

	@JavascriptInterface
	public void setCurrentServiceCode(String currentServiceCode) {
		this.currentServiceCode = currentServiceCode;
	}

	/**
	 * Returned as an int, 0 when the extra was missing.
	 */
	@JavascriptInterface
	public int hasBonusEvent() {
		return hasBonusEvent;
	}

	@JavascriptInterface
	public int getVersionCode() {
		return versionCode;
	}
}
