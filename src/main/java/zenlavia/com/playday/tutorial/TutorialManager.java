/*
 * Builds and runs the game's tutorial as three separate sequences of TutorialAction steps: one for
 * the player's own world, one for a visited world (ids 99 to 105), and one for the fish world.
 * setupTutorialQueue creates the actions the player's level still calls for, keyed by id, and
 * drops every id that saved progress lists as finished. It then orders the rest into queues,
 * splicing extra blocks in at fixed points. update, called each frame, advances the queue for the
 * current world type, and saveTutorialData stores the finished ids. setupTutorialQueue must run
 * first, because it is what initialises the finished-id strings that the append helpers and
 * saveTutorialData read.
 */
package zenlavia.com.playday.tutorial;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.LetterData;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.character.npc.NpcSituation;
import zenlavia.com.playday.calnoNia.character.vehicle.Trunk;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.SimpleImmeEventDispatcher;
import zenlavia.com.playday.uiObject.menu.Menu;

public class TutorialManager {

	 /**
	  * Comma-separated ids of finished fish-world actions. It is only reset to "" by
	  * getFinishActionFCombined, and it grows through addFishWorldFinishedActionId.
	  */
	 private String fishWorldFinishedActionIds;
	
	private FarmGame game;
	/**
	 * Combined progress record parsed at setup. It is kept afterwards so getNpcSituations can hand
	 * back the NPC situations saved with it.
	 */
	private CombinedFinActHolder combinedFinActHolder=null;
	/**
	 * Scratch holder for the older per-sequence progress format, reused first for the local record
	 * and then for the non-local one.
	 */
	private FinishedActionHolder finishedActionHolder = null;
	/**
	 * Action being run in the own world. It is replaced by getNewLocalAction once isFullfilled()
	 * reports true.
	 */
	private TutorialAction localCurrentAction= null;
	private TutorialAction nonLocalCurrentAction=null;
	/**
	 * While non-null, update runs this action instead of localCurrentAction; it is set by the
	 * level-up listeners in upLevelChecking.
	 */
	private TutorialAction levelDependAction=null;
	/**
	 * Local action to restore as current once levelDependAction is fulfilled. Null means the next
	 * queued local action is fetched instead.
	 */
	private TutorialAction bufferLocalAction=null;
	private TutorialAction fishWorldCurrentAction=null;
	
	private LinkedList<TutorialAction> localActionQueue;
	private LinkedList<TutorialAction> nonLocalActionQueue;
	private LinkedList<TutorialAction> fishWorldActionQueue;
	
	/**
	 * Fish-world actions indexed by their own id, so slot n holds id n; slots that are null are
	 * never queued.
	 */
	private TutorialAction[] fishWorldTempActionHolder;
	/**
	 * All own-world and visit actions for this setup keyed by id. Loaded finished ids are removed
	 * from it before the queues are built.
	 */
	private Map<Integer, TutorialAction> tempActionHolder;
	
	private Gson gson;
	
	/**
	 * Construction site that stands in for the first chicken ranch while the cover tutorial action
	 * (id 167) is still pending.
	 */
	private ConstructionSite chickenRanchCover;
	
	/**
	 * Comma list of finished own-world action ids, for example "0,1,2". It is null until setup
	 * loads progress.
	 */
	private String localFinishedActionIds;
	private String nonLocalFinishedActionIds; 
	/**
	 * One past the highest main id, 215. Subtracting the sum of the extraInsert sizes
	 * (9+1+10+12+3+23 = 58) gives 158, so the ordering loop walks ids 0 to 157 directly and
	 * reaches higher ids only through the insertion blocks.
	 */
	private final int totalTutorailActionNum= 216;
	/**
	 * Inclusive id range whose actions go to the visit queue rather than the own-world queue.
	 */
	private int nonLocalActionStart= 99;
	private int nonLocalActionEnd= 105;
	/**
	 * Block sizes spliced into the local queue: repair covers ids 158 to 166, chicken cover id
	 * 167, gift card ids 168 to 177, honey ids 178 to 189, fish ids 190 to 192, and guild ids 193
	 * to 215.
	 */
	private int extraInsert_repair=9;
	private int extraInsert_chickenCover=1;
	private int extraInsert_giftCard=10;
	private int extraInsert_honey=12;
	private int extraInsert_fish=3;
	private int extraInsert_guild=23;
	/**
	 * Id of the TouchAction that targets chickenRanchCover instead of a fixed world object.
	 */
	private int chickenRanchCoverTuIndex=167;
	/**
	 * Size of fishWorldTempActionHolder, and the bound on fish ids that may clear a slot when
	 * progress is loaded.
	 */
	private final int fishWorldTotalActionNum=45;
	
	/**
	 * Level numbers compared against the level passed to upLevelChecking and against userLevel in
	 * setupTutorialQueue.
	 */
	public static final int TUTORIAL_LEVEL_4=4;
	public static final int TUTORIAL_LEVEL_5=5;
	public static final int TUTORIAL_LEVEL_7=7;
	public static final int TUTORIAL_LEVEL_13=13;
	public static final int TUTORIAL_LEVEL_14=14;
	public static final int TUTORIAL_LEVEL_16=16;
	public static final int TUTORIAL_LEVEL_21=21;
	public static final int TUTORIAL_LEVEL_23=23;
	public static final int TUTORIAL_LEVEL_27=30;
	public static final int TUTORIAL_LEVEL_39=39;
	
	/**
	 * Only allocates empty containers. The finished-id strings stay null until setupTutorialQueue
	 * loads progress, so nothing may record ids before that.
	 */
	public TutorialManager( FarmGame game ){
		this.game= game;
		gson=game.getGson();
		
		localActionQueue= new LinkedList<TutorialAction>();
		nonLocalActionQueue= new LinkedList<TutorialAction>();
		tempActionHolder= new HashMap<Integer, TutorialAction>();
		fishWorldActionQueue= new LinkedList<TutorialAction>();
		fishWorldTempActionHolder= new TutorialAction[fishWorldTotalActionNum];
	}
	
	/**
	 * Appends an id to the comma list, so "" becomes "3", and then adding 5 gives "3,5". Negative
	 * ids, such as the -1 carried by the temporary actions in upLevelChecking, are ignored.
	 * Duplicates are not filtered, and the string must already be non-null.
	 */
	private void addLocalFinishedActionId( int id ){
		if(id>=0){
			if( localFinishedActionIds.equals("") ){
				localFinishedActionIds=localFinishedActionIds+id;
			}else{
				localFinishedActionIds=localFinishedActionIds+","+id;
			}	
		}
	}
	
	/**
	 * Same append rule as the local list, applied to the visit sequence.
	 */
	private void addNonLocalFinishedActionId( int id ){
		if(id>=0){
			if( nonLocalFinishedActionIds.equals("") ){
				nonLocalFinishedActionIds=nonLocalFinishedActionIds+id;
			}else{
				nonLocalFinishedActionIds=nonLocalFinishedActionIds+","+id;
			}
		}
	}
	
	/**
	 * Same append rule, applied to the fish-world sequence.
	 */
	private void addFishWorldFinishedActionId( int id ){
		if(id>=0){
			if( fishWorldFinishedActionIds.equals("") ){
				fishWorldFinishedActionIds=fishWorldFinishedActionIds+id;
			}else{
				fishWorldFinishedActionIds=fishWorldFinishedActionIds+","+id;
			}	
		}
	}
	
