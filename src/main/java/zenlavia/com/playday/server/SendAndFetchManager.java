/*
 * Drives periodic server traffic from update: four timers accumulate delta, and each call runs at
 * most one due task, in the priority order general actions, transition actions, market data, news
 * data. The general and transition tasks ask the game's action handler to push its queued actions
 * and are skipped while the connection is in the failed state. Market and news fetches start a
 * SendAndFetchThread and are held back below player level 7. Other methods start one-off threads
 * for Facebook, Google and Apple account registration, and setCurrentMarketId zeroes all timers.
 */
package zenlavia.com.playday.server;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.GeneralTool;

public class SendAndFetchManager {
	private int generalActionDuration;
	private int transitionActionDuration;
	private int marketDataDuration;
	private int newsDataDuration;
	
	private float generalActionTimer;
	private float transitionActionTimer;
	private float marketDataTimer;
	private float newsDataTimer;
	
	private int marketNewsLockLevel;
	
	private boolean generalActionLock;
	private boolean transitionActionLock;
	private boolean marketDataLock;
	private boolean newsDataLock;
	
	private String currentMarketUserId;
	
	private FarmGame game;
	
	public SendAndFetchManager(FarmGame game){
		this.game = game;
		
		generalActionDuration = 38;
		// Starting at the full duration makes the first update push general actions at once;
		// market and news start at 0 and wait a full 120.
		generalActionTimer = generalActionDuration;
		
		transitionActionDuration = 3;
		transitionActionTimer = transitionActionDuration;
		
		marketDataDuration = 120;
		marketDataTimer = 0;
		
		newsDataDuration = 120;
		newsDataTimer = 0;
		
		marketNewsLockLevel = 7;
		
		generalActionLock = false;
		transitionActionLock = false;
		marketDataLock = false;
		newsDataLock = false;
		
		currentMarketUserId = null;
	}
	
	public void resetTimer(){
	}
	
	/**
	 * Subtracting pushes the next general push later: with the timer at 10, duration 38 and delay
	 * 5, it fires after 33 more units instead of 28.
	 */
	public void addDelayToGeneralActionTimer(int delay){
		this.generalActionTimer -= delay;
	}
	
	public String getCurrentMarketId(){
		synchronized (this) {
			return currentMarketUserId;
		}
	}
	
