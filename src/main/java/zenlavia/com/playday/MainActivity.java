/*
 * Hosts the libGDX farm game on Android. onCreate configures the window and fills the static
 * GameSetting fields (store, device ids, screen size, version). It then sets up analytics,
 * Facebook and a purchasing manager, builds the game view, and hands the game one Android helper
 * object per platform service. Later lifecycle callbacks forward to those helpers: onStart reads
 * saved preferences and the language, onResume and onPause drive the analytics session and ads,
 * and onDestroy stops services and nulls every helper. onActivityResult routes results to
 * purchasing and Facebook, and onBackPressed saves pending actions and then asks before finishing.
 */
package zenlavia.com.playday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.newrelic.agent.android.NewRelic;
import com.selnerel.AmazonPurchasingManager;
import com.selnerel.GooglePurchasingManager;

import farmGame.FarmGame;
import farmGame.GameSetting;

import java.util.Locale;

import server.SendAndFetchThread;

import tool.GeneralTool;

public class MainActivity extends AndroidApplication{
	/**
	 * Seven platform helpers are built in onCreate once the game exists and are passed to
	 * FarmGame.setPlatformUtil; onDestroy releases and nulls them, so none can be used after that.
	 */
	private AndroidSharePreferenceUtil 		androidSharePreferenceUtil;
	private AndroidFacebookUtil 			androidFacebookUtil;
	private AndroidFileUtil 				androidFileUtil;
	private AndroidIAPUtil 					androidIAPUtil;
	private AndroidDataTrackAMAUtil 		androidDataTrackUtil;
	private AndroidMixFuncUtil 				androidMixFuncUtil;
	private AndroidAdUtil 					androidAdUtil;


	/**
	 * This is the libGDX view returned by initializeForView; onBackPressed posts the exit dialog
	 * through it.
	 */
	private View gameView;
	private FarmGame game; // main class
	/**
	 * One callback manager is shared by the Facebook helper and onActivityResult, so login results
	 * reach the Facebook SDK.
	 */
	private CallbackManager fbCallbackManager;
	/**
	 * Stays null if initialisation fails, which is why onResume and onPause check it before use.
	 */
	private static MobileAnalyticsManager analytics;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// A failure to start monitoring is only logged, so startup continues without it.
    	try{
    		NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN").start(this.getApplication());
    	}catch(Exception e){
    		GeneralTool.println("NewRelic Init error : "+e);
    	}
		

        // Sensors are turned off and the status bar is hidden; immersive mode also hides the
        // navigation bar.
        final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.hideStatusBar = true;
        cfg.useImmersiveMode = true;
        
        // add facebook manager
        
        game = null;
        FacebookSdk.sdkInitialize(getApplicationContext());
	    fbCallbackManager = CallbackManager.Factory.create();
	    
        
        //check sdcard
        checkExternalStorage();
        
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
		// set Store
		GameSetting.storeName = "google";
		GameSetting.STORE = 1;
		GameSetting.HTTP_USER_AGENT = "android-"+GameSetting.storeName;
		
		// Device identifiers are stored in static GameSetting fields, where game code reads them;
		// onStart later saves android_id into preferences.
		GameSetting.user_id = UniqueIdTool.getUniqueDeviceIdA(getApplicationContext());
		GameSetting.user_id_from_file = UniqueIdTool.getUserIdFromFile(getApplicationContext());
		GameSetting.android_id = UniqueIdTool.getAndroidId(getApplicationContext());
		GameSetting.deviceInch = UniqueIdTool.getDiagonalInch(getWindowManager());
		// Devices measured under 4.7 inches get screenType 1; larger ones keep whatever default
		// GameSetting already holds.
		if(GameSetting.deviceInch < 4.7f){
			GameSetting.screenType = 1;
		}
		
		try {
			GameSetting.versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			GameSetting.packageName = getApplicationContext().getPackageName();
			GeneralTool.println("versionCode : "+GameSetting.versionCode);
			GeneralTool.println("versionCode : "+GameSetting.packageName);
		} catch(PackageManager.NameNotFoundException ex){
			GeneralTool.println("Get verion code error : "+ex);
		}

		// Both version fields are fixed at 55, replacing the value read from the package manager
		// above.
		GameSetting.versionCode = 55;
		GameSetting.versionCode_file = 55;
		
