/*
 * Runs the farm game's timed, per-frame logic and holds the managers that the rest of the game
 * reaches through it. update(delta) adds delta to several float timers; each timer that passes its
 * threshold triggers a task, such as refreshing the roadside shop, fetching cargo, reporting a
 * failed connection, refilling empty order slots, calling or sending away the train, and showing
 * one-time menus. After that, update ticks the sub-managers every frame. The constructor creates
 * most managers, but initialSetting must run before update, resetData or hasDiamond-style calls,
 * because it loads the mission arrays from PlayerInformationHolder and creates the butterfly, bird
 * and fish managers. Separate state tracks the diamond mine drop pattern for each group and the
 * rotation of train reward tickets.
 */
package zenlavia.com.playday.farmGame;

import java.util.LinkedList;

import zenlavia.com.playday.fishWorld.FishingManager;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.calnoNia.building.dataHolder.MissionGenerator;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.BirdManager;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.ButterflyManager;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.FishManager;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.AdverManager;
import zenlavia.com.playday.tool.DiamondBonusManager;
import zenlavia.com.playday.tool.DiscountManager;
import zenlavia.com.playday.tool.FBPhotoManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.SpecialSalePackageManager;
import zenlavia.com.playday.tutorial.TutorialManager;
import zenlavia.com.playday.uiObject.menu.subMenu.FacebookPhoto;

public class GameManager {

	private int marketUpdateDuration=60;
	/**
	 * Starts at twice the duration (120 s), so the first update attempts a roadside shop refresh
	 * at once.
	 */
	private float marketUpdateTimer=marketUpdateDuration*2;
	
	/**
	 * Seconds between checks for a failed server connection.
	 */
	private int checkGameErrorDuration=2;
	private float checkGameErrorTimer=0;
	
	/**
	 * In update the cargo fetch sits in an else-if after the market check, so it runs only in
	 * frames where the market check does not fire.
	 */
	private int trainUpdateDuration=60;
	private float trainUpdateTimer=0;
	
	private boolean isNeedToCheckServerBuy=false;
	
	private Mission[] missions;
	private TrainMission[] trainMissions;
	/**
	 * update scans this many order slots, so missions and missionSlotReuseTime need at least 9
	 * entries.
	 */
	private int maxMissionNum=9;
	/**
	 * Absolute times in milliseconds, compared with game.currentTimeMillis(); an empty slot is
	 * refilled only after its time has passed.
	 */
	private long[] missionSlotReuseTime;
	
	private float missionCheckTimer=0;
	
	/**
	 * trainLeaveTime and trainArriveTime are absolute milliseconds, while the two intervals below
	 * are in seconds and are multiplied by 1000 where they are used.
	 */
	private long trainLeaveTime=0;
	private long trainArriveTime=0;
	/**
	 * 4 h = 14,400 s between a submit and the next arrival.
	 */
	private int trainLeaveInterval=4*60*60;
	/**
	 * 16 h = 57,600 s that a new train mission stays open.
	 */
	private int trainMissionDuraion=16*60*60;
	private float trainMissionCheckTimer=0;
	
	/**
	 * Index into trainRewardTicketPackages; getTrainMissionTicketId and submitTrainMission both
	 * read the entry at this index.
	 */
	private int trainRewardTicketIndex=0;
	private String[] trainRewardTicketPackages;

	private float tutorialTimer=0;
	
	/**
	 * Raised by addBufferItemNum and lowered by the quantity of each sale order that
	 * handleSaleOrderResponse completes.
	 */
	private int bufferItemNum=0;
	
	private FarmGame game;
	
	private TutorialManager tutorialManager;
	
	/**============Birds and butterflys==============**/
	private ButterflyManager butterflyManager; 
	private BirdManager birdManager;
	private FishManager fishManager;
	
	/**
	 * Shared length of every mine group's drop table; mineGroupPointer holds one current position
	 * for each of the three groups.
	 */
	private int maxGroupPointer=0;
	private boolean[][] groudIsDropDaimond;
	private int[] mineGroupPointer;
	
