package zenlavia.com.playday;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import farmGame.GameSetting;

import platformAPI.AdViewCallback;

import tool.GeneralTool;

public class AdcolonyManager implements
		AdColonyAdAvailabilityListener,
		AdColonyV4VCListener,
		AdColonyAdListener {

	private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	private AdViewCallback callback ;
	private static boolean canPlay = false;
	private Activity activity;
	
	public AdcolonyManager() {
		
	}
	
	public void initV4VCAd(Activity activity){

		this.activity = activity;
		try {
			/** Check is AdColony has already been opened **/
			if (AdColony.isConfigured()==false){
				AdColony.setCustomID(GameSetting.user_id);
			}

			// Configure AdColony, identifying the activity, version of the app, and all zone IDs. 
			AdColony.configure(activity, "version:1.0,store:google", APP_ID, ZONE_ID);

			// Add listeners to verify availability of V4VC ads within the specified zones
			AdColony.addAdAvailabilityListener(this);

			// Add V4VC listener
			AdColony.addV4VCListener( this );
			
			if(AdColony.statusForZone(ZONE_ID).equals("active"))
				setCanPlay(true);

		} catch (Exception e) { //Configuration exception.
			setCanPlay(false);
		}
		
	}
	
	public void initData(AdViewCallback callback){		
		this.callback = callback;
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		callback.onVideoView(ad.shown());
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		// It nothing to do here. Need the function for implements to AdColonyAdListener. 
	}
	
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		// It nothing to do here. Need the function for implements to AdColonyV4VCListener. 
	}
	
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		setCanPlay(available);
	}
	
	public void play(String username,String rewardName,int amount){
		// Adcolony play
		if (hasAdToPlay(username)){
			try{
				AdColonyV4VCAd ad = new AdColonyV4VCAd().withListener(AdcolonyManager.this);
				if (ad.isReady()){
					ad.show();
				}
			} catch (Exception e1){
				//Error trying to show ad.  
				GeneralTool.println("Adcolony play error: "+e1);
			}
		}
	}
	
	public boolean hasAdToPlay(String username){
		synchronized (this) {
			return AdcolonyManager.canPlay && AdColony.getCustomID().equals(username);
		}
	}
	
	private void setCanPlay(boolean canplay){
		synchronized (this) {
			AdcolonyManager.canPlay = canplay;
		}
	}
	
	public void onCreate(Activity activity){
		initV4VCAd(activity);
	}
	public void onPause(){
		AdColony.pause();	
	}
	public void onResume(){
		AdColony.resume(activity);
	}
	
	public void releaseResource(){
		// Remove V4VC listeners
		AdColony.removeV4VCListener(this);
		AdColony.removeAdAvailabilityListener(this);
		
		activity = null;
	}
	
}