	/**
	 * Loads progress from the older format, in which the "localTutorial" and "nonLocalTutorial"
	 * preferences each hold one JSON record. Every listed id is appended to its string and removed
	 * from tempActionHolder so it is not queued again. A record that fails to parse restores
	 * nothing. This method never sets fishWorldFinishedActionIds.
	 */
	private void getFinishAction(){
		String localTutorialActionStr= game.getSharedPreference().getSharePreferencesStringValue("localTutorial");
		String nonLocalTutorialActionStr= game.getSharedPreference().getSharePreferencesStringValue("nonLocalTutorial");
		GeneralTool.println("Tutorial(local) finish action : "+localTutorialActionStr);
		GeneralTool.println("Tutorial(nonLocal) finish action : "+nonLocalTutorialActionStr);
		if( !localTutorialActionStr.equals("") ){
			try{
				finishedActionHolder=gson.fromJson(localTutorialActionStr, FinishedActionHolder.class);
			}catch( Exception e ){
				finishedActionHolder=null;
				GeneralTool.println("Parse tutorial error : "+e);
			}
		}
		localFinishedActionIds="";
		if( finishedActionHolder!=null ){
			if( finishedActionHolder.ids!=null ){
				for( String idStr: finishedActionHolder.ids ){
					// Integer.parseInt throws NumberFormatException on a non-numeric entry, which
					// ends this method early.
					int id=Integer.parseInt(idStr);
					addLocalFinishedActionId( id );
					tempActionHolder.remove(id);
				}
			}
		}
		// Cleared so that an empty non-local preference does not make the loop below re-read the
		// local ids.
		finishedActionHolder=null;
		
		if( !nonLocalTutorialActionStr.equals("") ){
			try{
				finishedActionHolder=gson.fromJson(nonLocalTutorialActionStr, FinishedActionHolder.class);				
			}catch( Exception e ){
				finishedActionHolder=null;
				GeneralTool.println("Parse tutorial error : "+e);
			}
		}
		nonLocalFinishedActionIds="";
		if( finishedActionHolder!=null ){
			if( finishedActionHolder.ids!=null ){
				for( String idStr: finishedActionHolder.ids ){
					int id=Integer.parseInt(idStr);
					addNonLocalFinishedActionId( id );
					tempActionHolder.remove(id);
				}
			}
		}
	}
	
	/**
	 * Loads progress from the combined record, read from the "combinedTutorial" preference or,
	 * when that is empty, from a file on external storage. It returns true whenever either source
	 * held text, and in that case the older format is not consulted by setupTutorialQueue. A
	 * record that fails to parse still returns true, with all three id strings left empty.
	 */
	private boolean getFinishActionFCombined(){
		String combineTutorialStr= game.getSharedPreference().getSharePreferencesStringValue("combinedTutorial");
		// fall back to the copy kept on external storage
		if( combineTutorialStr==null || combineTutorialStr.equals("") ){
			combineTutorialStr= game.getFileUtil().readExtFile("Android/data/com.farm", "combinedTutorial.txt");
		}
		
		boolean isTut= false;
		if( combineTutorialStr==null || combineTutorialStr.equals("") ){
			isTut= false;
		}else{
			isTut= true;
			GeneralTool.println("Tutorial(combinedData) finish action : "+combineTutorialStr);			
			if( !combineTutorialStr.equals("") ){
				try{
					combinedFinActHolder=gson.fromJson(combineTutorialStr, CombinedFinActHolder.class);
				}catch( Exception e ){
					combinedFinActHolder=null;
					GeneralTool.println("Parse combined tutorial error : "+e);
				}
			}
			// The string is reset before the loop so the list reflects only this record, even when
			// parsing failed and the holder is null.
			localFinishedActionIds="";
			if( combinedFinActHolder!=null ){
				if( combinedFinActHolder.localIds!=null ){
					for( String idStr: combinedFinActHolder.localIds ){
						int id=Integer.parseInt(idStr);
						addLocalFinishedActionId( id );
						tempActionHolder.remove(id);
					}
				}
			}
			
			nonLocalFinishedActionIds="";
			if( combinedFinActHolder!=null ){
				if( combinedFinActHolder.nonLocalIds!=null ){
					for( String idStr: combinedFinActHolder.nonLocalIds ){
						int id=Integer.parseInt(idStr);
						addNonLocalFinishedActionId( id );
						tempActionHolder.remove(id);
					}
				}
			}
			
			// Fish ids also clear their slot in fishWorldTempActionHolder. The queue is built from
			// that array, so a cleared slot is never shown again.
			fishWorldFinishedActionIds="";
			if( combinedFinActHolder!=null ){
				if( combinedFinActHolder.fishWorldIds!=null ){
					for( String idStr: combinedFinActHolder.fishWorldIds ){
						int id=Integer.parseInt(idStr);
						addFishWorldFinishedActionId( id );
						
						// Ids of 45 or more are still recorded, but they have no slot in the
						// 45-entry array to clear.
						if( id<fishWorldTotalActionNum ){
							fishWorldTempActionHolder[id]=null;
						}
					}
				}
			}
		}
		
		// With nothing stored, all three strings start empty so later appends and saveTutorialData
		// have a non-null base.
		if( !isTut ){
			localFinishedActionIds="";
			nonLocalFinishedActionIds="";
			fishWorldFinishedActionIds="";
		}
		
		return isTut;
	}

	/**
	 * Fires callback() on every current action, including the level-dependent one, and then drops
	 * all of them and empties the three queues and tempActionHolder. None of these actions is
	 * recorded as finished here. fishWorldTempActionHolder and the finished-id strings are left as
	 * they are.
	 */
	public void migrateWorldCallback(){
		if( localCurrentAction!=null ){
			localCurrentAction.callback();
		}
		if( levelDependAction!=null ){
			levelDependAction.callback();
		}
		if( nonLocalCurrentAction!= null ){
			nonLocalCurrentAction.callback();
		}
		if ( fishWorldCurrentAction!= null ){
			fishWorldCurrentAction.callback();	
		}
		
		localCurrentAction=null;
		levelDependAction= null;
		nonLocalCurrentAction=null;
		fishWorldCurrentAction= null;
		
		nonLocalActionQueue.clear();
		localActionQueue.clear();
		fishWorldActionQueue.clear();
		
		tempActionHolder.clear();
	}
	
	/**
	 * Ends and records the previous fish-world action, then pops and shows the next one. Once the
	 * queue is empty the current action stays null, so every later call does nothing.
	 */
	private void getNewFishWorldAction(){
		if( fishWorldCurrentAction!= null ){
			fishWorldCurrentAction.end();
			addFishWorldFinishedActionId( fishWorldCurrentAction.getActionId() );
		}
		
		if( fishWorldActionQueue.size()==0 ){
			fishWorldCurrentAction=null;
		}else{
			fishWorldCurrentAction=fishWorldActionQueue.getFirst();
			fishWorldActionQueue.removeFirst();
			fishWorldCurrentAction.show();
		}
	}
	
	/**
	 * Same hand-over as the fish-world version: end and record the old action, then show the head
	 * of the local queue. update calls it when the current action is null or fulfilled.
	 */
	private void getNewLocalAction(){
		if( localCurrentAction!=null ){
			localCurrentAction.end();
			addLocalFinishedActionId( localCurrentAction.getActionId() );
		}
		
		if( localActionQueue.size()==0 ){
			localCurrentAction=null;
		}else{
			localCurrentAction=localActionQueue.getFirst();
			localActionQueue.removeFirst();
			localCurrentAction.show();
		}
	}
	
	/**
	 * Same hand-over for the visit sequence. It only runs while the world type is 1, so visit
	 * progress pauses in other worlds.
	 */
	private void getNewNonLocalAction(){
		if( nonLocalCurrentAction!= null ){
			nonLocalCurrentAction.end();
			addNonLocalFinishedActionId( nonLocalCurrentAction.getActionId() );
		}
		
		if( nonLocalActionQueue.size()==0 ){
			nonLocalCurrentAction=null;
		}else{
			nonLocalCurrentAction=nonLocalActionQueue.getFirst();
			nonLocalActionQueue.removeFirst();
			nonLocalCurrentAction.show();
		}
	}
		
	/**
	 * Returns the NPC situations saved with the combined record. The result is null when no
	 * combined record was parsed or when the record carried none.
	 */
	public NpcSituation[] getNpcSituations(){
		if( combinedFinActHolder!=null ){
			if( combinedFinActHolder.npcSituations!=null ){
				return combinedFinActHolder.npcSituations;
			}
		}
		return null;
	}
	
	/**
	 * Builds a step that waits for the level-up menu to close. The menu's close listener invokes
	 * callback() to fulfil it. If the menu is neither shown nor about to appear, show() fulfils
	 * the step at once so the sequence does not stall waiting for a close that will not come.
	 */
	private TutorialAction addLevelUpMenuListener( final int tuId ){
		return new CallbackAction( game, tuId){
			
			@Override
			public void callback(){
				isFullfilled= true;
			}
			
			@Override
			public void show(){
				if(game.getUiCreater().getLevelUpMenu().getState()== Menu.APPEAR_STATE 
					|| game.getUiCreater().getLevelUpMenu().getState()== Menu.NEEDTOAPPEAR_STATE){
					game.getUiCreater().getLevelUpMenu().setCloseMenuListener( this);
				}else{
					isFullfilled= true;
				}
			}
		};
	}
	