	private LinkedList<FacebookPhoto> fruitTreeHelpersPhoto;
	
	private FBPhotoManager fbPhotoManager;
	
	private DiscountManager discountManager;
	private SpecialSalePackageManager specialSalePackageManager;
	private DiamondBonusManager diamondBonusManager;
	private FishingManager fishingManager;
	
	private AdverManager adverManager;
	
	private MQTTManager mqttManager;

	/**
	 * One-shot flags: each popup is considered at most once per GameManager instance.
	 */
	private boolean hasShowHalloweenMenu=false;
	private boolean hasShowNewGameAdvertiseMenu=false;
	private boolean hasCheckShowSpecialDecorations=false;
	private boolean hasShowEncourageAuthLogInMenu=false;
	
	/**
	 * The butterfly, bird and fish managers stay null here and are only created in initialSetting.
	 */
	public GameManager(FarmGame game){
		this.game=game;
		
		tutorialManager=new TutorialManager(game);
		
		fruitTreeHelpersPhoto=new LinkedList<FacebookPhoto>();
		fbPhotoManager=new FBPhotoManager(game);
		discountManager=new DiscountManager(game);
		specialSalePackageManager=new SpecialSalePackageManager(game);
		diamondBonusManager=new DiamondBonusManager(game);
		fishingManager=new FishingManager(game);
		adverManager=new AdverManager(game);
		mqttManager=new MQTTManager(game);
	}
	
	public void addBufferItemNum(int addNum){
		bufferItemNum+=addNum;
	}
	
	/**
	 * Keeps the photo in the list and asks fbPhotoManager for it; removeTreeHeperPhoto and
	 * clearTreeHelperPhoto release it again by Facebook id.
	 */
	public void addTreeReviveHelper(FacebookPhoto photo){
		fruitTreeHelpersPhoto.add(photo);
		fbPhotoManager.getFBPhoto(photo);
	}

	/**
	 * Releases each photo from fbPhotoManager before emptying the list, so no photo is left loaded
	 * without a list entry.
	 */
	public void clearTreeHelperPhoto(){
		for(FacebookPhoto unit: fruitTreeHelpersPhoto){
			fbPhotoManager.removeFBPhoto(unit.getFBID());
		}
		fruitTreeHelpersPhoto.clear();
	}
	
	/**
	 * Acts only while slot 0 is empty, meaning no train mission is active; it then sets the leave
	 * time 57,600,000 ms (16 h) from now.
	 */
	public void createTrainMission(boolean needCallTrain){
		TrainMission[] trainMission=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions();
		if(trainMission[0]==null){
			game.getMissionGenerator().setTrainMission(trainMission, 3, needCallTrain);
			trainLeaveTime=game.currentTimeMillis()+ trainMissionDuraion*1000;
		}
	}
	
	/**
	 * The null checks allow dispose to run even if initialSetting never created these managers.
	 */
	public void dispose(){
		clearTreeHelperPhoto();
		
		if(butterflyManager!=null){
			butterflyManager.clear();
		}
		if(birdManager!=null){
			birdManager.clear();
		}
		if(fishManager!=null){
			fishManager.clear();
		}
		if(fbPhotoManager!=null){
			fbPhotoManager.dispose();
		}
		if(mqttManager!=null){
			mqttManager.dispose();
		}
	}
	
	public AdverManager getAdverManager(){
		return adverManager;
	}
	
	public BirdManager getBirdManager(){
		return birdManager;
	}
	
	public int getBufferItemNum(){
		return bufferItemNum;
	}
	
	public ButterflyManager getButterflyManager(){
		return butterflyManager;
	}
	
	public DiscountManager getDiscountManager(){
		return discountManager;
	}
	
	public FBPhotoManager getFBPhotoManager(){
		return fbPhotoManager;
	}
	
