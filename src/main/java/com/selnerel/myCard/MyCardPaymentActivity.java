/*
 * Shows a local HTML payment-method page in a WebView and returns its outcome to the activity that
 * started it. The launch extras go to a WebAppInterface, which the page's JavaScript sees as
 * "Android". When the page reports a result, paymentCallback packs the values into the result
 * intent and closes the screen.
 */
package com.selnerel.myCard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import zenlavia.com.playday.R;

public class MyCardPaymentActivity extends Activity {
	public static final int POINTCARD_PAYMENT = 0;
	public static final int MEMBER_PAYMENT = 1;
	
	private WebView webView;
	private String type = "";
	private int userLevel = 1;
	private int hasBonusEvent = 0;
	private int versionCode = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycard_activity);

		webView = (WebView) findViewById(R.id.webView1);
		
		Button gobackBt = (Button) findViewById(R.id.gobackBt);
		gobackBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Without extras the defaults stand: empty user id and type, level 1, and 0 for the bonus
		// flag and the version code.
		Bundle bundle = getIntent().getExtras();
		String userId = "";
		if(bundle != null){
			userId = bundle.getString("userId");
			type = bundle.getString("type");		
			userLevel = bundle.getInt("userLevel");	
			hasBonusEvent = bundle.getInt("hasBonusEvent");	
			versionCode = bundle.getInt("versionCode");	
		}
		
		if (Build.VERSION.SDK_INT >= 16){
		    webView.getSettings().setAllowFileAccessFromFileURLs(true);
		    webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		};
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new MyWebViewClient());
		webView.addJavascriptInterface(new WebAppInterface(this, userId, userLevel, type, hasBonusEvent, versionCode), "Android");
		webView.loadUrl("file:///android_asset/webViewHtml/paymentMethodSelect.html");
	}
	
	public void paymentCallback(boolean paymentResult, int currentCardPoint, int resultValue){
		Intent returnIntent = new Intent();
		returnIntent.putExtra("cardPoint", currentCardPoint);
		returnIntent.putExtra("resultValue", resultValue);
		
		returnIntent.putExtra("type", type);
		// The result code is RESULT_CANCELED whatever paymentResult says, so the caller has to
		// read the outcome from the extras.
		setResult(RESULT_CANCELED, returnIntent);
		
		finish();
	}
	
	/**
	 * Returning false makes the WebView load every navigated URL itself rather than passing it to
	 * another app.
	 */
	public static class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return false;
		}
	}
}