	/**
	 * Hooks level-specific steps onto the level-up menu's close event. Each hook runs a
	 * levelDependAction that update plays before resuming the local sequence. Level 6 has no hook
	 * and prunes the queue immediately. Levels without a branch do nothing.
	 */
	public void upLevelChecking( int level ){
		if( level== TUTORIAL_LEVEL_4 ){
			game.getUiCreater().getLevelUpMenu().setCloseMenuListener( new CallbackAction( game, -1 ){
				@Override
				public void callback(){
					// Adds the trunk to the world and makes it appear before the camera is pointed
					// at it.
					Trunk trunk= game.getWorldCreater().getTrunk();
					game.getWorldCreater().getWorld().addObject( trunk, true);
					trunk.setToAppear();
										
					// Clearing the buffer means that when the camera focus finishes, update
					// restores null. The next frame then pulls the first queued action that
					// survived the pruning below, rather than resuming a dropped one.
					bufferLocalAction= null;
					TutorialAction action= new CameraFocusAction( game, -1, trunk);
					levelDependAction= action;
					action.show();
					// The trunk notifies this action when focusing is done, which is what fulfils
					// it and returns control to the local sequence.
					trunk.setCameraFocusListener( action);
					
					// The current local action is dropped; if it is bound below 5 it is ended and
					// its id recorded. Queued actions bound below 5 (the bound-4 blocks) are recorded as
					// finished and removed. Removal stops at the first action bound to 5 or more.
					if( localCurrentAction!= null && localCurrentAction.getLevelBound()< 5){
						localCurrentAction.end();
						addLocalFinishedActionId( localCurrentAction.getActionId());
					}
					localCurrentAction= null;
					while( localActionQueue.size()> 0){
						TutorialAction tuAction= localActionQueue.getFirst();
						if( tuAction.getLevelBound()< 5){
							addLocalFinishedActionId( tuAction.getActionId());
							localActionQueue.removeFirst();
							continue;
						}
						break;
					}
				}
			});
		}else if( level== 6 ){
			// The current action is dropped without end() and its id is not recorded. Queued
			// actions bound below 6 (the bound-4 and bound-5 blocks) are recorded as finished and
			// removed, stopping at the first one bound to 6 or more.
			localCurrentAction= null;
			while( localActionQueue.size()> 0){
				TutorialAction tuAction= localActionQueue.getFirst();
				if( tuAction.getLevelBound()< 6){
					addLocalFinishedActionId( tuAction.getActionId());
					localActionQueue.removeFirst();
					continue;
				}
				break;
			}
		}else if( level== TUTORIAL_LEVEL_13 ){
			// The animation is only scheduled when the skeleton data it needs is available;
			// otherwise levelling to 13 adds nothing.
			if( game.getGraphicManager().getTutorialSkeletonData( 7)!= null){	
				game.getUiCreater().getLevelUpMenu().setCloseMenuListener( new CallbackAction( game, -1 ){
					@Override
					public void callback(){
						// The running local action is buffered, not ended, so it resumes where it
						// was once the animation step is fulfilled.
						bufferLocalAction= localCurrentAction;
						levelDependAction= new ShowTutorialAnimationAction( game, 36, 8);
						levelDependAction.show();
					}
				});
			}
			
		}else if( level== TUTORIAL_LEVEL_14 ){
			game.getUiCreater().getLevelUpMenu().setCloseMenuListener( new CallbackAction( game, -1 ){
				@Override
				public void callback(){
					bufferLocalAction= localCurrentAction;					
					// Focuses the camera on the character held by the combined menu. As at level
					// 13, the current local action is buffered and resumes afterwards.
					GameCharacter lucy= game.getUiCreater().getTomCombinedMenu().getTomRef();
					TutorialAction action= new CameraFocusAction( game, -1, lucy);
					levelDependAction= action;
					action.show();
					lucy.setCameraFocusListener( action);
				}
			});
		}
		
	}

	/**
	 * Ends and records the current local action and clears it, so the next update (when no
	 * level-dependent action is running) shows the following queued action.
	 */
	public void pushLocalAction(){
		if( localCurrentAction!= null){
			localCurrentAction.end();
			addLocalFinishedActionId( localCurrentAction.getActionId());
		}
		localCurrentAction= null;
	}