	public FishManager getFishManager(){
	    return fishManager;
	}
	
	public FishingManager getFishingManager(){
		return fishingManager;
	}
	
	public MQTTManager getMqttManager(){
		return mqttManager;
	}
	
	/**
	 * Returns the live list, so callers' changes affect this manager's list.
	 */
	public LinkedList<FacebookPhoto> getTreeHelperPhoto(){
		return fruitTreeHelpersPhoto;
	}
	
	public SpecialSalePackageManager getSpecialSalePackageManager(){
		return specialSalePackageManager;
	}
	
	public long getTrainArriveTime(){
		return trainArriveTime;
	}
	
	public int getTrainLeaveInterval(){
		return trainLeaveInterval;
	}
	
	public long getTrainLeaveTime(){
		return trainLeaveTime;
	}
	
	public int getTrainMissionDuraion(){
		return trainMissionDuraion;
	}
	
	/**
	 * Requires setTrainMissionTicketData to have run first. Codes "a", "b" and "c" map to
	 * ticket-01 to ticket-03, and any other code maps to ticket-04.
	 */
	public String getTrainMissionTicketId(){
		String ticketCode=trainRewardTicketPackages[trainRewardTicketIndex];
		if(ticketCode.equals("a")){
			return "ticket-01";
		}else if(ticketCode.equals("b")){
			return "ticket-02";
		}else if(ticketCode.equals("c")){
			return "ticket-03";
		}else {
			return "ticket-04";
		}
	}
	
	public TutorialManager getTutorialManager(){
		return tutorialManager;
	}
	
	/**
	 * Returns false while the group's pointer is at or past maxGroupPointer; otherwise it reads
	 * the flag at the pointer's current position.
	 */
	public boolean hasDiamond(int groupIndex){
		if(isPointerUperBound(groupIndex)) return false;
		
		return groudIsDropDaimond[groupIndex][mineGroupPointer[groupIndex]];
	}
	
	/**
	 * Wraps around after the last position: with maxGroupPointer 10, pointer 9 becomes 10 and then
	 * 0.
	 */
	public void incresseMineGroupPointer(int groupIndex){
		mineGroupPointer[groupIndex]++;
		mineGroupPointer[groupIndex]=mineGroupPointer[groupIndex]%maxGroupPointer;
	}
	
	/**
	 * Must run before update, because update dereferences the missions array and the butterfly and
	 * bird managers.
	 */
	public void initialSetting(){
		missions=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions();
		trainMissions=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions();
		missionSlotReuseTime=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissionSlotReuseTime();
		
		butterflyManager=new ButterflyManager(game);
		butterflyManager.initialSetting();
		birdManager=new BirdManager(game);
		fishManager = new FishManager(game);
		
		tutorialManager.setupTutorialQueue();
		
		discountManager.init();
		specialSalePackageManager.init();
		diamondBonusManager.init();
		
		// MQTT data is set up only when GameSetting.mqttEnable is on; resetData repeats the same
		// guard.
		if(GameSetting.mqttEnable) mqttManager.setData();
	}
	
	public boolean isPointerUperBound(int groupIndex){
		return mineGroupPointer[groupIndex]>=maxGroupPointer;
	}
	
	/**
	 * Level 8 and the diamond mine unlock level both reset discounts; at the unlock level, each
	 * machine whose exact class is DiamondMine also refreshes its animation.
	 */
	public void levelUpCallback(int level){
		if(level==8 || level==DiamondMine.unlockLevel){
			discountManager.resetData();
		}
		
		if(level==DiamondMine.unlockLevel){
			for(Machine machine: game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList()){
				if(machine.getClass()==DiamondMine.class){
					((DiamondMine)machine).updateCorrectAnimation();
				}
			}
		}
	}
	
	public void pause(){
		mqttManager.pause();
	}
	
	/**
	 * Setting the timer to the full duration makes the next update attempt a roadside shop
	 * refresh.
	 */
	public void reconnectCallback(){
		marketUpdateTimer=marketUpdateDuration;
	}
	
