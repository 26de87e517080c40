/*
 * NPC that walks fixed tile routes and opens a request menu when tapped after arriving. The
 * constructor picks inSeq, outSeq and ranSeq by map version. The touch handler runs a first-click
 * tutorial flow once and opens the menu directly on later clicks. setToNearTargetPosition places
 * the NPC at a fixed tile and starts it along inSeq. touchListener, when set, fires once and is
 * then cleared.
 */
package calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.MapVersionControl;

import tutorial.CallbackAction;

import uiObject.menu.npcMenu.NpcMessageMenu;
import uiObject.menu.npcMenu.NpcRequestMenu;

public class Dickey extends Npc{

	public Dickey(FarmGame game,int poX,int poY){
		super(game,poX,poY);
		character_model_id = "npc_b";
		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 120;
		
		// The routes for other map versions are the same points shifted by 15 in the first value
		// and 5 in the second, so (53,18) becomes (68,23).
		if(MapVersionControl.mapVersion == 1){
			inSeq =new int[][]{{53,18},{42,18},{41,18},{41,35},{40,35}};
			outSeq = new int[][]{{39,34},{39,18},{38,18},{4,18}};
			ranSeq = new int[][]{{40,35},{40,34},{39,34}};
		}else{
			inSeq =new int[][]{{68,23},{57,23},{56,23},{56,40},{55,40}};
			outSeq = new int[][]{{54,39},{54,23},{53,23},{19,23}};
			ranSeq = new int[][]{{55,40},{55,39},{54,39}};			
		}

		messageBoxPosOffset[0] = 20;
		messageBoxPosOffset[1] = 150;
		// These replace the inherited default speeds, keeping x at twice y.
		xSpeedValue = 90;
		ySpeedValue = 45;
		step=-1;
		state=0;

	}
	
	
	@Override
	public void setGeneralTouchHandler(){
		// Inside the anonymous handlers, this refers to the handler, so the NPC is reached through
		// dickey.
		final Dickey dickey=this;
		addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int poX, int poY) {
				changeColorUnderTouch(skeleton,1); // highlight while touched
				dickey.touchState = 1;
				return true;
			}
			
			@Override
			public boolean handleDrag(int poX, int poY) {
				// A drag sets touchState to 3, so the following touch up opens no menu.
				dickey.touchState = 3;
				return false;
			}
			
			@Override
			public boolean handleTouchUp(int poX,int poY){
				changeColorUnderTouch(skeleton,2);
				// Acts only on a tap with no drag since touch down, and only once isArrived is
				// set.
				if(dickey.touchState==1 && isArrived){
					// The flag is cleared before any menu opens, so this branch runs at most once
					// while it stays false.
					if(game.getNpcManager().getNpcSituation(1).isFirstTimeToClick){
						game.getNpcManager().getNpcSituation(1).isFirstTimeToClick=false;
						game.getNpcManager().getNpcSituation(1).isPassTutorialSession =true;
						NpcMessageMenu npcMessageMenu = game.getUiCreater().getNpcMessageMenu();
						npcMessageMenu.setMessage(2, game.getResourceBundleHandler().getString("tutorial.npcorder.big.ann.greet"));
						if (game.getWorldCreater().getWricker() != null){
							game.getWorldCreater().getWricker().setMessage(null);
						}
						npcMessageMenu.open();
						// Chain: when the greeting closes, the request menu opens, and
						// touchListener fires only when that menu closes.
						npcMessageMenu.setCloseMenuListener(new CallbackAction(game,-1) {
							
							@Override
							public void callback() {
								NpcRequestMenu npcRequetseMenu = game.getUiCreater().getNpcRequestMenu();
								npcRequetseMenu.setCloseMenuListener(new CallbackAction(game,-1) {
									
									@Override
									public void callback() {
										if(touchListener != null){
											touchListener.callback();
											touchListener = null;
										}
										
									}
								});
								npcRequetseMenu.showRequestMenu(1,dickey);
							}
						});
					}else{
						// Later clicks show the request menu and fire touchListener at once,
						// without waiting for the menu to close.
						game.getUiCreater().getNpcRequestMenu().showRequestMenu(1,dickey);
						if(touchListener != null){
							touchListener.callback();
							touchListener = null;
						}
					}
				}
				return true;
			}
		});
	}
	
	
	@Override
	protected void setupGraphic(){
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PENNY));
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_PENNY);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	public void setToNearTargetPosition(){

		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		// A fixed tile offset by the map version's adjustments; the skeleton and location points
		// are then synced explicitly.
		setPosition(game.getWorldCreater().getWorld().getWorldBase()[adjustR+41][adjustC+30].getPoX(),
				game.getWorldCreater().getWorld().getWorldBase()[adjustR+41][adjustC+30].getPoY());
		skeleton.setX(poX);
		skeleton.setY(poY);
		setupLocationPoints((int)poX, (int)poY);
		// step is set before findTargetPoint reads inSeq; setting isArrived to false stops taps
		// from opening menus until it is set again.
		step=3;
		findTargetPoint(inSeq);
		isArrived = false;
		state = 0;
	
		
	}

}