	/**
	 * Writes progress as one JSON record built with Gson. Each comma list is split into an array,
	 * for example "0,1,2" into ["0","1","2"], and an empty list is stored as null. The NPC
	 * situations and the player's level are saved alongside. The record goes both to preferences
	 * and to the external file that getFinishActionFCombined falls back to. Nothing is saved until
	 * setup has initialised the local and visit strings.
	 */
	public void saveTutorialData(){
		if( localFinishedActionIds!=null && nonLocalFinishedActionIds!=null ){
			CombinedFinActHolder finActHolder = new CombinedFinActHolder();
			if( !localFinishedActionIds.equals("") ){
				
				String[] id= localFinishedActionIds.split(",");
				finActHolder.localIds=id;
			}else{
				finActHolder.localIds=null;
			}
			
			if( !nonLocalFinishedActionIds.equals("") ){
			
				String[] id= nonLocalFinishedActionIds.split(",");
				finActHolder.nonLocalIds=id;
			}else{
				finActHolder.nonLocalIds=null;
			}
			if( !fishWorldFinishedActionIds.equals("") ){
				
				String[] id= fishWorldFinishedActionIds.split(",");
				finActHolder.fishWorldIds=id;
			}else{
				finActHolder.fishWorldIds=null;
			}
			
			finActHolder.npcSituations= game.getNpcManager().getNpcSituations();
			
			String combinedTutorialStr= gson.toJson( finActHolder );
			game.getSharedPreference().editSharePreferences("combinedTutorial", combinedTutorialStr);
			// The stored level lets the next setupTutorialQueue pick the higher of the saved and
			// current level when it decides which blocks to build.
			game.getSharedPreference().editSharePreferences( "user_level", game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
			// keep a copy on external storage as well
			game.getFileUtil().writeExtFile("Android/data/com.farm", "combinedTutorial.txt", combinedTutorialStr);
		}
		
	}
	public void setupTutorialQueue(){	
		// Takes the higher of the saved and current level, so a level reached but not yet saved
		// still skips the blocks meant for earlier levels.
		int userLevel= game.getSharedPreference().getSharePreferencesIntValue("user_level");
		if( game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()>userLevel ){
			userLevel= game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		}
			
		ResourceBundleHandler rb= game.getResourceBundleHandler();
		
		// Each level block is created only when the player has not passed the level it belongs to.
		// Ids are fixed per step, which lets saved finished ids match the same steps on every run.
		if( userLevel<= 4){
			tempActionHolder.put( 0, new ShowMessageAction( game, 0, 0, rb.getString( "tutorial.greeting.big.ben.start") ));
			
	 		tempActionHolder.put( 1, new SetWrickerAction( game, 1, null, 0));
			tempActionHolder.put( 2, new CameraMoveToPointAction( game, 2, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 3, new ShowTutorialAnimationAction( game, 3, 0));
			
			tempActionHolder.put( 4, new HarvestAction( game, 4, 0));
			tempActionHolder.put( 5, new HarvestAction( game, 5, 0));
			tempActionHolder.put( 6, new HarvestAction( game, 6, 0));
			tempActionHolder.put( 7, new HarvestAction( game, 7, 0));
			tempActionHolder.put( 8, new HarvestAction( game, 8, 0));
			tempActionHolder.put( 9, new HarvestAction( game, 9, 0));
			
			tempActionHolder.put( 10, new WaitEventAction( game, 10, 3, 3,0));
			
			tempActionHolder.put( 11, new SetWrickerAction( game, 11, null, 0));
			tempActionHolder.put( 12, new CameraMoveToPointAction( game, 12, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 13, new ShowTutorialAnimationAction( game, 13, 1));
			tempActionHolder.put( 14, new ProductionAction( game, 14, 0));
			tempActionHolder.put( 15, new ProductionAction( game, 15, 0));
			tempActionHolder.put( 16, new ProductionAction( game, 16, 0));
			tempActionHolder.put( 17, new ProductionAction( game, 17, 0));
			tempActionHolder.put( 18, new ProductionAction( game, 18, 0));
			tempActionHolder.put( 19, new ProductionAction( game, 19, 0));
			
			tempActionHolder.put( 20, new ShowMessageAction( game, 20, 0, rb.getString( "tutorial.farm.big.ben.multiply") ));
			
			tempActionHolder.put( 21, new ShowTutorialAnimationAction( game, 21, 2));
			tempActionHolder.put( 22, new ShowMessageAction( game, 22, 0, rb.getString( "tutorial.ranch.big.ben.start") ));
			
			tempActionHolder.put( 23, new SetWrickerAction( game, 23, null, 1));
			
			tempActionHolder.put( 24, new CameraMoveToPointAction( game, 24, game.getWorldCreater().getWricker(), -200,0));
			tempActionHolder.put( 25, new ShowTutorialAnimationAction( game, 25, 3));
			
			tempActionHolder.put( 26, new BuyAction( game, 26, 0, 1));
			tempActionHolder.put( 27, new BuyAction( game, 27, 0, 2));
			tempActionHolder.put( 28, new BuyAction( game, 28, 0, 3));
			
			tempActionHolder.put( 29, new ShowTutorialAnimationAction( game, 29, 4));
			
			tempActionHolder.put( 30, new ProductionAction( game, 30, 1));
			tempActionHolder.put( 31, new ProductionAction( game, 31, 1));
			tempActionHolder.put( 32, new ProductionAction( game, 32, 1));
			
			tempActionHolder.put( 33, new InstantFinishAction( game, 33, 0, 1));
			tempActionHolder.put( 34, new InstantFinishAction( game, 34, 0, 2));
			tempActionHolder.put( 35, new InstantFinishAction( game, 35, 0, 3));
			
			tempActionHolder.put( 36, new ShowTutorialAnimationAction( game, 36, 5));
			tempActionHolder.put( 37, new SetWrickerAction( game, 37, rb.getString( "tutorial.ranch.small.ben.collect"), 1));
			tempActionHolder.put( 38, new HarvestAction( game, 38, 1));
			tempActionHolder.put( 39, new HarvestAction( game, 39, 1));
			tempActionHolder.put( 40, new HarvestAction( game, 40, 1));
			
			tempActionHolder.put( 41, new CallNpcAction( game, 41, 0));
			tempActionHolder.put( 42, new SetWrickerAction( game, 42, null, 3));
			tempActionHolder.put( 43, new CameraMoveToPointAction( game, 43, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 44, new TouchAction( game, 44, 1));
			tempActionHolder.put( 45, new ShowMessageAction( game, 45, 1, rb.getString( "tutorial.naming.big.dickey.end" )));
			
			tempActionHolder.put( 46, new ShowMessageAction( game, 46,0, rb.getString( "tutorial.bakery.big.ben.start" ) ));
			tempActionHolder.put( 47, new BuyAction( game, 47, 1));
			tempActionHolder.put( 48, new SetWrickerAction( game, 48, rb.getString( "tutorial.bakery.small.ben.wait"), 2));
			tempActionHolder.put( 49, new CameraMoveToPointAction( game, 49, game.getWorldCreater().getWricker()));
			// Finds each Bakery machine and looks up its world object 96 units right of its first
			// location point. When found, it closes the shop and simulates a tap to open the
			// bakery. The step is fulfilled at once whether or not a bakery was found.
			tempActionHolder.put( 50, new CallbackAction(game, 50){
				@Override
				public void show(){
					Iterator<Machine> it= game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList().iterator();
					while( it.hasNext()){
						Machine machine= it.next();
						if( machine.getClass()== Bakery.class ){
							GameObject bakery= game.getWorldCreater().getWorld().getObjectByXYValue( machine.getLocationPoints()[0][0]+96, machine.getLocationPoints()[0][1]);
							if( bakery!= null){
								game.getUiCreater().getShopMenu().close();
								bakery.handleTouchDown( 0, 0);
								bakery.handleTouchUp( 0, 0);
								game.getUiCreater().getProductionTimerBar().setInFinButtonFocusable( true);
							}
						}
					}
					isFullfilled= true;
				}
			});
			
			tempActionHolder.put( 51, new WaitEventAction( game, 51, 2));
			
			tempActionHolder.put( 52, new ShowTutorialAnimationAction( game, 52, 6));
			tempActionHolder.put( 53, new ProductionAction( game, 53, 2));
			tempActionHolder.put( 54, new HarvestAction( game, 54, 2));
			
			tempActionHolder.put( 55, new WaitEventAction(game, 55, 4, 3, 0));
			// Waits for the level-up menu to close after the preceding level-wait step
			// (WaitEventAction 55).
			tempActionHolder.put( 56, addLevelUpMenuListener( 56));
			
			tempActionHolder.put( 57, new ShowMessageAction( game, 57, 0, rb.getString( "tutorial.feedmill.big.ben.start") ) );
			tempActionHolder.put( 58, new BuyAction( game, 58, 2));
			
			tempActionHolder.put( 59, new ShowMessageAction( game, 59, 0, rb.getString( "tutorial.farmplot.big.ben.start") ) );
			tempActionHolder.put( 60, new SetWrickerAction( game, 60, null, 0));
			tempActionHolder.put( 61, new CameraMoveToPointAction( game, 61, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 62, new BuyAction( game, 62, 4));
			
			tempActionHolder.put( 63, new ProductionAction( game, 63, 0, 2));
			tempActionHolder.put( 64, new ProductionAction( game, 64, 0, 3));
			tempActionHolder.put( 65, new ProductionAction( game, 65, 0, 4));
			
			tempActionHolder.put( 66, new CallNpcAction( game, 66, 1));
			tempActionHolder.put( 67, new SetWrickerAction( game, 67, null, 3));
			tempActionHolder.put( 68, new CameraMoveToPointAction( game, 68, game.getWorldCreater().getWricker()));
			
			tempActionHolder.put( 69, new TouchAction( game, 69, 0));
			
			tempActionHolder.put( 70, new SetWrickerAction( game, 70, null, 3));
			
			//setLevelBound
			for( int i= 0; i<= 70; i++){
				TutorialAction action= tempActionHolder.get( i);
				if( action!= null){
					action.setLevelBound( 4);
				}
			}
		}
		
		// Own-world steps for level 5 and the visit steps that follow. Ids 71 and 106 are not
		// created, so the bound loop below skips them.
		if( userLevel<= 5){
			tempActionHolder.put( 72, new WaitEventAction( game, 72, 1));
			
			tempActionHolder.put( 73, new ShowMessageAction( game, 73, 0, rb.getString( "tutorial.truck.big.ben.start") ));
			tempActionHolder.put( 74, new ShowMessageAction( game, 74, 0, rb.getString( "tutorial.truck.big.ben.intro") ));
			tempActionHolder.put( 75, new SetWrickerAction( game, 75, null, 3));
			tempActionHolder.put( 76, new CameraMoveToPointAction( game, 76, game.getWorldCreater().getWricker()));
			
			tempActionHolder.put( 77, new TouchAction( game, 77, 3, 1, 0));
						
			// Waits for the trunk to report a completed order. end() also marks it fulfilled, so
			// the action still counts as done when it is ended early.
			tempActionHolder.put( 78, new CallbackAction(game, 78){
				@Override
				public void callback(){
					isFullfilled= true;
				}
				@Override
				public void end(){
					isFullfilled= true;
				}
				@Override
				public void show(){
					setwricker( 3, game.getResourceBundleHandler().getString( "tutorial.truck.small.ben.firstorder"));
					game.getWorldCreater().getTrunk().setCompleteOrderListener( this);
				}
			});
			
			tempActionHolder.put( 79, new ShowMessageAction( game, 79, 0, rb.getString( "tutorial.truck.big.ben.sent") ));
			
			tempActionHolder.put( 80, new SetWrickerAction( game, 80, rb.getString( "tutorial.truck.small.ben.wait"), 3));
			tempActionHolder.put( 81, new WaitEventAction( game, 81, 1));
			
			tempActionHolder.put( 82, new CameraMoveToPointAction( game, 82, game.getWorldCreater().getWricker()));
			
			tempActionHolder.put( 83, new TouchAction( game, 83, 4));
			tempActionHolder.put( 84, new TouchAction( game, 84, 3, 2, 0));
			
			tempActionHolder.put( 85, new CallbackAction(game, 85){
				@Override
				public void callback(){
					isFullfilled= true;
				}
				@Override
				public void end(){
					isFullfilled= true;
				}
				@Override
				public void show(){
					setwricker( 3, game.getResourceBundleHandler().getString( "tutorial.truck.small.ben.secondorder"));
					game.getWorldCreater().getTrunk().setCompleteOrderListener( this);
				}
			});
			
			tempActionHolder.put( 86, new ShowMessageAction( game, 86, 0, rb.getString( "tutorial.truck.big.ben.end") ));
			tempActionHolder.put( 87, new SetWrickerAction( game, 87, null, 3));
			tempActionHolder.put( 88, new WaitEventAction(game, 88, 4, 5, 0));
			
			tempActionHolder.put( 89, new CallNpcAction( game, 89, 2));
			tempActionHolder.put( 90, new SetWrickerAction( game, 90, null, 3));
			tempActionHolder.put( 91, new CameraMoveToPointAction( game, 91, game.getWorldCreater().getWricker()));
			
			tempActionHolder.put( 92, new TouchAction( game, 92, 2));
			tempActionHolder.put( 93, new ShowMessageAction( game, 93, 0, rb.getString( "tutorial.friendvisit.big.dickey.invite" ) ));
			
			tempActionHolder.put( 94, new SetWrickerAction( game, 94, rb.getString( "tutorial.friendvisit.small.ben.openbar"), 3));
			// If the friend menu is already open, the step is fulfilled immediately. Otherwise it
			// highlights the social button and waits for the menu's open listener.
			tempActionHolder.put( 95, new CallbackAction( game, 95 ){
				@Override
				public void callback( ){
					isFullfilled= true;
				}
				@Override
				public void show(){
					if( game.getUiCreater().getFriendMenu().isOpened() ){
						isFullfilled= true;
					}else{
						game.getUiCreater().getSocialButton().setIsFocus( true);
						game.getUiCreater().getFriendMenu().setOpenListener( this);
					}
				}
			});
			
			tempActionHolder.put( 96, new SetWrickerAction( game, 96, rb.getString( "tutorial.friendvisit.small.ben.tapdickey"), 3));
			
			// Fulfilled by the friend menu's visit listener. While the player is away, the visit
			// queue (ids 99 to 105) takes over in update.
			tempActionHolder.put( 97, new CallbackAction( game, 97 ){
				@Override
				public void callback( ){
					isFullfilled= true;
				}
				@Override
				public void show( ){
					game.getUiCreater().getFriendMenu().setVisitWorldListener( this);
					game.getUiCreater().getFriendMenu().getJohnPhoto().setIsFocus( true);
				}
			});
			
			tempActionHolder.put( 98, new WaitEventAction(game, 98, 5));
			
			tempActionHolder.put( 99, new ShowMessageAction( game, 99, 3, rb.getString( "tutorial.friendvisit.big.dickey.welcome" ) ));
			tempActionHolder.put( 100, new SetWrickerAction( game, 100, null, 4));
			tempActionHolder.put( 101, new CameraMoveToPointAction( game, 101, game.getWorldCreater().getWricker()));
			
			tempActionHolder.put( 102, new TouchAction( game, 102, 5));
			
			// Fulfilled when the road-side shop menu closes, at which point the back-to-own-world
			// button is highlighted.
			tempActionHolder.put( 103, new CallbackAction( game, 103 ){
				@Override
				public void callback( ){
					game.getUiCreater().getBackToOwnWorldButton().setIsFocus( true);
					isFullfilled= true;
				}
				@Override
				public void show( ){
					game.getUiCreater().getNpcRoadSideShopMenu().setCloseListener( this);
				}
			});
			
			tempActionHolder.put( 104, new SetWrickerAction( game, 104, null, 4));
			tempActionHolder.put( 105, new ShowMessageAction( game, 105, 3, rb.getString( "tutorial.friendvisit.big.dickey.end" ) ));
			
			tempActionHolder.put( 107, new SetWrickerAction( game, 107, null, -1));
			
			//setLevelBound
			for( int i= 72; i<= 107; i++){
				TutorialAction action= tempActionHolder.get( i);
				if( action!= null){
					action.setLevelBound( 5);
				}
			}
		}
		
		// Level 7 block. These actions get no explicit level bound, and ids 119 to 123 and 128 are
		// never created.
		if( userLevel<= 7){
			tempActionHolder.put( 108, new WaitEventAction(game, 108, 4, 6, 0));
			tempActionHolder.put( 109, addLevelUpMenuListener( 109));
			
			tempActionHolder.put( 110, new ShowMessageAction( game, 110, 0, rb.getString( "tutorial.cow.big.ben.start") ));
			tempActionHolder.put( 111, new SetWrickerAction( game, 111, null, 3));
			tempActionHolder.put( 112, new CameraMoveToPointAction( game, 112, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 113, new BuyAction( game, 113, 5));
			
			tempActionHolder.put( 114, new SetWrickerAction( game, 114, null, 5));
			tempActionHolder.put( 115, new CameraMoveToPointAction( game, 115, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 116, new BuyAction( game, 116, 6));
			
			// Simulates a tap on every MilkCowRanch the player owns. If the player owns none, the
			// step stays unfulfilled.
			tempActionHolder.put( 117, new CallbackAction(game, 117){
				@Override
				public void show(){
					Iterator<Ranch> it= game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList().iterator();
					while( it.hasNext()){
						Ranch ranch= it.next();
						if( ranch.getClass()== MilkCowRanch.class ){
							ranch.handleTouchDown( 0, 0);
							ranch.handleTouchUp( 0, 0);
							isFullfilled= true;
						}
					}
				}
			});
			
			tempActionHolder.put( 118, new ProductionAction( game, 118, 3));
			
			tempActionHolder.put( 124, new WaitEventAction(game, 124, 4, 7, 0));
			tempActionHolder.put( 125, addLevelUpMenuListener( 125));
			tempActionHolder.put( 126, new SetWrickerAction( game, 126, null, 4));
			tempActionHolder.put( 127, new CameraMoveToPointAction( game, 127, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 129, new ShowMessageAction( game, 129, 0, rb.getString( "tutorial.roadsidestore.big.ben.continue") ));
			
			tempActionHolder.put( 130, new TouchAction(game, 130, 5, 2, 0));
			tempActionHolder.put( 131, new CallbackAction( game, 131 ){
				@Override
				public void callback(){
					isFullfilled= true;
				}
				@Override
				public void show(){
					game.getUiCreater().getRoadSideShopMenu().setCloseListener( this);
				}
			});
			
			tempActionHolder.put( 132, new SetWrickerAction( game, 132, null, 6));
			tempActionHolder.put( 133, new CameraMoveToPointAction( game, 133, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 134, new ShowMessageAction( game, 134, 0, rb.getString( "tutorial.newspaper.big.ben.start") ));
			tempActionHolder.put( 135, new TouchAction( game, 135, 6));
			
			tempActionHolder.put( 136, new SetWrickerAction( game, 136, null, -1));
		}
		
		// Each later block opens with a wait for the next level and a level-up menu listener, then
		// highlights one feature.
		if( userLevel<= 16){
			tempActionHolder.put( 137, new WaitEventAction(game, 137, 4, 17, 0));
			tempActionHolder.put( 138, addLevelUpMenuListener( 138));
			
			tempActionHolder.put( 139, new SetWrickerAction( game, 139, null, 8));
			tempActionHolder.put( 140, new CameraMoveToPointAction( game, 140, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 141, new ShowMessageAction( game, 141, 0, rb.getString( "tutorial.trainStation.big.ben.start") ));
			tempActionHolder.put( 142, new TouchAction(game, 142, 7));
				
			tempActionHolder.put( 143, new SetWrickerAction( game, 143, null, -1));
		}
		
		if( userLevel<= 21){
			tempActionHolder.put( 144, new WaitEventAction(game, 144, 4, 22, 0));
			tempActionHolder.put( 145, addLevelUpMenuListener( 145));
			
			tempActionHolder.put( 146, new SetWrickerAction( game, 146, null, 10));
			tempActionHolder.put( 147, new CameraMoveToPointAction( game, 147, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 148, new ShowMessageAction( game, 148, 0, rb.getString( "tutorial.landexpansion.big.ben.start") ));
			tempActionHolder.put( 149, new TouchAction(game, 149, 10));
			
			tempActionHolder.put( 150, new SetWrickerAction( game, 150, null, -1));
		}
		
		if( userLevel<= 23){
			tempActionHolder.put( 151, new WaitEventAction(game, 151, 4, 24, 0));
			tempActionHolder.put( 152, addLevelUpMenuListener( 152));
			
			tempActionHolder.put( 153, new SetWrickerAction( game, 153, null, 9));
			tempActionHolder.put( 154, new CameraMoveToPointAction( game, 154, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 155, new ShowMessageAction( game, 155, 0, rb.getString( "tutorial.mine.big.ben.start") ));
			tempActionHolder.put( 156, new TouchAction(game, 156, 9));
			
			tempActionHolder.put( 157, new SetWrickerAction( game, 157, null, -1));
		}
		
		// Repair steps for ids 158 to 166 exist only for brand-new players. They are bound to 4
		// and are spliced in after id 21 in the ordering loop.
		if( userLevel<= 1){
			tempActionHolder.put( 158, new SetWrickerAction( game, 158, null, 11));
			tempActionHolder.put( 159, new CameraMoveToPointAction( game, 159, game.getWorldCreater().getWricker(), 0, 100));
			tempActionHolder.put( 160, new RepairAction( game, 160, 0));
			
			tempActionHolder.put( 161, new SetWrickerAction( game, 161, null, 12));
			tempActionHolder.put( 162, new CameraMoveToPointAction( game, 162, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 163, new RepairAction( game, 163, 1));
			
			tempActionHolder.put( 164, new SetWrickerAction( game, 164, null, 13));
			tempActionHolder.put( 165, new CameraMoveToPointAction( game, 165, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 166, new RepairAction( game, 166, 2));
				
			//setLevelBound
			for( int i= 158; i<= 166; i++){
				TutorialAction action= tempActionHolder.get( i);
				if( action!= null){
					action.setLevelBound( 4);
				}
			}
		}
		
		// The chicken cover step is also for level-1 players only; its target object is assigned
		// after the queues are built.
		if( userLevel<= 1){
			tempActionHolder.put( chickenRanchCoverTuIndex, new TouchAction( game, chickenRanchCoverTuIndex, 11));
			tempActionHolder.get( chickenRanchCoverTuIndex).setLevelBound( 4);
		}
		
		if( userLevel<= 14){
			tempActionHolder.put( 168, new WaitEventAction(game, 168, 4, 15, 0));
			tempActionHolder.put( 169, addLevelUpMenuListener( 169));
			
			tempActionHolder.put( 170, new ShowMessageAction( game, 170, 0, rb.getString( "tutorial.postbox.big.ben.start") ));
			
			// Spawns a postman at a position near its target. If the player has no letters, it
			// adds one non-delivered letter marked "npc" so the postbox step has something to
			// open, then finishes at once.
			tempActionHolder.put( 171, new CallbackAction( game, 171) {
				@Override
				public void show() {
					game.getNpcManager().createPostman(0, 0, null,0);					
					if(game.getNpcManager().getCurrentPostman() != null){
						game.getNpcManager().getCurrentPostman().setToNearTargetPosition();					
					}
					if( game.getUiCreater().getGiftMenu().getLetterController().getLetterNum() == 0 ){
						LetterData letterData = new LetterData();
						letterData.quantity = 1;						
						letterData.facebookData = new FacebookData( null, "npc", null );						
						game.getGameSystemDataHolder().getPlayerInformationHolder().getNonDeliveredLetters().add(letterData);
					}
					isFullfilled = true;
				}
			});
			
			tempActionHolder.put( 172, new CameraFocusAction(game, 172, 0));
			
			tempActionHolder.put( 173, new TouchAction( game, 173, 8));
			
			tempActionHolder.put( 174, new CallbackAction( game, 174) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

				@Override
                public void show() {
                    game.getUiCreater().getGiftMenu().setCloseListener( this );
                }
            });
			        
            tempActionHolder.put( 175, new ShowMessageAction( game, 175, 0, rb.getString( "tutorial.postbox.big.ben.giftcard") )); 
            tempActionHolder.put( 176, new ShowTutorialAnimationAction( game, 176, 7)); 
            tempActionHolder.put( 177, new ShowMessageAction( game, 177, 0, rb.getString( "tutorial.postbox.big.ben.end") ));
		}
		
		// Honey block, ids 178 to 189. It is appended after the whole ordering loop, so it always
		// comes last in the local queue.
		if( userLevel<= 39){
			tempActionHolder.put( 178, new WaitEventAction(game, 178, 4, TUTORIAL_LEVEL_39, 0));
			tempActionHolder.put( 179, addLevelUpMenuListener( 179));
			
			tempActionHolder.put( 180, new ShowMessageAction( game, 180, 0, rb.getString( "tutorial.bee.big.ben.start") ));
			tempActionHolder.put( 181, new ShowMessageAction( game, 181, 0, rb.getString( "tutorial.bee.big.ben.intro") ));
			tempActionHolder.put( 182, new SetWrickerAction( game, 182, rb.getString( "tutorial.bee.small.ben.intro"), 3 ));
			tempActionHolder.put( 183, new CameraMoveToPointAction( game, 183, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 184, new BuyAction( game, 184, 7));  
			
			tempActionHolder.put( 185, new SetWrickerAction( game, 185, rb.getString( "tutorial.bee.small.ben.bee"), 14 ));
			tempActionHolder.put( 186, new BuyAction( game, 186, 8));  
			tempActionHolder.put( 187, new BuyAction( game, 187, 9));
			
			tempActionHolder.put( 188, new TouchAction( game, 188, 12));
			tempActionHolder.put( 189, new ShowMessageAction( game, 189, 0, rb.getString( "tutorial.bee.big.ben.extractor") )); 
		}
		
		if( userLevel<= TUTORIAL_LEVEL_27){
			// Has no show() trigger. update() polls the owned buildings every frame and fulfils
			// the step once any Pier reports isLaunched().
			tempActionHolder.put( 190, new CallbackAction( game, 190) {  
				@Override
                public void update( float delta) {
					Iterator<Building> it= game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList().iterator();
					while( it.hasNext()){
						Building building= it.next();
						if( building.getClass()== Pier.class ){
							if( ( (Pier)building).isLaunched() ){
								isFullfilled = true;
							} 
						}
					}
                }
            });
				
			tempActionHolder.put( 191, new ShowMessageAction( game, 191, 0, rb.getString( "tutorial.fish.big.ben.start") ));
			tempActionHolder.put( 192, new TouchAction( game, 192, 15));
		}
		
		// Guild steps (ids 193 to 215) exist only when GameSetting.mqttEnable is set and the
		// player has not passed GameSetting.guildTutorialLevel. Where they enter the queue depends
		// on that level.
		if( userLevel<= GameSetting.guildTutorialLevel && GameSetting.mqttEnable ){
			
			tempActionHolder.put( 193, new ShowMessageAction( game, 193, 0, rb.getString( "tutorial.guild.big.ben.join") ));
			tempActionHolder.put( 194, new JoinGuildAction( game, 194));
			
			tempActionHolder.put( 195, new BuyAction( game, 195, 10));
			
			tempActionHolder.put( 196, new SetWrickerAction( game, 196, null, 15));
			tempActionHolder.put( 197, new CameraMoveToPointAction( game, 197, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 198, new ShowTutorialAnimationAction( game, 198, 12));
			
			tempActionHolder.put( 199, new GuildConstructionMarkHelpAction( game, 199));
			tempActionHolder.put( 200, new ShowMessageAction( game, 200, 0, rb.getString( "tutorial.guildmarkconsthelp.big.ben.end") )); 
			tempActionHolder.put( 201, new ShowMessageAction( game, 201, 0, rb.getString( "tutorial.guildmarkprodhelp.big.ben.start") ));
			
			tempActionHolder.put( 202, new SetWrickerAction( game, 202, null, 2));
			tempActionHolder.put( 203, new CameraMoveToPointAction( game, 203, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 204, new ProductionAction( game, 204, 2) );
			
			tempActionHolder.put( 205, new ShowTutorialAnimationAction( game, 205, 13) );
			
			tempActionHolder.put( 206, new GuildProductionMarkHelpAction( game, 206 ) );
			tempActionHolder.put( 207, new ShowMessageAction( game, 207, 0, rb.getString( "tutorial.guildmarkprodhelp.big.ben.end") )); 
			tempActionHolder.put( 208, new ShowMessageAction( game, 208, 0, rb.getString( "tutorial.guild.big.ben.ui") ));
			
			tempActionHolder.put( 209, new SetWrickerAction( game, 209, rb.getString( "tutorial.guildui.small.ben.start"), 3));
			tempActionHolder.put( 210, new CameraMoveToPointAction( game, 210, game.getWorldCreater().getWricker()));
			tempActionHolder.put( 211, new CallbackAction( game, 211 ){
				@Override
				public void callback( ){
					isFullfilled= true;
				}
				@Override
				public void show( ){
					// Registers the action itself, looked up from the map by id, as the guild chat
					// menu's listener.
					game.getUiCreater().getGuildChatMenu().setTutorialOpenListener(tempActionHolder.get( 211));
				}
			});
			
			tempActionHolder.put( 212, new SetWrickerAction( game, 212, rb.getString( "tutorial.guildui.small.ben.second"), 3));
			tempActionHolder.put( 213, new CallbackAction( game, 213 ){
				@Override
				public void callback( ){
					isFullfilled= true;
				}
				@Override
				public void show( ){
					game.getUiCreater().getGuildChatMenu().setTutorialTapListener(tempActionHolder.get( 213));
				}
			});
			
			tempActionHolder.put( 214, new SetWrickerAction( game, 214, rb.getString( "tutorial.guildui.small.ben.end"), 3));
			tempActionHolder.put( 215, new CallbackAction( game, 215 ){
				@Override
				public void callback( ){
					setwrickerMessage(null);
					isFullfilled= true;
				}
				@Override
				public void show( ){
					game.getUiCreater().getGuildChatMenu().setTutorialCloseListener(tempActionHolder.get( 215));
				}
			});

			// The shrunk variant removes ids 195 to 200, so the splice loops below simply skip
			// those null entries.
			if( GameSetting.isShrinkGuildTutorial ){
				for( int i=195; i<= 200; ++i){
					tempActionHolder.remove(Integer.valueOf(i));
				}
			}
		}
		
		// Fish actions are created before progress loads, so saved fish ids can null out their
		// slots.
		setupFishWorldTutorialQueue( userLevel );
		
		// Loading happens after every action exists, because finished ids take effect by removing
		// entries from tempActionHolder and the fish array. The older format is read only when no
		// combined record text was found.
		if( !getFinishActionFCombined() ){
			getFinishAction();
		}
		
		// Equals 58 with the current sizes, so the loop below covers ids 0 to 157.
		final int insertStartIndex1= extraInsert_repair+ extraInsert_chickenCover+ extraInsert_giftCard+ extraInsert_honey+ extraInsert_fish+ extraInsert_guild;
		for( int i= 0; i< ( totalTutorailActionNum- insertStartIndex1); i++){
			TutorialAction tuAction= tempActionHolder.get( i);
			if( tuAction!= null){
				// Ids 99 to 105 form the visit sequence. Every other surviving id from 0 to 157
				// goes to the own-world queue in id order.
				if( i>= nonLocalActionStart && i<= nonLocalActionEnd ){
					nonLocalActionQueue.add( tuAction );
				}else{
					localActionQueue.add( tuAction );
				}
			}
			
			// Splices the guild block in after the step for id i has been queued. Level 6 inserts
			// it after id 109, and level 7 or levels 8 to 10 insert it after id 136, ahead of the
			// gift-card block. The wait and listener steps created here (ids 1001 to 1004) are not
			// in tempActionHolder, so saved ids never drop them and they are queued on every
			// setup.
			if( GameSetting.mqttEnable ){
				if( GameSetting.guildTutorialLevel==6 && i==109){
					localActionQueue.add( new WaitEventAction( game, 1001, 4, 6, 0));
					for( int extraInd=0; extraInd<extraInsert_guild; ++extraInd){
						TutorialAction extraTutorialAct= tempActionHolder.get( extraInd+ 193 );
						if( extraTutorialAct!=null ){
							localActionQueue.add( extraTutorialAct);
						}
					}
				}else if( GameSetting.guildTutorialLevel==7 && i==136 ){
					localActionQueue.add( new WaitEventAction( game, 1002, 4, 7, 200));
					for( int extraInd=0; extraInd<extraInsert_guild; ++extraInd){
						TutorialAction extraTutorialAct= tempActionHolder.get( extraInd+ 193 );
						if( extraTutorialAct!=null ){
							localActionQueue.add( extraTutorialAct);
						}
					}
				}else if(GameSetting.guildTutorialLevel==8||GameSetting.guildTutorialLevel==9||GameSetting.guildTutorialLevel==10){
					if( i==136 ){
						localActionQueue.add( new WaitEventAction( game, 1003, 4, GameSetting.guildTutorialLevel, 0));
						localActionQueue.add( addLevelUpMenuListener( 1004));
						for( int extraInd=0; extraInd<extraInsert_guild; ++extraInd){
							TutorialAction extraTutorialAct= tempActionHolder.get( extraInd+ 193 );
							if( extraTutorialAct!=null ){
								localActionQueue.add( extraTutorialAct);
							}
						}
					}
				}
			}
			
			// Repair steps follow id 21, the chicken cover follows id 24, gift-card steps follow
			// id 136, and fish steps follow id 157. A block that is already finished or not
			// created adds nothing.
			if( i== 21 ){
				for( int insertInd= 0; insertInd< extraInsert_repair; insertInd++){
					TutorialAction extraTutorialAct= tempActionHolder.get( ( insertInd+ 158) );
					if( extraTutorialAct!=null ){
						localActionQueue.add( extraTutorialAct);
					}
				}
			}else if( i== 24 ){
				TutorialAction extraTutorialAct= tempActionHolder.get( chickenRanchCoverTuIndex );
				if( extraTutorialAct!=null ){
					localActionQueue.add( extraTutorialAct);
				}
			}else if( i== 136 ){ 
				for( int insertInd= 0; insertInd< extraInsert_giftCard; insertInd++){
					TutorialAction extraTutorialAct= tempActionHolder.get( ( insertInd+ 168) );
					if( extraTutorialAct!=null ){
						localActionQueue.add( extraTutorialAct);
					}
				}
			}else if( i== 157 ){
				for( int insertInd= 0; insertInd< extraInsert_fish; insertInd++){
					TutorialAction extraTutorialAct= tempActionHolder.get( ( insertInd+ 190) );
					if( extraTutorialAct!=null ){
						localActionQueue.add( extraTutorialAct);
					}
				}
			}
		}
		
		for( int insertInd= 0; insertInd< extraInsert_honey; insertInd++){
			TutorialAction extraTutorialAct= tempActionHolder.get( insertInd+ 178);
			if( extraTutorialAct!=null ){
				localActionQueue.add( extraTutorialAct);
			}
		}
		
		// replace the first existing chicken ranch by a construction site for the cover tutorial
		TutorialAction extraTutorialAct= tempActionHolder.get( chickenRanchCoverTuIndex );
		// Only while the cover step is pending: the first ChickenRanch found is removed from the
		// world and replaced by a construction site on the same pivot row and column, and that
		// site becomes the touch target. The break ensures only one ranch is replaced.
		if( extraTutorialAct!=null ){
			Iterator<Ranch> it= game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList().iterator();
			while( it.hasNext() ){
				Ranch ranch= it.next();
				if( ranch.getClass()== ChickenRanch.class ){
					game.getWorldCreater().getWorld().removeObject( ranch, true);
					chickenRanchCover= game.getObjectSetupHelper().setupConstructionSite( ranch, 0L, ranch.getPrivotRowAndColumn()[0], ranch.getPrivotRowAndColumn()[1] );
					( (TouchAction)extraTutorialAct).setWorldObject( chickenRanchCover);
					break;
				}
			}
		}
		
		// The fish queue follows slot order, which equals id order, and skips the null slots left
		// by level checks or by loaded progress.
		final int fishWorldTutorialQueueCapacity= fishWorldTempActionHolder.length;//total 45;
		for( int i= 0; i< fishWorldTutorialQueueCapacity; i++){
			if( fishWorldTempActionHolder[ i ]!= null ){
				fishWorldActionQueue.add( fishWorldTempActionHolder[i] );
			}
		}
		
	}
	
	/**
	 * Fills fish-world slots by id. Ids 0 to 21 are always created. Ids 22 to 29 are created up to
	 * level 30, ids 30 to 42 up to level 44, and ids 43 and 44 up to level 50. Slots for levels
	 * the player has passed stay null and are never queued.
	 */
	private void setupFishWorldTutorialQueue( int userLevel ){
		ResourceBundleHandler rb= game.getResourceBundleHandler();
		
		fishWorldTempActionHolder[0]= new WaitEventAction( game, 0, 3, 2, 0);
		fishWorldTempActionHolder[1]= new SetFishermanAction( game, 1, "", 5553, 2533);  
		fishWorldTempActionHolder[2]= new CameraMoveToPointAction( game, 2, (5553- 293), (2533- 111), true );
		fishWorldTempActionHolder[3]= new ShowMessageAction( game, 3, 4, rb.getString( "tutorial.fish.big.fisherman.start" ) );  
		
		fishWorldTempActionHolder[4]= new SetFishermanAction( game, 4, "", 3640, 2484);   
		fishWorldTempActionHolder[5]= new CameraMoveToPointAction( game, 5, 3640, 2484, true );
		fishWorldTempActionHolder[6]= new ShowTutorialAnimationAction( game, 6, 9 , 14f);
		fishWorldTempActionHolder[7]= new SetFishermanAction( game, 7, rb.getString( "tutorial.fish.small.fisherman.intro" ), 3640, 2484);   
		
		fishWorldTempActionHolder[8]= new FishingAction( game, 8 );
		fishWorldTempActionHolder[9]= new SetFishermanAction( game, 9, "", 5553, 2533);
		fishWorldTempActionHolder[10]= new WaitEventAction( game, 10, 3, 6, 0);
		fishWorldTempActionHolder[11]= new SetFishermanAction( game, 11, rb.getString( "tutorial.fish.small.fisherman.continue" ), 3640, 2484);   
		fishWorldTempActionHolder[12]= new CameraMoveToPointAction( game, 12, 3640, 2484, true );
		fishWorldTempActionHolder[13]= new TouchAction( game, 13, 13, 1, 3);
				
		// wait until the fish book is closed
		fishWorldTempActionHolder[14]= new CallbackAction( game, 14){
			@Override
			public void callback(){
				isFullfilled= true;
			}
			@Override
			public void show( ){
				game.getUiCreater().getFishBook().setCloseListener( this);
			}
		};
		fishWorldTempActionHolder[15]= new SetFishermanAction( game, 15, rb.getString( "tutorial.fish.small.fisherman.workbench" ), 4432, 2477);   
		fishWorldTempActionHolder[16]= new CameraMoveToPointAction( game, 16, 4330, 2484, true );
		fishWorldTempActionHolder[17]= new TouchAction( game, 17, 14, 1, 3);
		
		fishWorldTempActionHolder[18]= new SetFishermanAction( game, 18, "", 4432, 2477); 
		fishWorldTempActionHolder[19]= new WaitEventAction( game, 19, 3, 1, 0);
		fishWorldTempActionHolder[20]= new ShowMessageAction( game, 20, 4, rb.getString( "tutorial.fish.big.fisherman.end" ) );
		// Hides the fish world's arrow item and finishes at once, closing the introductory part.
		fishWorldTempActionHolder[21]= new CallbackAction( game, 21){
			@Override
			public void show( ){
				game.getFishWorldCreater().getArrowItem().setIsVisible( false );
				isFullfilled= true;
			}
		};
		
		// level dependent fish world tutorials
		if( userLevel <= 30 ){
			fishWorldTempActionHolder[22]= new WaitEventAction( game, 22, 4, 30, 0);
			fishWorldTempActionHolder[23]= new ShowMessageAction( game, 23, 4, rb.getString( "tutorial.fish.big.netmaker.start" ) );  
			fishWorldTempActionHolder[24]= new SetFishermanAction( game, 24, rb.getString( "tutorial.fish.small.netmaker.intro" ), 5280, 2564);   
			fishWorldTempActionHolder[25]= new CameraMoveToPointAction( game, 25, 5280, 2564, true );
			fishWorldTempActionHolder[26]= new TouchAction( game, 26, 16, 1, 3);
			
			fishWorldTempActionHolder[27]= new SetFishermanAction( game, 27, null, 5280, 2564);
			fishWorldTempActionHolder[28]= new WaitEventAction( game, 28, 7);
			fishWorldTempActionHolder[29]= new ShowMessageAction( game, 29, 4, rb.getString( "tutorial.fish.small.netmaker.built" ) );
		}
		
		if( userLevel <= 44 ){
			fishWorldTempActionHolder[30]= new WaitEventAction( game, 30, 4, 44, 0);
			fishWorldTempActionHolder[31]= new ShowMessageAction( game, 31, 4, rb.getString( "tutorial.fish.big.lobsterpool.start" ) );
			fishWorldTempActionHolder[32]= new SetFishermanAction( game, 32, rb.getString( "tutorial.fish.small.lobsterpool.intro" ), 5633, 2467);   
			fishWorldTempActionHolder[33]= new CameraMoveToPointAction( game, 33, 5633, 2467, true );
			fishWorldTempActionHolder[34]= new TouchAction( game, 34, 17, 1, 3);
			
			fishWorldTempActionHolder[35]= new SetFishermanAction( game, 35, null, 5633, 2467);
			fishWorldTempActionHolder[36]= new WaitEventAction( game, 36, 8 );
			fishWorldTempActionHolder[37]= new ShowTutorialAnimationAction( game, 37, 10 , 15.3f);
			fishWorldTempActionHolder[38]= new ShowMessageAction( game, 38, 4, rb.getString( "tutorial.fish.small.lobsterpool.built" ) );
			// Fulfilled by the first event the dispatcher delivers to this listener, registered
			// under id 0. receEvent ignores which event arrived.
			fishWorldTempActionHolder[39]= new CallbackAction( game, 39){
				@Override
				public void receEvent( SimpleImmeEventDispatcher.ImmeEventObj eventObj, int eventId ){
					isFullfilled= true;
				}
				@Override
				public void show( ){
					SimpleImmeEventDispatcher.getInstance().addListener(this, 0);
				}
			};
			
			fishWorldTempActionHolder[40]= new SetFishermanAction( game, 40, rb.getString( "tutorial.fish.small.lobstercatch.intro" ), 5633, 2467);   
			fishWorldTempActionHolder[41]= new CameraMoveToPointAction( game, 41, 5633, 2467, true );
			fishWorldTempActionHolder[42]= new TouchAction( game, 42, 18, 1, 3);
		}
		
		if( userLevel <= 50 ){
			fishWorldTempActionHolder[43]= new WaitEventAction( game, 43, 4, 50, 0);
			fishWorldTempActionHolder[44]= new ShowMessageAction( game, 44, 4, rb.getString( "tutorial.fish.big.ducksalon.start") );
		}

	}
	
	/**
	 * Per-frame driver, called only after setupTutorialQueue. World type 0 runs the own-world
	 * sequence, type 1 the visit sequence and type 3 the fish sequence; any other type pauses all
	 * three. A fulfilled action is ended and the next one is shown in the same frame, but the new
	 * action's update first runs on the following frame.
	 */
	public void update( float delta ){
		int worldType= game.getMessageHandler().getWorldType();
		if( worldType==0 ){
			// While a level-dependent action runs, the local sequence is frozen. Once that action
			// is fulfilled, the buffered local action becomes current again without a fresh
			// show(); if the buffer is null, the next frame fetches from the queue.
			if( levelDependAction ==null ){
				if( localCurrentAction!=null && !localCurrentAction.isFullfilled() ){
					if( localCurrentAction!=null){ 
						localCurrentAction.update( delta );
					}
				}else{
					getNewLocalAction();
				}
			}else{
				if( levelDependAction.isFullfilled() ){
					levelDependAction=null;
					localCurrentAction=bufferLocalAction;
				}else{
					levelDependAction.update( delta );
				}
			}
			
		}else if( worldType== 1){
			if( nonLocalCurrentAction!=null && !nonLocalCurrentAction.isFullfilled() ){
				if( nonLocalCurrentAction!=null){ 
					nonLocalCurrentAction.update( delta );
				}
			}else{
				getNewNonLocalAction();
			}
		}else if( worldType==3 ){
			if( fishWorldCurrentAction!= null && !fishWorldCurrentAction.isFullfilled()){
				if( fishWorldCurrentAction!= null){ 
					fishWorldCurrentAction.update( delta );
				}
			}else{
				getNewFishWorldAction();
			}
		}
		
	}

	/**
	 * Calls show() again on the current local action without ending or recording it. It does
	 * nothing when there is no current action.
	 */
	public void reShowLocalCurrentAction(){
		if( localCurrentAction!= null )
			localCurrentAction.show();
	}
	/**
	 * Same re-show for the visit sequence's current action.
	 */
	public void reShowNonLocalCurrentAction(){
		if( nonLocalCurrentAction!= null )
			nonLocalCurrentAction.show();
	}
	/**
	 * Same re-show for the fish-world sequence's current action.
	 */
	public void reShowFishWorldCurrentAction(){
		if( fishWorldCurrentAction!= null )
			fishWorldCurrentAction.show();
	}
}