	public void removeTreeHeperPhoto(FacebookPhoto photo){
		fruitTreeHelpersPhoto.remove(photo);
		fbPhotoManager.removeFBPhoto(photo.getFBID());
	}
	
	/**
	 * Calls the bird, butterfly and fish managers, so it is only usable after initialSetting.
	 */
	public void resetData(){
		discountManager.resetData();
		specialSalePackageManager.resetData();
		butterflyManager.resetData();
		birdManager.resetData();
		fishManager.resetData();
		if(GameSetting.mqttEnable) mqttManager.setData();
	}
	
	public void resume(){
		mqttManager.resume();
	}
	
	public void setIsNeedToCheckServerBuy(boolean isNeedToCheckServerBuy){
		this.isNeedToCheckServerBuy=isNeedToCheckServerBuy;
	}
	
	
	/**
	 * Builds a 3 × maxGroupPointer table from comma-separated drop positions: data "1,4" with max
	 * 5 gives [F,T,F,F,T]. A bad number or out-of-range position is caught and logged, leaving the
	 * table filled only up to that point.
	 */
	public void setMineDropDiamondData(int maxGroupPointer, MineData group1, MineData group2, MineData group3){
		this.maxGroupPointer=maxGroupPointer;
		groudIsDropDaimond=new boolean[3][maxGroupPointer];
		mineGroupPointer=new int[3];
		
		try{
			String[] group1DiamondPlaces=group1.data.split(",");
			String[] group2DiamondPlaces=group2.data.split(",");
			String[] group3DiamondPlaces=group3.data.split(",");
			// Pointers are set before the loops, so they keep their loaded values even if a later
			// parse fails.
			mineGroupPointer[0]=group1.pointer;
			mineGroupPointer[1]=group2.pointer;
			mineGroupPointer[2]=group3.pointer;
			
			for(int k=0,i=group1DiamondPlaces.length;k<i;k++){
				groudIsDropDaimond[0][Integer.parseInt(group1DiamondPlaces[k])]=true;
			}
			for(int k=0,i=group2DiamondPlaces.length;k<i;k++){
				groudIsDropDaimond[1][Integer.parseInt(group2DiamondPlaces[k])]=true;
			}
			for(int k=0,i=group3DiamondPlaces.length;k<i;k++){
				groudIsDropDaimond[2][Integer.parseInt(group3DiamondPlaces[k])]=true;
			}
		}catch(Exception e){
			GeneralTool.println("Mine data parse error : "+e);
		}
	}
	
	public void setTrainArriveTime(long time){
		this.trainArriveTime=time;
	}
	
	public void setTrainLeaveTime(long time){
		this.trainLeaveTime=time;
	}
	
	public void setTrainMissionTicketData(String[] rewardTicketPackages, int ticketIndex){
		this.trainRewardTicketPackages=rewardTicketPackages;
		this.trainRewardTicketIndex=ticketIndex;
	}
	