	public void getFacebookFriendsData(){
		SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.GET_FACEBOOKFRIENDSDATA, null, null);
		fat.initForFB(game.getFacebookUtil().getSessionToken());
		fat.start();
	}
	
	public float getSendGeneralActionDuration(){
		return this.generalActionDuration;
	}
	
	public float getSendTransitionActionDuration(){
		return this.transitionActionDuration;
	}
	
	public void handleAppleIdRegister(String playerId, String idToken){
		GameSetting.isRegisteringAppleId = true;
		SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.REGISTER_APPLEID, GameSetting.user_id);
		fat.initForAppleRegister(playerId, idToken);
		fat.start();
	}
	
	/**
	 * With no Facebook id stored, this registers one, passing true only when encouragement is
	 * enabled and its menu is visible; otherwise it checks the existing id.
	 */
	public void handleFacebookIdRegister(){
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals("")){
			//no Facebook id registered yet
			boolean sendPepTalk = false;
			if(GameSetting.isNeedToEncourageFBLogin){
				if(game.getUiCreater().getFBLoginEncourageMenu().isVisible()){
					sendPepTalk = true;
				}else{
					sendPepTalk = false;
				}
			}else{
				sendPepTalk = false;
			}
			
			SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.GET_FACEBOOKANDREGISTER, GameSetting.user_id, sendPepTalk);
			fat.initForFB(game.getFacebookUtil().getSessionToken());
			fat.start();
		}else{
			//Facebook id already registered
			SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.CHECK_FACKBOOK_ID, GameSetting.user_id, false);
			fat.initForFB(game.getFacebookUtil().getSessionToken());
			fat.start();
		}
	}
	
	public void handleGoogleIdRegister(String playerId, String idToken){
		GameSetting.isRegisteringGoogleId = true;

		SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.REGISTER_GOOGLEID, GameSetting.user_id);
		fat.initForGoogleRegister(playerId, idToken);
		fat.start();
	}
	
	public void lockAction(boolean b){
		this.generalActionLock = b;
	}
	
	public void marketDataLock(boolean b){
		this.marketDataLock = b;
	}
	
	public void newsDataLock(boolean b){
		this.newsDataLock = b;
	}
	
	/**
	 * Zeroing all four timers makes every periodic task wait a full duration after the market user
	 * changes.
	 */
	public void setCurrentMarketId(String s){
		synchronized (this) {
			currentMarketUserId = s;
			this.marketDataTimer = 0;
			this.newsDataTimer = 0;
			
			this.generalActionTimer = 0;
			this.transitionActionTimer = 0;
		}
	}
	
	/**
	 * Zero or negative input falls back to 38; the printed value is the old duration.
	 */
	public void setSendGeneralActionDuration(int i){
		GeneralTool.println("generalActionDuration : " + this.generalActionDuration); 
		generalActionDuration = i;
		if(generalActionDuration <= 0){
			generalActionDuration = 38;
		}
	}
	
	/**
	 * Only negative input falls back to 3, so 0 lets the transition task run on every update it is
	 * reached.
	 */
	public void setSendTransitionActionDuration(int i){
		GeneralTool.println("transitionActionDuration : " + this.transitionActionDuration);
		transitionActionDuration = i;
		if(transitionActionDuration < 0){
			transitionActionDuration = 3;
		}
	}
	
	
	public void update(float delta){
		generalActionTimer += delta;
		transitionActionTimer += delta;
		marketDataTimer += delta;
		newsDataTimer += delta;
		
		// If general actions are due but the connection has failed, the timer is not reset and
		// this branch keeps being taken, so the later tasks wait until the connection recovers.
		if(!generalActionLock && generalActionTimer >= generalActionDuration){
			if(this.game.getMessageHandler().getConnectionStatus() != MessageHandler.FAILED_STATE){
				generalActionTimer = 0;
				game.getActionHandler().pushGeneralAction();
				game.getActionHandler().pushSameWorldGeneralAction();
			}
		}else if(!transitionActionLock && transitionActionTimer >= transitionActionDuration){
			if(this.game.getMessageHandler().getConnectionStatus() != MessageHandler.FAILED_STATE){
				transitionActionTimer = 0;
				game.getActionHandler().pushTransitionAction();
			}
		}else if(!marketDataLock && marketDataTimer >= marketDataDuration){
			if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < this.marketNewsLockLevel){
				// Below the unlock level, the timer is set 2 below the duration, so the level is
				// checked again about 2 units later without fetching.
				marketDataTimer = marketDataDuration - 2;
				return ;
			}
			if(game.getMessageHandler().getConnectionStatus() != MessageHandler.FAILED_STATE){
				marketDataTimer = 0;
				// Market data is fetched only when visiting another world, or when the roadside
				// shop menu holds a sale order.
				if(!game.getMessageHandler().isOwnWorld() || game.getUiCreater().getRoadSideShopMenu().hasSaleOrder()){
					SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.GET_MARKETDATA, "", "", currentMarketUserId);
					fat.start();
				}
			}
		}else if(!newsDataLock && newsDataTimer >= newsDataDuration){
			if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < this.marketNewsLockLevel){
				newsDataTimer = newsDataDuration - 2;
				return ;
			}
			if(game.getMessageHandler().getConnectionStatus() != MessageHandler.FAILED_STATE){
				newsDataTimer = 0;
				// Fetched for the player's own user id whenever the level and connection checks
				// pass.
				SendAndFetchThread fat = new SendAndFetchThread(game, SendAndFetchThread.GET_MARKET_AD_TRAINDATA, GameSetting.user_id, "");
				fat.start();
			}
		}
	}
}
