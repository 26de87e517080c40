/*
 * Sets up one NPC: its model id, a 100-by-120 touch box, three grid-cell routes picked by map
 * version, a message-box offset and walking speeds of 90 by 45. setToNearTargetPosition moves it
 * onto a fixed world cell and sets it on the inSeq route. Its touch handler does nothing until
 * isArrived is true. On the first click it shows a greeting and opens the request menu for NPC 1
 * only after that message is closed; later clicks open the request menu straight away.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tutorial.CallbackAction;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcMessageMenu;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcRequestMenu;

public class Dickey extends Npc {	

	public Dickey(FarmGame game, int kx, int ky) {
		super(game, kx, ky);
		
		character_model_id = "npc_b";
		
		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 120;
		
		// The second set of routes is the version-1 set moved by 15 columns and 5 rows. For
		// example, {53,18} becomes {68,23} and {4,18} becomes {19,23}.
		if(MapVersionControl.mapVersion == 1){
			//Seq.
			inSeq = new int[][]{{53,18},{42,18},{41,18},{41,35},{40,35}};
			outSeq = new int[][]{{39,34},{39,18},{38,18},{4,18}};
			ranSeq = new int[][]{{40,35},{40,34},{39,34}};
		}else{
			inSeq = new int[][]{{68,23},{57,23},{56,23},{56,40},{55,40}};
			outSeq = new int[][]{{54,39},{54,23},{53,23},{19,23}};
			ranSeq = new int[][]{{55,40},{55,39},{54,39}};
		}
		messageBoxPosOffset[0] = 20;
		messageBoxPosOffset[1] = 150;
		
		xSpeedValue = 90;
		ySpeedValue = 45;
		
		// The constructor leaves step at -1; setToNearTargetPosition later sets it to 3 before it
		// picks a target.
		step = -1;
		state = 0;
	}

	@Override
	public void setToNearTargetPosition() {
		// The cell [41][30] is shifted by the map-version row and column adjustments. The skeleton
		// and location points are set to the same spot so the drawing and the hit area line up.
		// step is set to 3 just before findTargetPoint(inSeq) runs.
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int re = mapVersionControl.getNonUserWorldObjectAdjustR();
		int ce = mapVersionControl.getNonUserWorldObjectAdjustC();
		setPosition(game.getWorldCreater().getWorld().getWorldBase()[41+re][30+ce].getPoX(), game.getWorldCreater().getWorld().getWorldBase()[41+re][30+ce].getPoY());
		skeleton.setX(poX);
		skeleton.setY(poY);
		setupLocationPoints((int)poX, (int)poY);
		step = 3;
		findTargetPoint(inSeq);
		isArrived = false;
		state = 0;
	}
	
	@Override
	protected void setupGraphic() {
		// The skeleton and animations come from the CHARACTER_PENNY spine data, and the skeleton
		// starts at the current position.
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PENNY));
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_PENNY);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	public void setGeneralTouchHandler(){
		final Dickey self = this;
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				// touchState 1 means a press has started. handleDrag changes it to 3, so a press
				// that turns into a drag does not act as a tap on release.
				changeColorUnderTouch(skeleton, 1);
				self.touchState = 1; 
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);
				if(self.touchState != 1) return true;
				if(isArrived){
					// Both NpcSituation(1) flags are set before the menu opens, so any later click
					// takes the else branch.
					if(game.getNpcManager().getNpcSituation(1).isFirstTimeToClick){
						game.getNpcManager().getNpcSituation(1).isFirstTimeToClick = false;
						game.getNpcManager().getNpcSituation(1).isPassTutorialSession = true;
						
						NpcMessageMenu npcMessageMenu = game.getUiCreater().getNpcMessageMenu();
						npcMessageMenu.setMessage(2, game.getResourceBundleHandler().getString("tutorial.npcorder.big.ann.greet"));
						if(game.getWorldCreater().getWricker() != null){
							game.getWorldCreater().getWricker().setMessage(null);
						}
						
						npcMessageMenu.open();
						// The request menu waits in the message menu's close callback.
						// touchListener fires from the request menu's own close callback and is
						// then set to null, so it runs only once.
						npcMessageMenu.setCloseMenuListener(new CallbackAction(game, -1) {
							@Override
							public void callback() {
								NpcRequestMenu npcRequestMenu = game.getUiCreater().getNpcRequestMenu();
								npcRequestMenu.setCloseMenuListener(new CallbackAction(game, -1) {
									@Override
									public void callback() {
										if(touchListener != null){
											touchListener.callback();
											touchListener = null;
										}
									}
								});
								npcRequestMenu.showRequestMenu(1, self);
							}
						});
					}else{
						// On later clicks, touchListener fires right after the request menu is
						// shown, not when it closes.
						game.getUiCreater().getNpcRequestMenu().showRequestMenu(1, self);
						if(touchListener != null){
							touchListener.callback();
							touchListener = null;
						}
					}
				}
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				self.touchState = 3;
				return false;
			}
		});
	}
}