	/**
	 * Sends the submit action with the current ticket code, closes the train order menu, schedules
	 * the next arrival, clears every train slot and can advance the ticket index.
	 */
	public void submitTrainMission(boolean needUpdateTicketIndex){
		game.getActionHandler().insertSubmitTrainAction(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(), game.getMissionFactory().getTrainMissionExp(), trainRewardTicketPackages[trainRewardTicketIndex], game.getMissionFactory().getTrainMissionScore());
		
		if(game.getUiCreater().getTrainOrderMenu().isOpened()){
			game.getUiCreater().getGrayLayer().close();
			game.getUiCreater().getTrainOrderMenu().close();
		}
		
		if(game.currentTimeMillis()>trainLeaveTime){
			// Holds a duration for now: the interval minus the time elapsed since leave time.
			// Leaving 1 h late gives 14,400,000 − 3,600,000 = 10,800,000 ms, so the train arrives
			// 3 h from now.
			trainArriveTime=trainLeaveInterval*1000 - (game.currentTimeMillis()-trainLeaveTime);
			// Arrival is never sooner than 30 s, even when the train is more than 4 h overdue.
			if(trainArriveTime<30*1000){
				trainArriveTime=30*1000;
			}
			
			trainArriveTime=game.currentTimeMillis()+trainArriveTime;
		}else {
			// Submitted before leave time, so the full 4 h interval applies.
			trainArriveTime=game.currentTimeMillis()+trainLeaveInterval*1000;
		}
		
		game.getMessageHandler().resetCargoDataJson();
		// The negative value delays the next cargo fetch to 660 s, counting up from −600 to 60.
		trainUpdateTimer=-60*10;
		game.getUiCreater().getTrainOrderMenu().updateBoxNext();
		
		TrainMission[] trainMissions=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions();
		for(int i=0;i<trainMissions.length;i++){
			trainMissions[i]=null;
		}
		
		if(needUpdateTicketIndex){
			trainRewardTicketIndex++;
			// The index wraps at MissionGenerator.max_order_pointer, so trainRewardTicketPackages
			// needs at least that many entries.
			trainRewardTicketIndex=trainRewardTicketIndex%MissionGenerator.max_order_pointer;
		}
	}
	
	/**
	 * Delegates to each beehive tree in the player's list.
	 */
	public void tryResetBeeTranslationTime(){
		for(BeehiveTree unit: game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList()){
			unit.tryResetBeeLastTranslationTime();
		}
	}
	
	public void tryTraceBackBeeTranslation(){
		for(BeehiveTree unit: game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList()){
			unit.tryTraceBackBeeTranslation();
		}
	}
	
