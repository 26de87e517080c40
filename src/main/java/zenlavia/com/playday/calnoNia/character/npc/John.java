/*
 * Sets up one NPC with a model id, a touch box, routes picked by map version and a message-box
 * offset. The general touch handler opens the request menu for NPC 0 after arrival. The tutorial
 * handler shows a greeting and then the farm-name dialog, or shows the dialog at once if the
 * tutorial is already passed. showWaitingState chooses between a short random walk and a random
 * idle animation each time the current animation finishes.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tutorial.CallbackAction;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcMessageMenu;

public class John extends Npc {
	
	public John(FarmGame game, int kx, int ky) {
		super(game, kx, ky);
		
		character_model_id = "npc_a";
		
		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 120;

		// The second set of routes is the version-1 set moved by 15 columns and 5 rows. ranSeq
		// goes back and forth between two cells, so the same cell appears twice.
		if(MapVersionControl.mapVersion == 1){
			//Seq.
			inSeq = new int[][]{{53,18},{42,18},{41,18},{41,36}};
			outSeq = new int[][]{{39,34},{39,18},{38,18},{4,18}};
			ranSeq = new int[][]{{42,36},{41,36},{42,36}};
		}else{
			inSeq = new int[][]{{68,23},{57,23},{56,23},{56,41}};
			outSeq = new int[][]{{54,39},{54,23},{53,23},{19,23}};
			ranSeq = new int[][]{{56,40},{56,41},{56,40}};
		}
		
		messageBoxPosOffset[0] = 10;
		messageBoxPosOffset[1] = 130;
		
		step = -1;
		state = 0;
	}
	
	/**
	 * The farm-name dialog is given this NPC so it knows which one opened it.
	 */
	public static void showFarmNameInputDialog(FarmGame game, John npc){
		game.getMixFuncUtil().showInputFarmNameDialog(npc);
	}
	
	@Override
	public void setToNearTargetPosition() {
		// It uses the same start cell [41][30] and step 3 as Dickey's version, so both NPCs take
		// up the same spot before they walk inSeq.
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int reAdjust = mapVersionControl.getNonUserWorldObjectAdjustR();
		int ceAdjust = mapVersionControl.getNonUserWorldObjectAdjustC();
		setPosition(game.getWorldCreater().getWorld().getWorldBase()[41+reAdjust][30+ceAdjust].getPoX(), game.getWorldCreater().getWorld().getWorldBase()[41+reAdjust][30+ceAdjust].getPoY());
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
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_DOROTHY));
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_DOROTHY);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	public void setGeneralTouchHandler(){
		final John self = this;
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(skeleton, 1);
				self.touchState = 1; 
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// The action runs only when the press began on this NPC and was not dragged, since
				// a drag sets touchState to 3.
				changeColorUnderTouch(skeleton, 2);
				if(self.touchState != 1) return true;
				
				if(isArrived){
					game.getUiCreater().getNpcRequestMenu().showRequestMenu(0, self);
					// touchListener is run once and then cleared, so a second tap does not fire it
					// again.
					if(touchListener != null){
						touchListener.callback();
						touchListener = null;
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
	

	@Override
	public void setTutorialTouchHandler(){
		final John self = this;
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(skeleton, 1);
				self.touchState = 1; 
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);
				if(self.touchState != 1) return true;
				
				if(isArrived){
					// The NpcSituation(0) flags are set before the greeting opens. A second tap
					// while the message is showing therefore goes to the else branch.
					if(!game.getNpcManager().getNpcSituation(0).isPassTutorialSession){
						game.getNpcManager().getNpcSituation(0).isFirstTimeToClick = false;
						game.getNpcManager().getNpcSituation(0).isPassTutorialSession = true;
						
						NpcMessageMenu npcMessageMenu = game.getUiCreater().getNpcMessageMenu();
						npcMessageMenu.setMessage(1, game.getResourceBundleHandler().getString("tutorial.naming.big.dickey.greet"));
						if(game.getWorldCreater().getWricker() != null){
							game.getWorldCreater().getWricker().setMessage(null);
						}
						
						npcMessageMenu.open();
						// The close listener is attached after open(), and it shows the farm-name
						// dialog only after the greeting is dismissed.
						npcMessageMenu.setCloseMenuListener(new CallbackAction(game, -1) {
							@Override
							public void callback() {
								John.showFarmNameInputDialog(game, self);
							}
						});
					}else{
						// If the tutorial has already been passed, the dialog opens directly and
						// the flags are set again.
						John.showFarmNameInputDialog(game, self);
						game.getNpcManager().getNpcSituation(0).isFirstTimeToClick = false;
						game.getNpcManager().getNpcSituation(0).isPassTutorialSession = true;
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
	
	@Override
	protected void showWaitingState(float parentAlpha){
		// It decides only after updateTime reaches the length of the current animation.
		if(updateTime >= animations[animationState].getDuration()) {
			// The random value is an int from 0 to 15, and only 15 is greater than 14. That gives
			// a 1-in-16 chance of walking each time the animation finishes.
			if((int)(Math.random() * 16) > 14) {
				setState(WALKAROUNDSTATE);
				
				// Set targeting position.
				step = (int)(Math.random()*ranSeq.length);
				findTargetPoint(ranSeq);
				step = -1;
			}else {
				// Odds for the idle animation: state 1 at 30%, state 2 at 20% (0.3 to 0.5), state
				// 3 at 25%, state 4 at 25%. updateTime is reset so the next check waits for the
				// new animation to finish.
				float ra = (float)Math.random();
				updateTime = 0;
				
				if(ra < 0.3f) {
					setAnimationState(1);
				}else if(ra < 0.5f){
					setAnimationState(2);
				}else if(ra < 0.75f){
					setAnimationState(3);
				}else {
					setAnimationState(4);
				}
			}
		}
	}
}