		GooglePurchasingManager googleMan = null;
		AmazonPurchasingManager amazonMan = null;
		// STORE chooses which purchasing manager exists (1 for Google, 0 for Amazon); the other
		// stays null and is still passed to AndroidIAPUtil.
		if(GameSetting.STORE == 1) {
			googleMan = new GooglePurchasingManager(this);
		}else if(GameSetting.STORE == 0) {
			amazonMan = new AmazonPurchasingManager(this);
			amazonMan.setPurchaseObserver();
		}
		

		// If analytics setup throws, analytics is set to null and the data-track helper receives
		// null.
		try{
			analytics = MobileAnalyticsManager.getOrCreateInstance(
					getApplicationContext(),
					"YOUR_AMA_APP_ID", //Amazon Mobile Analytics App ID
					"YOUR_COGNITO_IDENTITY_POOL_ID" //Amazon Cognito Identity Pool ID
					);
		}catch(Exception e){
			analytics = null;
			GeneralTool.println("Failed to initialize Amazon Mobile Analytic : "+e);
		}
		

        // requestWindowFeature must run before setContentView at the end of onCreate, or Android
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        RelativeLayout layout = new RelativeLayout(this);
        // The game must exist before initializeForView and before the helpers that take it as an
        // argument.
        game = new FarmGame();
        gameView = initializeForView(game,cfg);
        
        androidSharePreferenceUtil = new AndroidSharePreferenceUtil(this);
        androidFacebookUtil = new AndroidFacebookUtil(this,game,fbCallbackManager);
        androidMixFuncUtil = new AndroidMixFuncUtil(this,game);
        androidFileUtil = new AndroidFileUtil(this);
        androidIAPUtil = new AndroidIAPUtil(this,googleMan,amazonMan);
        androidDataTrackUtil = new AndroidDataTrackAMAUtil(analytics);
        androidAdUtil = new AndroidAdUtil(this,game);
        androidAdUtil.onCreate(this);
        
        
        // The game calls every platform service through these helpers, so this must happen before
        // the view starts rendering frames.
        game.setPlatformUtil(
        		androidSharePreferenceUtil, // sp util
        		androidFacebookUtil, // fb util
        		androidFileUtil, // file util
        		androidMixFuncUtil, // mix util
        		androidIAPUtil,  // iab util
        		androidDataTrackUtil, // ama util
        		androidAdUtil // ad util
        		);
        
        // An allow-exit time of 0 means back presses are accepted right away until the game sets a
        // later time.
        FarmGame.setAllowExitTime(0L);
        
        // The timer service started here is stopped in onDestroy.
        androidMixFuncUtil.startTimerService(); // set timer service
        layout.addView(gameView);
        setContentView(layout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onStart() {
        super.onStart();
        GeneralTool.println("Activity on start");
            
        GameSetting.user_fb_id = androidSharePreferenceUtil.getSharePreferencesStringValue("user-migrate-fb-id");
        // The device id is saved only on the first start, when the stored value is empty; that run
        // also sets the flag that makes SendAndFetchThread send the id.
        if(androidSharePreferenceUtil.getSharePreferencesStringValue("android-id").equals("")){
        	androidSharePreferenceUtil.editSharePreferences("android-id", GameSetting.android_id);
    		SendAndFetchThread.isSendWidthAndroidId = true;
        }

		// The system language is the default, and a non-empty saved locale setting overrides it.
		GameSetting.localeLan = Locale.getDefault().getLanguage();
		String settingLocale = androidSharePreferenceUtil.getSharePreferencesStringValue("system-setting.locale");
		if(!settingLocale.equals("")){
			GameSetting.localeLan = settingLocale;
		}
		MainActivityExtUtil.setLanguageType(GameSetting.localeLan);
	}
	
	/**
	 * Sets both storage flags from the mount state: mounted gives true/true, read-only gives
	 * true/false, and any other state gives false/false.
	 */
	private void checkExternalStorage() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
			GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    GameSetting.externalStorageAvailable = true;
		    GameSetting.externalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Purchasing and Facebook see every result first; the block below handles only request
		// code 1997 results that carry data.
		androidIAPUtil.handleActivityResult(requestCode, resultCode, data);
		fbCallbackManager.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1997 && data!=null){
			String type = data.getExtras().getString("type");
			int resultValue = data.getExtras().getInt("resultValue");
			int cardPoint = data.getExtras().getInt("cardPoint");
			if(type.equals("coin")){
				game.getUiCreater().getMoneyMenu().addMoney(resultValue);
			}else if(type.equals("diamond")){
				game.getUiCreater().getDiamondMenu().addDiamond(resultValue);
			}
			float usDollars = 0;
			// This scans the first 12 entries of the point and rate tables; the last match wins.
			// If an index is out of range, usDollars resets to 0 and the scan stops. For example,
			// a cardPoint that equals mycardPoints[3] gives mycardConversionRate[3].
			for(int i=0;i<12;i++){
				try{
					if(cardPoint == GameSetting.mycardPoints[i]){
						usDollars = GameSetting.mycardConversionRate[i];
					}
				}catch(Exception e){
					usDollars = 0;
					break;
				}
			}
			// The card points are sent as a string id, together with the dollar value found above,
			// which is 0 when nothing matched.
			game.trackPaymentData(""+cardPoint, usDollars, 200);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The session is resumed here and paused in onPause, and queued events are submitted on
		// each pause.
		if(analytics!=null){
			analytics.getSessionClient().resumeSession();
		}
		// Each resume refreshes purchase data and clears and stops notifications, so notifications
		// only run while the game is in the background.
		androidIAPUtil.updateUserData();
		androidMixFuncUtil.resetNotiData();
		androidMixFuncUtil.stopNotificationService();
		androidAdUtil.onResume();

	}
	