	/**
	 * The order matters: timers are advanced first and the level and exp are read once, then the
	 * timed tasks run, then the sub-managers are ticked.
	 */
	public void update(float delta){
		
		marketUpdateTimer+=delta;
		checkGameErrorTimer+=delta;
		tutorialTimer+=delta;
		
		missionCheckTimer+=delta;
		trainMissionCheckTimer+=delta;
		trainUpdateTimer+=delta;
		
		PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
		int playerLevel=player.getLevel();
		int playerExp=player.getExp();
		
		// On a failed refresh, subtracting 2 from a timer that is at least 60 leaves it at about
		// 58, so the refresh is retried roughly every 2 s rather than every frame.
		if(marketUpdateTimer>=marketUpdateDuration){
			marketUpdateTimer-=2;
			if(player.getRNTDataManager().updateRoadSideShopData()){
				//update roadside shop
				marketUpdateTimer=0;
				
				// The server-buy check runs only after a successful shop refresh and is then
				// disarmed until setIsNeedToCheckServerBuy(true).
				if(isNeedToCheckServerBuy){
					game.getUiCreater().getRoadSideShopMenu().serverBuyCheck(playerLevel);
					isNeedToCheckServerBuy=false;
					GeneralTool.println("Check Server buy");
				}
				
				GeneralTool.println("update market slot!");
			}
		}else if(trainUpdateTimer>=trainUpdateDuration){
			//update cargo
			if(game.getMessageHandler().createCargoData()){
				// The menu is refreshed only when createCargoData reports success; the timer is
				// reset either way.
				game.getUiCreater().getTrainOrderMenu().updateMenu();
			}
			trainUpdateTimer=0;
		}
		
		if(checkGameErrorTimer>=checkGameErrorDuration){
			checkGameErrorTimer=0;

			// Shows the dialog each 2 s check while the connection remains in FAILED_STATE.
			if(game.getMessageHandler().getConnectionStatus()==MessageHandler.FAILED_STATE){
				game.showNetProblemDialog(game.getMessageHandler().getCode(),game.getMessageHandler().getErrorMessage());
			}
		}
		
		//===========mission check=======================
		if( missionCheckTimer >= 1){
			// missionCheckTimer is reset only inside this own-world branch, so the popup checks
			// below run every frame once a second has passed while the player is in another world.
			if(game.getMessageHandler().isOwnWorld()){
				// Slots at or beyond this level-based count are never refilled.
				int slotFlagIndex = game.getGameSystemDataHolder().getWorldInforHolder().getRestrictOrderNum(playerLevel);
				for(int i=0;i<maxMissionNum;i++){
					if(	missions[i]!= null && !missions[i].isTrash()){
						missions[i].checkReq();
					}else{
						// An empty or trashed slot is refilled only if it is unlocked, its reuse
						// time has passed and the shop menu is showing the player's own market.
						if(i < slotFlagIndex && game.currentTimeMillis()>missionSlotReuseTime[i] && game.getUiCreater().getRoadSideShopMenu().isOwnMarket()){
							// A trashed mission is first deleted on the server, then replaced.
							if(missions[i]!= null && missions[i].isTrash()){
								game.getActionHandler().insertDeleteMissionAction(missions[i].get_mission_id());
							}
							// The break limits refilling to one slot per check, that is, at most
							// one new order per second.
							game.getMissionGenerator().setMission(missions, game.getUiCreater().getOrderMenu().getTaskMenu(i), i);
							game.getUiCreater().getOrderMenu().updateOrderMenu(i);
							//reorder one time per cycle
							break;
						}
							
					}
				}
			
			
			missionCheckTimer=0;
			}
			
			// Waits until no menu is open, then decides once. The menu opens only if it exists,
			// the level is at least 6, STORE is not 2 and the clock is before a fixed
			// epoch-seconds cutoff.
			if(!hasShowHalloweenMenu && !game.getUiCreater().getUi().hasMenuOpen()){				
				if(game.getUiCreater().getHalloweenMenu()!=null && playerLevel>=6 && GameSetting.STORE!=2){
					long currentTime=game.currentTimeMillis()/1000;
					if(currentTime>0 && currentTime< 1643673600){
						game.getUiCreater().getHalloweenMenu().open();
					}
					GameSetting.specialOfferToken="6-12-2021";
				}
				
				hasShowHalloweenMenu=true;
			}
			
			// The GameSetting flag keeps the shop button change from repeating across GameManager
			// instances.
			if(!hasCheckShowSpecialDecorations){
				hasCheckShowSpecialDecorations=true;
				if(playerLevel>=6){
					if(!GameSetting.hasShowSpecialDecorations){
						GameSetting.hasShowSpecialDecorations=true;
						game.getUiCreater().getPlayerUiInformation().setShopButtonFormSpecialDecorations();
					}
				}
			}
			
			if(!hasShowNewGameAdvertiseMenu && !game.getUiCreater().getUi().hasMenuOpen()){				
				// Requires level 25 or higher, STORE 1, no payments and the server switch set to
				// 1.
				if(game.getUiCreater().getNewGameAdvertiseMenu()!=null && playerLevel>=25 && GameSetting.STORE==1 && player.getUserData(0).payment_count==0){
					if(game.getMessageHandler().getGameParameter().SWITCH_CARTOON_FARM_AD.getAsInt()==1){
						game.getUiCreater().getNewGameAdvertiseMenu().open();
						GameSetting.specialOfferToken="6-12-2021";
					}
					
				}
				
				hasShowNewGameAdvertiseMenu=true;
			}
			
			if(!hasShowEncourageAuthLogInMenu && !game.getUiCreater().getUi().hasMenuOpen()){
				// The flag is set first, so the dialog is considered only once even if no branch
				// below opens it.
				hasShowEncourageAuthLogInMenu=true;
				String facebookId=game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId();
				if(GameSetting.STORE==1 || GameSetting.STORE==0){
					if(facebookId!=null && !facebookId.equals("")){
						if(!game.getGameSystemDataHolder().getPlayerInformationHolder().hasGoogleId()){
							// Any existing Google session is signed out before the dialog opens;
							// exceptions from the sign-in utility are ignored.
							try{
								if(game.getGoogleSignInUtil().hasSignIned()){
									game.getGoogleSignInUtil().signOut();
									GameSetting.isGoogleConnected=false;
								}
							}catch(Exception e){}
							
							game.getUiCreater().getAuthLogInEncourageDialog().open();
						}
					}
						
				}else if(GameSetting.STORE==3){
					if(facebookId!=null && !facebookId.equals("")){
						if(!game.getGameSystemDataHolder().getPlayerInformationHolder().hasAppleId()){
							// Same flow as the Google branch, but for STORE 3, using the Apple ID
							// and Apple sign-in.
							try{
								if(game.getAppleSignInUtil().isSignedIn()){
									game.getAppleSignInUtil().signOut();
									GameSetting.isAppleConnected=false;
								}
							}catch(Exception e){}
							
							game.getUiCreater().getAuthLogInEncourageDialog().open();
						}
					}
				}
			
			}
		}
		
		// Runs more than every 2 s, and only once the train station exists and is launched.
		if(trainMissionCheckTimer>(1*2) && game.getWorldCreater().getTrainStation()!=null &&
				game.getWorldCreater().getTrainStation().isLaunched()){
			
			
			// With no active mission, the train stopped, the arrival time reached and the player
			// in their own world, the train is called.
			if(trainMissions[0]==null && !game.getWorldCreater().getTrainStation().isTrainMoving() 
					&& (game.currentTimeMillis()>=trainArriveTime) && game.getMessageHandler().isOwnWorld()){
				//火車找乘客
				game.getWorldCreater().getTrainStation().callTrain(false);
			}else if(trainMissions[0]!=null && !game.getWorldCreater().getTrainStation().isTrainMoving() 
					&& (game.currentTimeMillis()>=trainLeaveTime) && game.getMessageHandler().isOwnWorld()
					){
				//火車開走
					//檢查是否完成
					boolean isTrainMissionDonw=true;
					// Checks 12 slots, so trainMissions needs at least 12 entries; a null slot
					// counts as done, just like a finished one.
					for(int i=0;i<12;i++){
						if(trainMissions[i]==null || trainMissions[i].isFinished()){
							
						}else {
							isTrainMissionDonw=false;
							break;
						}
					}
					
					if(isTrainMissionDonw){
						//增加留列車時間計算的積分
						int timeTick=(int)((game.getGameManager().getTrainLeaveTime()-game.currentTimeMillis())/1000/60/60);
						if(timeTick<0) timeTick=0;
						int score=player.getScore()+timeTick+game.getMissionFactory().getTrainMissionScore();
						
						player.setScore(score);
						game.getUiCreater().getTrainLeaderBoardMenu().setOwnRankData(score);
						
						
						// The debug flag is on only while the ticket is granted.
						game.getActionHandler().setActionDebugData_exten_ticket(true);
						
						//給獎品
						game.getTweenEffectTool().adjustIdleExp(game.getMissionFactory().getTrainMissionExp());
						// The reward ticket is chosen by getTrainMissionTicketId from the current
						// ticket index.
						player.addItemAmount(getTrainMissionTicketId(),1, false);
						
						game.getActionHandler().setActionDebugData_exten_ticket(false);
					}
					
					
					game.getWorldCreater().getTrainStation().sendAwayTrain(isTrainMissionDonw);
				
					if(isTrainMissionDonw){
						// Reverses the idle-exp adjustment made before sendAwayTrain and then adds
						// the real exp, so the exp is counted only once.
						game.getTweenEffectTool().adjustIdleExp(-1*game.getMissionFactory().getTrainMissionExp());
						player.addExp(game.getMissionFactory().getTrainMissionExp());
					}
			
			}
		
			trainMissionCheckTimer=0;
		}
				
		
		// tutorialTimer is never reset, so the tutorial updates every frame after the first 2 s.
		if(tutorialTimer>=2){
			tutorialManager.update(delta);
		}
		
		// fishManager is not ticked here; it is only cleared and reset.
		butterflyManager.update(delta);
		birdManager.update(delta);
		fbPhotoManager.update(delta);
		
		adverManager.update(delta);
		
		// Sale order results are handled before the message handler's own update.
		handleSaleOrderResponse();
		game.getMessageHandler().update(delta);
		
		if(GameSetting.mqttEnable){
			int mqttLevel = MQTTManager.unlocklevel;
			int mqttExp = MQTTManager.unlockExp;
			
			// MQTT runs only past its unlock point: a higher level, or the same level with at
			// least unlockExp exp.
			if(playerLevel>mqttLevel || (playerLevel == mqttLevel && playerExp >= mqttExp)){
				mqttManager.update(delta);
			}
		}

		// Pending purchases are handled only when an IAP utility exists.
		if(game.getIAPUtil()!=null){
			game.getIAPUtil().handlePendingPurchase(delta);
		}
		
	}
	