	@Override
	public void onPause(){
		super.onPause();
		if(analytics!=null){
			analytics.getSessionClient().pauseSession();
			analytics.getEventClient().submitEvents();
		}
		androidAdUtil.onPause();
		GeneralTool.println("Activity Pause!");
	}

    
    @Override
    public void onStop(){
    	super.onStop();
    	androidAdUtil.onStop();
        GeneralTool.println("Activity Stop!");
    }  

	@Override
	public void onDestroy(){
		// Services are stopped and the Facebook logout is done while the helpers are still
		// referenced; after that each helper is released and nulled.
		androidMixFuncUtil.resetNotificationService();
		androidMixFuncUtil.stopTimerService();
		game = null;
		gameView = null;
		// The session is logged out when the game does not count Facebook as connected but the SDK
		// still reports a login.
		if(!GameSetting.isFacebookConnected && androidFacebookUtil.isLoggedIn()){
			androidFacebookUtil.logout();
		}
		androidDataTrackUtil = null;
		androidFacebookUtil.releaseRefence();
		androidFacebookUtil = null;
		androidFileUtil.releaseReference();
		androidFileUtil = null;
		androidIAPUtil = null;
		androidMixFuncUtil.releaseReference();
		androidMixFuncUtil = null;
		androidSharePreferenceUtil  = null;
		androidAdUtil.onDestory();
		androidAdUtil = null;
		
		// super.onDestroy runs after all helpers are released.
		super.onDestroy();
		GeneralTool.println("Activity Destroy!");
		System.gc();
	}
	
	@Override
	public void onBackPressed(){
		// Back presses are ignored until the time set through FarmGame.setAllowExitTime has
		// passed.
		if(System.currentTimeMillis() < FarmGame.getAllowExitTime()){
			return;
		}
		
		// Pending actions are pushed and sent before the dialog appears, so they go out even if
		// the player confirms the exit.
		try{
			if(game != null && game.getActionHandler() != null){
				game.getActionHandler().pushData();
				game.getSendActionHandler().sendData();
			}
		}catch (Exception e) {
			GeneralTool.println("onBackPressed error : "+e);
		}
		
		final Activity activity = this;
		// Posting through the game view builds the dialog on the view's thread rather than inside
		// the back-key handling.
		gameView.post(new Runnable(){
			@Override
			public void run() {
				String title;
				String message;
				String confirm;
				String cancel = "Cancel";
				// If any lookup fails, title, message and confirm fall back to English text, while
				// cancel keeps whatever it held before the failure.
				try{
					title = game.getResourceBundleHandler().getString("normalPhase.farmName");
					message = game.getResourceBundleHandler().getString("normalPhase.exitGame");
					confirm = game.getResourceBundleHandler().getString("normalPhase.confirm");
		        	cancel = game.getResourceBundleHandler().getString("normalPhase.cancel");
		        }catch(Exception e){
		        	title = "Let's Farm";
		        	message = "Exit Game";
		        	confirm = "Confirm";
		        }
			
			// Only the confirm button finishes the activity; cancel just closes the dialog, which
			// cannot be dismissed in any other way.
			new AlertDialog.Builder(MainActivity.this)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(confirm,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which ) {
					dialog.cancel();
					activity.finish();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() { 
				@Override 
				public void onCancel(DialogInterface dialog) { 
					GeneralTool.println("Native dialog canceled!"); 
				}
			})
			.setNegativeButton(cancel,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).create().show();
		}});
		GeneralTool.println("Activity OnBackPressed!");
	}
}