	/**
	 * Lets the message handler mark results on the bought orders, then handles the first order
	 * with a nonzero code, so at most one order completes per frame. Code 2 returns the item to
	 * the inventory with an animation at the shop slot, and any other nonzero code shows the sold
	 * message and adds the price to the player's money.
	 */
	private void handleSaleOrderResponse(){
		LinkedList<SaleOrder> orders=game.getGameSystemDataHolder().getPlayerInformationHolder().getBroughtSaleOrders();
		
		game.getMessageHandler().setSaleOrderIsFinish(orders);
		
		
		SaleOrder finishOrder=null;
		for(SaleOrder unit: orders){
			if(unit.code!=0){
				finishOrder=unit;
				break;
			}
		}
		
		if(finishOrder!=null){
			// Removing the order and lowering the buffer count happen before either branch, so
			// neither branch can count it twice.
			orders.remove(finishOrder);
			addBufferItemNum(- finishOrder.quantity);
			
			if(finishOrder.code==2){
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(finishOrder.item_id, finishOrder.quantity,true);
				int pX=game.getUiCreater().getRoadSideShopMenu().getHolderPoXReferScreen(finishOrder.position);
				int pY=game.getUiCreater().getRoadSideShopMenu().getHolderPoYReferScreen(finishOrder.position);
				int productGraphic=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(finishOrder.item_id);
			
				game.getTweenEffectTool().addProductionAnimationUI(productGraphic, pX, pY,finishOrder.item_id,finishOrder.quantity);
			}else {
				// The warning needs stage coordinates, so the UI offset is added here, unlike in
				// the animation branch.
				int pX=game.getUiCreater().getRoadSideShopMenu().getHolderPoXReferScreen(finishOrder.position)+game.getUiCreater().getUi().getXReferStage();
				int pY=game.getUiCreater().getRoadSideShopMenu().getHolderPoYReferScreen(finishOrder.position)+game.getUiCreater().getUi().getYReferStage();
				game.getUiCreater().getTopLayer().showWarningMessage("itemHasSold", "", pX, pY);
				game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(finishOrder.price);
			}
		}
	}
	
	/**
	 * Clears fishing resources for USER and FRIEND world types; any other type leaves them as they
	 * are.
	 */
	public void worldChangedUpdate(){
		int worldType=game.getMessageHandler().getWorldType();
		
		if(worldType==MessageHandler.USER){
			fishingManager.clearResource();
		}else if(worldType==MessageHandler.FRIEND){
			fishingManager.clearResource();
		}
	}
	
	/**
	 * Primes the market timer, so the first update after the world change attempts a shop refresh.
	 */
	public void worldPreChangCallback(){
		marketUpdateTimer = marketUpdateDuration;
	}
	
	
	/**
	 * pointer is the group's starting position; data is a comma-separated list of drop positions
	 * that setMineDropDiamondData reads.
	 */
	public static class MineData{
		int pointer;
		String data;
	}
	
}
